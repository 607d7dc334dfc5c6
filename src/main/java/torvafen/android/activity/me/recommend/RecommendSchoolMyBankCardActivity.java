/*
 * Shows the bank card held in the UserInfo passed as "mUserInfo", or an add-card entry when there
 * is none. The add entry opens RecommendSchoolAddCardActivity with request code 133 and receives
 * the updated UserInfo back. The menu's unbind item appears only when a card exists; it asks for
 * confirmation, sends a DELETE, and displays the UserInfo that comes back. Both of those success
 * paths set RESULT_OK for the caller. updateCardView syncs the views and then invalidates the
 * options menu so the menu matches the card state.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.UserBonusApi;
import com.torvafen.http.api.UserBonusApi.BankCardDeletedCallback;
import com.torvafen.http.model.UserInfo;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.PromptDialog.PromptListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class RecommendSchoolMyBankCardActivity extends BaseActivity
{
	
	View container;
	TextView bankNameView;
	TextView bankCardView;
	TextView reallyNameView;
	View addCardView;

	
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		//初始化控件
		container=findViewById(R.id.mContainer);
		bankNameView=(TextView)findViewById(R.id.mBackName);
		bankCardView=(TextView)findViewById(R.id.mBackNum);
		reallyNameView=(TextView)findViewById(R.id.mReallyName);
		addCardView=findViewById(R.id.addCard);

		Intent intent = getIntent();
		// Without the extra the screen finishes, and updateCardView is skipped because it reads
		// userInfo.
		userInfo = (UserInfo) intent.getSerializableExtra("mUserInfo");
		if (userInfo == null)
		{
			finish();
		} else
		{
			updateCardView();
		}
		addCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RecommendSchoolMyBankCardActivity.this,RecommendSchoolAddCardActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mUserInfo", userInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 133);
			}
		});
	}
	

	/**
	 * A card counts only when both the number and the bank name are non-empty.
	 */
	private boolean hasBankCard() {
		return ((!StringUtils.isTextEmpty((CharSequence) userInfo.bankCard)) && (!StringUtils.isTextEmpty((CharSequence) userInfo.bankName)));
	}

	void updateCardView()
	{
		if (!hasBankCard())
		{
			addCardView.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else
		{
			container.setVisibility(View.VISIBLE);
			addCardView.setVisibility(View.GONE);
			bankNameView.setText(userInfo.bankName);
			String card = "尾号 ";
			// Only the last four digits are shown. For example, "6222021234" becomes "尾号 1234",
			// while a number of four or fewer characters is shown whole.
			card += userInfo.bankCard.length() > 4 ? userInfo.bankCard.substring(userInfo.bankCard.length() - 4) : userInfo.bankCard;
			bankCardView.setText(card);
			reallyNameView.setText(userInfo.reallyName);
		}
		// This makes onPrepareOptionsMenu run again, so the unbind item follows hasBankCard.
		invalidateOptionsMenu();
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 133 matches the request code used by the add-card click. The updated UserInfo comes back
		// in the "mUserInfo" extra.
		if(resultCode==Activity.RESULT_OK&&133==requestCode){
			container.setVisibility(View.VISIBLE);
			userInfo=  (UserInfo) data.getSerializableExtra("mUserInfo");
			updateCardView();
			// RESULT_OK tells the caller the card data changed.
			setResult(RESULT_OK);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt from scratch on each prepare, so clearing it keeps items from piling
		// up.
		menu.clear();
		if (hasBankCard())
		{
			// A "more" submenu (id 10) holds the unbind item, id 1, which onOptionsItemSelected
			// checks for.
			SubMenu subMenu = menu.addSubMenu(0, 10, 0, R.string.more);
			MenuItem mainItem = subMenu.getItem();
			subMenu.add(0, 1, 0, R.string.label_unbind_card);
			mainItem.setIcon(R.drawable.action_item_more);
			mainItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 1)
		{
			PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptListener()
			{
				
				@Override
				public void onConfirm()
				{
					// Only null fields are checked here, unlike hasBankCard. When either field is
					// null a toast is shown and no request is sent.
					if (userInfo.bankName != null && userInfo.bankCard != null) {
						UserBonusApi userBonusApi = UserBonusApi.getInstance();
						ExecuteResultListener listener = new ExecuteResultListener() {
							@Override
							public void onHttpResult(boolean isSuccess,Object object) {
								// Only a successful result goes on to update the screen.
								if (!isSuccess) {
									return;
								}
								loadingDialog.dismissLoading();
								// A null result leaves the current card view as it is.
								if (object != null)
								{
									userInfo=  (UserInfo) object;
									updateCardView();
									setResult(RESULT_OK);
								}
							
							}
						};
						// The loading indicator is shown only when a helper exists, and the same
						// helper is passed to the callback.
						LoadingHelper loading = loadingDialog;
						String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
						DeleteRequest request = new DeleteRequest(Uris.buildRestURL("/v3/user/bonus/userinfo/delete", params));
						if (loading != null) {
							loading.showLoading();
						}
						HttpUIExecuter.execute(request, new BankCardDeletedCallback(userBonusApi, loading, listener));
					}else {
						ToastHelper.showToast("您还没有添加银行卡");
					}
				}
			}, getString(R.string.dialog_alert_title), getString(R.string.unbind_bankcard_confirm));
		}

		// Every item, unbind included, also goes on to the base handling.
		return super.onOptionsItemSelected(item);
	}
}
