/*
 * The activity confirms and pays for one training order. It loads the order details for mTrainId
 * in the background, fills in the labels and the saved invoice fields, and lets the user set a
 * quantity from 1 to maxBuyCount, with the totals recomputed on each change. The user can also
 * toggle the invoice section and pick one payment platform. On submit it validates the input,
 * sends the order as JSON in a PUT request, stores the returned trade number, and hands the
 * response to NativeUrlParser to start payment. A success callback then opens the success screen
 * with that trade number, so orderID must already have been set by the HTTP result.
 */
package torvafen.android.activity.childteacher;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.URI;
import java.text.DecimalFormat;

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
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.db.po.childteacher.PayOrderCreateInfoBean;
import torvafen.android.db.po.childteacher.PayOrderInforBean;
import torvafen.android.db.po.childteacher.PaySuccessBackBean;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.utils.http.request.Put;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;
import torvafen.android.util.NativeUrlParser;

@EActivity(resName = "activity_confim_pay")
public class ConfirmPayActivity extends BaseActivity {
    @ViewById
    TextView mConfirmPayName;
    @ViewById
    TextView mConfirmPayPrice;
    @ViewById
    TextView mConfirmPayTime;
    @ViewById
    TextView mConfirmPayCompany;
    @ViewById
    TextView mConfirmPayCount;
    @ViewById
    LinearLayout mConfirmPayClassAdd;
    @ViewById
    TextView mConfirmPayClassCount;
    @ViewById
    LinearLayout mConfirmPayClassMinus;
    @ViewById
    LinearLayout mConfirmPayBillLay;
    @ViewById
    RadioButton mConfirmIsBill;
    @ViewById
    View mConfirmBillLay;
    @ViewById
    LinearLayout mConfirmAliPayLay;
    @ViewById
    LinearLayout mConfirmWeinXinPayLay;
    @ViewById
    RadioButton mAliPayRb;
    @ViewById
    RadioButton mWeinXinPayRb;
    @ViewById
    TextView mConfirmPayCommmit;
    @ViewById
    TextView mBottomPayCount;
    @RestService
    ChildTeacherSummaryRestClient mRestClient;
    /**
     * Identifies the training. It is used both to fetch the order details and to build the
     * create-order URI.
     */
    @Extra
    long mTrainId;
    /**
     * true表示选择微信支付
     */
    boolean isWeiXinPay = true;
    /**
     * The payment click handlers keep at most one of the two flags true. Both can be false, which
     * blocks submit.
     */
    boolean isAliPay;
    @Bean
    RestClientErrorHandler mErrorHandling;
    @ViewById
    TextView mConfirmPayAddress;
    @ViewById
    ImageView mConfirmMinusImg;
    /**
     * The unit price from the server. It stays 0.0 until upDateUI runs and is multiplied by the
     * quantity in setPriceContent.
     */
    private double classPrice = 0.0;
    /**
     * Stays 0 until the order details load. The add handler compares the quantity against it with
     * ==.
     */
    private int maxBuyCount;
    EditText mBillTitle;
    EditText mBillName;
    EditText mBillPhone;
    EditText mBillAddress;
    /**
     * true表示需要开发票
     */
    boolean isNeedBill;

    /**
     * The trade number from the create-order response. The payment callback parses it as a long.
     */
    private String orderID;

    @AfterViews
    void main() {
        // The loading dialog shown below is given to the error handler before any request is made.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);

        // 设置发票信息的View隐藏
        mConfirmBillLay.setVisibility(View.INVISIBLE);
        // The invoice fields are found inside the invoice section even while it is INVISIBLE,
        // because hidden views stay in the hierarchy.
        mBillTitle = (EditText) mConfirmBillLay.findViewById(R.id.mBillTitle);
        mBillName = (EditText) mConfirmBillLay.findViewById(R.id.mBillName);
        mBillPhone = (EditText) mConfirmBillLay.findViewById(R.id.mBillPhone);
        mBillAddress = (EditText) mConfirmBillLay.findViewById(R.id.mBillAddress);
        // The dialog shown here is hidden again at the start of upDateUI.
        popupDialog();
        getOrderInfo();
    }

