/*
 * Shows another user's profile card for a positive user id passed as an intent extra. onCreate
 * checks the id and the login state, builds a pull-to-zoom scroll view from a header, a zoom view
 * and a content view, and wires every listener. It then calls setLoading(null), which requests the
 * house profile over HTTP; on success the callback stores it in the shared profile field and fills
 * the counts, name, avatar, child records and topic posts. Every click handler reads that profile
 * field and does nothing while it is still null. The follow and unfollow buttons call the
 * attention API, disable both buttons until a reply arrives, and swap which button is visible only
 * on a successful reply.
 */
package torvafen.android.activity.common;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.torvafen.http.api.HouseProfileApi;
import com.torvafen.http.api.HouseProfileApi.HouseProfileCallback;
import com.torvafen.http.api.UserAttentionApi;
import com.torvafen.http.model.NewUserHouseProfile;
import com.torvafen.http.model.TopicPostSimpleDTO;
import com.torvafen.http.model.UserHouseChildItem;

import java.util.Locale;
import java.util.regex.Pattern;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.babyshow.BabyShowHomePageActivity;
import torvafen.android.activity.babyshow.TeacherShowHomePageActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.ChatActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.activity.discover.UserAttentionActivity;
import torvafen.android.activity.discover.topic.TopicPostAdapter;
import torvafen.android.activity.discover.topic.UserTopicActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.imagepreview.RotateLoadingImageView;

public class UserCardActivity extends BaseActivity {

    /**
     * Stores the id under "mCurrentUserId", the same key onCreate reads back. An id of zero or
     * less makes the card finish as soon as it is created.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, UserCardActivity.class);
        intent.putExtra("mCurrentUserId", userId);
        context.startActivity(intent);
    }

    PullToZoomScrollViewEx scrollView;

    /**
     * The transparent and the opaque action bars are alternated by the scroll listener, so exactly
     * one of them is meant to be visible at a time.
     */
    View transBackButton;
    View transActionbar;

    TextView opaqueUserNameText;
    View opaqueBackButton;
    View opaqueActionbar;

    RotateLoadingImageView loadingImage;

    private View followLayout;
    private View followMeLayout;
    private View followMeExpLayout;
    private ListView recordList;
    TextView sendTopicTitleText;
    private ListView topicsList;

    Button chatButton;
    Button followedButton;
    Button unFollowButton;

    ImageView userCaptureImage;
    TextView userNameText;
    TextView followCountText;
    TextView followMeCountText;
    TextView followMeExpText;
    private TextView userAddressText;
    View sendTopicMoreView;

    ChildRecordAdapter childRecordAdapter;
    TopicPostAdapter topicAdapter;

