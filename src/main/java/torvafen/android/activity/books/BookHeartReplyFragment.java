/*
 * Shows the replies posted on one picture book and lets the user page through them, like them,
 * delete their own, copy a reply's text, open the sender's card and start writing a new reply.
 * Once the view and service are ready, onRefuseUI fetches the book by mRelationId on a worker
 * thread and hands it to loadBookDetailResult on the UI thread. That method refills the header
 * counts, the hot list and the latest list, then asks for the next page. Each page is requested
 * with the smallest reply id already shown, and mEnableLoad is the shared flag that stops a new
 * page request while one is running or after the last page.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.ImageGridAdapter;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.PictureModel;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.device.DeviceUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.rest.client.BorrowBooksRestClient;
import torvafen.android.util.CaptureImageLoader;
import torvafen.android.view.draglayout.AttachUtil;

/**
 * The layout must contain a HeaderFooterGridView with id mGridView. The generated subclass injects
 * the annotated fields and runs main once the views are bound.
 */
@EFragment(resName = "activity_loadmore_listview")
public class BookHeartReplyFragment extends BaseFragment implements HeaderFooterGridView.BottomLoadMoreListener {

    /**
     * Hosts the latest-reply adapter, plus a header (hot list, counts, publish button) and a
     * footer (loading and no-more states).
     */
    @ViewById
    HeaderFooterGridView mGridView;
    private BookHeartAdapter mDataAdapter;
    private PictureBook mPictureBook;
    /**
     * Sent to getBookDetail, so setmRelationId must run before onViewAndServiceReady starts
     * loading; otherwise the default 0 is sent.
     */
    long mRelationId;
    private View mFooterLoadingView;
    private View mFooterNoMoreView;
    private TextView mNoMoreTextView;

    @Bean
    RestClientErrorHandler mErrorHandling;

    @RestService
    BorrowBooksRestClient mRestClient;

    /**
     * Gate for paging: false until a book arrives, cleared while a page request runs and after an
     * empty page, so repeated bottom-scroll callbacks cannot start overlapping or endless
     * requests.
     */
    private boolean mEnableLoad = false;
    private LinearLayout mHotLL;
    private ExpandListView mHotListView;
    private BookHeartAdapter mHotDataAdapter;
    private LinearLayout mSendReply;
    private TextView mHotPictureBookReply, mNewPictureBookReply;
    /**
     * Request code used when starting the publish screen for a result.
     */
    static final int REQ_CODE = 4;

