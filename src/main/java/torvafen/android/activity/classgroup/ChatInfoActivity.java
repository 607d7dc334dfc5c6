/*
 * Shows the chat info screen for a peer id and receive type passed in as intent extras: a member
 * grid, a mute switch and a clear-history action. onCreate checks the extras, then wires the
 * switch to post a user config and the clear button to a confirmation dialog that calls the bound
 * service. It then shows the loading dialog and requests members: class members for type 1,
 * teachers for type 2. Both requests hand their response to showMembers, which dismisses the
 * dialog, fills the grid, sets the title to the member count and sets the switch from the returned
 * config.
 */
package torvafen.android.activity.classgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.torvafen.http.api.ChatMembersCallback;
import com.torvafen.http.api.ChatTeachersCallback;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.ChatGroupUserModel;
import com.torvafen.http.model.ChatMemberResponse;

import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.member.ClassGroupMemberAdapter;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.po.UserConfig;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ExpandGridView;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.SlipButton;

/**
 *
 * ChatInfoActivity.java
 * 功能描述：聊天信息，显示成员列表、消息提醒开关与清空聊天记录
 *
 */
public class ChatInfoActivity extends BaseActivity {
    
    /**
     * Both values travel as the "peerId" and "recvType" extras read in onCreate, and a value of -1
     * for either makes the screen close at once.
     */
    public static void start(Context context, long peerId, int type) {
        Intent intent = new Intent(context, ChatInfoActivity.class);
        intent.putExtra("peerId", peerId);
        intent.putExtra("recvType", type);
        context.startActivity(intent);
    }
    
    SlipButton muteSwitch;
    ExpandGridView memberGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info);
        muteSwitch =  (SlipButton) findViewById(R.id.mChatInfoSButton);
        memberGrid = (ExpandGridView) findViewById(R.id.mChatMembGridView);
        
        // -1 is the default for a missing extra, so a real id or type of -1 cannot be told apart
        // from an absent one.
        peerId = getIntent().getLongExtra("peerId", -1);
        recvType = getIntent().getIntExtra("recvType", -1);
        
        // The check runs before any listener is set or request sent, so an invalid launch does no
        // network work.
        if(peerId == -1 || recvType == -1){
            Log.e("UI", "ChatInfoActivity onCreate invalid args, peerId:" + peerId
                    + ", recvType:" + recvType);
            finish();
            return ;
        }
        
        muteSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            
            @Override
            public final void onChanged(final boolean enabled) {
                AnalyticsTracker.trackEventSimple(ChatInfoActivity.this, "classgroup_classgroup_closemessagenotice");
                // The switch state is turned into its stored string form and posted as JSON; type
                // 2 saves the teacher-group setting and any other type saves the class-group
                // setting.
                final String config = UserConfig.toStringValue(enabled);
                final ClassGroupMenu type = recvType == 2 ? ClassGroupMenu.TEACHER_GROUP
                        : ClassGroupMenu.CLASS_GROUP;
                final UserConfig muteConfig = new UserConfig(type, config);
                final PostRequest req = new PostRequest(Uris.postUserConfig());
                req.setBody(JsonUtils.toJson(muteConfig));
                HttpUIExecuter.execute(req, new HttpUIExecuter.HttpExecuteResult() {
                    
                    @Override
                    public void onHttpResult(boolean isSuccess, String result) {
                        // restore the switch when saving the setting failed
                        if (!isSuccess) {
                            // Setting the switch to !enabled puts it back to the state it had
                            // before the user's toggle.
                            muteSwitch.setChecked(!enabled);
                        }
                    }
                });
            }
            
        });
        findViewById(R.id.chat_info_clear).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PromptDialog.showWithListeners(getFragmentManager(), new PromptDialog.PromptListener() {
                    
                    @Override
                    public final void onConfirm() {
                        try {
                            // Clearing only happens once the service binding exists; otherwise the
                            // confirm does nothing, and a RemoteException is swallowed with no
                            // message to the user.
                            if (serviceAidl != null) {
                                AnalyticsTracker.trackEventSimple(ChatInfoActivity.this, "classgroup_classgroup_cleanchatmsg");
                                serviceAidl.clearChatHistory(peerId, recvType);
                            }
                        } catch (RemoteException e) {
                        }
                    }
                    
                }, null, getString(R.string.dialog_alert_title),
                        getString(R.string.button_text_clear_tip),
                        R.string.ok, R.string.cancel);
                
            }
        });
        // showMembers dismisses this on both success and failure of either request; for a type
        // other than 1 or 2 no request is sent.
        loadingDialog.show();
        if (recvType == 1) {
            RelationApi relationApi = RelationApi.getInstance();
            long currentClass = Uris.getCurrentClass();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                
                @Override
                public void onHttpResult(boolean isSuccess, Object result) {
                    // The cast comes before the success check, but the response is only kept and
                    // shown when isSuccess is true.
                    ChatMemberResponse response = (ChatMemberResponse) result;
                    if (isSuccess) {
                        memberResponse = response;
                        showMembers(memberResponse);
                    } else {
                        showMembers(null);
                    }
                }
            };
            // For a current class of 42 the path becomes "/v1/relation/chat/members/42".
            String path = "/v1/relation/chat/members/{classId}".replace("{classId}", String.valueOf(currentClass));
            // Locale.CHINA only fixes the formatting locale; the session key is added as the only
            // query parameter.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                    new ChatMembersCallback(relationApi, listener));
        } else if (recvType == 2) {
            RelationApi relationApi = RelationApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                
                @Override
                public void onHttpResult(boolean isSuccess, Object result) {
                    ChatMemberResponse response = (ChatMemberResponse) result;
                    if (isSuccess) {
                        memberResponse = response;
                        showMembers(memberResponse);
                    } else {
                        showMembers(null);
                    }
                }
            };
            // The teacher list takes no class id in its path, only the session key.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v1/relation/chat/teachers", query)),
                    new ChatTeachersCallback(relationApi, listener));
        }
    }
    
    /**
     * Recreated on every successful showMembers call and set on the grid each time.
     */
    private ClassGroupMemberAdapter memberAdapter;

    long peerId = -1;
    int recvType = -1;
    /**
     * Holds the last successful response; it is assigned before showMembers is called with it.
     */
    ChatMemberResponse memberResponse = null;
    
    /**
     * A null response means the request failed: only the loading dialog is dismissed, leaving the
     * grid empty and the switch unchanged.
     */
    final void showMembers(ChatMemberResponse res) {
        loadingDialog.dismiss();
        if (res != null) {
            memberAdapter = new ClassGroupMemberAdapter(this, new ClassGroupMemberAdapter.OnMemberClickListener() {

                @Override
                public final void onMemberClick(ChatGroupUserModel member) {
                    AnalyticsTracker.trackEventSimple(ChatInfoActivity.this, "classgroup_pirvatechat_userlogo");
                    UserCardActivity.start(ChatInfoActivity.this, member.userId);
                }
            
            });
            memberGrid.setAdapter(memberAdapter);
            // setItems gets res.members even when null, while the title is updated only for a
            // non-null list.
            memberAdapter.setItems(res.members);
            if (res.members != null) {
                // With 12 members, 12 is formatted into the chat_action_tip_format string and
                // shown as the title.
                setTitle(getString(R.string.chat_action_tip_format, res.members.size()));
             }
            if (res.config != null) {
                // fromStringValue is the reverse of the toStringValue used when saving, so the
                // switch shows the value last stored on the server.
                boolean enabled = UserConfig.fromStringValue(res.config.value);
                muteSwitch.setChecked(enabled);
            }
        }
    }
}
