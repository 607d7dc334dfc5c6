/*
 * Turns a server tip into either a confirm prompt or a picture dialog. show() picks a listener by
 * tipType and shows a prompt of the tip's text; type 5 instead loads the tip's picture in
 * AdPictureTask and shows it in an AdDialog, whose tap goes to NativeUrlHandler with the tip's
 * url. Every listener and the task keep a back-reference to this object and read its activity and
 * tip only when they fire, not when show() runs, so both fields must stay set until the dialog is
 * gone.
 */
package torvafen.android.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.model.AppTipResponse;

import torvafen.android.activity.R;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.activity.school.SchoolPicbookActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.activity.teacherattendance.CheckAttendanceSettingActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.AdDialog;

public final class AppTipPrompt {

    /**
     * Public and mutable. A listener uses whatever activity is here when the user taps, not the
     * one from show().
     */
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
        // Stays null for type 5, for unknown types, and for type 1 when no current class is found.
        // A null listener means no prompt is shown at all.
        PromptDialog.PromptListener listener = null;
        switch (tip.tipType) {
            case 1:
                // Type 1 looks up the class once, at show() time. Type 2 defers the same lookup
                // until confirm.
                SimpleClassModel model = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
                if (model != null) {
                    listener = new OpenPicbookListener(this, model);
                }
                break;
            case 2:
                listener = new OpenSchoolCardListener(this);
                break;
            case 3:
                listener = new OpenAttendanceSettingListener(this);
                break;
            case 4:
                listener = new OpenProfileListener(this);
                break;
            case 5:
                // The url is reshaped by ImageUtil before loading. Exactly one url is passed,
                // which is all doInBackground accepts.
                new AdPictureTask(this).execute(ImageUtil.getImageUrlWidthMatchHeightWrap(tip.picture));
                break;
            default:
                break;
        }
        if (listener != null) {
            // The prompt goes through the platform fragment manager. The picture dialog uses the
            // support one.
            PromptDialog.showWithListenerDefaultButtons(activity.getFragmentManager(), listener,
                    activity.getString(R.string.dialog_alert_title), tip.displayText);
        }
    }

    public static final class OpenPicbookListener implements PromptDialog.PromptListener {
        final AppTipPrompt prompt;
        final SimpleClassModel model;

        public OpenPicbookListener(AppTipPrompt prompt, SimpleClassModel model) {
            this.prompt = prompt;
            this.model = model;
        }

        @Override
        public final void onConfirm() {
            // Uses the school of the class captured when the prompt was built, even if the current
            // class has changed since.
            prompt.activity.startActivity(new Intent(prompt.activity, SchoolPicbookActivity.class).putExtra("mSchoolId", model.getSchoolId()));
        }
    }

    public static final class OpenSchoolCardListener implements PromptDialog.PromptListener {
        final AppTipPrompt prompt;

        public OpenSchoolCardListener(AppTipPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onConfirm() {
            // Looks the class up at tap time, so a class switched while the prompt was open is the
            // one used. With no current class, confirm does nothing.
            SimpleClassModel gotoClass = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
            if (gotoClass != null) {
                prompt.activity.startActivity(new Intent(prompt.activity, SchoolCardActivity.class).putExtra("mSchoolId", gotoClass.getSchoolId()));
            }
        }
    }

    public static final class OpenAttendanceSettingListener implements PromptDialog.PromptListener {
        final AppTipPrompt prompt;

        public OpenAttendanceSettingListener(AppTipPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onConfirm() {
            prompt.activity.startActivity(new Intent(prompt.activity, CheckAttendanceSettingActivity.class));
        }
    }

    public static final class OpenProfileListener implements PromptDialog.PromptListener {
        final AppTipPrompt prompt;

        public OpenProfileListener(AppTipPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onConfirm() {
            Intent intent = new Intent(prompt.activity, UserProfileActivity.class);
            prompt.activity.startActivity(intent);
        }
    }

    /**
     * Loads the tip picture off the main thread. onPostExecute runs back on the main thread, where
     * the dialog can be shown.
     */
    public static final class AdPictureTask extends AsyncTask<String, Void, Bitmap> {
        final AppTipPrompt prompt;

        public AdPictureTask(AppTipPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        protected final Bitmap doInBackground(String[] imageUrls) {
            // Anything but exactly one url yields null, which onPostExecute treats as nothing to
            // show.
            if (imageUrls == null || imageUrls.length != 1) {
                return null;
            }
            // A blocking load at ImageUtils.LARGE_SIZE, allowed here because doInBackground runs
            // on a worker thread.
            return ImageLoader.getInstance().loadImageSync(imageUrls[0], ImageUtils.LARGE_SIZE);
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            Bitmap bitmap = result;
            // A failed load gives null, so no dialog appears and nothing else is done.
            if (bitmap != null) {
                if (this.prompt.activity == null || this.prompt.activity.isFinishing()) {
                    // nothing will show the image, free it right away
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    // The bitmap passes to the dialog here and is not recycled by this task.
                    AdDialog.show(prompt.activity.getSupportFragmentManager(), bitmap, new OpenTipUrlListener(prompt));
                }
            }
        }
    }

    static final class OpenTipUrlListener implements AdDialog.AdClickListener {
        final AppTipPrompt prompt;

        OpenTipUrlListener(AppTipPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public final void onAdClick() {
            // Passes no callback, so no result url comes back. handleUrl ignores an empty url and
            // opens a web page when the url is not a native call.
            NativeUrlHandler.handleUrl(prompt.activity, prompt.tip.url, null);
        }
    }
}
