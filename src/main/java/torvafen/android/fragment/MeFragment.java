/*
 * Builds the user's "me" tab: a pull-to-zoom scroll view with a profile header and a content list,
 * where each row or header item starts another screen and usually logs an analytics event first.
 * onCreateView inflates and binds every view and wires all the click listeners. Data is filled in
 * later: once the base fragment reports the service ready, refreshUser reads the current user over
 * AIDL and refreshCounters reads badges and attention counts from local DAOs. onServiceMessage
 * re-runs one of the two refreshes depending on the message type.
 */
package torvafen.android.fragment;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.HelpAndFeedBackActivity;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.MyTopicActivity;
import torvafen.android.activity.discover.UserAttentionActivity;
import torvafen.android.activity.discover.UserMessageActivity;
import torvafen.android.activity.me.MyCollectionActivity;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.activity.me.UserWalletActivity;
import torvafen.android.activity.me.recommend.RecommendSchoolActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.activity.setting.UserSettingActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.UserAttentionDao;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.PreferenceFlags;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserAttentionData;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.PromptDialog;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {
    private ImageView userAvatar;
    private TextView userNameView;
    /**
     * Recommend-school tip in the content list; it is hidden on click and re-evaluated from
     * PreferenceFlags in refreshCounters, which only happens for the teacher version.
     */
    TextView recommendTip;
    private TextView newSettingCounter;
    private View settingButton;
    private View notificationMsgLayout;
    private TextView newMsgCounter;
    private View followLayout;
    private View followMeLayout;
    private TextView followCount;
    private TextView followMeCount;
    private TextView followMeExpView;
    private View followMeExpLayout;
    private View followNew;
    private View followMeNew;
    private View schoolLayout;
    private View topicLayout;
    private View feedbackLayout;
    private View collectionLayout;
    private View walletLayout;
    private PullToZoomScrollViewEx scrollView;
    /**
     * Created in onAttach; refreshCounters skips the new-version badge while it is still null.
     */
    private UpgradePrefs badgeHelper;


    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container view is returned; the header, zoom and content views are inflated
        // separately and handed to the scroll view, so every lookup below goes through headView or
        // contentView, not view.
        View view = inflater.inflate(R.layout.view_zoom_container, container, false);
        scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.mScrollView);
        View headView = LayoutInflater.from(this.getHostActivity()).inflate(R.layout.fragment_me_header, null, false);
        View zoomView = LayoutInflater.from(this.getHostActivity()).inflate(R.layout.view_zoom_view, null, false);
        View contentView = LayoutInflater.from(this.getHostActivity()).inflate(R.layout.fragment_me_content, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // The header is given full width and a fixed height of 240 dp, converted through
        // DeviceUtils.dpToPx for this device.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(getHostActivity(), 240.0F));
        scrollView.setHeaderLayoutParams(headerParams);
        userAvatar = (ImageView) headView.findViewById(R.id.mUserCapture);
        userNameView = (TextView) headView.findViewById(R.id.mUserName);
        newSettingCounter = (TextView) headView.findViewById(R.id.mNewSettingCounter);
        recommendTip = (TextView) contentView.findViewById(R.id.text_msg_tip_recm);
        settingButton = headView.findViewById(R.id.mSettingButton);
        notificationMsgLayout = headView.findViewById(R.id.mNotificationMsg);
        newMsgCounter = (TextView) headView.findViewById(R.id.mNewMsgCounter);
        followCount = (TextView) headView.findViewById(R.id.mFollowCount);
        followMeExpView = (TextView) headView.findViewById(R.id.mFollowMeExp);
        followMeExpLayout = headView.findViewById(R.id.mFollowMeExpLayout);
        followLayout = headView.findViewById(R.id.mFollowLayout);
        followMeLayout = headView.findViewById(R.id.mFollowMeLayout);
        followMeCount = (TextView) headView.findViewById(R.id.mFollowMeCount);
        followNew = headView.findViewById(R.id.mFollowNew);
        followMeNew = headView.findViewById(R.id.mFollowMeNew);
        schoolLayout = contentView.findViewById(R.id.me_school_layout);
        topicLayout = contentView.findViewById(R.id.me_topic_layout);
        feedbackLayout = contentView.findViewById(R.id.me_feedback_layout);
        collectionLayout = contentView.findViewById(R.id.me_collection_layout);
        walletLayout = contentView.findViewById(R.id.me_wallet_layout);
        followMeExpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_header_experience", null);
                WebViewActivity.launchUrlWithTitle(getHostActivity(), Uris.getUserExpUrl().toString(), "娃娃用户等级");
            }
        });
        // The recommend row is hidden unless this is the teacher version. Clicking it hides the
        // tip at once and saves the PREF_FLAG_RECM flag before opening the recommend screen.
        if (VersionDefine.isTeacherVersion()) {
            View item = contentView.findViewById(R.id.me_recommend_layout);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisible(recommendTip, false);
                    InformationDao.getInstance().saveInfoAsText(
                            InfoType.PREF_FLAG_RECM, true);
                    MeFragment.this.startActivity(new Intent(
                            MeFragment.this.getHostActivity(),
                            RecommendSchoolActivity.class));
                }
            });
        }
        // Tapping the avatar opens the profile screen without checking for a logged-in user,
        // unlike the follow and topic rows.
        userAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_userinfo");
                Intent toProfile = new Intent(getHostActivity(),
                        UserProfileActivity.class);
                startActivity(toProfile);
            }
        });
        notificationMsgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MeFragment.this.startActivity(new Intent(getHostActivity(),
                        UserMessageActivity.class));
            }
        });
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeFragment.this
                        .getHostActivity(), UserSettingActivity.class);
                startActivity(intent);
            }
        });
        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the attention list with false as the third argument, while
                // followMeLayout's handler passes true. Both counts default to 0 when there is no
                // cached attention data, and nothing opens when no user profile is stored.
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_heade_fansandattention",null);
                UserProfile profile = LoginDao.getInstance()
                        .getUserProfile();
                if (profile != null) {
                    int myAttentionCount = 0;
                    int myFanCount = 0;
                    UserAttentionData userAttentionData = UserAttentionDao
                            .getInstance().getLatestAttention();
                    if (userAttentionData != null) {
                        myAttentionCount = userAttentionData
                                .getMyAttentionCount();
                        myFanCount = userAttentionData.getMyFansCount();
                    }
                    UserAttentionActivity.start(getHostActivity(),
                            profile.getId(), false, myAttentionCount,
                            myFanCount);
                }
            }
        });
        followMeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as followLayout's handler, but with true as the third argument to
                // UserAttentionActivity.start.
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_heade_fansandattention",null);
                UserProfile profile = LoginDao.getInstance()
                        .getUserProfile();
                if (profile != null) {
                    int myAttentionCount = 0;
                    int myFanCount = 0;
                    UserAttentionData userAttentionData = UserAttentionDao
                            .getInstance().getLatestAttention();
                    if (userAttentionData != null) {
                        myAttentionCount = userAttentionData
                                .getMyAttentionCount();
                        myFanCount = userAttentionData.getMyFansCount();
                    }
                    UserAttentionActivity.start(
                            getHostActivity(), profile.getId(), true,
                            myAttentionCount, myFanCount);
                }
            }
        });

        collectionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_grouplist_myfavorite", null);
                MeFragment.this.startActivity(new Intent(getHostActivity(), MyCollectionActivity.class));
            }
        });

        walletLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_grouplist_mywallet", null);
                Intent intent = new Intent(v.getContext(), UserWalletActivity.class);
                MeFragment.this.startActivity(intent);
            }
        });

        feedbackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_grouplist_helpandfeedback",null);
                HelpAndFeedBackActivity.startFeedBack(getHostActivity(), false);
            }
        });

        topicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_grouplist_mytopic",null);
                // My-topics opens only for a logged-in profile; otherwise the click is silently
                // ignored.
                if (LoginDao.getInstance().getUserProfile() != null) {
                    MeFragment.this.startActivity(new Intent(
                            getHostActivity(), MyTopicActivity.class));
                }
            }
        });

        schoolLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "mine_grouplist_myschool",null);
                // Parents pick a child first. With no children, a prompt offers to create one.
                // With exactly one child, that child's kindergarten is used directly. With
                // several, a dialog lists each child by display name and id. Other versions use
                // the school of the current class instead.
                if (VersionDefine.isParentVersion()) {
                    final List<ChildProfile> children = LoginDao
                            .getInstance().getChildren();
                    // The child list is tested with StringUtils.isEmpty, so an empty list takes
                    // the create-child prompt branch.
                    if (!StringUtils.isEmpty(children)) {
                        if (children.size() == 1) {
                            long childId = children.get(0).getId();
                            final long schoolId = LoginDao
                                    .getInstance().getSchoolIdOfChild(
                                            childId);
                            // A school id of 0 or below counts as "no school"; for example, a
                            // child with id 7 and school 0 opens the search screen with mChildId
                            // 7.
                            if (schoolId <= 0) {
                                //还没有加入幼儿园，去搜索幼儿园
                                Intent intent = new Intent(getHostActivity(), SearchSchoolActivity.class);
                                intent.putExtra("mChildId", childId);
                                startActivity(intent);
                            }
                            else
                            {
                                //打开幼儿园主页
                                Intent intent = new Intent(getHostActivity(), SchoolCardActivity.class);
                                intent.putExtra("mSchoolId", schoolId);
                                intent.putExtra("mChildId", childId);
                                startActivity(intent);
                            }
                        } else {
                            List<String> childNames = new ArrayList<String>();
                            for (ChildProfile child : children) {
                                // Each entry carries the child's id together with its name, so the
                                // selection callback gets an id back instead of a list position.
                                childNames.add(ActionListDialog.buildItem(child
                                        .getDisplayName(), child.getId()));
                            }
                            ActionListDialog dialog = new ActionListDialog(getHostActivity(), childNames, new ActionListDialog.ChildSelectListener() {
                                @Override
                                public void onChildSelected(int childKey) {
                                    // The selected key is widened to long and goes through the
                                    // same school lookup and branching as the single-child case.
                                    long childId = childKey;
                                    final long schoolId = LoginDao
                                            .getInstance().getSchoolIdOfChild(
                                                    childId);
                                    if (schoolId <= 0) {
                                        //还没有加入幼儿园，去搜索幼儿园
                                        Intent intent = new Intent(getHostActivity(), SearchSchoolActivity.class);
                                        intent.putExtra("mChildId", childId);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        //打开幼儿园主页
                                        Intent intent = new Intent(getHostActivity(), SchoolCardActivity.class);
                                        intent.putExtra("mSchoolId", schoolId);
                                        intent.putExtra("mChildId", childId);
                                        startActivity(intent);
                                    }
                                }
                            },"您要查看哪个孩子的幼儿园？");
                        }
                    } else {
                        // The dialog's confirm action opens CreateChildActivity; the create-child
                        // and cancel strings label its two buttons.
                        PromptDialog.showWithOkListener(getHostActivity()
                                        .getFragmentManager(), new PromptDialog.PromptListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(
                                                MeFragment.this
                                                        .getHostActivity(),
                                                CreateChildActivity.class);
                                        startActivity(intent);
                                    }
                                },
                                getString(R.string.dialog_alert_title),
                                "您需要先创建孩子才能加入幼儿园，是否立即创建?",
                                R.string.createchild, R.string.cancel
                        );
                    }
                } else {
                    // For non-parent versions, the school comes from the class that
                    // Uris.getCurrentClass() names; if that class is not found, the click does
                    // nothing, and no child id is passed.
                    final SimpleClassModel simpleClassModel = LoginDao
                            .getInstance().getClassById(Uris.getCurrentClass());
                    if (simpleClassModel != null) {
                        Intent intent = new Intent(getHostActivity(), SchoolCardActivity.class);
                        intent.putExtra("mSchoolId", simpleClassModel.getSchoolId());
                        startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getHostActivity() is used as the context here, so the badge helper exists from
        // attachment onward.
        badgeHelper = new UpgradePrefs(getHostActivity());
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        refreshUser();
        refreshCounters();
    }

    private void refreshUser() {
        // Without a service or current user, the header keeps whatever it showed before; a
        // RemoteException is ignored the same way.
        if (serviceAidl != null) {
            try {
                final UserProfile currentUser = serviceAidl.getCurrentUser();
                if (currentUser != null) {
                    ImageLoadHelper.displayImageAlt(currentUser.getPicture(), userAvatar); //加载用户头像
                    userNameView.setText(currentUser.getDisplayName()); //显示用户姓名
                    // The school row is hidden only when the user's type equals the GROUP_MASTER
                    // value, so it is shown for every other type.
                    ViewUtils.setVisible(schoolLayout, currentUser.getUserType() != VersionDefine.Version.GROUP_MASTER.getValue());
                }
            } catch (RemoteException e) {
            }
        }
    }

    private void refreshCounters() {
        // The new-version badge is updated only when the badge view, the recommend tip and
        // badgeHelper are all non-null.
        if (newSettingCounter != null) { //更新app新版本的标识
            if (recommendTip != null && badgeHelper != null) {
                ViewUtils.setVisible(newSettingCounter, badgeHelper.hasNewVersion());
                if (VersionDefine.isTeacherVersion()) {
                    // The tip stays visible until the recommend flag is enabled, which the
                    // teacher-only recommend row's click sets.
                    ViewUtils.setVisible(recommendTip, !PreferenceFlags.isRecmPrefEnabled());
                }
            }
        }
        if (newMsgCounter != null) { //更新未读消息数量
            long count = UserMessageDao.getInstance().getUnreadCount();
            // A count of 3 shows "3"; a count of 0 passes null, so setTextOrHide gets no text to
            // show.
            ViewUtils.setTextOrHide(newMsgCounter, count > 0 ? String.valueOf(count) : null); //更新未读消息数量UI
        }
        final UserAttentionData userAttentionData = UserAttentionDao
                .getInstance().getLatestAttention();
        if (userAttentionData != null) { //更新与我相关的UI如: 用户等级、关注、粉丝、小红点...
            // Negative counts are shown as 0; for example, a fans count of -1 displays "0". The
            // same clamp applies to the attention count and the level.
            followCount.setText(String.valueOf(userAttentionData
                    .getMyAttentionCount() < 0 ? 0 : userAttentionData
                    .getMyAttentionCount()));
            followMeCount.setText(String.valueOf(userAttentionData
                    .getMyFansCount() < 0 ? 0 : userAttentionData
                    .getMyFansCount()));
            followMeExpView.setText(String.valueOf(userAttentionData
                    .getLevelCount() < 0 ? 0 : userAttentionData
                    .getLevelCount()));
            // The red dots appear only for positive values: followNew for new attention moments,
            // followMeNew for newly added fans.
            ViewUtils.setVisible(followNew,
                    userAttentionData.getAttentionMoment() > 0);
            ViewUtils.setVisible(followMeNew,
                    userAttentionData.getMyFansAddCount() > 0);
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // Name, picture and profile updates reload the header user data. Tab tips, sync results,
        // message updates and attention updates reload only the counters. Any other message
        // changes nothing here, and every message still reaches super.
        switch (msg.what) { //各种Service消息
            case Msg.BL.BL_CHANGE_NAME_RESPONSE:
            case Msg.BL.BL_UPLOAD_PROFILE_PICTURE_RESPONSE:
            case Msg.BL.BL_USER_PROFILE_UPDATE:
                refreshUser();
                break;
            case Msg.BL.BL_MAIN_TAB_TIP:
            case Msg.BL.SYNC_DATA_RESULT:
            case Msg.BL.BL_USER_MESSAGE_UPDATE:
            case Msg.BL.BL_USER_ATTENTION_UPDATE:
                refreshCounters();
                break;
        }
        super.onServiceMessage(msg);
    }
}
