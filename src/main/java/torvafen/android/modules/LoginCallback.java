/*
 * Turns the login HTTP response into UI messages and, for a normal login, a stored session. A
 * successful response is parsed as LoginResponse, and its login type chooses between forwarding an
 * invitation result and starting a session. A non-success reply is parsed as RestMessage and sent
 * as BL_LOGIN_RESULT 400. A transport exception is sent as 500.
 */
package torvafen.android.modules;

import torvafen.android.db.po.login.LoginResponse;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.response.HttpResponse;

/**
 * Invitation logins, parent or teacher, only forward the invited result as
 * BL_LOGIN_RESULT_USER_INVITE or BL_LOGIN_RESULT_TEACHER_INVITE and create no session. Other
 * logins follow the same order as loginWithSessionKey: save session, store result,
 * BL_LOGIN_RESULT with 200, onLoginSuccess, then sync.
 */
public final class LoginCallback implements HttpConnector.HttpCallback {

    final UserSessionModule module;

    public LoginCallback (UserSessionModule module) {
        this.module = module;
    }

    @Override
    public void onDone (HttpResponse response) {
        if (response.isSuccessful()) {
            // When fromJson yields null for the body, nothing at all is sent to the UI, neither
            // success nor failure.
            LoginResponse loginResponse = JsonUtils.fromJson(response.jsonData, LoginResponse.class);
            if (loginResponse != null) {
                // handle stays false for every login type other than the two invitation types, and
                // that selects the session path below.
                boolean handle = false;
                if (loginResponse.getLoginType() == LoginType.PARENT_INVITED) {
                    // 发送邀请成功响应给UI
                    module.sendMessage(Msg.BL.BL_LOGIN_RESULT_USER_INVITE, 0, 0, loginResponse.getInvitedLoginResult());
                    // Invitation replies send 0 as arg1, not 200, so the UI tells them apart by
                    // message code alone.
                    handle = true;
                } else if (loginResponse.getLoginType() == LoginType.TEACHER_INVITED) {
                    module.sendMessage(Msg.BL.BL_LOGIN_RESULT_TEACHER_INVITE, 0, 0, loginResponse.getInvitedLoginResult());
                    handle = true;
                }

                // 处理登陆信息
                if (!handle) {
                    LoginResult result = loginResponse.getUserLoginResult();
                    // A normal login whose response has no user result is dropped: nothing is
                    // saved and no message is sent.
                    if (result != null) {
                        // saveSession runs first, so the session key is on requests and this
                        // user's database is switched in before the result is stored and the sync
                        // starts.
                        UserSessionModule.saveSession(result.getUserProfile().getId(), result
                                .getSessionKey());
                        module.getDataSyncModule().saveLoginResult(result);
                        // 发消息到页面，登陆成功
                        module.sendMessage(Msg.BL.BL_LOGIN_RESULT, 200, 0, result);
                        // 登陆成功后的操作（启动推送等）
                        module.onLoginSuccess(result);
                        // 同步数据库数据
                        module.getDataSyncModule().syncData(false, true);
                    }
                }
            }
        } else {
            // 发消息到页面，登陆失败
            RestMessage restMessage = JsonUtils.fromJson(response.jsonData, RestMessage.class);
            // restMessage may be null when the error body does not parse; it is sent as the
            // payload either way.
            module.sendMessage(Msg.BL.BL_LOGIN_RESULT, 400, 0, restMessage);
        }
    }

    /**
     * Unlike loginWithSessionKey, which sends null, this passes the exception itself as the
     * payload.
     */
    @Override
    public void onException (Exception e) {
        // 发消息到页面，网络异常
        module.sendMessage(Msg.BL.BL_LOGIN_RESULT, 500, 0, e);
    }
}
