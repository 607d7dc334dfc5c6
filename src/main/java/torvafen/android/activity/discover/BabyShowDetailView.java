/*
 * Shows the full detail screen for one child record: a header with the child's picture, name,
 * time, height, weight, sender, picture grid, tagged text and recent visitors, then a paged list
 * of comments underneath. The constructor builds the views in initView first, then fires the first
 * comment and visitor requests, because loadComments reads its cursor from the adapter that
 * initView creates. Flower sends go through a BabyShowHttpUtil whose callback updates the button
 * and the caller's listener. Comment windows and keyboard hiding are handed to the
 * BabyShowDetailViewListener supplied by the host.
 */
package torvafen.android.activity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.childrecord.ChildRecordListGridAdapter;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.ChildRecordCommentModel;
import torvafen.android.db.po.ChildRecordReply;
import torvafen.android.db.po.ChildRecordVisitorModel;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.device.DeviceUtil;
import torvafen.android.libary.utils.http.request.Delete;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.http.request.Put;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.libary.view.text.TagEnableTextView;
import torvafen.android.modules.business.TypeDefine;
import torvafen.android.util.CaptureImageLoader;
import torvafen.android.view.ActionsPopupWindow;
import torvafen.android.view.listview.BottomLoadMoreListView;

public class BabyShowDetailView extends RelativeLayout {
	/**
	 * Both page sizes are sent to the server as the number of items per request; COMMENT_PAGE_SIZE
	 * is also compared with the returned count to decide whether more comments remain.
	 */
	private static final int COMMENT_PAGE_SIZE = 10;
	private static final int VISITOR_PAGE_SIZE = 10;
	private FragmentActivity mContext;
	private GridView rdGridPictures;
	private TagEnableTextView textContent;
	private RoundedImageView childProtrait;
	private TextView childName;
	private TextView topicPostMore;
	private Button btnSendFlower;
	private Button btnCommentToSender;
	private TextView childWeight;
	private TextView childHeight;
	private TextView recordTime;
	private TextView recordSenderName;
	private BottomLoadMoreListView commentsListView;
	private BabyShowCommentAdapter commentsAdapter;
	private ChildRecordListGridAdapter rdGridAdapter;
	private ChildRecord showRecord;
	private UserProfile currentUser;
	private BabyShowDetailViewListener mBabyShowDetailViewListener;
	private LinearLayout visitorLayoutView;
	private BabyShowHttpUtil httpUtil;
	private ActionsPopupWindow mActionWindow;
	private SimpleDateFormat mDateFormat;
	/**
	 * A quarter of the device width in pixels; the picture grid is sized in multiples of it.
	 */
	private final int mSingleColumnWidth;
	private final int margin10;
	private BabyShowHttpUtil.FlowerSendListener mFlowerSendListener;
	/**
	 * Callbacks the host must supply: opening the comment input for a reply, and hiding the soft
	 * keyboard when the comment list is touched.
	 */
	public interface BabyShowDetailViewListener
	{
		void onOpenCommentWindow(BabyShowDetailView detailView, long userId, String userName);
		void hideKeyboard();
	}

	/**
	 * Receives the flower-send result from httpUtil; a failed request does nothing here, so the
	 * button keeps its old count.
	 */
	public class DetailViewHttpHandler extends DefaultBabyShowHttpHandler{
		@Override
		public void onFlowerSent(boolean succeed, long recordId, long flowers) {
			if(succeed) {
				// A negative count from the server is treated as an already-sent flower: only a
				// toast appears, and neither the record, the button nor the outer listener is
				// updated.
				if(flowers < 0) {
					AlertUtil.toastText(R.string.toast_flower_dulp);
				} else {
					mFlowerSendListener.onFlowerSent(recordId, flowers);
					showRecord.setFlowers(flowers);
					btnSendFlower.setText(getResources().getString(R.string.bs_home_like_count, showRecord.getFlowers()));
				}

			}
		}
	}

