/*
 * Shows a child's membership purchase page: a header scrolled inside the borrow-history grid holds
 * child info, looping intro pictures, price choices and pay options. onCreate reads the launch
 * extras, wires the views, then sends one of two vip-check requests chosen by intentType; both
 * results go through bindVipResponse, which fills the header, preselects the first price and sets
 * productId. Price taps update productId, the pay-option rows set payType, and the pay button
 * posts both with childId, passing the result to PayResultListener. Reaching the bottom requests
 * more borrow records at an offset equal to the adapter's row count, and BorrowRecordListener
 * handles the reply.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.api.BorrowRecordCallback;
import com.torvafen.http.api.ChildVipCheckCallback;
import com.torvafen.http.api.ChildVipShareCallback;
import com.torvafen.http.api.PictureBookVipCheckCallback;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.SharedRecordApi;
import com.torvafen.http.api.VipPayCallback;
import com.torvafen.http.model.ChildVipInfoDTO;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.PictureBookVipResponse;
import com.torvafen.http.model.ReadingVipPayRequest;
import com.torvafen.http.model.VipMenuDTO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.picturebook.adapter.BookPriceAdapter;
import torvafen.android.activity.picturebook.adapter.BorrowHistoryAdapter;
import torvafen.android.adapter.BabyShowDiscoverPagerAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.share.ShareManager;
import torvafen.android.share.ShareUrlListener;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

public class ChildBookSongVipActivity extends BaseActivity implements View.OnClickListener,
        BookPriceAdapter.OnPriceSelectedListener, HeaderFooterGridView.LoadMoreListener {
    /**
     * Child from the latest vip-check response; it is null until a response arrives or when the
     * response has no child, and then the share button does nothing.
     */
    ChildVipInfoDTO childInfo;
    BabyShowDiscoverPagerAdapter<DiscoverLoopPicture> pagerAdapter;
    /**
     * Launch mode from the extras: 1 selects the picture-book vip check, and any other value,
     * including the default 0, uses the e-book check; 2 also hides the pay toggle and history tip
     * in bindVipResponse.
     */
    int intentType;
    /**
     * Read only when intentType is not 2; true turns on bottom load-more of borrow history.
     */
    boolean isBookVip;
    TextView borrowHistoryTipView;
    private long childId;
    private ExpandListView priceListView;
    RoundedImageView childHeadView;
    TextView childDespView;
    /**
     * 介绍图
     */
    View loopPicturesContainer;
    FixedSpeedAutoScrollViewPager loopPager;
    CircleIndicator loopIndicator;
    /**
     * 购买项
     */
    View payForContentView;
    private View aliPayView;
    private View weiXinPayView;
    private CheckBox weiXinPayCheckBox;
    private CheckBox aliPayCheckBox;
    /**
     * Pay-option panel that onClick folds and unfolds; its first state comes from result.folded.
     */
    View visiblePayView;
    TextView payForContentOpenView;
    Button payForButton;
    /**
     * 借阅历史
     */
    HeaderFooterGridView listView;
    /**
     * Its row count is the paging offset in onLoadMore, so each page that BorrowRecordListener
     * appends moves the next offset forward.
     */
    BorrowHistoryAdapter borrowAdapter;
    /**
     * Sent in the pay request; it starts as the option whose checkbox onCreate checks, and the two
     * pay-option rows switch it.
     */
    private String payType = "TENPAY";
    /**
     * Price item sent in the pay request; bindVipResponse sets it to the first vip item, then
     * onPriceSelected updates it; it stays 0 if no vip list arrives.
     */
    long productId;
    private View loadingMoreView;
    BookPriceAdapter priceAdapter;
    View childInfoLayout;
    ImageView childShareButton;
    TextView childNameView;
    /**
     * Footer spinner: onLoadMore shows it and BorrowRecordListener hides it whatever the result.
     */
    View loadingStateView;
    View noMoreStateView;
    // 存储每个价格项选择状态
    Map<Integer, Boolean> priceSelectionMap = new HashMap<Integer, Boolean>();
    private ShareManager shareController;
    private TextView noMoreStateText;

    /**
     * Launches the page; the extra keys here must match the ones onCreate reads.
     */
    public static void start(Context context, long childId, boolean isBookVip, int intentType) {
        Intent intent = new Intent(context, ChildBookSongVipActivity.class);
        intent.putExtra("ChildID", childId);
        intent.putExtra("isBookVip", isBookVip);
        intent.putExtra("mIntentType", intentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_vip);
        shareController = new ShareManager(this);
        // Missing extras fall back to childId 0, not a book vip, and intentType 0, which loads the
        // e-book vip check.
        childId = getIntent().getLongExtra("ChildID", 0);
        isBookVip = getIntent().getBooleanExtra("isBookVip", false);
        intentType = getIntent().getIntExtra("mIntentType", 0);

        // Inflated without a parent because it is added to the grid below as a header; all header
        // views are looked up through it, not through the activity.
        View header = LayoutInflater.from(this).inflate(
                R.layout.header_book_vip_view, null);
        loopPicturesContainer = header.findViewById(R.id.mPagerContainer);
        payForContentView = header.findViewById(R.id.mPayforContentView);
        childInfoLayout = header.findViewById(R.id.mChildInfoLayout);
        childShareButton = (ImageView) header.findViewById(R.id.mChildShareBt);
        childNameView = (TextView) header.findViewById(R.id.mChildNameTV);
        childDespView = (TextView) header.findViewById(R.id.mChildDespTV);
        childHeadView = (RoundedImageView) header.findViewById(R.id.mChildHead);

        loopPager = (FixedSpeedAutoScrollViewPager) header.findViewById(R.id.mDashBoardPager);
        loopIndicator = (CircleIndicator) header.findViewById(R.id.mDashBoardIndicator);
        visiblePayView = header.findViewById(R.id.mVisiablePayView);
        weiXinPayCheckBox = (CheckBox) header.findViewById(R.id.mWeixinPayCheckB);
        aliPayCheckBox = (CheckBox) header.findViewById(R.id.mAliPayPayCheckB);
        aliPayView = header.findViewById(R.id.mAliPayView);
        weiXinPayView = header.findViewById(R.id.mWeiXinPayView);
        payForButton = (Button) header.findViewById(R.id.mPayForButton);
        payForContentOpenView = (TextView) header.findViewById(R.id.payforcontent_open);
        // Checked to match payType's starting value, so the checkbox and the value sent agree
        // before any tap.
        weiXinPayCheckBox.setChecked(true);

        borrowHistoryTipView = (TextView) header.findViewById(R.id.mBookBorrowHistoryTip);
        priceListView = (ExpandListView) header.findViewById(R.id.mPriceListView);
        // 借阅历史列表
        listView = (HeaderFooterGridView) findViewById(R.id.mDataListView);
        // The header scrolls with the borrow history, so the whole page is one grid.
        listView.addHeaderView(header);
        loadingMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        listView.addFooterView(loadingMoreView);
        loadingStateView = loadingMoreView.findViewById(R.id.loading_state);
        // Package-visible so BorrowRecordListener can switch the footer states.
        noMoreStateView = loadingMoreView.findViewById(R.id.nomore_state);
        noMoreStateText = (TextView) loadingMoreView.findViewById(R.id.nomore_state_text);
        noMoreStateText.setText("没有更多借阅历史");
        // Both footer states start INVISIBLE, so they keep their space until onLoadMore or
        // BorrowRecordListener changes them.
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);

        // For intentType 2 the grid keeps its own load-more default; otherwise load-more is on
        // only for book vips, the only case that registers this activity as the load-more
        // listener.
        if (intentType == 2) {
            setTitle("开通电子会员");
        } else {
            if (isBookVip) {
                setTitle("");
                listView.setEnableBottomLoadMore(true);
                listView.setLoadMoreListener(this);
            } else {
                listView.setEnableBottomLoadMore(false);
                setTitle("购买借阅会员");
            }
        }

        borrowAdapter = new BorrowHistoryAdapter(this);
        listView.setAdapter(borrowAdapter);

        priceAdapter = new BookPriceAdapter(this, this);
        priceListView.setAdapter(priceAdapter);
        pagerAdapter = new BabyShowDiscoverPagerAdapter<DiscoverLoopPicture>(this);

        payForContentOpenView.setOnClickListener(this);
        weiXinPayView.setOnClickListener(this);
        aliPayView.setOnClickListener(this);
        payForButton.setOnClickListener(this);
        childShareButton.setOnClickListener(this);
        // Requests start only after every adapter and listener exists, because bindVipResponse
        // uses them all.
        if (intentType == 1) {
            loadPictureBookVip();
        } else {
            loadChildVip();
        }
    }

    /**
     * Dispatches by view id: the fold toggle, the two pay-option rows, the pay button and the
     * share button.
     */
    @Override
    public void onClick(View v) {
        // Flips the pay-option panel and swaps the arrow drawable to match; bindVipResponse sets
        // the same pair from result.folded.
        if (v.getId() == R.id.payforcontent_open) {
            if (visiblePayView.getVisibility() == View.VISIBLE) {
                visiblePayView.setVisibility(View.GONE);
                payForContentOpenView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.book_vip_pull_open), null);
            } else {
                visiblePayView.setVisibility(View.VISIBLE);
                payForContentOpenView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.drawable.book_vip_packup), null);
            }

        } else if (v.getId() == R.id.mWeiXinPayView) {
            // Each pay row sets payType and checks only its own box, so exactly one option stays
            // checked.
            payType = "TENPAY";
            aliPayCheckBox.setChecked(false);
            weiXinPayCheckBox.setChecked(true);
        } else if (v.getId() == R.id.mAliPayView) {
            payType = "ALIPAY";
            weiXinPayCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(true);
        } else if (v.getId() == R.id.mPayForButton) {
            // Pay request: child, selected price and pay type go into a JSON body, posted with the
            // session key in the query.
            ReadingVipPayRequest vipPayRequest = new ReadingVipPayRequest();
            vipPayRequest.childId = childId;
            vipPayRequest.productId = productId;
            vipPayRequest.payType = payType;
            ReadingApi readingApi = ReadingApi.getInstance();
            PayResultListener listener = new PayResultListener(ChildBookSongVipActivity.this);
            // loadingDialog comes from the base class and may be null, hence the check before
            // show; the dialog is then passed to the callback.
            LoadingHelper dialog = loadingDialog;
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURL("/reading/vip/pay/v44", query));
            request.setBody(JsonUtils.toJson(vipPayRequest));
            if (dialog != null) {
                dialog.show();
            }
            HttpUIExecuter.execute(request, new VipPayCallback(readingApi, dialog, listener));
        } else if (v.getId() == R.id.mChildShareBt) {
            ShareManager manager = shareController;
            ChildVipInfoDTO info = childInfo;
            // With no child info from a vip check there is nothing to share, so the tap is
            // ignored.
            if (info != null) {
                // The share fields are filled on the shared manager before the URL request, which
                // is built from the child id stored there.
                manager.shareExtra = null;
                manager.shareDataId = info.childId;
                manager.shareType = ShareManager.ShareType.WEB_VIEW;
                // Title is the child's name followed directly by the borrow description, with no
                // separator.
                manager.shareTitle = info.name + info.borrowDesp;
                manager.shareContent = "娃娃拥有海量免费绘本故事，每天一本，够宝宝读5年。";
                manager.pictureUrl = info.picture;
                SharedRecordApi sharedRecordApi = SharedRecordApi.getInstance();
                long shareId = manager.shareDataId;
                ShareUrlListener listener = new ShareUrlListener(manager);
                LoadingHelper dialog = manager.loadingDialog;
                // The placeholder is replaced by the decimal id, e.g. child 42 gives
                // /v1/share/child_vip/42.
                String path = "/v1/share/child_vip/{childId}".replace("{childId}", String.valueOf(shareId));
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
                if (dialog != null) {
                    dialog.show();
                }
                HttpUIExecuter.execute(request, new ChildVipShareCallback(sharedRecordApi, dialog, listener));
            }
        }
    }

    /**
     * Package-visible so PayResultCallback can run it again after a payment; a failed response
     * leaves the page as it is.
     */
    final void loadPictureBookVip() {
        ReadingApi readingApi = ReadingApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object data) {
                PictureBookVipResponse result = (PictureBookVipResponse) data;
                if (success) {
                    bindVipResponse(result);
                }
            }
        };
        LoadingHelper dialog = loadingDialog;
        // With childId 42 the path becomes /reading/picturebook/vipcheck/v44/42, and the session
        // key goes in the query.
        String path = "/reading/picturebook/vipcheck/v44/{childId}".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        if (dialog != null) {
            dialog.show();
        }
        HttpUIExecuter.execute(request, new PictureBookVipCheckCallback(readingApi, dialog, listener));
    }

    /**
     * Same flow as loadPictureBookVip but against the e-book check endpoint with its own callback
     * type; both listeners cast data to PictureBookVipResponse.
     */
    void loadChildVip() {
        ReadingApi readingApi = ReadingApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object data) {
                PictureBookVipResponse result = (PictureBookVipResponse) data;
                if (success) {
                    bindVipResponse(result);
                }
            }
        };
        LoadingHelper dialog = loadingDialog;
        String path = "/reading/ebook/vipcheck/v44/{childId}".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        if (dialog != null) {
            dialog.show();
        }
        HttpUIExecuter.execute(request, new ChildVipCheckCallback(readingApi, dialog, listener));
    }

    /**
     * Fills the header from a vip-check response: child info, price list, borrow history, intro
     * pictures, button text and the folded state of the pay panel.
     */
    private void bindVipResponse(PictureBookVipResponse result) {
        if (result != null) {
            childInfo = result.child;
            if (childInfo != null) {
                childInfoLayout.setVisibility(View.VISIBLE);
                borrowHistoryTipView.setVisibility(View.VISIBLE);
                // 儿童信息
                payForContentOpenView.setVisibility(View.VISIBLE);
                childNameView.setText(childInfo.name);
                ImageLoadHelper.displayImage(childInfo.picture, childHeadView);
                childDespView.setText(childInfo.borrowDesp);
                // The share button appears only when the response allows sharing.
                if (result.canShare) {
                    childShareButton.setVisibility(View.VISIBLE);
                } else {
                    childShareButton.setVisibility(View.GONE);
                }
            } else {
                borrowHistoryTipView.setVisibility(View.GONE);
                childInfoLayout.setVisibility(View.GONE);
                payForContentOpenView.setVisibility(View.GONE);
                childInfoLayout.setVisibility(View.GONE);
            }
            // 选择第一项
            if (!StringUtils.isEmpty(result.vip)) {
                for (int i = 0; i < result.vip.size(); i++) {
                    if (i == 0) {
                        priceSelectionMap.put(i, true);
                        productId = result.vip.get(0).id;
                    } else {
                        priceSelectionMap.put(i, false);
                    }
                }
                priceAdapter.checkedStates = priceSelectionMap;
                priceAdapter.setItems(result.vip);
            }

            // 借阅历史
            if (!StringUtils.isEmpty(result.borrowed)) {
                borrowAdapter.setItems(result.borrowed);
            } else {
                borrowHistoryTipView.setText("暂无借阅历史");
                listView.setEnableBottomLoadMore(false);
            }

            // 介绍图
            if (!StringUtils.isEmpty(result.loopPicture)) {
                loopPicturesContainer.setVisibility(View.VISIBLE);
                // Old pages are removed before the adapter is set again, then the indicator is
                // bound to the pager and auto-scroll starts.
                loopPager.removeAllViews();
                pagerAdapter.setPictures(result.loopPicture);
                loopPager.setAdapter(pagerAdapter);
                loopIndicator.setViewPager(loopPager);
                loopPager.startAutoScroll();
            } else {
                loopPicturesContainer.setVisibility(View.GONE);
            }
        }
        // E-reading mode hides the pay toggle and history tip even when child info made them
        // visible, and shows the pictures only when there are some.
        if (intentType == 2) {
            // 开通电子阅读的
            payForContentOpenView.setVisibility(View.GONE);
            borrowHistoryTipView.setVisibility(View.GONE);
            if (StringUtils.isEmpty(result.loopPicture)) {
                loopPicturesContainer.setVisibility(View.GONE);
            } else {
                loopPicturesContainer.setVisibility(View.VISIBLE);
            }
            payForButton.setText("");
        } else {
            if (isBookVip){
                payForButton.setText("");
            }else {
                payForButton.setText("");
            }
        }
        // folded decides whether the pay options start collapsed; the arrow matches the state that
        // onClick later toggles from.
        if (result.folded) {
            visiblePayView.setVisibility(View.GONE);
            payForContentOpenView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.book_vip_pull_open),
                            null);
            visiblePayView.setVisibility(View.GONE);
        } else {
            payForContentOpenView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.book_vip_packup),
                            null);
            visiblePayView.setVisibility(View.VISIBLE);
        }
        // The pay section becomes visible only once a response has been bound.
        payForContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the pay-history entry handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 0, getString(R.string.vip_history, ""))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the pay-record web page for this child with the session key; it returns true for every
     * item, so nothing reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            WebViewActivity.launchUrlWithTitle(this,
                    Uris.getUrlWithSessionKey("app/pay/mypayrecord.shtml",
                            "childId=" + childId).toString(),
                    getString(R.string.vip_history, ""));
        }
        return true;
    }

    /**
     * Called by the price adapter when the user picks a row; a null price keeps the previous
     * productId.
     */
    @Override
    public final void onPriceSelected(VipMenuDTO price) {
        if (price != null) {
            productId = price.id;
        }
    }

    /**
     * Uses the adapter's row count as offset, so with 20 rows shown the query is offset=20 plus
     * the session key. No loading dialog is used; the footer spinner shows progress instead.
     */
    @Override
    public final void onLoadMore() {
        loadingStateView.setVisibility(View.VISIBLE);
        noMoreStateView.setVisibility(View.GONE);
        ReadingApi readingApi = ReadingApi.getInstance();
        int count = borrowAdapter.getCount();
        BorrowRecordListener listener = new BorrowRecordListener(this);
        String path = "/reading/borrow/record/v44/{childId}".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(count),
                Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                new BorrowRecordCallback(readingApi, listener));
    }
}
