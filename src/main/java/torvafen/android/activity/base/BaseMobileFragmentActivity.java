package torvafen.android.activity.base;

import android.os.Message;

import torvafen.android.aidl.IServiceAIDL;

/**
 * BaseMobileActivity for the screens that host fragments: the connected service arrives in
 * onServiceConnected, its messages in handleUiMessage, and a taken or picked picture in
 * onPictureCaptured or onPictureSelected.
 */
public class BaseMobileFragmentActivity extends BaseMobileActivity {

    public final IServiceAIDL getAidlService() {
        return serviceAidl;
    }

    public final IServiceAIDL getServiceAidl() {
        return serviceAidl;
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        onServiceConnected(service);
    }

    protected void onServiceConnected(IServiceAIDL service) {
    }

    @Override
    protected final void handleMessage(Message msg) {
        handleUiMessage(msg);
    }

    protected void handleUiMessage(Message msg) {
    }

    @Override
    protected final void onPhotoTaken(String filePath) {
        onPictureCaptured(filePath);
    }

    @Override
    protected final void onImagePicked(String photoPath) {
        onPictureSelected(photoPath);
    }

    protected void onPictureCaptured(String path) {
    }

    protected void onPictureSelected(String id) {
    }

    public final void showProgress() {
        showLoading();
    }

    public final void dismissProgress() {
        hideLoading();
    }
}
