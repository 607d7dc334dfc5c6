/*
 * Shows a school profile passed in as an extra. If the caller allows editing, it also lets the
 * user change phone, address, website, child count and logo. The menu toggles edit mode, which
 * swaps each read-only text for its edit field. Confirming shows a dialog and runs submitData off
 * the UI thread. That method copies the edit fields into the profile and posts it as multipart,
 * with the new logo image if one was picked. submitDataResult then runs on the UI thread, hides
 * the dialog, and on success redraws and leaves edit mode.
 */
package torvafen.android.activity.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.HttpConnector;
import torvafen.android.libary.utils.http.request.Post;
import torvafen.android.libary.utils.http.response.HttpResponse;

@EActivity(resName = "activity_school_profile")
public class SchoolProfileActivity extends BaseActivity {

    /**
     * Decides which menu item appears and whether tapping the picture picks a new logo or shows
     * the current one.
     */
    private boolean mEditMode;

    /**
     * When false, no menu items are added, so edit mode can never be entered.
     */
    @Extra
    boolean mEditable;

    @Extra
    SchoolProfile mSchoolProfile;

    @ViewById
    ImageView mSchoolPicture;

    @ViewById
    TextView mSchoolName;

    @ViewById
    TextView mSchoolPhoneView;

    @ViewById
    EditText mSchoolPhoneEdit;

    @ViewById
    TextView mSchoolAddrView;

    @ViewById
    EditText mSchoolAddrEdit;

    @ViewById
    TextView mSchoolWebView;

    @ViewById
    EditText mSchoolWebEdit;

    @ViewById
    TextView mSchoolChildNumView;

    @ViewById
    EditText mSchoolChildNumEdit;

    @ViewById
    TextView mSchoolCity;

    /**
     * URL of a newly taken or picked logo that is waiting to upload. Null means the logo is
     * unchanged. It is cleared only after a successful save.
     */
    private String mSchoolLogo;

