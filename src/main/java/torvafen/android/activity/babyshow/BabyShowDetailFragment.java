/*
 * Shows one baby-show post with its sender, text, tag, channel, pictures, likers, like and
 * favourite state, and two reply lists, and lets the viewer like, favourite, follow, report, and
 * delete or like replies. onViewCreated reads the show id from the arguments, builds the header
 * and footer views and attaches the wonderful-reply adapter to the header's list and the
 * fresh-reply adapter to the grid itself. It then requests the detail, and only after that
 * succeeds does it request the first page of fresh replies, so the views are bound in a fixed
 * order. Paging through onLoadMore is gated by dataLoaded and uses the fresh adapter's item count
 * as the offset. Reply gestures return through the ReplyAdapter callbacks as a list type plus
 * positions, which are resolved against the matching adapter, and selections are forwarded to the
 * replyListener field when it is non-null.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.api.UserAttentionApi;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.FavouriteRemovedCallback;
import com.torvafen.http.api.WaWaShowApi.FavouriteSetCallback;
import com.torvafen.http.api.WaWaShowApi.ReplyDeletedCallback;
import com.torvafen.http.model.WaWaShowDetailResponse;
import com.torvafen.http.model.WaWaShowLikeDto;
import com.torvafen.http.model.WaWaShowReplyDTO;
import com.torvafen.http.model.WaWaShowReplySimpleDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.ReportActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.babyshow.adapter.AlbumGridAdapter;
import torvafen.android.activity.babyshow.adapter.ReplyAdapter;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.CountFormatter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.text.TagEnableTextView;
import torvafen.android.view.ActionMenu;

public class BabyShowDetailFragment extends BaseFragment implements ReplyAdapter.ReplyActionListener, HeaderFooterGridView.LoadMoreListener {
    /**
     * Read from the "SHOWID" argument; stays 0 when there are no arguments, and then onViewCreated
     * makes no detail or reply request.
     */
    long showId;
    HeaderFooterGridView listView;
    RoundedImageView headImage;
    TextView senderNameText, concernText, childInfoText, seeCountText, circleText;
    GridView pictureGrid;
    TagEnableTextView contentTagView;
    TextView collectText, moreText, favouriteText;
    LinearLayout collectLayout, favouriteLayout;
    ImageView collectImage, favouriteImage;
    /**
     * Users who liked the show. It is set from the first likes page only when that page is
     * non-empty, and extended locally after a successful like. It stays null until either happens,
     * and the visitor row opens the full list only while it is non-empty.
     */
    List<WaWaShowLikeDto> likeList;
    ReplyActionListener replyListener;
    /**
     * Local copy of the favourite state. It is seeded from the detail response and flipped only
     * when a set or remove request succeeds, and it decides which of the two requests the next
     * collect tap sends.
     */
    boolean isFavourite;
    AlbumGridAdapter pictureAdapter;
    ActionMenu moreMenu;
    TextView likeTipText;
    LinearLayout visitorLayout;

    TextView wonderfulReplyCountText, freshReplyCountText;
    LinearLayout wonderfulReplyLayout, freshReplyLayout;
    ReplyAdapter freshReplyAdapter, wonderfulReplyAdapter;
    private ExpandListView hotReplyListView;
    WaWaShowDetailResponse detailResponse;
    /**
     * Becomes true only when the first fresh-reply page comes back non-empty. Until then
     * onLoadMore does nothing, so an empty or failed first load leaves paging switched off.
     */
    boolean dataLoaded;
    private View loadMoreView;
    View loadingView, noMoreLayout;
    TextView noMoreText;
    /**
     * Total fresh-reply count cached from the detail response, because the later reply callback
     * prints it after the detail callback has finished.
     */
    int freshReplyCount;

    /**
     * Kept as a field so that the dismiss listener, which is created before the popup exists, can
     * reach it.
     */
    PopupWindow guidePopup;

    /**
     * Fetches the next page of fresh replies, using the number already loaded as the offset. For
     * example, with 20 replies shown the request asks from offset 20. The spinner is shown while
     * the request runs and is hidden again whether or not it succeeds. On success a non-empty page
     * is appended and an empty page shows the no-more message; on failure nothing else changes.
     */
    @Override
    public void onLoadMore() {
        if (dataLoaded) {
            noMoreText.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // The offset falls back to 0 for a null adapter, but onViewCreated creates the adapter
            // before dataLoaded can become true.
            WaWaShowApi.getInstance().loadReplies(showId, freshReplyAdapter == null ? 0 : freshReplyAdapter.getCount(),
                    new HttpUIExecuter.ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean success, Object data) {
                            // Despite the variable name, these are fresh replies, and they are
                            // appended to freshReplyAdapter; the cast relies on the API returning
                            // a reply list.
                            List<WaWaShowReplyDTO> hotReplies = (List<WaWaShowReplyDTO>) data;
                            loadingView.setVisibility(View.GONE);
                            if (success) {
                                if (!StringUtils.isEmpty(hotReplies)) {
                                    freshReplyAdapter.addAll(hotReplies);
                                } else {
                                    noMoreText.setText("没有更多评论了");
                                    noMoreLayout.setVisibility(View.VISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stores the id under "SHOWID", the same key onViewCreated reads back. An id of 0 or below
     * gives a page that never requests any data.
     */
    public static BabyShowDetailFragment newInstance(long showId) {
        BabyShowDetailFragment fragment = new BabyShowDetailFragment();
        Bundle args = new Bundle();
        args.putLong("SHOWID", showId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the list and header views are located later in onViewCreated.
        return inflater.inflate(R.layout.baby_show_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is looked up before the host check, so it is set even when the method returns
        // early.
        listView = (HeaderFooterGridView) view.findViewById(R.id.mShowDetailListView);
        Activity activity = getHostActivity();
        // Without a host activity nothing else is built, and every other view field stays null.
        if (null == activity) {
            return;
        }
        Bundle args = getArguments();
        if (null != args) {
            showId = args.getLong("SHOWID");
        }
        // The header holds everything above the fresh-reply list, including the wonderful-reply
        // list, so both lists scroll together in the grid.
        View headView = View.inflate(activity, R.layout.baby_show_detail_header, null);
        headImage = (RoundedImageView) headView.findViewById(R.id.show_detail_headImg);
        senderNameText = (TextView) headView.findViewById(R.id.show_detail_senderName);
        concernText = (TextView) headView.findViewById(R.id.show_detail_concern);
        childInfoText = (TextView) headView.findViewById(R.id.show_showdetail_child);
        circleText = (TextView) headView.findViewById(R.id.show_detail_circle);
        seeCountText = (TextView) headView.findViewById(R.id.show_detail_seeCount);
        visitorLayout = (LinearLayout) headView.findViewById(R.id.show_detail_visitor);
        likeTipText = (TextView) headView.findViewById(R.id.show_detail_liketip);
        pictureGrid = (GridView) headView.findViewById(R.id.show_detail_picture_grid);
        contentTagView = (TagEnableTextView) headView.findViewById(R.id.show_detail_contentTag);
        collectText = (TextView) headView.findViewById(R.id.show_detail_cellectTV);
        collectLayout = (LinearLayout) headView.findViewById(R.id.show_detail_cellectLay);
        collectImage = (ImageView) headView.findViewById(R.id.show_detail_cellectImg);
        moreText = (TextView) headView.findViewById(R.id.show_detail_more);
        favouriteLayout = (LinearLayout) headView.findViewById(R.id.show_detail_favouritelay);
        favouriteImage = (ImageView) headView.findViewById(R.id.show_detail_favouriteImg);
        favouriteText = (TextView) headView.findViewById(R.id.show_detail_favouritetv);
        wonderfulReplyLayout = (LinearLayout) headView.findViewById(R.id.showdetail_wonderful_reply_view);
        wonderfulReplyCountText = (TextView) headView.findViewById(R.id.showdetail_wonderful_reply_count);
        hotReplyListView = (ExpandListView) headView.findViewById(R.id.showdetail_hot_reply_listview);
        freshReplyLayout = (LinearLayout) headView.findViewById(R.id.showdetail_fresh_reply_view);
        freshReplyCountText = (TextView) headView.findViewById(R.id.showdetail_fresh_reply_count);

        // The footer has a loading state and a no-more state. Both start INVISIBLE rather than
        // GONE, so the footer keeps its height before the first load.
        loadMoreView = LayoutInflater.from(getHostActivity()).inflate(R.layout.loading_more_layout_transparent, null);
        loadingView = loadMoreView.findViewById(R.id.loading_state);
        noMoreLayout = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        loadingView.setVisibility(View.INVISIBLE);
        noMoreLayout.setVisibility(View.INVISIBLE);
        // Scrolling to the bottom calls onLoadMore on this fragment.
        listView.setLoadMoreListener(this);
        listView.setEnableBottomLoadMore(true);
        // Footer and header are attached before the adapter is set below.
        listView.addFooterView(loadMoreView);
        listView.addHeaderView(headView);

        moreMenu = new ActionMenu(getHostActivity());
        // Both adapters report back to this fragment and carry their ReplyType, so each callback
        // can say which list it came from.
        freshReplyAdapter = new ReplyAdapter(getHostActivity(), this, ReplyType.FRESH);
        wonderfulReplyAdapter = new ReplyAdapter(getHostActivity(), this, ReplyType.WONDERFUL);
        hotReplyListView.setAdapter(wonderfulReplyAdapter);
        listView.setAdapter(freshReplyAdapter);

        // Nothing is requested for a non-positive id, and the header stays empty.
        if (showId > 0) {
            WaWaShowApi.getInstance().getShowDetail(showId, new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object data) {
                    final WaWaShowDetailResponse response = (WaWaShowDetailResponse) data;
                    // On failure or a null response nothing is bound, and the reply list is not
                    // requested either.
                    if (success && response != null) {
                        detailResponse = response;
                        if (response != null) {
                            // Cached for the reply callback further down, which runs after this
                            // one has returned.
                            freshReplyCount = response.freshReplyCount;
                            // 发送者基本信息
                            ImageLoadHelper.displayImageAlt(response.senderPicture, headImage);
                            senderNameText.setText(response.senderName);
                            childInfoText.setText(response.childInfo);
                            // The read count goes through CountFormatter like the other counters
                            // on this page.
                            seeCountText.setText("" + CountFormatter.format(response.readCount) + "");

                            //主体：内容+标签+大图
                            // 标签
                            if (StringUtils.isEmpty(response.content) && StringUtils.isEmpty(response.label)) {
                                contentTagView.setVisibility(View.GONE);
                            } else {
                                contentTagView.setTagText(response.content, response.label);
                            }
                            // The tap that opens the tag page is set only for a non-empty label;
                            // without one the view has no click action.
                            if (!StringUtils.isEmpty(response.label)) {
                                contentTagView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BabyShowTagActivity.startByTag(getHostActivity(), response.label);
                                    }
                                });
                            }
                            //频道
                            if (StringUtils.isEmpty(response.channelName)) {
                                // The channel row is hidden when there is no channel name. When
                                // there is one, a tap opens that channel by id and name.
                                circleText.setVisibility(View.GONE);
                            } else {
                                circleText.setText(response.channelName);
                                circleText.setVisibility(View.VISIBLE);
                                circleText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BabyShowTagActivity.startByChannel(getHostActivity(), response.channelId, response.channelName);
                                    }
                                });
                            }

                            //发送者头像点击
                            headImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A visitor who is not logged in is redirected instead of
                                    // opening the sender's card.
                                    if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                                        UserCardActivity.start(getHostActivity(), response.senderId);
                                    }
                                }
                            });
                            // The listener hears about the detail once the sender row is bound,
                            // but before the pictures, counters and click handlers below are set.
                            if (replyListener != null) {
                                replyListener.onDetailBound(BabyShowDetailFragment.this, response);
                            }
                            //显示相册
                            if (!StringUtils.isEmpty(response.pictures)) {
                                int count = response.pictures.size();
                                // Column count follows the picture count: 1 picture gives 1
                                // column, 2 give 2, and 3 or more give 3. For example, 5 pictures
                                // are laid out as rows of 3 and 2.
                                int columns = count == 1 ? 1 : (count == 2 ? 2 : 3);
                                pictureGrid.setNumColumns(columns);
                                pictureAdapter = new AlbumGridAdapter(getHostActivity());
                                pictureGrid.setAdapter(pictureAdapter);
                                pictureAdapter.setItems(response.pictures);
                            }

                            //喜欢
                            favouriteText.setText("" + CountFormatter.format(response.likeCount));

                            // The like icon shows the pressed state when the current user has
                            // already liked the show.
                            if (response.liked) {
                                favouriteImage.setBackgroundResource(R.drawable.ic_collect_pressed);
                            } else {
                                favouriteImage.setBackgroundResource(R.drawable.ic_collect_normal);
                            }
                            //关注
                            if (!response.fans) {
                                concernText.setVisibility(View.GONE);
                            } else {
                                if (response.editable) {
                                    concernText.setVisibility(View.GONE);
                                } else {
                                    concernText.setVisibility(View.VISIBLE);
                                }
                            }

                            //收藏
                            isFavourite = response.favourite;
                            if (isFavourite) {
                                collectText.setText("");
                                collectImage.setBackgroundResource(R.drawable.icon_topic_fav);
                            } else {
                                collectText.setText("");
                                collectImage.setBackgroundResource(R.drawable.icon_topic_not_fav);
                            }

                            // The wonderful section appears only when the adapter holds items. Its
                            // count text uses the server's wonderfulReplyCount rather than the
                            // number of items shown.
                            wonderfulReplyAdapter.setItems(response.wonderfulReplys);
                            if (!wonderfulReplyAdapter.isEmpty()) {
                                wonderfulReplyLayout.setVisibility(View.VISIBLE);
                                wonderfulReplyCountText.setText(""
                                        + CountFormatter.format(response.wonderfulReplyCount) + ")");
                            } else {
                                wonderfulReplyLayout.setVisibility(View.GONE);
                            }

                            long recordId1 = response.id;
                            // Requests the first page of likers, at offset 0, for the show's
                            // record id. The avatar row is filled only on success with a non-empty
                            // list.
                            WaWaShowApi.getInstance().loadShowLikes(recordId1, 0, new HttpUIExecuter.ExecuteResultListener() {
                                @Override
                                public void onHttpResult(boolean success, Object data) {
                                    final List<WaWaShowLikeDto> likeUserList = (List<WaWaShowLikeDto>) data;
                                    if (success) {
                                        if (!StringUtils.isEmpty(likeUserList)) {
                                            likeList = likeUserList;
                                            likeTipText.setVisibility(View.GONE);
                                            // The row is cleared first, so binding again does not
                                            // duplicate avatars.
                                            visitorLayout.removeAllViews();
                                            // Each avatar is a square one eleventh of the row
                                            // width, minus a 5dp right margin. For example, a
                                            // 1100px row at density 3 gives 100 − 15 = 85px
                                            // squares with a 15px gap. The width is read when this
                                            // callback runs.
                                            int width = visitorLayout.getWidth() / 11;
                                            for (int i = 0; i < likeUserList.size(); i++) {
                                                final WaWaShowLikeDto likeUserDto = likeUserList.get(i);
                                                ImageView imgChild = new ImageView(getHostActivity());
                                                imgChild.setScaleType(ImageView.ScaleType.FIT_XY);
                                                ImageLoadHelper.displayImageAlt(likeUserDto.pictrue, imgChild);
                                                int margin = DeviceUtils.dpToPx(getHostActivity(), 5.0F);
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - margin, width - margin);
                                                params.setMargins(0, 0, margin, 0);
                                                imgChild.setLayoutParams(params);
                                                visitorLayout.addView(imgChild);
                                            }
                                        } else {
                                            likeTipText.setText("");
                                        }
                                    }
                                }
                            }, null);

                            //更多
                            if (response.editable) {
                                // The more menu is hidden when the post is editable and offered
                                // otherwise.
                                moreText.setVisibility(View.GONE);
                            } else {
                                moreText.setVisibility(View.VISIBLE);
                                moreText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Of the menu positions, only 2 is handled. After the
                                        // login check it opens the report screen with type
                                        // BABYSHOW and the show id.
                                        moreMenu.show(moreText, 2, new ActionMenu.ItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                if (position == 2) {
                                                    if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                                                        long recordId1 = response.id;
                                                        Intent intent = new Intent(getHostActivity(), ReportActivity.class);
                                                        intent.putExtra("reportType", "BABYSHOW");
                                                        intent.putExtra("reportID", recordId1);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                            //收藏点击
                            collectLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both branches need a logged-in user. The analytics event is
                                    // sent before the request, so it fires even if the request
                                    // fails.
                                    if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                                        AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_detail_addfavorite", "");
                                        if (isFavourite) { //取消收藏
                                            WaWaShowApi api = WaWaShowApi.getInstance();
                                            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                                                @Override
                                                public void onHttpResult(boolean success, Object data) {
                                                    if (success) {
                                                        isFavourite = false;
                                                        collectText.setText("");
                                                        collectImage.setBackgroundResource(R.drawable.icon_topic_not_fav);
                                                        ToastHelper.showToast("");
                                                    }
                                                }
                                            };
                                            // Builds the removal path by putting the show id into
                                            // the placeholder and adds the session key as the
                                            // query. The DELETE result goes through
                                            // FavouriteRemovedCallback to the listener above.
                                            String path = "/wawa/show/v40/removeFavourite/{recordId}".replace("{recordId}", String.valueOf(response.id));
                                            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                            HttpUIExecuter.execute(new DeleteRequest(Uris.buildRestURL(path, query)), new FavouriteRemovedCallback(api, listener));
                                        } else { //收藏
                                            WaWaShowApi api = WaWaShowApi.getInstance();
                                            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                                                @Override
                                                public void onHttpResult(boolean success, Object data) {
                                                    if (success) {
                                                        isFavourite = true;
                                                        collectText.setText("");
                                                        collectImage.setBackgroundResource(R.drawable.icon_topic_fav);
                                                        ToastHelper.showToast("");
                                                    }
                                                }
                                            };
                                            // Same URL pattern as the removal, but sent as a POST
                                            // to the set endpoint and handled by
                                            // FavouriteSetCallback.
                                            String path = "/wawa/show/v40/setFavourite/{recordId}".replace("{recordId}", String.valueOf(response.id));
                                            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                            HttpUIExecuter.execute(new PostRequest(Uris.buildRestURL(path, query)), new FavouriteSetCallback(api, listener));
                                        }
                                    }
                                }
                            });
                            //喜欢点击
                            favouriteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                                        AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_detail_addLike", "");
                                        // An already-liked show only shows a toast and sends no
                                        // request. Otherwise likeShow is called, and on success
                                        // the page is updated locally without reloading.
                                        if (response.liked) {
                                            ToastHelper.showToast("");
                                        } else {
                                            WaWaShowApi.getInstance().likeShow(response.id, new HttpUIExecuter.ExecuteResultListener() {
                                                @Override
                                                public void onHttpResult(boolean success, Object data) {
                                                    if (success) {
                                                        // Marking the shared response as liked sends later
                                                        // taps into the already-liked branch above.
                                                        response.liked = true;
                                                        favouriteText.setText(""
                                                                + CountFormatter.format(response.likeCount + 1));
                                                        favouriteImage.setBackgroundResource(R.drawable.ic_collect_pressed);
                                                        // likeList is still null when the first likes page
                                                        // failed or was empty.
                                                        if (likeList == null) {
                                                            likeList = new ArrayList<>();
                                                        }
                                                        WaWaShowLikeDto likeUserDto = new WaWaShowLikeDto();
                                                        // The current user's profile supplies the new
                                                        // avatar; the login check above has already passed.
                                                        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
                                                        likeUserDto.userId = userProfile.getId();
                                                        likeUserDto.pictrue = userProfile.getPicture();
                                                        likeList.add(likeUserDto);
                                                        // Rebuilds the whole row with the new user appended,
                                                        // using the same sizing as the first bind.
                                                        visitorLayout.removeAllViews();
                                                        int width = visitorLayout.getWidth() / 11;
                                                        for (int i = 0; i < likeList.size(); i++) {
                                                            WaWaShowLikeDto likeUserDto1 = likeList.get(i);
                                                            ImageView imgChild = new ImageView(getHostActivity());
                                                            imgChild.setScaleType(ImageView.ScaleType.FIT_XY);
                                                            ImageLoadHelper.displayImageAlt(likeUserDto1.pictrue, imgChild);
                                                            int margin = DeviceUtils.dpToPx(getHostActivity(), 5.0F);
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - margin, width - margin);
                                                            params.setMargins(0, 0, margin, 0);
                                                            imgChild.setLayoutParams(params);
                                                            visitorLayout.addView(imgChild);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            visitorLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the full visitor list for this record only when there
                                    // is at least one known liker.
                                    if (!StringUtils.isEmpty(likeList)) {
                                        AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_detail_checkLikeview", "");
                                        BabyShowRecentVisitorsActivity.startForRecord(getHostActivity(), response.id);
                                    }
                                }
                            });
                            //关注的点对点
                            concernText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_detail_addAttention", "");
                                    // Follows the sender and passes loadingDialog to the call. On
                                    // success the follow button is hidden and a toast is shown.
                                    UserAttentionApi.getInstance().followUser(response.senderId, new HttpUIExecuter.ExecuteResultListener() {
                                        @Override
                                        public void onHttpResult(boolean success, Object data) {
                                            if (success) {
                                                concernText.setVisibility(View.GONE);
                                                ToastHelper.showToast("");
                                            }
                                        }
                                    }, loadingDialog);
                                }
                            });

                            final Activity context = getHostActivity();
                            if (null != context) {
                                SharedPreferences sp = context.getSharedPreferences("wawaShow_guide_promapt", Context.MODE_PRIVATE);
                                // The default of true makes the guide show on the first ever
                                // detail view. The flag is saved as false before the popup
                                // appears, so it shows only once for this preference file.
                                boolean isFirst = Boolean.valueOf(sp.getBoolean("isHaveShow", true));
                                if (isFirst) {
                                    SharedPreferences.Editor editor = context.getSharedPreferences("wawaShow_guide_promapt", Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("isHaveShow", false);
                                    // commit writes the flag before the popup is shown.
                                    editor.commit();
                                    View popupView = context.getLayoutInflater().inflate(R.layout.wawashow_popwindow, null);
                                    popupView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) { // 消失
                                            guidePopup.dismiss();
                                        }
                                    });
                                    // Full-screen and focusable; a tap anywhere on the guide view
                                    // dismisses it through the field set here.
                                    guidePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    guidePopup.setFocusable(true);
                                    ColorDrawable cd = new ColorDrawable(66000000);
                                    guidePopup.setBackgroundDrawable(cd);
                                    // visitorLayout only supplies the window token; the popup is
                                    // centred on screen.
                                    guidePopup.showAtLocation(visitorLayout, Gravity.CENTER, 0, 0);
                                }
                            }

                        }
                        // 评论
                        WaWaShowApi.getInstance().loadReplies(showId, 0, new HttpUIExecuter.ExecuteResultListener() {

                            @Override
                            public void onHttpResult(boolean success, Object data) {
                                // The first fresh-reply page, from offset 0, is requested only
                                // after a successful detail. A non-empty page turns on paging,
                                // shows the section and prints the cached total. An empty page
                                // shows the no-more state and leaves paging off. A failure changes
                                // nothing.
                                List<WaWaShowReplyDTO> hotReplies = (List<WaWaShowReplyDTO>) data;
                                if (success) {
                                    if (!StringUtils.isEmpty(hotReplies)) {
                                        dataLoaded = true;
                                        freshReplyLayout.setVisibility(View.VISIBLE);
                                        freshReplyAdapter.setItems(hotReplies);
                                        freshReplyCountText.setText(""
                                                + CountFormatter.format(freshReplyCount) + ")");
                                    } else {
                                        noMoreLayout.setVisibility(View.VISIBLE);
                                        noMoreText.setText("");
                                        noMoreText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onReplyAction(final int position, final int subPosition, final int type) {
        if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
            FragmentManager manager = getSafeFragmentManager();
            // Without a fragment manager no dialog is shown and nothing is deleted.
            if (null != manager) {
                PromptDialog.showWithOkListener(manager, new PromptDialog.PromptListener() {

                    @Override
                    public void onConfirm() {
                        WaWaShowApi api = WaWaShowApi.getInstance();

                        // Stays 0 when type is neither list type.
                        long replyId = 0;
                        if (type == ReplyType.FRESH) {
                            replyId = subPosition < 0 ? freshReplyAdapter
                                    .getItemAt(position).id : freshReplyAdapter.getItemAt(position).replySimples
                                    .get(subPosition).id;
                        } else if (type == ReplyType.WONDERFUL) {
                            replyId = subPosition < 0 ? wonderfulReplyAdapter
                                    .getItemAt(position).id : wonderfulReplyAdapter.getItemAt(position).replySimples
                                    .get(subPosition).id;
                        }

                        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

                            @Override
                            public void onHttpResult(boolean success, Object data) {
                                if (success) {
                                    if (type == ReplyType.FRESH) {
                                        if (subPosition < 0) {
                                            freshReplyAdapter.removeAt(position);
                                            // After a top-level delete the count is recomputed
                                            // from the items loaded in the adapter, not from the
                                            // server total. Removing a nested reply leaves the
                                            // count text unchanged.
                                            freshReplyCountText.setText(""
                                                    + CountFormatter.format(freshReplyAdapter.getCount()) + ")");
                                        } else {
                                            freshReplyAdapter.removeReply(position, subPosition);
                                        }
                                    } else if (type == ReplyType.WONDERFUL) {
                                        if (subPosition < 0) {
                                            wonderfulReplyAdapter.removeAt(position);
                                            wonderfulReplyCountText.setText(""
                                                    + CountFormatter.format(wonderfulReplyAdapter.getCount()) + ")");
                                        } else {
                                            wonderfulReplyAdapter.removeReply(position, subPosition);
                                        }
                                    }
                                }
                            }
                        };
                        // Puts the resolved reply id into the delete path and sends it as a DELETE
                        // with the session key. ReplyDeletedCallback passes the result to the
                        // listener above.
                        String path = "/wawa/show/v40/reply/{replyId}/delete".replace("{replyId}", String.valueOf(replyId));
                        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                        HttpUIExecuter.execute(new DeleteRequest(Uris.buildRestURL(path, query)), new ReplyDeletedCallback(api, listener));
                    }
                }, null, "", R.string.ok, R.string.cancel);
            }
        }

    }

    @Override
    public void onLikeComment(final int position, final int type) {
        long replyId = 0;
        if (type == ReplyType.FRESH) {
            replyId = freshReplyAdapter.getItemAt(position).id;
        } else if (type == ReplyType.WONDERFUL) {
            replyId = wonderfulReplyAdapter.getItemAt(position).id;
        }

        WaWaShowApi.getInstance().likeReply(replyId, new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean success, Object data) {
                if (success) {
                    AnalyticsTracker.trackKeyValueEvent(getContext(), "wawashow_detail_addLike_reply", "");
                    if (type == ReplyType.FRESH) {
                        freshReplyAdapter.markLiked(position);
                    } else if (type == ReplyType.WONDERFUL) {
                        wonderfulReplyAdapter.markLiked(position);
                    }
                }
            }
        });
    }

    @Override
    public void onDeleteComment(long commentId) {
        // 举报评论
        if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
            Intent intent = new Intent(getHostActivity(), ReportActivity.class);
            intent.putExtra("reportType", "BABYSHOWREPLY");
            intent.putExtra("reportID", commentId);
            startActivity(intent);
        }
    }

    @Override
    public void onCommentClick(final int position, final int type) {
        if (replyListener != null && type != 0) {
            if (type == ReplyType.FRESH) {
                replyListener.onReplyChosen(freshReplyAdapter.getItemAt(position), type, position);
            } else if (type == ReplyType.WONDERFUL) {
                replyListener.onReplyChosen(wonderfulReplyAdapter.getItemAt(position), type, position);
            }
        }
    }

    @Override
    public void onReplyToReply(final int parentPostion, final int replyPosition, final int type) {
        if (replyListener != null && type != 0) {
            if (type == ReplyType.FRESH) {
                replyListener.onReplySimpleChosen(freshReplyAdapter.getItemAt(parentPostion).replySimples
                        .get(replyPosition), type, parentPostion);
            } else if (type == ReplyType.WONDERFUL) {
                replyListener.onReplySimpleChosen(wonderfulReplyAdapter.getItemAt(parentPostion).replySimples
                        .get(replyPosition), type, parentPostion);
            }
        }
    }

    /**
     * Receives reply selections and the bound detail. onDetailBound is called from inside each
     * successful detail callback, before the rest of the page is bound.
     */
    public interface ReplyActionListener {

        /**
         * 选择评论
         */
        void onReplyChosen(WaWaShowReplyDTO reply, int type, int parentPosition);

        /**
         * 选择评论-简化
         */
        void onReplySimpleChosen(WaWaShowReplySimpleDTO reply, int type, int parentPosition);

        /**
         * 绑定详情时的事件
         */
        void onDetailBound(BabyShowDetailFragment f, WaWaShowDetailResponse response);
    }

    // Kinds of reply list shown on the detail page
    public static final class ReplyType {
        /**
         * The values 1 and 2 are given to each adapter and compared in every reply callback. A
         * type of 0 is treated as no list when forwarding taps.
         */
        public static final int WONDERFUL = 1, FRESH = 2;
        private static final int[] VALUES = {WONDERFUL, FRESH};

        protected ReplyType() {
        }

    }
}
