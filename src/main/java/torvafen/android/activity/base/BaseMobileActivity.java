package torvafen.android.activity.base;

import torvafen.android.activity.R;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import torvafen.android.aidl.IServiceAIDL;

/**
 * Base of the screens written against the service under other names: service messages arrive in
 * handleMessage, the title switcher in onSwitcherChecked, the back button in onNavigateBack.
 */
public class BaseMobileActivity extends BaseActivity {

    public final IServiceAIDL getService() {
        return serviceAidl;
    }

    @Override
    protected void onServiceMessage(Message msg) {
        handleMessage(msg);
    }

    /**
     * 服务消息
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onSegmentGroupCheckedChanged(RadioGroup group, int id) {
        onSwitcherChecked(group, id);
    }

    protected void onSwitcherChecked(RadioGroup group, int checkedId) {
    }

    @Override
    public void finishActivity() {
        onNavigateBack();
    }

    public void onNavigateBack() {
        finish();
    }

    public final void showLoading() {
        loadingDialog.showLoading();
    }

    public final void hideLoading() {
        loadingDialog.dismissLoading();
    }

    public final void showProgressDialog() {
        loadingDialog.showLoading();
    }

    public final void dismissProgressDialog() {
        loadingDialog.dismissLoading();
    }

    /**
     * Shows or hides the layout's loading_failed view, where the screen has one.
     */
    public final void setLoadFailedVisible(boolean visible) {
        View view = findViewById(R.id.loading_failed);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showLoadFailed() {
        hideLoading();
        setLoadFailedVisible(true);
    }
}