	public BabyShowDetailView(FragmentActivity context, ChildRecord showRecord, UserProfile currentUser, BabyShowHttpUtil.FlowerSendListener flowerSendListener, BabyShowDetailViewListener listener){
		super(context);
		mContext = context;
		this.showRecord = showRecord;
		this.currentUser = currentUser;
		mFlowerSendListener = flowerSendListener;
		mBabyShowDetailViewListener = listener;
		mActionWindow = new ActionsPopupWindow(context);
		mDateFormat = new SimpleDateFormat(mContext.getResources().getString(R.string.time_format_mdhm), Locale.CHINA);
		httpUtil = new BabyShowHttpUtil(new DetailViewHttpHandler());
		// For example, a 1080-pixel-wide screen gives 270 pixels per column.
		mSingleColumnWidth = DeviceUtil.getDeviceSize(mContext).x / 4;
		margin10 = DeviceUtil.dip2px(getContext(), 10);
		// initView must run before loadComments, since loadComments asks commentsAdapter for the
		// last comment id.
		initView();
		loadComments();
		loadVisitors();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView(){
		View root = View.inflate(mContext, R.layout.baby_show_detail, null);
		View rootHeader = View.inflate(mContext, R.layout.baby_show_detail_header, null);
		topicPostMore = (TextView)rootHeader.findViewById(R.id.topic_post_more);
		childProtrait = (RoundedImageView)rootHeader.findViewById(R.id.show_child_protrait);
		childName = (TextView)rootHeader.findViewById(R.id.show_child_name);
		recordTime = (TextView)rootHeader.findViewById(R.id.show_record_time);
		childHeight = (TextView)rootHeader.findViewById(R.id.show_record_height);
		childWeight = (TextView)rootHeader.findViewById(R.id.show_record_weight);
		recordSenderName = (TextView)rootHeader.findViewById(R.id.show_record_sender_name);
		visitorLayoutView = (LinearLayout)rootHeader.findViewById(R.id.show_record_visitor);
		commentsListView = (BottomLoadMoreListView)root.findViewById(R.id.show_record_comment);
		btnSendFlower = (Button)rootHeader.findViewById(R.id.button_send_flower);
		btnCommentToSender = (Button)rootHeader.findViewById(R.id.button_comment_sender);
		rdGridPictures = (GridView)rootHeader.findViewById(R.id.rd_picture_grid);

		rdGridAdapter = new ChildRecordListGridAdapter(mContext);
		rdGridPictures.setAdapter(rdGridAdapter);

		textContent = (TagEnableTextView)rootHeader.findViewById(R.id.rd_text_content);
		CaptureImageLoader.displayChildCapture(showRecord.getChildPicture(), childProtrait);
		childName.setText(showRecord.getChildName());
		recordTime.setText(mDateFormat.format(new Date(showRecord.getRecordTime())));
		// The header layout scrolls as the first row of the comment list, so the whole screen is
		// one list.
		commentsListView.addHeaderView(rootHeader);

		// Height and weight are hidden when zero or negative, so records without measurements show
		// no empty labels.
		int height = showRecord.getHeight();
		if(height > 0)
		{
			childHeight.setVisibility(View.VISIBLE);
			childHeight.setText(mContext.getString(R.string.child_height_format, height));
		}
		else
		{
			childHeight.setVisibility(View.GONE);
		}

		int weight = showRecord.getWeight();
		if(weight > 0)
		{
			childWeight.setVisibility(View.VISIBLE);
			childWeight.setText(mContext.getString(R.string.child_weight_format, weight));
		}
		else
		{
			childWeight.setVisibility(View.GONE);
		}

		// The sender line appears only with a positive recorder id and a non-empty name; tapping
		// it opens that user's card.
		if(showRecord.getRecorderId() > 0 && !CheckUtil.isEmpty(showRecord.getRecorderName())){
			recordSenderName.setVisibility(View.VISIBLE);
			recordSenderName.setText("发自：" + showRecord.getRecorderName());
		}else{
			recordSenderName.setVisibility(View.GONE);
		}

		int columnNum = getColumnsNum(showRecord);
		LinearLayout.LayoutParams lp;
		// A single column gets twice the column width, so one picture spans half the screen: with
		// 270-pixel columns, 1 column gives 540, 2 give 540 and 3 give 810.
		if(columnNum == 1){
			lp = new LinearLayout.LayoutParams(mSingleColumnWidth * (columnNum + 1), ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			lp = new LinearLayout.LayoutParams(mSingleColumnWidth * columnNum, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lp.setMargins(margin10, margin10, margin10, margin10);
		rdGridPictures.setNumColumns(columnNum);
		rdGridPictures.setLayoutParams(lp);
		rdGridAdapter.updateData(showRecord.getChildRecordPictures());

		// The text view is hidden only when both the content and the label are empty; any link tap
		// inside it opens the tag page for the record's label, not the tapped string.
		if(CheckUtil.isEmpty(showRecord.getContent()) && CheckUtil.isEmpty(showRecord.getLabel())){
			textContent.setVisibility(View.GONE);
		}else{
			textContent.setVisibility(View.VISIBLE);
			textContent.setTextWithTag(showRecord.getContent(), showRecord.getLabel());
			textContent.setOnTextLinkClickListener(new LinkEnableTextView.TextLinkClickListener() {
				@Override
				public void onTextLinkClick(View textView, String clickedString) {
					BabyShowTagActivity.startActivity(mContext, showRecord.getLabel());
				}
			});
		}

		recordSenderName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCardActivity.start(mContext, showRecord.getRecorderId());
			}
		});

		textContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is consumed only for an ACTION_DOWN that lands on a link; every other
				// event falls through to the normal text view handling.
				return event.getAction() == MotionEvent.ACTION_DOWN && textContent.checkLinksOnTouch(event);
			}
		});

		commentsAdapter = new BabyShowCommentAdapter(getContext());
		commentsListView.setAdapter(commentsAdapter);
		commentsListView.setLoadMoreListener(new BottomLoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadComments();
			}
		});
		// Returning false lets the list still scroll after the keyboard is hidden.
		commentsListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mBabyShowDetailViewListener.hideKeyboard();
				return false;
			}
		});
		// The more-actions button is hidden when the record's child belongs to the current user,
		// so only other users' records offer the report action.
		if(LoginResultDAO.getInstance().isCurrentUserChild(showRecord.getChildId()))
		{
			topicPostMore.setVisibility(View.GONE);
		}
		else
		{
			topicPostMore.setVisibility(View.VISIBLE);
		}

		// Action types: 1 = delete, 2 = report
		topicPostMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActionWindow.show(v, 2, new ActionsPopupWindow.OnItemOnClickListener() {
					@Override
					public void onItemClick(int position) {
						// A report is sent only when the report item is picked and a user is
						// logged in; it targets the record itself with the "BABYSHOW" type.
						if(position == 2 && currentUser != null){
							reportComment(showRecord.getId(), "BABYSHOW");
						}
					}
				});
			}
		});

		commentsAdapter.setOnCommentClickListener(new BabyShowCommentAdapter.CommentClickListener() {
			@Override
			public void onCommentClicked(ChildRecordCommentModel model) {
				// Tapping a comment opens a reply to its author, but only for a logged-in user and
				// never for the user's own comment.
				if(currentUser != null && model.userId != currentUser.getId()){
					mBabyShowDetailViewListener.onOpenCommentWindow(BabyShowDetailView.this, model.userId, model.userName);
				}
			}

			@Override
			public void onActionClicked(View view, final ChildRecordCommentModel model){
				// The author of a comment gets the delete menu; everyone else, including a
				// logged-out user, gets the report menu.
				final boolean isSender = currentUser != null && model.userId == currentUser.getId();
				mActionWindow.show(view, isSender ? 1 : 2, new ActionsPopupWindow.OnItemOnClickListener() {
					@Override
					public void onItemClick(int position) {
						if (position == 1) {
							deleteComment(model.id);
						} else if (position == 2) {
							reportComment(model.id, "BABYSHOWREPLY");
						}
					}
				});
			}
		});

		btnSendFlower.setText(getResources().getString(R.string.bs_home_like_count, showRecord.getFlowers()));
		btnSendFlower.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpUtil.sendFlowers(showRecord.getId());
			}
		});
		btnCommentToSender.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero user id and a null name ask the host for a comment on the record itself
				// rather than a reply to a person.
				mBabyShowDetailViewListener.onOpenCommentWindow(BabyShowDetailView.this, 0, null);
			}
		});
		childProtrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBabyShowHome(showRecord.getChildId());
			}
		});
		addView(root);
		// Marks the list as loading so the first loadComments call, fired by the constructor, is
		// not duplicated by a load-more trigger.
		commentsListView.setLoadingStatus(true);
	}

	/**
	 * Chooses the grid column count from the picture count: none or one gives 1, exactly four
	 * gives 2 (a 2x2 square), and any other count gives 3.
	 */
	private int getColumnsNum(ChildRecord childRecord) {
		if (CheckUtil.isEmpty(childRecord.getChildRecordPictures()) || childRecord.getChildRecordPictures().size() == 1) {
			return 1;
		}
		if (childRecord.getChildRecordPictures().size() != 4) {
			return 3;
		}
		return 2;
	}

	/**
	 * Issues an HTTP DELETE for one comment; only after the server confirms is the comment removed
	 * from the adapter by id, so a failure leaves the list unchanged and shows a failure toast.
	 */
	private void deleteComment(final long recordReplyId)
	{
		Delete delete = new Delete(Uris.getDeleteBabyShowComments(recordReplyId));
		HttpUIExecuter.execute(delete, new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if(succeed)
				{
					commentsAdapter.deleteReplyById(recordReplyId);
					AlertUtil.toastText(R.string.toast_delete_comment_succeed);
				}
				else
				{
					AlertUtil.toastText(R.string.toast_delete_comment_failed);
				}
			}
		});
	}

	/**
	 * Sends the report as a PUT carrying the type and target id; success shows a toast and failure
	 * is silent.
	 */
	private void reportComment(long recordReplyId, String reportType)
	{
		Put put = new Put(Uris.putUserReport(reportType, recordReplyId));
		HttpUIExecuter.execute(put, new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if(succeed)
				{
					AlertUtil.toastText(R.string.report_succeed);
				}
			}
		});
	}

	/**
	 * Builds a list model from a reply the server returned after posting. Author name and picture
	 * come from currentUser, so a user must be logged in. The replied-to user's name and picture
	 * are copied from any comment already in the adapter whose id matches replyUserId; otherwise
	 * they stay unset.
	 */
	private ChildRecordCommentModel convert(ChildRecordReply returnReply)
	{
		ChildRecordCommentModel model = new ChildRecordCommentModel();
		model.childRecordId = returnReply.childRecordId;
		model.id = returnReply.id;
		model.content = returnReply.content;
		model.createTime = returnReply.createTime;
		model.replyUserId = returnReply.replyUserId;
		model.userId = returnReply.userId;
		model.userName = currentUser.getDisplayName();
		model.userPicture = currentUser.getPicture();
		ChildRecordCommentModel repModel = commentsAdapter.getModelById(returnReply.replyUserId);
		if(repModel != null)
		{
			model.replyUserName = repModel.userName;
			model.replyUserPicture = repModel.userPicture;
		}
		return model;
	}

	private void loadVisitors(){
		// Requests the first page of visitors, starting from offset 0 with up to VISITOR_PAGE_SIZE
		// entries.
		URI uri = Uris.getBabyShowRecordVisitors(showRecord.getId(), 0, 2, VISITOR_PAGE_SIZE);
		HttpUIExecuter.execute(new Get(uri), new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if(succeed){
					List<ChildRecordVisitorModel> visitors = (List<ChildRecordVisitorModel>) JsonUtil.toObject(jsonData, TypeDefine.TYPE_CHILDRECORDVISITOR.getType());
					onLoadVisitorsResult(visitors);
				}else{
					onLoadVisitorsResult(null);
				}
			}
		});
	}

	/**
	 * A null list from a failed request and an empty list are shown the same way, as the
	 * empty-visitors text.
	 */
	private void onLoadVisitorsResult(List<ChildRecordVisitorModel> visitors){
		if(!CheckUtil.isEmpty(visitors)) {
			drawVisitors(visitors);
		}else{
			drawEmptyVisitorView();
		}
	}

	private void drawEmptyVisitorView(){
		TextView textView = new TextView(getContext());
		textView.setText(R.string.load_visitors_empty);
		textView.setTextSize(12);
		textView.setTextColor(getContext().getResources().getColor(R.color.black_50));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);

		visitorLayoutView.removeAllViews();
		visitorLayoutView.addView(textView);
	}

	private void drawVisitors(List<ChildRecordVisitorModel> visitors){
		visitorLayoutView.removeAllViews();
		// The row width is split into 11 cells of equal size; with a 1100-pixel row each avatar
		// and the trailing more button take 100 pixels.
		int screenWidth = visitorLayoutView.getWidth();
		final int size = screenWidth/11;
		for (final ChildRecordVisitorModel model : visitors)
		{
			visitorLayoutView.addView(createVisitorItem(model, size));
		}

		TextView textView = createMoreTextView(size);
		visitorLayoutView.addView(textView);
	}

	private TextView createMoreTextView(int size){
		TextView textView = new TextView(getContext());
		textView.setText(R.string.text_more);
		textView.setTextSize(22);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getContext().getResources().getColor(R.color.black_50));
		textView.setBackgroundResource(R.drawable.bg_layout_clickable);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		textView.setLayoutParams(layoutParams);
		textView.setClickable(true);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full visitor list for this record with the same 0 and 2 arguments used
				// by loadVisitors.
				BabyShowRecentVisitorsActivity.start(mContext, 0, showRecord.getId(), 2);
			}
		});
		return textView;
	}

	private ImageView createVisitorItem(final ChildRecordVisitorModel model, int size){
		ImageView visitor = new ImageView(getContext());
		visitor.setScaleType(ImageView.ScaleType.FIT_XY);
		CaptureImageLoader.displayUserCapture(model.userPicture, visitor);
		int margin = DeviceUtil.dip2px(getContext(), 5);
		// The 5dp right margin is taken out of the image size, so each avatar plus its margin
		// still fills exactly one cell.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size - margin, size - margin);
		layoutParams.setMargins(0, 0, margin, 0);
		visitor.setLayoutParams(layoutParams);
		visitor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCardActivity.start(mContext, model.userId);
			}
		});
		return visitor;
	}

	private void loadComments(){
		// The id of the last loaded comment serves as the paging cursor, so each load-more call
		// fetches the page after what the adapter already holds.
		long lastCommentId = commentsAdapter.getLastCommentId();
		URI uri = Uris.getBabyShowRecordComments(showRecord.getId(), lastCommentId, COMMENT_PAGE_SIZE);
		HttpUIExecuter.execute(new Get(uri), new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if(succeed){
					List<ChildRecordCommentModel> comments = (List<ChildRecordCommentModel>) JsonUtil.toObject(jsonData, TypeDefine.TYPE_CHILDRECORD_COMMENT.getType());
					onLoadCommentsResult(comments);
				}else{
					onLoadCommentsResult(null);
				}
			}
		});
	}

	private void onLoadCommentsResult(List<ChildRecordCommentModel> comments){
		if(!CheckUtil.isEmpty(comments)){
			commentsAdapter.updateListView(comments);
			// A full page of 10 means more may follow; any shorter page, such as 7, marks the list
			// complete so load-more stops. Null or empty results also mark it complete, and the
			// loading flag is always cleared.
			commentsListView.setAllDataLoaded(comments.size() != COMMENT_PAGE_SIZE);
		}else{
			commentsListView.setAllDataLoaded(true);
		}
		commentsListView.setLoadingStatus(false);
	}
	private void openBabyShowHome(long queryId)
	{
		Intent intent = BabyShowHomePageActivity.getNewIntent(mContext, queryId, true);
		mContext.startActivity(intent);
	}
	/**
	 * Puts a just-posted reply at the top of the list without reloading from the server.
	 */
	public void addReplyToFirst(ChildRecordReply returnReply) {
		commentsAdapter.addReplyToFirst(convert(returnReply));
	}
}