    @Background
    void getOrderInfo() {
        PayOrderInforBean bean = mRestClient.getOrderInfo(mTrainId);
        upDateUI(bean);
    }

    @UiThread
    void upDateUI(PayOrderInforBean data) {
        hideDialog();
        // A failed or empty fetch closes the screen instead of showing blank fields.
        if (data == null) {
            // 加载失败
            finish();
        } else {
            // Both totals show a single unit's price until the quantity changes.
            classPrice = data.price;
            mConfirmPayName.setText(data.trainName);// 课程名称
            mConfirmPayPrice.setText(String.valueOf(data.priceDesp));// 课程价格说明
            mConfirmPayTime.setText(data.trainDate);// 课程时间
            mConfirmPayAddress.setText(data.address);// 课程地址
            mConfirmPayCompany.setText(data.commpany);// 供应商信息
            mBottomPayCount.setText(String.valueOf(data.price));// 合计
            mConfirmPayCount.setText(String.valueOf(data.price));// 总价格
            maxBuyCount = data.maxBuyCount;
            InvoiceInfo invoiceData = data.invoiceInfo;
            if (invoiceData != null) {
                mBillTitle.setText(invoiceData.invoice);
                mBillName.setText(invoiceData.userName);
                mBillPhone.setText(invoiceData.cellphone);
                mBillAddress.setText(invoiceData.address);
            }
        }
    }

    @Click
    void mConfirmPayClassAdd() {
        // The quantity is read back from the label, so the label is the only place the count is
        // kept. For example, with maxBuyCount 3, a count of 3 only shows a toast, while a count of
        // 1 switches the minus icon to its pressed look and becomes 2.
        int count = Integer.parseInt(mConfirmPayClassCount.getText().toString());
        if (count == this.maxBuyCount) {
            AlertUtil.toastText("已达到最大购买数量");
        } else {
            if (count == 1) {
                mConfirmMinusImg.setBackgroundResource(R.drawable.minus_press);// 减号
            }
            count++;
            mConfirmPayClassCount.setText(String.valueOf(count));
            setPriceContent(count);
        }
    }

    private void setPriceContent(int count) {
        // The pattern "#.##" keeps at most two decimals and drops trailing zeros. For example,
        // 12.5 × 3 shows "37.5", 10.0 × 2 shows "20", and 0.1 × 3 shows "0.3" rather than the raw
        // double.
        DecimalFormat df = new DecimalFormat("#.##");// 根据数量变化价格
        String price = String.valueOf(df.format(classPrice * count));
        mConfirmPayCount.setText(price);
        mBottomPayCount.setText(price);
    }

    @Click
    void mConfirmPayClassMinus() {
        int count = Integer.parseInt(mConfirmPayClassCount.getText().toString());
        // At 2 the count drops to 1 and the minus icon returns to normal. At 1 the count stays 1,
        // but the total is still recomputed.
        if (count > 1) {
            count--;
            mConfirmPayClassCount.setText(String.valueOf(count));
        } else {
            // 最少一份
            mConfirmPayClassCount.setText("1");
        }
        if (count == 1) {
            mConfirmMinusImg.setBackgroundResource(R.drawable.minus_normal);// 减号
        }
        setPriceContent(count);
    }

    @Click
    void mConfirmPayCommmit() {
        PayOrderCreateInfoBean createOrder = new PayOrderCreateInfoBean();
        String title = mBillTitle.getText().toString();
        String address = mBillAddress.getText().toString();
        String mobile = mBillPhone.getText().toString();
        String name = mBillName.getText().toString();
        String count = mConfirmPayClassCount.getText().toString();
        InvoiceInfo invoiceInfo = new InvoiceInfo();
        // With an invoice requested, an empty title or a phone number that fails the cellphone
        // check shows a toast and returns before anything is sent. Name and address are not
        // checked.
        if (isNeedBill) {// 选中发票信息
            if(CheckUtil.isEmpty(title)){
                AlertUtil.toastText(R.string.confirm_billtitle_notnull);
                return;
            }else{
                invoiceInfo.invoice = title;
            }
            createOrder.invoiced = isNeedBill;
            invoiceInfo.address = address;
            if (!CheckUtil.isCellphone(mobile)) {
                AlertUtil.toastText(R.string.reg_error_phone);
                return;
            } else {
                invoiceInfo.cellphone = mobile;
            }
            invoiceInfo.userName = name;
            createOrder.invoiceInfo = invoiceInfo;
        }
        // Without an invoice, the order still carries an InvoiceInfo whose fields are left unset.
        createOrder.invoiceInfo = invoiceInfo;
        // A payment method must be chosen before the order is sent.
        if (!isAliPay && !isWeiXinPay) {
            AlertUtil.toastText("请选择支付方式");
            return;
        }
        // Both checks run, but because the handlers keep at most one flag true, only one branch
        // sets the platform string.
        if (isAliPay) {
            createOrder.paymentPlatform = "ALIPAY";
        }
        if (isWeiXinPay) {
            createOrder.paymentPlatform = "TENPAY";
        }
        // The quantity sent is taken from the label text.
        createOrder.quantity = Integer.parseInt(count);
        mCreateOrder(createOrder);
    }

