// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): shared text.
package com.tencent.mm.sdk.modelmsg;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
