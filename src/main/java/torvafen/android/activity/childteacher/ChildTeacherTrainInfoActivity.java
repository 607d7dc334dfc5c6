/*
 * Shows the detail page of one teacher training: a web page with a header of time, price, address
 * and phone, a company title bar, an enroll button and a paged list of replies. main builds the
 * header and footer and registers this activity as the page listener. Once the page is ready,
 * onPageReady runs getTrainDetail on a background thread, which hands the replies to
 * resultCommentList and the detail to upDataCompanyUI on the UI thread. Scrolling to the bottom
 * goes through onBottomLoadMore, loadMoreTrainData and upDataLoadMore, all gated by mEnableLoad.
 * companyID, companyName and mCity are set by the detail request and read later by the click
 * handlers.
 */
package torvafen.android.activity.childteacher;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.MechanismAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainDetailBean;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.webview.VideoEnabledWebChromeClient;
import torvafen.android.libary.view.webview.VideoEnabledWebView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

@EActivity(resName = "activity_mechanism_message")
public class ChildTeacherTrainInfoActivity extends BaseWebActivity
        implements HeaderFooterGridView.BottomLoadMoreListener, BaseWebActivity.PageLoadListener {
    /**
     * Equals 1,048,576 (1 << 20).
     */
    public static final long MAX_COPY_SIZE = (1 << 20);

    @ViewById
    HeaderFooterGridView mGridView;
    @ViewById
    LinearLayout mTrainCompanyTitle;
    @ViewById
    ImageView mCompanyLogo;
    @ViewById
    TextView mCompanyName;
    @ViewById
    Button mEnroll;
    @ViewById
    View enroll_layout;
    /**
     * These header views are not injected because they live in the separately inflated header;
     * main assigns them with findViewById.
     */
    TextView mMechanismTime;
    TextView mMechanismPrice;
    TextView mMechanismAddress;
    TextView mMechanismConsult;

    private View mHeaderView;

    @RestService
    ChildTeacherSummaryRestClient mRestClient;
    @Bean
    RestClientErrorHandler mErrorHandling;

    /**
     * Training id, used for the detail request, the reply pages, posting a reply and the enroll
     * screen.
     */
    @Extra
    long mDataId;
    private VideoEnabledWebView mWebView;
    private VideoEnabledWebChromeClient webChromeClient;
    @ViewById
    LinearLayout mCommentContainer;
    /**
     * Cleared when a page request starts and when an empty page arrives; set again only by a
     * non-empty page.
     */
    boolean mEnableLoad = true;
    private MechanismAdapter mAdapter;

    @Click
    void mEnroll(){
        // The training id is passed under the key "mTrainId".
        ConfirmPayActivity_
        .intent(this)
        .extra("mTrainId", mDataId)
        .start();
    }

    /**
     * The header's child views are looked up before setupWebView and addHeaderView, so later UI
     * updates can reach them.
     */
    @AfterViews
    void main() {
        // The error handler is attached before any request can start, since requests only begin
        // from onPageReady and from scrolling.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        mHeaderView = View.inflate(getApplicationContext(), R.layout.header_webview_mechanism, null);
        mMechanismTime = (TextView) mHeaderView.findViewById(R.id.mMechanismTime);
        mMechanismPrice = (TextView) mHeaderView.findViewById(R.id.mMechanismPrice);
        mMechanismAddress = (TextView) mHeaderView.findViewById(R.id.mMechanismAddress);
        mMechanismConsult = (TextView) mHeaderView.findViewById(R.id.mMechanismConsult);
        mReplyCount = (TextView) mHeaderView.findViewById(R.id.header_replyCount);
        mReplyCountLine = mHeaderView.findViewById(R.id.mReplyCountLine);
        mInfoLine = mHeaderView.findViewById(R.id.mInfoLine);
        
        // The detail request waits for the web page: onPageReady starts getTrainDetail only
        // after this callback is registered.
        loadingView = mProgressView; progressBar = mProgressBar;
        pageListener = this;
        setupWebView(mHeaderView, getIntent().getStringExtra("EXTRA_KEY_URL"), mDataId);
        mGridView.addHeaderView(mHeaderView);

        // The footer holds a loading state and a no-more state; both start invisible and only the
        // paging methods show them.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout_transparent, null);
        mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
        mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
        mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
        mNoMoreTextView.setText("没有更多评价了");
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        mFooterNoMoreView.setVisibility(View.INVISIBLE);
        mGridView.addFooterView(mFooterView);
        mGridView.setEnableBottomLoadMore(true);
        mGridView.setLoadMoreListener(this);
        mAdapter = new MechanismAdapter(this);
        mGridView.setAdapter(mAdapter);
        mMechanismConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. Before the detail
                // arrives the number is whatever text the layout holds.
                Intent callPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMechanismConsult.getText().toString().trim()));
                startActivity(callPhone);
            }
        });
        mMechanismAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mCity stays null until getTrainDetail has stored it, so a tap before then sends
                // a null city.
                MechanismMapActivity_.intent(ChildTeacherTrainInfoActivity.this)
                 .extra("mAddress", mMechanismAddress.getText().toString().trim())
                 .extra("mCity", mCity)
                 .start();
            }
        });
    }

    @Background
    void getTrainDetail() {
        TeacherTrainDetailBean tarinData = mRestClient.getTrainDetailData(mDataId);
        if (tarinData != null) {
            mCity = tarinData.city;
            resultCommentList(tarinData.replys);
            this.upDataCompanyUI(tarinData);
        }
    }


    @Background
    void loadMoreTrainData() {
        if (!mAdapter.isEmpty()) {
            List<TeacherTrainReplyResponse> commentList = mRestClient.getTrainCommentList(mDataId, mAdapter.getLastItem().id);
            upDataLoadMore(commentList);
        }
    }

    @ViewById
    ProgressBar mProgressBar;
    @ViewById
    View mProgressView;

    @UiThread
    void upDataCompanyUI(TeacherTrainDetailBean data) {
        if (data != null) {
            mProgressView.setVisibility(View.GONE);
            if(data.canApply){
                enroll_layout.setVisibility(View.VISIBLE);
            }else{
                enroll_layout.setVisibility(View.GONE);
            }
            // The logo URL is first passed through ImageUtil's square size helper.
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareSix(data.commpanyLogo), mCompanyLogo);
            companyName = data.commpany;
            mCompanyName.setText(companyName);
            companyID = data.commpanyId;
            mMechanismAddress.setText(data.address);
            mMechanismConsult.setText(data.cellphone);
            mMechanismPrice.setText(data.priceDesp);
            mMechanismTime.setText(data.trainDate);
        }
    }

    private View mReplyCountLine;
    private TextView mReplyCount;
    private View mInfoLine;

    @UiThread
    void resultCommentList(List<TeacherTrainReplyResponse> commentList) {
        if (commentList != null && commentList.size() > 0) {
            mReplyCountLine.setVisibility(View.VISIBLE);
            mReplyCount.setVisibility(View.VISIBLE);
            mInfoLine.setVisibility(View.VISIBLE);
            mReplyCount.setText("评论（" + commentList.size() + "）");
            mAdapter.updateData(commentList);
        } else {
            mReplyCountLine.setVisibility(View.GONE);
            mReplyCount.setVisibility(View.GONE);
            mInfoLine.setVisibility(View.GONE);
        }
    }

    @UiThread
    void upDataLoadMore(List<TeacherTrainReplyResponse> moreData) {
        // The loading footer is hidden whatever the outcome. A non-empty page is appended and
        // paging is re-enabled. A null or empty page ends paging and shows the no-more footer.
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        if (!CheckUtil.isEmpty(moreData)) {
            mEnableLoad = true;
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
            mAdapter.appendData(moreData);
        } else {
            mEnableLoad = false;
            mFooterNoMoreView.setVisibility(View.VISIBLE);
        }
    }

    private long companyID;
    private String companyName;
    private String mCity;
    private View mFooterView;
    View mFooterLoadingView;
    View mFooterNoMoreView;

    @Override
    public void onBottomLoadMore() {
        if (mEnableLoad && !mAdapter.isEmpty()) {
            mEnableLoad = false;
            mFooterLoadingView.setVisibility(View.VISIBLE);
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
            loadMoreTrainData();
        }
    }

    @Click
    void mTrainCompanyTitle() {
        // companyID is 0 until the detail has loaded, so the URL and the extra are built from 0
        // before that.
        ChildTeacherOtherCourseListActivity_.intent(this)
        .extra("EXTRA_KEY_URL", Uris.buildTraincourseInfoUrl(companyID).toString())
        .extra("mDataId", companyID)
        .start();
    }

    @Background
    void commentInformation(TopicPostReplyCreateRequest mTopicPostReplyCreateRequest) {
        String result = mRestClient.sendCommentTrain(mDataId, mTopicPostReplyCreateRequest);
        resultCommentInformation(result);
    }

    @UiThread
    void resultCommentInformation(String result) {
        if ("ok".equals(result)) {
            AlertUtil.toastText("发表评论成功");
        }
    }

    TextView mNoMoreTextView;

    @Override
    public int getPageType() {
        return PageType.TRAINS_TYPE;
    }

    private final Handler mHandler = new Handler();

    @Override
    public void onPageReady() {
        getTrainDetail();
    }
}
