/*
 * Shows the user's wallet. onCreate wires the views, then asks WalletManager for the income while
 * showing loadingDialog. A successful reply goes to showIncome, which stores it in income and
 * fills the amount and bound-info text. The record row opens income.recordUrl in WebViewActivity,
 * so it does nothing until a reply carrying a URL has arrived.
 */
package torvafen.android.activity.me;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.WalletManager;
import com.torvafen.http.model.MyIncomeResp;

import java.util.Locale;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 我的钱包: 可提现金额和提现说明(WalletManager.getMyIncome), 历史记录在网页里.
 */
public class UserWalletActivity extends BaseActivity {
    TextView moneyText;
    TextView boundText;
    View recordView;
    MyIncomeResp income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        setTitle(R.string.my_wallet);
        moneyText = (TextView) findViewById(R.id.mWalletMoney);
        boundText = (TextView) findViewById(R.id.mWalletBoundInfo);
        recordView = findViewById(R.id.mWalletRecord);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the income has loaded, or when the reply has no recordUrl, a tap is
                // ignored.
                if (income != null && income.recordUrl != null) {
                    WebViewActivity.launchUrl(UserWalletActivity.this, income.recordUrl);
                }
            }
        });
        WalletManager.getInstance().getMyIncome(new HttpUIExecuter.ExecuteResultListener<MyIncomeResp>() {
            @Override
            public void onHttpResult(boolean OK, MyIncomeResp data) {
                // A failed call and a null body both show the no-network toast and leave the
                // amount and bound text empty.
                if (!OK || data == null) {
                    ToastHelper.showToast(R.string.no_network_toast);
                    return;
                }
                showIncome(data);
            }
        }, loadingDialog);
    }

    void showIncome(MyIncomeResp data) {
        income = data;
        // Formats to two decimals, e.g. 12.5 becomes "12.50". Locale.CHINA keeps the decimal
        // separator a dot whatever the device locale.
        moneyText.setText(String.format(Locale.CHINA, "%.2f", data.currentMoney));
        boundText.setText(data.boundInfo);
    }
}