    long userId;
    /**
     * Stays null until the first successful profile response, which is why every click handler
     * checks it before use. Each later reload replaces it.
     */
    NewUserHouseProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card_zoom_container);
        setActionBarHidden(true);

        //region find views
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.mScrollView);
        transBackButton = findViewById(R.id.mTransBackButton);
        transActionbar = findViewById(R.id.mTransActionbar);
        opaqueUserNameText = (TextView) findViewById(R.id.mOpaqueUserNameText);
        opaqueBackButton = findViewById(R.id.mOpaqueBackButton);
        opaqueActionbar = findViewById(R.id.mOpaqueActionbar);
        loadingImage = (RotateLoadingImageView) findViewById(R.id.mLoadingButton);
        //endregion

        userId = getIntent().getLongExtra("mCurrentUserId", 0);
        // A missing extra defaults to 0, so starting the activity without an id lands here and
        // closes the card.
        if (userId <= 0) {
            finish();
        } else {

            // If the login check returns false, the card finishes without inflating any content or
            // sending a request.
            boolean bLogin = LoginGuard.checkLoginOrRedirect(this);
            if (!bLogin) {
                finish();
            } else {
                //region inflate header, zoom & content view and setup scroll view
                View headerView = LayoutInflater.from(this).inflate(R.layout.activity_user_card_header, null, false);
                View zoomView = LayoutInflater.from(this).inflate(R.layout.view_zoom_view, null, false);
                View scrollContentView = LayoutInflater.from(this).inflate(R.layout.activity_user_card_content, null, false);
                scrollView.setHeaderView(headerView);
                scrollView.setZoomView(zoomView);
                scrollView.setScrollContentView(scrollContentView);

                // Gives the header a fixed height of 300dp, converted to pixels for the current
                // screen density.
                LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(this, 300.0F));
                scrollView.setHeaderLayoutParams(headLp);
                //endregion

                //region enum header views
                chatButton = (Button) headerView.findViewById(R.id.mSendChatMessage);
                userCaptureImage = (ImageView) headerView.findViewById(R.id.mUserCapture);
                userNameText = (TextView) headerView.findViewById(R.id.mUserName);
                followedButton = (Button) headerView.findViewById(R.id.mFollowedState);
                unFollowButton = (Button) headerView.findViewById(R.id.mUnFollowState);
                followCountText = (TextView) headerView.findViewById(R.id.mFollowCount);
                followLayout = headerView.findViewById(R.id.mFollowLayout);
                followMeCountText = (TextView) headerView.findViewById(R.id.mFollowMeCount);
                followMeLayout = headerView.findViewById(R.id.mFollowMeLayout);
                userAddressText = (TextView) headerView.findViewById(R.id.mUserAddress);
                followMeExpText = (TextView) headerView.findViewById(R.id.mFollowMeExp);
                //endregion

                //region enum view views
                followMeExpLayout = findViewById(R.id.mFollowMeExpLayout);
                sendTopicMoreView = scrollContentView.findViewById(R.id.mSendTopicMore);
                recordList = (ListView) scrollContentView.findViewById(R.id.mSendRecordList);
                sendTopicTitleText = (TextView) scrollContentView.findViewById(R.id.mSendTopicTitle);
                topicsList = (ListView) scrollContentView.findViewById(R.id.mSendTopicsList);
                //endregion

                //region create adapters
                childRecordAdapter = new ChildRecordAdapter(this, userId);
                // A tap on a topic post opens its detail screen, passing the post id under
                // "key_postId". A null topic is ignored.
                topicAdapter = new TopicPostAdapter(this, new TopicPostAdapter.OnPostClickListener() {
                    @Override
                    public final void onPostClick(TopicPostSimpleDTO topic) {
                        if (topic != null) {
                            Intent i = new Intent(UserCardActivity.this, TopicCustemInfoActivity.class);
                            i.putExtra("key_postId", topic.id);
                            UserCardActivity.this.startActivity(i);
                        }
                    }
                });
                // The adapters are attached while still empty; they receive their data only when
                // the profile response arrives in setLoading.
                recordList.setAdapter(childRecordAdapter);
                topicsList.setAdapter(topicAdapter);
                //endregion

                //region set listeners
                followMeExpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the user-level explanation page in the app's web view, under the
                        // given title.
                        WebViewActivity.launchUrlWithTitle(UserCardActivity.this, Uris.getUserExpUrl().toString(), "娃娃用户等级");
                    }
                });
                // Swaps the two action bars based on the vertical scroll offset t. Below 505
                // pixels the transparent bar shows; from 505 upward the opaque bar, which carries
                // the user name, takes over.
                scrollView.setOuterScrollListener(new PullToZoomScrollViewEx.b_2() {
                    @Override
                    public void a(int l, int t, int oldl, int oldt) {
                        boolean actionBarHidden = t < 505;
                        ViewUtils.setVisible(transActionbar, actionBarHidden);
                        ViewUtils.setVisible(opaqueActionbar, !actionBarHidden);
                    }
                });
                scrollView.setOnPullZoomListener(new PullToZoomBase.a_2() {

                    @Override
                    public final void a(int percent) {
                        // setLoading(true) only makes the loading image visible and starts no
                        // request. The pull percent is mapped linearly onto 0 to 90 degrees around
                        // the image centre; for example, 50 percent gives 50 / 100 * 90 = 45
                        // degrees.
                        setLoading(true);
                        loadingImage.rotateMatrix.setRotate(percent / 100.0F * 90.0F, loadingImage.centerX, loadingImage.centerY);
                        loadingImage.setImageMatrix(loadingImage.rotateMatrix);
                    }

                    @Override
                    public final void a(boolean isZoom) {
                        // On release, a zoom that reached isZoom reloads the whole profile through
                        // setLoading(null). Otherwise setLoading(false) hides the image and undoes
                        // the pull rotation.
                        if (isZoom)setLoading(null);
                        else setLoading(false);
                    }

                });
                userCaptureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (profile != null) {
                            // Opens the avatar full screen, using the picture URL converted to its
                            // width-matches-height form.
                            ImageActivity.start(UserCardActivity.this, ImageUtils.urlWidthMatchHeight(profile.userProfile.picture));
                        }
                    }
                });
                followLayout.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View view) {
                        AnalyticsTracker.trackEventSimple(view.getContext(), "other_header_fansandattention");
                        if (profile != null) {
                            // Passes the current follow and fan counts along. The boolean is false
                            // here, from the follow-count area, and true in the follower-count
                            // handler below; that flag is the only difference between the two
                            // launches.
                            UserAttentionActivity.start(UserCardActivity.this, userId, false, profile.myAttentionCount, profile.myFansCount);
                        }
                    }
                });
                followMeLayout.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View view) {
                        AnalyticsTracker.trackEventSimple(view.getContext(), "other_header_fansandattention");
                        if (profile != null) {
                            UserAttentionActivity.start(UserCardActivity.this, userId, true, profile.myAttentionCount, profile.myFansCount);
                        }
                    }
                });
                sendTopicMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (profile != null) {
                            UserTopicActivity.start(UserCardActivity.this, userId, profile.userProfile.displayName);
                        }
                    }
                });
                unFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons stay disabled until the reply arrives, so repeated taps
                        // cannot send duplicate follow requests. They are re-enabled on any reply.
                        if (profile == null) return;
                        setFollowButtonsEnabled(false);
                        UserAttentionApi.getInstance().followUser(userId, new HttpUIExecuter.ExecuteResultListener() {
                            @Override
                            public void onHttpResult(boolean ok, Object result) {
                                setFollowButtonsEnabled(true);
                                // The visible button is swapped only when the transport succeeds
                                // and the returned JSON passes StringDefs.isHttpSucceed. A failed
                                // request leaves the buttons unchanged and shows no message.
                                if (ok) {
                                    String json = (String) result;
                                    if (StringDefs.isHttpSucceed(json)) {
                                        ToastHelper.showToast(R.string.toast_attention_succeed);
                                        ViewUtils.setVisible(unFollowButton, false);
                                        ViewUtils.setVisible(followedButton, true);
                                    }
                                }
                            }
                        }, null);
                    }
                });
                followedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (profile == null) return;
                        AnalyticsTracker.trackEventSimple(v.getContext(), "other_header_pirvatechat_addattention");
                        // Unfollowing first asks for confirmation in a prompt dialog. The request
                        // is sent only from onConfirm, with the same disable-until-reply handling
                        // as following.
                        PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptDialog.PromptListener() {
                            @Override
                            public void onConfirm() {
                                setFollowButtonsEnabled(false);
                                UserAttentionApi.getInstance().unfollowUser(userId, new HttpUIExecuter.ExecuteResultListener() {
                                    @Override
                                    public void onHttpResult(boolean ok, Object result) {
                                        setFollowButtonsEnabled(true);
                                        if (ok) {
                                            String json = (String) result;
                                            if (StringDefs.isHttpSucceed(json)) {
                                                ToastHelper.showToast(R.string.toast_attention_canceled);
                                                ViewUtils.setVisible(unFollowButton, true);
                                                ViewUtils.setVisible(followedButton, false);
                                            }
                                        }
                                    }
                                });
                            }
                        }, null, "您确定不关注TA了吗？");
                    }
                });
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != profile) {
                            // 私信点击次数
                            AnalyticsTracker.trackEventSimple(v.getContext(), "other_header_pirvatechat_message");
                            // Opens a private chat with this user under their display name and
                            // closes the card, so going back from the chat skips the card.
                            ChatActivity.start(UserCardActivity.this, userId, profile.userProfile.displayName);
                            finish();
                        }
                    }
                });
                //endregion

                setLoading(null);
            }
        }

        //region set listeners
        transBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // Both back buttons are wired on every path, including the ones that already called
        // finish(), because their views were found before the id and login checks.
        opaqueBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        //endregion
    }

    /**
     * Acts on three states. Null shows the spinner, starts its rotation animation and requests the
     * profile. True only shows the image, which the pull gesture uses. False hides it, stops the
     * animation and resets the matrix so a partial pull rotation does not remain.
     */
    final void setLoading(Boolean loading) {
        if (null == loading) {
            ViewUtils.setVisible(loadingImage, true);
            loadingImage.startAnimation(loadingImage.rotateAnimation);
            HouseProfileApi api = HouseProfileApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean ok, Object result) {
                    // Runs before the ok check, so both a failed and a successful response end the
                    // loading state.
                    setLoading(false);
                    if (ok) {
                        // The spinner is hidden once any response arrives. The views are
                        // filled only on a successful, non-null result.
                        NewUserHouseProfile newUserHouseProfile = (NewUserHouseProfile) result;
                        if (null != newUserHouseProfile) {
                            // 用户信息
                            profile = newUserHouseProfile;
                            // The counts are concatenated with "" because TextView.setText(int)
                            // would treat a bare int as a string resource id.
                            followCountText.setText(newUserHouseProfile.myAttentionCount + "");
                            followMeCountText.setText(newUserHouseProfile.myFansCount + "");
                            followMeExpText.setText(newUserHouseProfile.levelCount + "");
                            // Formats the section title with the number of topic posts the user
                            // has sent.
                            sendTopicTitleText.setText(getString(R.string.label_send_topic, newUserHouseProfile.topicPostCount));
                            opaqueUserNameText.setText(newUserHouseProfile.userProfile.displayName);
                            ImageLoadHelper.displayImageAlt(newUserHouseProfile.userProfile.picture, userCaptureImage);

                            // 宝宝信息
                            int userType = newUserHouseProfile.userProfile.userType;
                            childRecordAdapter.userType = userType;
                            childRecordAdapter.notifyDataSetChanged();

                            childRecordAdapter.setItems(newUserHouseProfile.houseChildItems);
                            topicAdapter.updateData(newUserHouseProfile.topicPosts, false, TopicPostOrder.POST_CREATE);

                            // The "more topics" entry is shown only when the returned post list is
                            // not empty.
                            ViewUtils.setVisible(sendTopicMoreView, !StringUtils.isEmpty(newUserHouseProfile.topicPosts));
                            UserProfile userProfile = LoginDao.getInstance().getUserProfile();

                            boolean chatEnable = newUserHouseProfile.chatEnable;
                            ViewUtils.setVisible(chatButton, chatEnable);

                            // On the viewer's own card, the follow buttons and the chat button are
                            // hidden. This runs after the chatEnable visibility above, so it
                            // overrides it.
                            if (userProfile != null && userProfile.getId() == userId) {
                                ViewUtils.setVisible(followedButton, false);
                                ViewUtils.setVisible(unFollowButton, false);
                                ViewUtils.setVisible(chatButton, false);
                            } else {
                                // Any attentionStatus other than "noAttention", including null, is
                                // treated as already followed.
                                boolean unFollow = "noAttention".equals(newUserHouseProfile.attentionStatus);
                                ViewUtils.setVisible(followedButton, !unFollow);
                                ViewUtils.setVisible(unFollowButton, unFollow);
                            }

                            // In the teacher version, when chat is allowed, the phone number is
                            // appended to the name, and tapping the name opens the dialer.
                            if (chatEnable && VersionDefine.isTeacherVersion()) {
                                userNameText.setText(newUserHouseProfile.userProfile.displayName + " (电话:" + newUserHouseProfile.userProfile.cellphone + ")");
                                userNameText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // dial the number with everything but digits stripped
                                        String cellphone = newUserHouseProfile.userProfile.cellphone;
                                        // Strips every non-digit, for example "12-34 56" becomes
                                        // "123456". ACTION_DIAL only fills the dialer and does not
                                        // place the call.
                                        String phone = Pattern.compile("[^0-9]").matcher(cellphone).replaceAll("").trim();
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                                    }
                                });
                            } else {
                                userNameText.setText(newUserHouseProfile.userProfile.displayName);
                            }
                        }
                    }
                }
            };
            // Fills the user id into the REST path; for example, id 42 gives
            // "/v4/user/house/new/42". The session key travels in the query string, formatted with
            // a fixed locale so the result does not depend on device settings.
            String path = "/v4/user/house/new/{userId}".replace("{userId}", String.valueOf(userId));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            // The response reaches the listener above through HouseProfileCallback, which is built
            // from the API instance and that listener.
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new HouseProfileCallback(api, listener));
        } else {
            ViewUtils.setVisible(loadingImage, loading);
            if (!loading) {
                loadingImage.clearAnimation();
                // The rotation matrix is checked for null before it is reset and reapplied to the
                // image.
                if (loadingImage.rotateMatrix != null) {
                    loadingImage.rotateMatrix.reset();
                    loadingImage.setImageMatrix(loadingImage.rotateMatrix);
                }
            }
        }
    }

    /**
     * Both follow buttons are always switched together, so neither can be tapped while a follow or
     * unfollow request is in flight.
     */
    final void setFollowButtonsEnabled(boolean enable) {
        followedButton.setEnabled(enable);
        unFollowButton.setEnabled(enable);
    }

    /**
     * Renders one row per child item, each with a title and up to four picture thumbnails. A tap
     * on a row opens either a baby-show or a teacher-show page, depending on userType.
     */
    final static class ChildRecordAdapter extends BaseListAdapter<UserHouseChildItem> {

        public ChildRecordAdapter(Context context, long userId) {
            super(context);
            this.userId = userId;
        }

        /**
         * Set by the activity from the loaded profile. It stays 0 until then, which leaves row
         * titles empty and row taps inert.
         */
        int userType = 0;
        /**
         * Held only as a copy of the constructor argument; getView does not read it.
         */
        private long userId;

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when no recycled view is offered. A reused row keeps its
            // earlier contents until they are overwritten below.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.adapter_user_card_child_record, parent, false);
            }
            final UserHouseChildItem child = items.get(position);
            TextView infoTextView = (TextView) convertView.findViewById(R.id.mTitleField);
            LinearLayout mImagesContainer = (LinearLayout) convertView
                    .findViewById(R.id.mImagesContainer);
            ImageView image1 = (ImageView) convertView
                    .findViewById(R.id.mRecordImage1);
            ImageView image2 = (ImageView) convertView
                    .findViewById(R.id.mRecordImage2);
            ImageView image3 = (ImageView) convertView
                    .findViewById(R.id.mRecordImage3);
            ImageView image4 = (ImageView) convertView
                    .findViewById(R.id.mRecordImage4);

            // A child with no record pictures gets neither the title nor the image container. The
            // row still receives the click listener below.
            if (StringUtils.isEmpty(child.childRecordPictures)) {
                // 如果图片是空的
                ViewUtils.setVisible(infoTextView, false);
                ViewUtils.setVisible(mImagesContainer, false);
            } else {
                ViewUtils.setVisible(infoTextView, true);
                ViewUtils.setVisible(mImagesContainer, true);
                if (userType == 1)
                    infoTextView.setText(child.childName + context.getString(R.string.child_record_title));
                else if (userType == 2)
                    infoTextView.setText(child.childName + context.getString(R.string.teacher_show_title));
                // All four slots are first put into the same state, and then only the slots that
                // receive a picture are switched. This keeps a recycled row with fewer pictures
                // from showing slots left over from an earlier child.
                ViewUtils.setInvisible(image1, false);
                ViewUtils.setInvisible(image2, false);
                ViewUtils.setInvisible(image3, false);
                ViewUtils.setInvisible(image4, false);
                // Only the first four pictures are shown; for example, with six pictures, indexes
                // 4 and 5 are skipped. Each image is loaded as a quarter-size square URL.
                for (int i = 0; i < child.childRecordPictures.size(); i++) {
                    String imgUrl = child.childRecordPictures.get(i).picture;
                    if (i == 0) {
                        ViewUtils.setInvisible(image1, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(imgUrl), image1);
                    } else if (i == 1) {
                        ViewUtils.setInvisible(image2, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(imgUrl), image2);
                    } else if (i == 2) {
                        ViewUtils.setInvisible(image3, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(imgUrl), image3);
                    } else if (i == 3) {
                        ViewUtils.setInvisible(image4, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(imgUrl), image4);
                    }
                }
            }

            // Type 1 opens the baby-show home page for the child. Type 2 opens the teacher-show
            // page, passing the child's id as "userId" and the child's name as "userName".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userType == 1) {
                        Intent intent = BabyShowHomePageActivity.newIntent(context, child.childId, child.childName);
                        context.startActivity(intent);
                    } else if (userType == 2) {
                        Intent intent = new Intent(context, TeacherShowHomePageActivity.class);
                        intent.putExtra("userId", child.childId);
                        intent.putExtra("userName", child.childName);
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
