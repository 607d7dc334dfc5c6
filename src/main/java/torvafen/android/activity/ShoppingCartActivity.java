/*
 * Shows the shopping cart held by the bound service above a grid of recommended goods, and turns
 * the cart into an order. Cart lines come from serviceAidl through refreshCart. It runs when the
 * service is ready and after every add, decrease, removal or recommend-add, and it also recomputes
 * the totals bar and the options menu. Promotion text and the first page of recommendations come
 * from a cart info request in onCreate, and onLoadMore appends further pages to the shared
 * recommendGoods list. Paying posts the cart lines as an order, clears the service's cart and
 * opens the order detail page.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.GenericApi;
import com.torvafen.hedone.api.GenericApi.OrderCreateCallback;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.ReadingApi.CartInfoCallback;
import com.torvafen.http.api.ReadingApi.CartRecommendCallback;
import com.torvafen.http.model.CartInfoResponse;
import com.torvafen.http.model.PictureBookDetailResponse;
import com.torvafen.http.model.RecommendGoodsDTO;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.picturebook.CategroyPicBooksStoryActivity;
import torvafen.android.adapter.RecommendGoodsAdapter;
import torvafen.android.adapter.ShoppingCartAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.db.po.UserOrderRequest;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.PromptDialog;

/**
 * The activity is its own listener, both for adding a recommended item to the cart and for the
 * grid's bottom load-more event.
 */
