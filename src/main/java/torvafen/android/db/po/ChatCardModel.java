/*
 * Plain model of a chat card (image, title, text, share URL) with an optional native action whose
 * label it exposes.
 */
package torvafen.android.db.po;

/**
 * 描述: 聊天卡片的模型
 */
public class ChatCardModel{

    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 文本内容
     */
    public String content;

    /**
     * 原生的 Action
     */
    public ChatCardAction shareNativeCall;

    /**
     * 分享图片的地址
     */
    public String shareUrl;

    /**
     * 获取 Action 的描述文字
     */
    public String getActionLabel() {
        // Returns null when either the action holder or its call type is missing, so callers must
        // handle a null label.
        if (shareNativeCall == null || shareNativeCall.aciton == null) {
            return null;
        }
        return shareNativeCall.aciton.getLabel();
    }
}
