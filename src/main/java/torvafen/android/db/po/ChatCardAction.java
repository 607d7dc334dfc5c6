package torvafen.android.db.po;

/**
 * 描述: 聊天卡片的 Action 对象
 */
public class ChatCardAction {

    public ChatCardAction(){}

    /**
     * ChatCardModel.getActionLabel treats a null aciton as having no label.
     */
    public NativeAppUrl.AppCallType aciton;

    public String content;

}
