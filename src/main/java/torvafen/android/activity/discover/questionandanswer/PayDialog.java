/*
 * Presents a bottom sheet where the user picks WeChat or Alipay to pay a shown price, and
 * separately runs an Alipay payment from a native-app URL. The constructor stores the price, title
 * and listener and then shows the dialog. initContent inflates the layout into the panel and wires
 * the two buttons so that each reports its PayType code to the listener. A tapped button disables
 * itself, and present turns both back on for the next showing. The static pay method does not use
 * the dialog: it parses an order, runs a string task and hands a return URL to the caller.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torvafen.android.db.po.NativeAppUrl;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.AliPayOrder;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.alipay.AliPayOrderTask;
import torvafen.android.libary.utils.alipay.AliPayResult;
import torvafen.android.libary.utils.alipay.AliPayStringTask;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.dialog.BaseBottomDialog;

/**
 * 支付方式选择对话框
 */
public final class PayDialog extends BaseBottomDialog {
    /**
     * These are the integer codes passed to PayTypeListener.onPayTypeSelected: ALIPAY is 1 and
     * WECHAT is 2.
     */
    public static final class PayType{
        /**支付宝*/
        public static final int ALIPAY = 1;
        /**微信*/
        public static final int WECHAT = 2;

        private static final int[] PAY_TYPES = new int[]{ALIPAY, WECHAT};
    }

    private PayTypeListener listener;
    private String title;
    private int price;
    private LinearLayout wechatButton;
    private LinearLayout alipayButton;


    public PayDialog(Context context, int price, String title, PayTypeListener listener) {
        super(context);
        this.price = price;
        this.title = title;
        // The fields are assigned before showWithAnimation, so anything the show triggers can
        // already read them.
        this.listener = listener;
        super.showWithAnimation();
    }


    @Override
    protected void initContent() {
        LayoutInflater.from(context).inflate(R.layout.pay_window_style, panel, true);
        TextView priceView = (TextView) panel.findViewById(R.id.question_price);
        TextView mTitle = (TextView) panel.findViewById(R.id.wenda_pay_title);
        mTitle.setText(title);
        // The price is an int shown with a yuan sign and no decimals; for example, 12 becomes ￥12.
        priceView.setText("￥" + price);
        wechatButton = (LinearLayout) panel.findViewById(R.id.pay_wechat);
        alipayButton = (LinearLayout) panel.findViewById(R.id.pay_alipay);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the listener is notified, so a second tap while
                // payment starts does not call the listener twice; present re-enables it.
                wechatButton.setClickable(false);
                listener.onPayTypeSelected(PayType.WECHAT);
            }
        });
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayButton.setClickable(false);
                listener.onPayTypeSelected(PayType.ALIPAY);
            }
        });
        ImageView closeIcon = (ImageView)panel.findViewById(R.id.pay_popupwindow_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void present() {
        super.present();
        // The null checks cover a present call made before initContent has created the buttons.
        if (wechatButton != null)
            wechatButton.setClickable(true);
        if (alipayButton != null)
            alipayButton.setClickable(true);
    }

    @Override
    protected void onPreDismiss() {}

    public interface PayTypeListener{
        void onPayTypeSelected(int type);
    }

    /**
     * 支付宝支付
     */
    public static void pay(final Activity context, final NativeAppUrl nativeAppUrl, final NativeUrlHandler.UrlCallback callback, String unsignedOrder, String sign){
        // The order is read from the JSON in nativeAppUrl.content, and buildUrl is called on it
        // before it is handed to the task together with the unsigned order and sign.
        final AliPayOrder order = JsonUtils.fromJson(nativeAppUrl.content, AliPayOrder.class);
        order.buildUrl();
        TaskExecutor.executeTask(new AliPayStringTask(context, new UploadCallback() {
            @Override
            public void onResult(boolean isSucceed, String url, Object po) {
                // The result object is cast and turned into a return URL whatever isSucceed says;
                // the callback is optional and is skipped when null.
                AliPayResult result = (AliPayResult) po;
                if (callback != null){
                    callback.onResult(AliPayOrderTask.buildReturnUrl(order, result));
                }
            }
        }, unsignedOrder, sign), order);
    }
}
