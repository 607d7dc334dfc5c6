// Stand-in for Tencent XG push (com.tencent.android.tpush, not served by any registry): a tapped
// notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String content;
    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String content, String customContent, long actionType) {
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
