/*
 * Shows the details of one training order chosen by the orderID extra. main attaches the loading
 * dialog to the REST error handler, shows the dialog and starts a background fetch, and the result
 * is drawn on the UI thread. onRestart runs the same fetch again, so coming back from another
 * screen, such as the invoice one, reloads the page. A refund goes through a confirmation dialog
 * whose callback sends the request in the background and reports the reply with a toast. The phone
 * row opens the dialer with the number saved during the last render.
 */
package torvafen.android.activity.childteacher;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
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
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.childteacher.ConsumptionCodeBean;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.db.po.childteacher.UserTrainOrderDetailBean;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

/**
 * 我的培训订单详情
 */
@EActivity(resName = "activity_curriculum_info")
public class CurriculumInfoActivity extends BaseActivity implements PromptDialog.DialogCallback {

	@ViewById TextView mClassName;
	@ViewById TextView mClassStatus;
	@ViewById TextView mClassPrice;
	@ViewById TextView mClassStartTime;
	@ViewById TextView mClassDetailAddress;
	@ViewById LinearLayout mClassDetailPhone;
	@ViewById TextView mClassBuyTime;
	@ViewById LinearLayout mClassDetailMeetingCode;
	@ViewById TextView mClassFillIvoice;
	@ViewById TextView mClassDetailBillTitle;
	@ViewById TextView mClassDetailBillAddress;
	@ViewById TextView mClassDetailBillPhone;
	@ViewById TextView mClassDetailBillName;
	@ViewById TextView mClassRefuseMoney;
	@ViewById LinearLayout mClassDetailBillLay;
	
	/**
	 * Serves both the order load and the refund request; main attaches its error handler before
	 * either call can run.
	 */
	@RestService ChildTeacherSummaryRestClient mRestClinet;
	@Bean RestClientErrorHandler mClientErrorHandler;
	
	@Extra long orderID;
	/**
	 * Voucher list of the last loaded order, replaced as a whole by each render.
	 */
	private List<ConsumptionCodeBean> codeBeans = new ArrayList<ConsumptionCodeBean>();
	 
	/**
	 * Written by upDataUI and read only by the dialer click handler.
	 */
	private String phoneNumber;
	@AfterViews
	void main(){
		// The error handler gets the dialog so it can deal with it when a request fails; on
		// success upDataUI hides it.
		mClientErrorHandler.setLoadingDialog(loadingDialog);
		mRestClinet.setRestErrorHandler(mClientErrorHandler);
		popupDialog();
		getOrderDetailInfo();
	}
	
	@Background
	void getOrderDetailInfo(){
		// Runs off the main thread; a null result skips the render entirely.
		UserTrainOrderDetailBean result = mRestClinet.getMyTrainOrderDetail(orderID);
		if(result!=null) {
			codeBeans.clear();
			upDataUI(result);
		}
	}
	
	@UiThread
	void upDataUI(UserTrainOrderDetailBean beanData){
		hideDialog();
		mClassName.setText(beanData.title);
		//已完成/已退款 全部显示黑色
		if(beanData.status.equals("已完成") || beanData.status.equals("已退款")){
			mClassStatus.setTextColor(getResources().getColor(R.color.black_80));
		}else{
			mClassStatus.setTextColor(getResources().getColor(R.color.red_notify));
		}
		mClassStatus.setText(beanData.status);
		mClassPrice.setText(beanData.priceDesp);
		mClassStartTime.setText(beanData.trainDate);
		mClassDetailAddress.setText(beanData.address);
		mClassBuyTime.setText(DateUtil.getYearMonthDayHourMinute(beanData.payTime));
		phoneNumber = beanData.cellphone;
		// The refund button is only ever shown here, never hidden on reload; upDateToast hides it
		// after a successful refund.
		if(beanData.canRefund) {
			mClassRefuseMoney.setVisibility(View.VISIBLE);
		}
		//发票处理
		if(beanData.invoiced) {
			mClassFillIvoice.setVisibility(View.VISIBLE);//补填发票 显示
			mClassDetailBillLay.setVisibility(View.GONE);//发票信息 隐藏
			
		}else{
			mClassDetailBillLay.setVisibility(View.VISIBLE);//发票信息 显示
			//判断发票内容是否为空
			InvoiceInfo invoiceInfo = beanData.invoiceInfo;
			if(invoiceInfo!=null) {//发票非空 显示信息
				mClassDetailBillTitle.setText(invoiceInfo.invoice);
				mClassDetailBillAddress.setText(invoiceInfo.address);
				mClassDetailBillPhone.setText(invoiceInfo.cellphone);
				mClassDetailBillName.setText(invoiceInfo.userName);
			}
		}
		codeBeans = beanData.consumptionCodes;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT,
				 LinearLayout.LayoutParams.WRAP_CONTENT);
		 // Clearing first stops vouchers from piling up when onRestart causes another render.
		 mClassDetailMeetingCode.removeAllViews();
		for(int i=0;i<codeBeans.size();i++) {
			ConsumptionCodeBean bean = codeBeans.get(i);
			//生成参会凭证条目
			TextView mText = new TextView(this);
			mText.setGravity(Gravity.LEFT);
			mText.setTextSize(16);
			// One params object is shared by every voucher row, so all rows get the same margins.
			params.setMargins(0, 10, 0, 10);
			mText.setLayoutParams(params);
			mText.setText("参会凭证: "+bean.code);
			// Status 1 shows normal text, status 2 grey with a strike-through, and any other value
			// keeps the TextView's default colour.
			if(bean.status==1) {
				mText.setTextColor(getResources().getColor(R.color.black_80));
			}else if(bean.status==2) {
				mText.setTextColor(getResources().getColor(R.color.black_40));
				mText.getPaint().setFlags(mText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线  
			}
			mClassDetailMeetingCode.addView(mText);
		}
	}
	//补填发票
	@Click
	void mClassFillIvoice(){
		// Opens the invoice screen with this order's id; onRestart reloads the order when the user
		// comes back.
		SupplementInvoiceActivity_.intent(this).extra("mOrderID", orderID).start();
	}
	//退款
	@Click
	void mClassRefuseMoney(){
		// The dialog calls onButtonClicked on confirmation, the only path to refusePrice.
		PromptDialog.newInstance(getFragmentManager(), this, "提示","是否确定要申请退费？");
	}
	//拨打电话
	@Click
	void mClassDetailPhone() {
		Intent callPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		startActivity(callPhone);  
	}
	
	//申请退款 callback
	@Override
	public void onButtonClicked() {
		refusePrice();
	}
	
	//申请退款
	@Background
	void refusePrice(){
		// A null or empty reply skips the toast, so the user sees nothing; only the exact string
		// "ok" counts as success.
		String result = mRestClinet.applyRefund(orderID);
		if(!CheckUtil.isEmpty(result)) {
			upDateToast(result);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshing here shows invoice or refund changes made while this screen was in the
		// background.
		getOrderDetailInfo();
	}
	
	@UiThread
	void upDateToast(String result){
		// On success the refund button is hidden, so it cannot be pressed again from this screen.
		if(result.equals("ok")&&"ok".equals(result)) {
			AlertUtil.toastText("申请退费成功");
			mClassRefuseMoney.setVisibility(View.GONE);
		}else{
			AlertUtil.toastText("申请退费失败");
		}
	}
}
