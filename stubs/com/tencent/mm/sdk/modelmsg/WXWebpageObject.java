// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
