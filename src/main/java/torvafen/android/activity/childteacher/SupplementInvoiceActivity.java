/*
 * Lets the user fill in a missing invoice for an order and submit it. The order ID comes in as an
 * intent extra. The click handler checks the four fields and builds an InvoiceInfo. It then shows
 * the loading dialog and hands the data to commitData, which sends it on a background thread.
 * upDateUI runs on the UI thread to hide the dialog and report the result.
 */
package torvafen.android.activity.childteacher;

import android.widget.Button;
import android.widget.EditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

/**
 * 补录发票
 */
@EActivity(resName = "activity_supplement_invoice")
public class SupplementInvoiceActivity extends BaseActivity {

    @Extra
    long mOrderID;

    @ViewById
    EditText mSupplementBillTitle;
    @ViewById
    EditText mSupplementBillName;
    @ViewById
    EditText mSupplementBillPhone;
    @ViewById
    EditText mSupplementBillAddress;
    @ViewById
    Button mSupplementCommit;


    @Bean
    RestClientErrorHandler restClientErrorHandler;

    @RestService
    ChildTeacherSummaryRestClient mRestClient;

    /**
     * Runs once the views are bound. It gives the loading dialog to the error handler and attaches
     * that handler to the REST client, so this must happen before any submit.
     */
    @AfterViews
    void main() {
        restClientErrorHandler.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(restClientErrorHandler);
    }

    @Background
    void commitData(InvoiceInfo mData) {
        // The order ID from the extra and the filled invoice go to the server in one call. The
        // reply is a status string.
        String statuBack = mRestClient.SupplementInvoice(mOrderID, mData);
        // An empty reply is passed to upDateUI as "", so the dialog is still hidden.
        if (!CheckUtil.isEmpty(statuBack)) {
            upDateUI(statuBack);
        } else {
            upDateUI("");
        }
    }

    @UiThread
    void upDateUI(String statuBack) {
        hideDialog();
        // Only the exact reply "ok" counts as success and closes the screen. Any other text,
        // including the "" that commitData passes for an empty reply, shows the failure toast and
        // keeps the form open for a retry.
        if (statuBack.equals("ok") && "ok".equals(statuBack)) {
            AlertUtil.toastText("提交信息成功");
            finish();
        } else {
            AlertUtil.toastText("补开发票失败");
        }
    }

    @Click
    void mSupplementCommit() {
        String titleBack = mSupplementBillTitle.getText().toString();
        String nameBack = mSupplementBillName.getText().toString();
        String phoneBack = mSupplementBillPhone.getText().toString();
        String addressBack = mSupplementBillAddress.getText().toString();
        // Only the first failed check is shown. All emptiness checks come before the phone format
        // check, so an empty phone gets the "cannot be empty" toast, not the "incorrect" one.
        if (CheckUtil.isEmpty(titleBack)) {
            AlertUtil.toastText("发票抬头不能为空");
        } else if (CheckUtil.isEmpty(nameBack)) {
            AlertUtil.toastText("收件人姓名不能为空");
        } else if (CheckUtil.isEmpty(phoneBack)) {
            AlertUtil.toastText("手机号不能为空");
        } else if (CheckUtil.isEmpty(addressBack)) {
            AlertUtil.toastText("收件地址不能为空");
        } else if (!CheckUtil.isCellphone(phoneBack)) {
            AlertUtil.toastText("手机号不正确");
        } else {
            InvoiceInfo mInvoiceInfo = new InvoiceInfo();
            mInvoiceInfo.userName = nameBack;
            mInvoiceInfo.cellphone = phoneBack;
            mInvoiceInfo.invoice = titleBack;
            mInvoiceInfo.address = addressBack;
            // The dialog is shown before the background call starts. upDateUI is the only place
            // here that hides it.
            popupDialog();
            commitData(mInvoiceInfo);
        }
    }
}