    @AfterViews
    void main() {
        // The error handler shares the fragment's loading dialog and is installed on the REST
        // client before any request is made, so failures go through it.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_book_detail, null);
        mHotLL = (LinearLayout) headerView.findViewById(R.id.mHotLL);
        mHotListView = (ExpandListView) headerView.findViewById(R.id.mHotListView);
        mSendReply = (LinearLayout) headerView.findViewById(R.id.mSendReply);
        mNewPictureBookReply = (TextView) headerView.findViewById(R.id.mNewPictureBookReply);
        mHotPictureBookReply = (TextView) headerView.findViewById(R.id.mHotPictureBookReply);
        mGridView.addHeaderView(headerView);
        View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_layout, null);
        mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
        mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
        mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
        // Both footer states start invisible, so the footer shows nothing until the first page is
        // requested.
        mNoMoreTextView.setText("已显示全部心得");
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        mFooterNoMoreView.setVisibility(View.INVISIBLE);
        mGridView.addFooterView(mFooterView);
        // Both adapters forward delete and like to the same fragment methods; only the last
        // argument differs, and true gives the hot list its hot icon and offset margin.
        mDataAdapter = new BookHeartAdapter(getActivity(), new DeleteReplyListener(){
            @Override
            public void onDeleteReply(PictureBookReply reply) {
                deleteReply(reply.id);
            }
        }, new  LikeReplyListener(){
            @Override
            public void onLikeClicked(PictureBookReply reply) {
                sendReplyLike(reply.id);

            }
        }, false);
        mHotDataAdapter = new BookHeartAdapter(getActivity(), new DeleteReplyListener(){

            @Override
            public void onDeleteReply(PictureBookReply reply) {
                deleteReply(reply.id);

            }
        }, new  LikeReplyListener(){
            @Override
            public void onLikeClicked(PictureBookReply reply) {
                sendReplyLike(reply.id);

            }
        }, true);
        mGridView.setAdapter(mDataAdapter);
        mHotListView.setAdapter(mHotDataAdapter);
        // The login user can still be null here; onViewAndServiceReady sets it again later.
        UserProfile currentUser = LoginResultDAO.getInstance().getLoginUser();
        if (currentUser != null) {
            mDataAdapter.setUserProfile(currentUser);
        }
        // Enabled now, but onBottomLoadMore does nothing until loadBookDetailResult sets
        // mEnableLoad.
        mGridView.setEnableBottomLoadMore(true);
        mGridView.setLoadMoreListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The fragment must be hosted by BookDetailActivity, or this cast throws; on every
                // scroll the activity is told whether the grid is attached, as AttachUtil reports
                // it.
                BookDetailActivity activity = (BookDetailActivity) getActivity();
                activity.onEvent(AttachUtil.isAdapterViewAttach(view));
            }
        });
        mSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a book is known; the book id travels as the "mBookId"
                // extra.
                if (mPictureBook != null) {
                  PublishBookReply_.intent(getActivity()).extra("mBookId",mPictureBook.bookId).startForResult(REQ_CODE);
                }
            }
        });
    }

    public void setmRelationId(long relationid) {
        this.mRelationId = relationid;
    }

    /**
     * A null book clears mPictureBook and leaves the screen unchanged. A non-null one resets and
     * reloads the lists just as a server fetch would.
     */
    public void setPictureBook(PictureBook pictureBook) {
        this.mPictureBook = pictureBook;
        loadBookDetailResult(mPictureBook);
    }

    /**
     * Fetches the book again from the server using mRelationId.
     */
    public  void onRefuseUI(){
        loadBookDetail();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
        UserProfile currentUser = LoginResultDAO.getInstance().getLoginUser();
        if (currentUser != null) {
            mDataAdapter.setUserProfile(currentUser);
        }
        onRefuseUI();
    }

    /**
     * 老师催一下
     */
    @Background
    void teacherRecmBook() {
        String result = mRestClient.teacherRecmBook(Uris.getCurrentClass(), mPictureBook.bookId);
        teacherRecmBookResult(result);
    }

    @UiThread
    void teacherRecmBookResult(String result) {
        if (StringDefs.isHttpSucceed(result)) {
            AlertUtil.toastText("√ 您的推荐已发送给本班孩子家长");
        }
    }

    /**
     * 家长催一下
     */
    @Background
    void parentWishBorrow(long userId) {
        String result = mRestClient.parentWishBorrow(userId, mPictureBook.bookId);
        parentWishBorrowResult(result);
    }

    @UiThread
    void parentWishBorrowResult(String result) {
        if (StringDefs.isHttpSucceed(result)) {
            AlertUtil.toastText("√ 已将您希望借阅的绘本发送给老师");
        }
    }
    /**
     * 删除回复
     */
    @Background
    void deleteReply(long replyId) {
        String result = mRestClient.deleteReply(replyId);
        deleteReplyResult(result, replyId);
    }

    @UiThread
    void deleteReplyResult(String result, long replyId) {
        if (StringDefs.isHttpSucceed(result)) {
            // Only the latest-reply list is updated; the hot list keeps its rows until the next
            // reload.
            mDataAdapter.deleteReply(replyId);
        }
    }

    /**
     * 点赞
     */
    @Background
    void sendReplyLike(long replyId) {
        mRestClient.postReplyLike(replyId);
    }

    /**
     * 加载数据
     */
    @Background
    void loadBookDetail() {
        PictureBook model = mRestClient.getBookDetail(mRelationId);
        loadBookDetailResult(model);
    }

    @UiThread
    void loadBookDetailResult(PictureBook model) {
        // Order matters: mEnableLoad must be true before onBottomLoadMore or no page is requested.
        // Clearing first means the cursor comes only from the new top replies; if they have ids
        // 40, 37 and 35, the first page is asked for below 35.
        if (model != null) {
            mPictureBook = model;
            mEnableLoad = true;
            mDataAdapter.clearData();
            updateUIWithModel();
            onBottomLoadMore();
        }
    }

    @Override
    public void onBottomLoadMore() {
        // The flag drops at once, so scroll callbacks that arrive before the response send no
        // duplicate request.
        if (mEnableLoad) {
            mEnableLoad = false;
            mFooterLoadingView.setVisibility(View.VISIBLE);
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
            // The cursor is 0 when the adapter holds no replies.
            long minDataId = mDataAdapter.getMinDataId();
            loadPageDatas(minDataId);
        }
    }

    void updateUIWithModel() {
        // This single-argument updateData comes from ExtendBaseAdapter, not from the two-argument
        // version below.
        mDataAdapter.updateData(mPictureBook.topPictureBookReply);
        mHotDataAdapter.updateData(mPictureBook.hotPictureBookReply);
        // The hot section is hidden purely by the count, whatever the hot list holds.
        if (mPictureBook.hotCommentCount == 0) {
            mHotLL.setVisibility(View.GONE);
        }else {
            mHotLL.setVisibility(View.VISIBLE);
            mHotPictureBookReply.setText("热门心得(" + mPictureBook.hotCommentCount + ")");
        }
        mNewPictureBookReply.setText("最新心得(" + mPictureBook.commentCount + ")");
    }

    @Background
    void loadPageDatas(long minDataId) {
        // With no book, no request is sent and handleLoadMoreResult never runs, so the loading
        // footer stays visible and mEnableLoad stays false.
        if (mPictureBook != null) {
            List<PictureBookReply> replys = mRestClient.getBookReplys(mPictureBook.bookId, minDataId);
            handleLoadMoreResult(replys);
        }
    }

    @UiThread
    void handleLoadMoreResult(List<PictureBookReply> datas) {
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        // A null or empty page means the end was reached: the flag stays false until the next
        // detail load turns paging back on. A non-empty page is appended and paging is enabled
        // again.
        if (CheckUtil.isEmpty(datas)) {
            mEnableLoad = false;
            mFooterNoMoreView.setVisibility(View.VISIBLE);
        } else {
            mEnableLoad = true;
            mDataAdapter.updateData(datas, true);
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds replies into rows for both the hot list and the latest grid, tracks the liked state
     * locally and hands delete and like actions to the listeners.
     */
    private static class BookHeartAdapter extends ExtendBaseAdapter<PictureBookReply> {
        private DeleteReplyListener mDeleteReplyListener;
        private LikeReplyListener mLikeReplyListener;
        private UserProfile mUserProfile;
        /**
         * True for the hot list: the hot icon shows and the row gets an offset margin.
         */
        private boolean isHotPictureBookReply;
        private Drawable mLikedDrawable;
        private Drawable mUnLikedDrawable;

        public BookHeartAdapter(Context context, DeleteReplyListener deleteReplyListener, LikeReplyListener mLikeReplyListener, boolean isHotPictureBookReply) {
            super(context);
            this.mDeleteReplyListener = deleteReplyListener;
            this.mLikeReplyListener = mLikeReplyListener;
            this.isHotPictureBookReply = isHotPictureBookReply;
            mLikedDrawable = context.getResources().getDrawable(R.drawable.icon_topic_like_grey_pressed);
            mUnLikedDrawable = context.getResources().getDrawable(R.drawable.icon_topic_like_grey);
            // setCompoundDrawables draws a drawable within its bounds, so these bounds must be set
            // or the icon would not show.
            mLikedDrawable.setBounds(0, 0, mLikedDrawable.getMinimumWidth(), mLikedDrawable.getMinimumHeight());
            mUnLikedDrawable.setBounds(0, 0, mUnLikedDrawable.getMinimumWidth(), mUnLikedDrawable.getMinimumHeight());

        }

        public void setUserProfile(UserProfile userProfile) {
            this.mUserProfile = userProfile;
        }

        @Override
        public void clearData() {
            // A new list is created instead of clearing the old one, so a list passed in earlier
            // through updateData with append false is left as it was.
            this.models = new ArrayList<PictureBookReply>();
            this.notifyDataSetChanged();
        }

        public void updateData(List<PictureBookReply> newData,
                boolean append) {
            if (models == null) {
                models = new ArrayList<PictureBookReply>();
            }
            if (newData == null) {
                newData = new ArrayList<PictureBookReply>();
            }
            if (append) {
                models.addAll(newData);
            } else {
                // Replace mode keeps the caller's list itself as the backing list; later appends
                // and deletes change that list.
                models = newData;
            }
            notifyDataSetChanged();
        }

        /**
         * Removes only the first reply with a matching id, and does nothing if none matches or the
         * list is empty.
         */
        public void deleteReply(long dataId) {
            if (!CheckUtil.isEmpty(models)) {
                int delIndex = -1;
                for (PictureBookReply post : models) {
                    if (post.id == dataId) {
                        delIndex = models.indexOf(post);
                        break;
                    }
                }
                if (delIndex != -1) {
                    models.remove(delIndex);
                    this.notifyDataSetChanged();
                }
            }
        }

        /**
         * 0 marks "no value yet", which is also the result for an empty list; for ids 12, 7 and 9
         * the loop returns 7.
         */
        public long getMinDataId() {
            long result = 0;
            if (!CheckUtil.isEmpty(models)) {
                for (PictureBookReply post : models) {
                    if (result == 0) {
                        result = post.id;
                    } else {
                        if (post.id < result) {
                            result = post.id;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each new row gets a holder with its own picture grid and adapter; recycled rows
            // reuse them through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_book_reply, parent, false);
                holder.containerLayout = convertView.findViewById(R.id.container_layout);
                holder.mSenderImage = (ImageView) convertView.findViewById(R.id.reply_sender_image);
                holder.mSenderName = (TextView) convertView.findViewById(R.id.reply_sender_name);
                holder.mRelaHotMargin = (RelativeLayout) convertView.findViewById(R.id.rela_margin_hot);
                holder.mSendTime = (TextView) convertView.findViewById(R.id.reply_send_time);
                holder.mReplyLike = (TextView) convertView.findViewById(R.id.reply_like);
                holder.mReplyContenet = (TextView) convertView.findViewById(R.id.reply_content);
                holder.mImageHot = (ImageView) convertView.findViewById(R.id.iv_hot);
                holder.mReplyDelete = convertView.findViewById(R.id.reply_delete);
                holder.mPicturesGrid = (GridView) convertView.findViewById(R.id.reply_pictures);
                holder.mPicturesGridAdapter = new ImageGridAdapter<ImagePictureModel>(mContext);
                holder.mPicturesGridAdapter.setPreviewEnable(true);
                holder.mPicturesGrid.setAdapter(holder.mPicturesGridAdapter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field and listener is bound again here because the row may be showing a
            // different reply.
            final PictureBookReply model = models.get(position);
            CaptureImageLoader.displayUserCapture(model.senderPicture, holder.mSenderImage);
            holder.mSenderName.setText(model.senderName);
            holder.mSendTime.setText(DateUtil.getFormatDateDayAndTime(model.updateTime));
            holder.mReplyContenet.setText(model.content);
            // Gives the row's picture grid the reply's non-empty pictures, up to three.
            holder.mPicturesGridAdapter.updateData(ImagePictureModel.convert(model));
            setLikeButtonIcon(model, holder.mReplyLike);
            if (isHotPictureBookReply == false){
                holder.mImageHot.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mRelaHotMargin
                        .getLayoutParams();
                // setMargins takes pixels, so normal rows get no offset and hot rows are shifted 8
                // pixels left and 16 top.
                lp.setMargins(0, 0, 0, 0);
                holder.mRelaHotMargin.setLayoutParams(lp);
            }else {
                holder.mImageHot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mRelaHotMargin.getLayoutParams();
                lp.setMargins(8, 16, 0, 0);
                holder.mRelaHotMargin.setLayoutParams(lp);
            }
            // One listener, shared by the name and the avatar, opens the sender's card.
            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                      UserCardActivity.start(mContext, model.senderId);
                }
            };
            holder.mSenderName.setOnClickListener(l);
            holder.mSenderImage.setOnClickListener(l);
            // Shown only when a user is known and is the sender; with a null profile it stays
            // hidden.
            ViewUtil.setVisibility(holder.mReplyDelete, mUserProfile != null
                    && mUserProfile.getId() == model.senderId);
            holder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<String> menuItems = new ArrayList<String>();
                    // The popup has one item with key 1, which copies the reply text to the
                    // clipboard.
                    menuItems.add(PopupUpSelect.createItem(
                            mContext.getString(R.string.action_copy), 1));
                    new PopupUpSelect(mContext, menuItems,
                            new PopupUpSelect.PopupSelectListener() {

                                @Override
                                public void onSelect(int optionKey) {
                                    if (optionKey == 1) {
                                        DeviceUtil.copyToClipBoard(mContext,
                                                model.content);
                                    }
                                }
                            }, "操作");
                    // Returns false, so the long click is not reported as consumed.
                    return false;
                }
            });
            holder.mReplyDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDeleteReplyListener.onDeleteReply(model);
                }
            });
            return convertView;
        }

        /**
         * Updates likes locally at once: the icon and count change before the server call made
         * through the listener finishes.
         */
        private void setLikeButtonIcon(final PictureBookReply reply, TextView likeButton) {
            likeButton.setCompoundDrawables(reply.liked ? mLikedDrawable : mUnLikedDrawable, null, null, null);
            likeButton.setText(String.valueOf(reply.likeCount));
            if (!reply.liked) {
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again so a second tap before the list rebinds cannot count
                        // twice. A count of 3 shows 4, and the rebind then clears the listener.
                        if (!reply.liked) {
                            reply.likeCount += 1;
                            reply.liked = true;
                            mLikeReplyListener.onLikeClicked(reply);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // recycled rows must not keep a listener bound to another reply
                likeButton.setOnClickListener(null);
            }
        }
        /**
         * Caches one row's views plus its picture adapter, so findViewById runs only when a row is
         * inflated.
         */
        private class ViewHolder {
            View containerLayout;
            ImageView mSenderImage;
            TextView mSenderName;
            TextView mSendTime;
            TextView mReplyContenet;
            TextView mReplyLike;
            ImageView mImageHot;
            RelativeLayout mRelaHotMargin;
            View mReplyDelete;
            GridView mPicturesGrid;
            ImageGridAdapter<ImagePictureModel> mPicturesGridAdapter;
        }

        /**
         * Wraps one picture URL as a PictureModel so ImageGridAdapter can show it.
         */
        private static class ImagePictureModel implements PictureModel {
            private String imageUrl;
            private ImagePictureModel(String url) {
                imageUrl = url;
            }

            /**
             * Skips empty slots and keeps their order; with only the first and third set, the
             * result has two items.
             */
            private static List<ImagePictureModel> convert(PictureBookReply reply) {
                List<ImagePictureModel> result = new ArrayList<ImagePictureModel>();
                if (!CheckUtil.isEmpty(reply.firstPicture)) {
                    result.add(new ImagePictureModel(reply.firstPicture));
                }
                if (!CheckUtil.isEmpty(reply.secondPicture)) {
                    result.add(new ImagePictureModel(reply.secondPicture));
                }
                if (!CheckUtil.isEmpty(reply.thirdPicture)) {
                    result.add(new ImagePictureModel(reply.thirdPicture));
                }
                return result;
            }

            @Override
            public String getPicture() {
                return this.imageUrl;
            }
        }
    }

    /**
     * Called from a row's delete button with the reply it shows.
     */
    public static interface DeleteReplyListener {
        void onDeleteReply(PictureBookReply reply);
    }

    /**
     * Called once per reply when it changes from not liked to liked.
     */
    public static interface LikeReplyListener {
          void onLikeClicked(PictureBookReply reply);
    }
}