public class ShoppingCartActivity extends BaseActivity implements RecommendGoodsAdapter.OnAddToCartListener, HeaderFooterGridView.LoadMoreListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        // Bottom load-more is enabled, so reaching the end of the grid calls onLoadMore on this
        // activity.
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        totalPriceText = (TextView) findViewById(R.id.mTotalPrice);
        oldTotalPriceText = (TextView) findViewById(R.id.mOldTotalPrice);
        // ORing in the strike-through flag keeps the paint's other flags while crossing out the
        // original total.
        oldTotalPriceText.getPaint().setFlags(oldTotalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goPayText = (TextView) findViewById(R.id.mGoPay);
        totalControlBar = findViewById(R.id.mTotalControlBar);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The header holds the cart list, the promotion rows and the empty view. They therefore
        // scroll together with the recommendation grid below them.
        View headerView = mInflater.inflate(R.layout.header_shopping_cart_view, null);
        headerListView = (ExpandListView) headerView.findViewById(R.id.header_listview);
        recommendLayout = (LinearLayout) headerView.findViewById(R.id.header_recommend_lay);
        salesStretchLayout = (LinearLayout) headerView.findViewById(R.id.sales_stretch_layout);
        salesStretchText = (TextView) headerView.findViewById(R.id.sales_stretch_tv);
        freePostLayout = (LinearLayout) headerView.findViewById(R.id.mFreePostLayout);
        freePostText = (TextView) headerView.findViewById(R.id.freePostTv);
        emptyView = headerView.findViewById(R.id.mEmptyView);
        emptyGoSelectView = headerView.findViewById(R.id.mEmptyViewGoSelect);
        gridView.addHeaderView(headerView);
        loadMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        gridView.addFooterView(loadMoreView);
        loadingStateView = loadMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        // Both footer states start invisible. onLoadMore shows the loading state, and the
        // recommendation callback decides whether the no-more state appears.
        noMoreText.setText("没有更多推荐了");
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        cartGoodsAdapter = new RecommendGoodsAdapter(this, this);
        gridView.setAdapter(cartGoodsAdapter);
        emptyGoSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingCartActivity.this, CategroyPicBooksStoryActivity.class));
                finish();
            }
        });

        ReadingApi readingApi = ReadingApi.getInstance();
        HttpUIExecuter.ExecuteResultListener<CartInfoResponse> cartInfoListener = new HttpUIExecuter.ExecuteResultListener<CartInfoResponse>() {
            @Override
            public void onHttpResult(boolean isSuccess, CartInfoResponse result) {
                // Each banner is hidden when its text is empty and shown with that text otherwise.
                // The recommendation list replaces recommendGoods only when it is non-empty, so an
                // empty list keeps what is already there.
                CartInfoResponse data = result;
                if (isSuccess) {
                    if (StringUtils.isEmptyText(data.deliveredInfo)) {
                        freePostLayout.setVisibility(View.GONE);
                    } else {
                        freePostLayout.setVisibility(View.VISIBLE);
                        freePostText.setText(data.deliveredInfo);
                    }
                    if (StringUtils.isEmptyText(data.discountInfo)) {
                        salesStretchLayout.setVisibility(View.GONE);
                    } else {
                        salesStretchLayout.setVisibility(View.VISIBLE);
                        salesStretchText.setText(data.discountInfo);
                    }

                    if (!StringUtils.isEmpty(data.recommend)) {
                        ShoppingCartActivity.this.recommendGoods = data.recommend;
                        cartGoodsAdapter.setItems(recommendGoods);
                    }
                }
            }
        };
        // The session key is the only query parameter, and Locale.CHINA fixes the locale used for
        // formatting.
        String cartInfoQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest cartInfoRequest = new GetRequest(Uris.buildRestURL("/reading/cart/info/v44", cartInfoQuery));
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        // The loading dialog passed here is the same one shown just above.
        HttpUIExecuter.execute(cartInfoRequest, new CartInfoCallback(readingApi, loadingDialog, cartInfoListener));

        goPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is built from the adapter's current list, which refreshCart sets.
                // Nothing is sent when that list is null or empty.
                List<ShoppingCartItem> allItems = cartListAdapter.items;
                if (StringUtils.isEmpty(allItems)) {
                    return;
                }
                List<UserOrderRequest> reqList = new ArrayList<UserOrderRequest>();
                for (ShoppingCartItem cartItem : allItems) {
                    // Each cart line becomes one order line with the item id and its count, in
                    // list order.
                    UserOrderRequest userOrderRequest = new UserOrderRequest(cartItem.item.id, cartItem.count);
                    reqList.add(userOrderRequest);
                }
                GenericApi genericApi = GenericApi.getInstance();
                HttpUIExecuter.ExecuteResultListener<Long> orderListener = new HttpUIExecuter.ExecuteResultListener<Long>() {
                    @Override
                    public void onHttpResult(boolean isSuccess, Long orderId) {
                        if (isSuccess) {
                            // The service's cart is cleared only after the order request succeeds.
                            // A failed request leaves both the cart and the screen unchanged.
                            if (null != serviceAidl) {
                                try {
                                    serviceAidl.clearCart();
                                } catch (RemoteException e) {
                                }
                            }
                            // The returned order id goes into the detail page URL as orderId,
                            // alongside the session key added by Uris.
                            String url = Uris.getUrlWithSessionKey("app/order/detail.shtml",
                                    "orderId=" + orderId).toString();
                            WebViewActivity.launchUrl(ShoppingCartActivity.this, url);
                            finish();
                        }
                    }
                };
                String orderQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest orderRequest = new PostRequest(Uris.buildRestURLForNewAPI("/order/userorder/create/v43", orderQuery));
                orderRequest.setBody(JsonUtils.toJson(reqList));
                if (loadingDialog != null) {
                    loadingDialog.showLoading();
                }
                HttpUIExecuter.execute(orderRequest, new OrderCreateCallback(genericApi, loadingDialog, orderListener));
            }
        });
        cartListAdapter = new ShoppingCartAdapter(this, new ShoppingCartAdapter.OnCartActionListener() {
            @Override
            public void onAction(int cartAction, final long itemId) {
                // Each action calls the service, then calls refreshCart at once so that the list
                // and totals reflect the service's new state. The dialog is shown and dismissed
                // around these synchronous calls.
                if (cartAction == ShoppingCartAdapter.CartAction.MINUS) {
                    loadingDialog.showLoading();
                    if (null != serviceAidl) {
                        try {
                            serviceAidl.decreaseCount(itemId);
                        } catch (Exception e) {
                        }
                    }
                    refreshCart();
                    loadingDialog.dismissLoading();
                } else if (cartAction == ShoppingCartAdapter.CartAction.DELETE) {
                    // Removal happens only in onConfirm, after the user accepts the prompt.
                    PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptDialog.PromptListener() {
                        @Override
                        public void onConfirm() {
                            loadingDialog.showLoading();
                            if (null != serviceAidl) {
                                try {
                                    serviceAidl.removeFromCard(itemId);
                                } catch (Exception e) {
                                }
                            }
                            refreshCart();
                            loadingDialog.dismissLoading();
                        }
                    }, "提示", "您确定从购物车中移除这件商品吗？");
                } else if (cartAction == ShoppingCartAdapter.CartAction.ADD) {
                    loadingDialog.showLoading();
                    if (null != serviceAidl) {
                        try {
                            serviceAidl.increaseCount(itemId);
                        } catch (Exception e) {
                        }
                    }
                    refreshCart();
                    loadingDialog.dismissLoading();
                }
            }
        });
        headerListView.setAdapter(cartListAdapter);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu. The edit item appears
        // only when the cart list has rows, and its title follows editMode.
        menu.clear();
        if (null != cartListAdapter) {
            if (!cartListAdapter.isEmpty()) {
                // Item id 1 is the id that onOptionsItemSelected checks.
                MenuItem deleteItem = menu.add(Menu.NONE, 1, Menu.NONE, editMode ? "完成" : "编辑");
                deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == 1) {
            // Toggling edit mode shows or hides the adapter's delete controls. It also rebuilds
            // the menu, so the title switches between 编辑 and 完成.
            editMode = !editMode;
            cartListAdapter.deleteVisible = editMode;
            cartListAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        // Cart contents can be read only once the service is bound, so the first refresh happens
        // here.
        refreshCart();
    }

    /**
     * The shared recommendation list: the cart info response may replace it, onLoadMore appends to
     * it, and refreshCart hands it to the grid adapter again.
     */
    List<RecommendGoodsDTO> recommendGoods = new ArrayList<RecommendGoodsDTO>();

    private void refreshCart() {
        // allItems stays null when the service is not bound or the remote call throws. That shows
        // the empty view and hides the totals bar.
        List<ShoppingCartItem> allItems = null;
        if (null != serviceAidl) {
            try {
                allItems = serviceAidl.getAllItems();
            } catch (RemoteException e) {
            }
        }
        ViewUtils.setVisible(headerListView, !StringUtils.isEmpty(allItems));
        ViewUtils.setVisible(emptyView, StringUtils.isEmpty(allItems));
        cartGoodsAdapter.setItems(recommendGoods);
        cartListAdapter.setItems(allItems);
        // The totals are computed from the list the adapter holds after setItems, so they match
        // the rows shown.
        allItems = cartListAdapter.items;
        boolean showControlBar = !StringUtils.isEmpty(allItems);
        ViewUtils.setVisible(totalControlBar, showControlBar);
        if (!StringUtils.isEmpty(allItems)) {
            // Both totals sum count times unit price over every line, and count sums the
            // quantities. Take 2 of an item at 12.5 current and 15 cost, plus 1 at 30 and 35: the
            // bar shows ￥55.0, ￥65.0 and 结算(3). DecimalFormat with one decimal rounds half-even.
            double totalPrice = 0;
            double costPrice = 0;
            int count = 0;
            for (ShoppingCartItem item : allItems) {
                totalPrice += item.count * item.item.currentPrice;
                costPrice += item.count * item.item.costPrice;
                count += item.count;
            }
            DecimalFormat df = new DecimalFormat("0.0");
            String price = df.format(totalPrice);
            totalPriceText.setText("￥" + price);
            String oldPrice = df.format(costPrice);
            oldTotalPriceText.setText("￥" + oldPrice);
            goPayText.setText("结算(" + count + ")");
        }
        // Rebuilding the menu makes the edit item appear or disappear as the cart fills or
        // empties.
        invalidateOptionsMenu();
    }

    @Override
    public final void onAddToCart(RecommendGoodsDTO item) {
        // Converts the recommendation into the book type that the service's addToCart accepts,
        // copying the id into both bookId and id. The cart view is refreshed afterwards even when
        // the service is not bound.
        PictureBookDetailResponse bookDTO = new PictureBookDetailResponse();
        bookDTO.bookId = item.id;
        bookDTO.cover = item.cover;
        bookDTO.costPrice = roundPrice(item.price);
        bookDTO.currentPrice = roundPrice(item.cost);
        bookDTO.title = item.name;
        bookDTO.id = item.id;
        if (null != serviceAidl) {
            try {
                serviceAidl.addToCart(bookDTO);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        refreshCart();
    }

    /**
     * Goes through the string form, then rounds half up to two places: 12.345 becomes 12.35 and
     * 12.344 becomes 12.34. A null price becomes the string "null", which the BigDecimal
     * constructor rejects with NumberFormatException.
     */
    private static double roundPrice(BigDecimal price) {
        BigDecimal bd = new BigDecimal(String.valueOf(price));
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    private View loadMoreView;
    View loadingStateView;
    View noMoreStateView;
    private TextView noMoreText;
    private ExpandListView headerListView;
    private LinearLayout recommendLayout;
    HeaderFooterGridView gridView;
    View emptyView;
    View emptyGoSelectView;
    /**
     * Holds the cart lines. refreshCart, the pay button and the options menu all read its items.
     */
    ShoppingCartAdapter cartListAdapter;
    TextView totalPriceText;
    TextView oldTotalPriceText;
    TextView goPayText;
    View totalControlBar;
    LinearLayout freePostLayout;
    TextView freePostText;
    LinearLayout salesStretchLayout;
    TextView salesStretchText;
    RecommendGoodsAdapter cartGoodsAdapter;
    /**
     * True while the cart list shows delete controls. Only the menu item toggles it.
     */
    private boolean editMode;

    @Override
    public final void onLoadMore() {
        loadingStateView.setVisibility(View.VISIBLE);
        noMoreStateView.setVisibility(View.GONE);
        ReadingApi readingApi = ReadingApi.getInstance();
        // The grid adapter's count is used as the offset, so with 20 recommendations already
        // shown, the next request asks from offset 20.
        int offset = cartGoodsAdapter.getCount();
        HttpUIExecuter.ExecuteResultListener<List<RecommendGoodsDTO>> recommendListener = new HttpUIExecuter.ExecuteResultListener<List<RecommendGoodsDTO>>() {
            @Override
            public void onHttpResult(boolean isSuccess, List<RecommendGoodsDTO> result) {
                loadingStateView.setVisibility(View.GONE);
                // A failed request only hides the loading state. An empty successful page shows
                // the no-more state; otherwise the page is appended and the whole list is handed
                // to the adapter again.
                if (isSuccess) {
                    List<RecommendGoodsDTO> recommendGoodsDTOs = result;
                    if (StringUtils.isEmpty(recommendGoodsDTOs)) {
                        noMoreStateView.setVisibility(View.VISIBLE);
                    } else {
                        recommendGoods.addAll(recommendGoodsDTOs);
                        cartGoodsAdapter.setItems(recommendGoods);
                    }
                }
            }
        };
        // The offset is passed as a string, followed by the session key. These page loads use no
        // loading dialog.
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/cart/recommend/v44", query)),
                new CartRecommendCallback(readingApi, recommendListener));
    }
}
