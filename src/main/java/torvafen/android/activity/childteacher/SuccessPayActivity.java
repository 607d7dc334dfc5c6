/*
 * Shows the confirmation after paying for a training. main attaches the error handler, starts a
 * background fetch by the orderNumber extra and shows the loading dialog. The UI-thread render
 * fills in title, price and dates, then adds one centred line per voucher code. The single menu
 * item, done, closes the screen.
 */
package torvafen.android.activity.childteacher;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.childteacher.ConsumptionCodeBean;
import torvafen.android.db.po.childteacher.PayOrderSuccessBackBean;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

/**
 * 支付成功
 */
@EActivity(resName = "activity_success_pay")
public class SuccessPayActivity extends BaseActivity {
	
    @RestService ChildTeacherSummaryRestClient mRestClient;
	@Extra long orderNumber;
	@Bean RestClientErrorHandler mErrorHandling;
	@ViewById TextView mSuccessPayforName;
	@ViewById TextView mSuccessPayforPrice;
	@ViewById TextView mSuccessPayforStartTime;
	@ViewById TextView mSuccessPayforBuyTime;
	@ViewById LinearLayout mSuccessPayforVoucherLay;
	
	@AfterViews
	void main(){
		mRestClient.setRestErrorHandler(mErrorHandling);
		mErrorHandling.setLoadingDialog(loadingDialog);
		// The fetch starts before popupDialog, but its result is posted to the UI thread, so
		// drawing the page and hiding the dialog happen only after main returns.
		getSuccessData();
		popupDialog();
	}
	
	@Background
	void getSuccessData(){
		PayOrderSuccessBackBean resultData = mRestClient.getSuccessOrderCode(orderNumber);
		// A null response skips rendering.
		if(resultData!=null) {
			upDataUI(resultData);
		}
	}
	
	@UiThread
	void upDataUI(PayOrderSuccessBackBean data){
		hideDialog();
		mSuccessPayforName.setText(data.title);
		mSuccessPayforPrice.setText(data.priceDesp);
		mSuccessPayforStartTime.setText(data.trainDate);
		// Uses a different DateUtil format from the one on the order detail screen.
		mSuccessPayforBuyTime.setText(DateUtil.getFormatYearDay(data.payTime));
		List<ConsumptionCodeBean> listData = data.consumptionCodes;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								 LinearLayout.LayoutParams.MATCH_PARENT,
								 LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows are added without clearing the container; getSuccessData is started only from main,
		// so this render happens at most once.
		if(!CheckUtil.isEmpty(listData)) {
			for(int i=0;i<listData.size();i++) {
				ConsumptionCodeBean bean = listData.get(i);
				//生成参会凭证条目
				TextView mText = new TextView(this);
				mText.setGravity(Gravity.CENTER);
				// One params object is shared by all rows; unlike the order detail screen, no
				// margins are set and every code gets the same colour whatever its status.
				mText.setLayoutParams(params);
				mText.setTextSize(16);
				mText.setTextColor(getResources().getColor(R.color.black_80));
				mText.setText("参会凭证 : "+bean.code);
				mSuccessPayforVoucherLay.addView(mText);
			}
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Removing before adding keeps a single done item each time the menu is prepared again.
		menu.removeItem(Menu.FIRST+1);
		MenuItem item = menu.add(0, Menu.FIRST+1, 0,  R.string.done);
	    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Done just finishes this screen, and the base class still receives the selection.
		if(item.getItemId() == Menu.FIRST+1){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
