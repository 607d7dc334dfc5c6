package torvafen.android.helper;

import android.support.v4.app.FragmentActivity;

import com.torvafen.hedone.model.AppTipResponse;

import torvafen.android.activity.R;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.view.PromptDialog;

public final class AppTipPrompt {

    public FragmentActivity activity;
    public AppTipResponse tip;

    public AppTipPrompt(FragmentActivity activity, AppTipResponse tip) {
        this.activity = activity;
        this.tip = tip;
    }

    /**
     * Shows the tip by its type: 1 the school's picture books, 2 the school card, 3 the attendance
     * setting, 4 the user's profile, each a prompt of its text whose confirm opens that screen; 5
     * its picture, whose tap follows its url.
     */
    public void show() {
        PromptDialog.PromptListener listener = null;
        switch (tip.tipType) {
            case 1:
                SimpleClassModel model = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
                if (model != null) {
                    listener = new AppTipPrompt$1(this, model);
                }
                break;
            case 2:
                listener = new AppTipPrompt$2(this);
                break;
            case 3:
                listener = new AppTipPrompt$3(this);
                break;
            case 4:
                listener = new AppTipPrompt$4(this);
                break;
            case 5:
                new AppTipPrompt$5(this).execute(ImageUtil.getImageUrlWidthMatchHeightWrap(tip.picture));
                break;
            default:
                break;
        }
        if (listener != null) {
            PromptDialog.showWithListenerDefaultButtons(activity.getFragmentManager(), listener,
                    activity.getString(R.string.dialog_alert_title), tip.displayText);
        }
    }
}
