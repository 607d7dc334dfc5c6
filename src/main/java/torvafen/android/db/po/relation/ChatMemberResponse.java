/*
 * Chat member list response, together with the user's feature configuration.
 */
package torvafen.android.db.po.relation;

import java.util.List;

public class ChatMemberResponse {

    /* 用户配置 配置中读取配置关键字，控制功能可用性 */
    public UserConfig config;

    public List<ChatGroupUserModel> members;

}
