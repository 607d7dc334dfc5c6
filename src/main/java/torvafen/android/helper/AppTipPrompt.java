package torvafen.android.helper;

import android.support.v4.app.FragmentActivity;

import com.torvafen.hedone.model.AppTipResponse;

public final class AppTipPrompt {

    public FragmentActivity activity;
    public AppTipResponse tip;

    public AppTipPrompt(FragmentActivity activity, AppTipResponse tip) {
        this.activity = activity;
        this.tip = tip;
    }
}
