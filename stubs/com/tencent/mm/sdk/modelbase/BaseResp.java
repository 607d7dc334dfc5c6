// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): the client's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