    @AfterViews
    void AfterViews() {
        // Without a profile there is nothing to show. The activity closes, and the return skips
        // binding views to null data.
        if (mSchoolProfile == null) {
            finish();
            return;
        }

        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(mSchoolProfile.getLogo()), mSchoolPicture);
        initWithData();
    }

    /**
     * Fills both the read-only views and the edit fields from the same profile, so either mode
     * shows current values. It runs again after a successful save.
     */
    void initWithData() {
        mSchoolName.setText(mSchoolProfile.getFullName());

        mSchoolPhoneView.setText(mSchoolProfile.getTelephone());
        mSchoolPhoneEdit.setText(mSchoolProfile.getTelephone());

        mSchoolAddrView.setText(mSchoolProfile.getAddress());
        mSchoolAddrEdit.setText(mSchoolProfile.getAddress());

        mSchoolWebView.setText(mSchoolProfile.getWebsite());
        mSchoolWebEdit.setText(mSchoolProfile.getWebsite());

        mSchoolChildNumView.setText(mSchoolProfile.getChildNum() + "个孩子");
        // The edit field gets the bare number. The read-only view adds a "children" suffix.
        mSchoolChildNumEdit.setText(mSchoolProfile.getChildNum() + "");

        mSchoolCity.setText(mSchoolProfile.getCity());
    }

    @Click
    void mSchoolPhoneView() {
        if (!CheckUtil.isEmpty(mSchoolProfile.getTelephone())) {
            // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mSchoolProfile.getTelephone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Click
    void mSchoolWebView() {
        if (!CheckUtil.isEmpty(mSchoolProfile.getWebsite())) {
            WebViewActivity.launchUrl(this, mSchoolProfile.getWebsite());
        }
    }

    @Click
    void mSchoolPicture() {
        // In edit mode a tap picks a new logo. Otherwise it opens the stored logo full-size, if
        // there is one.
        if (mEditMode) {
            popupUpSelectImage();
        } else {
            if (!CheckUtil.isEmpty(mSchoolProfile.getLogo())) {
                ImageActivity.start(this, ImageUtil.getImageUrlWidthMatchHeightWrap(mSchoolProfile.getLogo()));
            }
        }
    }

    @Override
    protected void onPhotoTaken(String cameraImageUrl) {
        // The URL is kept for submitData, and the preview updates at once, before anything is
        // uploaded.
        mSchoolLogo = cameraImageUrl;
        ImageLoader.getInstance().displayImage(cameraImageUrl, mSchoolPicture);
        super.onPhotoTaken(cameraImageUrl);
    }

    @Override
    protected void onImagePicked(String galleryImageUrl) {
        mSchoolLogo = galleryImageUrl;
        ImageLoader.getInstance().displayImage(galleryImageUrl, mSchoolPicture);
        super.onImagePicked(galleryImageUrl);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mEditable) {
            // Both items are removed before one is re-added, so only OK (id 1) or edit (id 2)
            // exists. switchEditMode triggers this through invalidateOptionsMenu.
            menu.removeItem(1);
            menu.removeItem(2);
            if (mEditMode) {
                menu.add(0, 1, 0, R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            } else {
                menu.add(0, 2, 0, R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) { // edit
            switchEditMode(true);
        } else if (item.getItemId() == 1) { // done
            // The progress dialog opened here is closed in submitDataResult.
            popupDialog();
            hideSoftKeyboard();
            submitData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Background
    void submitData() {
        // The edited values go into the shared profile object before the request. They stay there
        // even if the save fails.
        mSchoolProfile.setTelephone(mSchoolPhoneEdit.getText().toString());
        mSchoolProfile.setAddress(mSchoolAddrEdit.getText().toString());
        mSchoolProfile.setWebsite(mSchoolWebEdit.getText().toString());
        mSchoolProfile.setChildNum(CheckUtil.intValue(mSchoolChildNumEdit.getText()));

        String result = null;
        try {
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            // The profile is sent as UTF-8 JSON under "schoolProfile". A "logo" part is added only
            // when a new image decodes.
            parts.put("schoolProfile", JsonUtil.toJson(mSchoolProfile).getBytes("UTF-8"));

            Bitmap photo = null;
            if (mSchoolLogo != null) {
                // If the picked image fails to load, the logo part is left out and the text fields
                // are still sent.
                photo = ImageLoader.getInstance().loadImageSync(mSchoolLogo, ImageUtil.TARGET_SIZE);
                if (photo != null) {
                    byte[] imageData = ImageUtil.bitmap2Bytes(photo);
                    parts.put("logo", imageData);
                }
            }

            HttpResponse response = HttpConnector.connectWithMultipart(new Post(Uris.getUrlWithSessionKeyForAPI("/api/rest/v3/school/edit")), parts);
            if (response != null && response.isSuccess()) {
                result = response.getJsonData();
                // The profile's logo switches to the new URL only after the server accepts it. The
                // decoded bitmap is then recycled.
                if (photo != null) {
                    mSchoolProfile.setLogo(mSchoolLogo);
                    photo.recycle();
                }
            }
        } catch (Exception e) {
            // An exception leaves result null, which the UI thread treats as failure.
            Log.e("UI", "submitData exception, " + e);
        }
        // Always called, so the dialog is hidden on failure too.
        submitDataResult(result);
    }

    @UiThread
    void submitDataResult(String result) {
        hideDialog();
        // On failure the screen stays in edit mode with the user's input, and mSchoolLogo is kept
        // for a retry.
        if (StringDefs.isHttpSucceed(result)) {
            setResult(RESULT_OK);
            // Cleared so a later save does not upload the same logo again.
            mSchoolLogo = null;
            initWithData();
            switchEditMode(false);
        }
    }

    /**
     * Shows either the read-only views or the edit fields for each value, and refreshes the menu
     * to match.
     */
    private void switchEditMode(boolean mode) {
        mEditMode = mode;
        invalidateOptionsMenu();

        ViewUtil.setVisibility(mSchoolPhoneView, !mEditMode);
        ViewUtil.setVisibility(mSchoolAddrView, !mEditMode);
        ViewUtil.setVisibility(mSchoolWebView, !mEditMode);
        ViewUtil.setVisibility(mSchoolChildNumView, !mEditMode);

        ViewUtil.setVisibility(mSchoolPhoneEdit, mEditMode);
        ViewUtil.setVisibility(mSchoolAddrEdit, mEditMode);
        ViewUtil.setVisibility(mSchoolWebEdit, mEditMode);
        ViewUtil.setVisibility(mSchoolChildNumEdit, mEditMode);
        if (mEditMode) {
            // Waits 100 ms after the fields are made visible, then focuses the phone field and
            // forces the keyboard open.
            mSchoolPhoneEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mSchoolPhoneEdit.requestFocus();
                    imm.showSoftInput(mSchoolPhoneEdit, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        } else {
            hideSoftKeyboard();
        }
    }
}
