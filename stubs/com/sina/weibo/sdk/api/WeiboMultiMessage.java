// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): a post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
