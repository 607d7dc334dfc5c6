/*
 * Shows the user's referral and bonus screen. onCreate binds the views and click handlers, then
 * calls loadBonusProfile, which sends a GET with the session key; on success the result is stored
 * in mUserBonusProfile and fills in the referral code, the stock bonus and an optional
 * bonus-activity section. Every handler except the terms image reads mUserBonusProfile and does
 * nothing while it is null, so most actions stay inert until a load succeeds. Sharing and preview
 * both build the same link from the root URL, the profile's recommendUrl and a recommend_code
 * query parameter. A RESULT_OK return from the referral list screen reloads the profile.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.UserBonusApi;
import com.torvafen.http.api.UserBonusApi.BonusProfileCallback;
import com.torvafen.http.model.BonusActivity;
import com.torvafen.http.model.UserBonusProfile;
import com.torvafen.http.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.TopicActionsDialog;

public class RecommendSchoolActivity extends BaseActivity {
    /**
     * Shared state for every handler below. It stays null until the first successful load and is
     * replaced on each later successful load, including by null if the server reports success with
     * no data.
     */
    UserBonusProfile mUserBonusProfile;
    /**
     * 选择分享渠道后执行分享
     */
    TopicActionsDialog.OnChannelSelectedListener channelDialog = new TopicActionsDialog.OnChannelSelectedListener() {
        @Override
        public final void onChannelSelected(ShareSelectDialog.ShareChannel channel) {
            // userInfo is checked as well as the profile because the link needs
            // userInfo.recommendCode.
            if (mUserBonusProfile != null && mUserBonusProfile.userInfo != null) {
                // The link is the root URL plus the profile's relative recommendUrl; the next step
                // adds the referral code as a query parameter, e.g. code AB12 gives
                // recommend_code=AB12. The preview listener builds the same link, so the previewed
                // page matches what is shared.
                String url = Uris.genRootUrl("") + mUserBonusProfile.recommendUrl;
                url = HttpConnector.appendQuery(url, "recommend_code=" + mUserBonusProfile.userInfo.recommendCode);
                ShareManager.shareToChannel(RecommendSchoolActivity.this, channel, mUserBonusProfile.recommendTitle, mUserBonusProfile.recommendContent, url);
            }
        }
    };

    // 各个view的定义
    View recommendButton;//点击推荐
    View recommendImage;//点击查看优惠
    TextView recommendNumberText;//请求的数据里边有 userInfo.recommendCode
    TextView stockBonusText;//等请求到数据 给textView 赋值
    View myRecommendContainer;
    View bonusContainer;
    TextView bonusTitleText;
    TextView bonusContentText;

    // event
    ShareSelectDialog.OnPreviewClickListener mPreviewListener = new ShareSelectDialog.OnPreviewClickListener() {
        @Override
        public final void onPreviewClick() {
            if (mUserBonusProfile != null) {
                String rootUrl = Uris.genRootUrl("") + mUserBonusProfile.recommendUrl; // 大网址
                rootUrl = HttpConnector.appendQuery(rootUrl, "recommend_code=" + mUserBonusProfile.userInfo.recommendCode);
                // The page opens with the share title; the last flag is passed through to
                // WebViewActivity unchanged.
                WebViewActivity.launchUrlWithOptions(RecommendSchoolActivity.this, rootUrl, mUserBonusProfile.recommendTitle, true);
            }
        }
    };
    /**
     * Request codes for child screens. onActivityResult reloads the profile when either one
     * returns with RESULT_OK.
     */
    private static final int REQ_CODE = 131;
    private static final int REQ_CODE_LIST_REFRESH = 132;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.layout_recommend_school);
        recommendButton = findViewById(R.id.mRecommendBtn);
        myRecommendContainer = findViewById(R.id.myRecommendContiner);
        bonusContainer = findViewById(R.id.mBonusActivityContainer);
        bonusTitleText = (TextView) findViewById(R.id.mBonusTitle);
        bonusContentText = (TextView) findViewById(R.id.mBonusContent);
        recommendImage = findViewById(R.id.recommendImg);
        recommendNumberText = (TextView) findViewById(R.id.recommend_number);
        stockBonusText = (TextView) findViewById(R.id.stockBonus);

        DeviceUtils.hideKeyboard(this);
        loadBonusProfile();

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mUserBonusProfile != null) {
                    Intent intent = new Intent(RecommendSchoolActivity.this, RecommendSchoolListActivity.class);
                    // The list screen receives the user info under "userInfo" and a title built
                    // from the success count and the total count. For example, values 3 and 10 are
                    // substituted into label_recommend_title_format in that order. The screen is
                    // started for a result so that returning with RESULT_OK refreshes these
                    // counts.
                    intent.putExtra("userInfo", (Serializable) mUserBonusProfile.userInfo);
                    String title = getString(R.string.label_recommend_title_format,
                            mUserBonusProfile.successRecommendCount, mUserBonusProfile.recommendCount);
                    intent.putExtra("mTitle", title);
                    startActivityForResult(intent, REQ_CODE_LIST_REFRESH);
                }
            }
        });
        recommendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens a fixed page on the API host. This is the only handler that does not need
                // a loaded profile.
                String url = Uris.httpUri("/xieyi/bonus.html", null).toString();
                WebViewActivity.launchUrlWithOptions(RecommendSchoolActivity.this, url, null, true);
            }
        });
        myRecommendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mUserBonusProfile != null) {
                    // Both containers open the same share dialog with the ZONE_INSIDE channel
                    // removed. The preview hook opens the share link in a web view, and choosing a
                    // channel goes through channelDialog.
                    ArrayList<ShareSelectDialog.ShareChannel> chnnels = new ArrayList<>();
                    chnnels.add(ShareSelectDialog.ShareChannel.ZONE_INSIDE);
                    ShareSelectDialog zoneDialog = new ShareSelectDialog(RecommendSchoolActivity.this, channelDialog, mUserBonusProfile.recommendTitle, mUserBonusProfile.recommendContent, R.drawable.wallet);
                    zoneDialog.shareListener = mPreviewListener;
                    zoneDialog.removeChannels(chnnels);
                    zoneDialog.present();
                }
            }
        });
        bonusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mUserBonusProfile != null) {
                    ArrayList<ShareSelectDialog.ShareChannel> chnnels = new ArrayList<>();
                    chnnels.add(ShareSelectDialog.ShareChannel.ZONE_INSIDE);
                    ShareSelectDialog zoneDialog = new ShareSelectDialog(RecommendSchoolActivity.this, channelDialog, mUserBonusProfile.recommendTitle, mUserBonusProfile.recommendContent, R.drawable.wallet);
                    zoneDialog.shareListener = mPreviewListener;
                    zoneDialog.removeChannels(chnnels);
                    zoneDialog.present();
                }
            }
        });
        // A long press offers one "copy" action with id 1. Returning true consumes the event even
        // when no profile is loaded, so a long press never also fires the click handler.
        myRecommendContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (mUserBonusProfile != null) {
                    Resources resources = getResources();
                    String items[] = {ActionListDialog.makeItem(
                            resources.getString(R.string.popup_select_copy),
                            1L)};
                    new ActionListDialog(RecommendSchoolActivity.this, items, new ActionListDialog.ChildSelectListener() {
                        @Override
                        public final void onChildSelected(int id) {
                            if (id == 1) {
                                // The displayed text is copied rather than the profile field;
                                // after a load the two hold the same value.
                                String code = recommendNumberText.getText().toString();
                                Context context = RecommendSchoolActivity.this.getApplicationContext();
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData copyData = ClipData.newPlainText("copy", code);
                                clipboard.setPrimaryClip(copyData);
                                ToastHelper.showToast(getResources().getString(R.string.alert_toast_copyed));
                            }
                        }
                    }, null);
                }
                return true;
            }
        });
    }

    /**
     * Builds a GET for /v3/user/bonus/profile with the session key as the query and shows the
     * loading dialog if one exists. BonusProfileCallback then delivers the parsed profile to the
     * listener. On failure the listener changes nothing, so the previously shown values and
     * profile remain.
     */
    private void loadBonusProfile() {
        UserBonusApi bonusApi = UserBonusApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object data) {
                UserBonusProfile res = (UserBonusProfile) data;
                if (success) {
                    mUserBonusProfile = res;

                    UserBonusProfile profile = mUserBonusProfile;
                    loadingDialog.dismissLoading();
                    // A successful response with null data still overwrites mUserBonusProfile. It
                    // then leaves the views untouched but disables the profile-dependent handlers
                    // again.
                    if (profile != null) {
                        UserInfo userInfo = profile.userInfo;
                        BonusActivity activity = profile.bonusActivity;
                        recommendNumberText.setText(userInfo.recommendCode);

                        stockBonusText.setText(String.valueOf(profile.stockBonus));
                        // The bonus section is shown only when the profile has an activity. It is
                        // hidden explicitly otherwise, so a section from an earlier load does not
                        // linger.
                        if (activity != null) {
                            ViewUtils.setVisible(bonusContainer, true);
                            bonusTitleText.setText(activity.activityTitle);
                            bonusContentText.setText(activity.activityContent);
                        } else {
                            ViewUtils.setVisible(bonusContainer, false);
                        }
                    }
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL("/v3/user/bonus/profile", query));
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new BonusProfileCallback(bonusApi, loading, listener));
    }

    @Override
    protected final void onServiceReady(IServiceAIDL gameService) {
        super.onServiceReady(gameService);
        // The service may be unavailable. Any exception from the cross-process call is swallowed,
        // so this screen keeps working without the notification.
        if (gameService != null) {
            try {
                gameService.sendMsgToOtherActivity(Msg.BL.BL_MAIN_TAB_TIP);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful returns trigger a reload; a cancelled child screen leaves the current
        // data in place.
        if (resultCode == RESULT_OK && (requestCode == REQ_CODE || requestCode == REQ_CODE_LIST_REFRESH)) {
            loadBonusProfile();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