    void mCreateOrder(PayOrderCreateInfoBean orderInfo) {
        popupDialog();
        // The order is sent as JSON in a PUT to the create-order URI for this training. The result
        // comes back to onHttpResult, which hides the dialog first whatever the outcome.
        URI uri = Uris.putCreatePayOrder(mTrainId);
        Put put = new Put(uri);
        put.setData(JsonUtil.toJson(orderInfo));
        HttpUIExecuter.execute(put, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public void onHttpResult(boolean succeed, String jsonData) {
                hideDialog();
                if (succeed) {
                    if (!CheckUtil.isEmpty(jsonData)) {
                        PaySuccessBackBean data = JsonUtil.toObject(jsonData, PaySuccessBackBean.class);
                        // The content field is itself a JSON string, so it is parsed a second time
                        // to reach the trade number.
                        if (data != null && !CheckUtil.isEmpty(data.content)) {
                            PaySuccessBackBean.ResultData mContent = JsonUtil.toObject(data.content, PaySuccessBackBean.ResultData.class);
                            if (mContent != null) {
                                orderID = mContent.tradeNumber;
                            }
                        }
                        // The whole response text goes to the parser together with the callback
                        // and the platform flag, even when no trade number was found.
                        if (NativeUrlParser.handlePaymentUrl(ConfirmPayActivity.this, jsonData, mCallbackHandler, isWeiXinPay)) {

                        }
                    }
                }
            }
        });
    }

    private NativeUrlParser.CallbackHandler mCallbackHandler = new NativeUrlParser.CallbackHandler() {
        @Override
        public void onPaymentResult(String callbackUrl) {
            // Only a callback URL containing "succeed" opens the success screen and closes this
            // one. Any other result leaves the user on this screen.
            if (callbackUrl.contains("succeed")) {
                SuccessPayActivity_.intent(ConfirmPayActivity.this).extra("orderNumber", Long.parseLong(orderID)).start();
                finish();
            }
        }
    };

    @Click
    void mConfirmWeinXinPayLay() {
        // Tapping the selected method deselects it, leaving no method chosen. Tapping the other
        // method selects it and clears the first one.
        if (isWeiXinPay) {
            mWeinXinPayRb.setChecked(false);
            isWeiXinPay = false;
        } else {
            mWeinXinPayRb.setChecked(true);
            mAliPayRb.setChecked(false);
            isWeiXinPay = true;
            isAliPay = false;
        }
    }

    @Click
    void mConfirmAliPayLay() {
        if (isAliPay) {
            mAliPayRb.setChecked(false);
            isAliPay = false;
        } else {
            mAliPayRb.setChecked(true);
            mWeinXinPayRb.setChecked(false);
            isWeiXinPay = false;
            isAliPay = true;
        }
    }

    @Click
    void mConfirmPayBillLay() {
        // Toggles the invoice flag and the section together. INVISIBLE keeps the section's space
        // in the layout.
        if (isNeedBill) {
            mConfirmIsBill.setChecked(false);
            mConfirmBillLay.setVisibility(View.INVISIBLE);
            isNeedBill = false;
        } else {
            mConfirmIsBill.setChecked(true);
            isNeedBill = true;
            mConfirmBillLay.setVisibility(View.VISIBLE);
        }
    }
}
