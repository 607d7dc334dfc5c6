/*
 * Base screen that binds to AppService when created, registers a Messenger for the service's
 * callbacks, and unbinds when destroyed. Two flags guarded by lock decide when subclasses are told
 * the service is usable: started is set in onStart and serviceReady on connect. Whichever of the
 * two arrives second triggers notifyServiceReady, which calls onServiceReady and then
 * onViewAndServiceReady. Service messages go through ActivityMessageHandler, which forwards a copy
 * to onServiceMessage once both flags are set and also reacts to kick-out and reload messages
 * itself. It also offers helpers for the action bar, keyboard and loading dialog, plus a
 * camera-or-gallery image picker whose results return through onActivityResult with request codes
 * 201 and 202.
 */
package torvafen.android.activity.base;


import torvafen.android.activity.R;
import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lantemex.ImageLoader;

import java.io.File;
import java.util.List;

import torvafen.android.adapter.SpinnerAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.service.AppService;
import torvafen.android.view.SelectImagePopup;

public class BaseActivity extends EnableBackActivity {
    /**
     * Set from the binder on connect and cleared on disconnect, so code outside the connection
     * callbacks must allow for null.
     */
    public IServiceAIDL serviceAidl = null;

    /**
     * Messenger handed to the service in registerCallback; kept so onDestroy can unregister that
     * same instance.
     */
    private Messenger messenger = null;
    /**
     * Target file of the current camera capture; takePhoto sets it before launching the camera,
     * and onActivityResult reads it back for request code 201.
     */
    protected File photoFile;
    /**
     * True between onPause and onResume; read through isPaused.
     */
    private boolean paused;

    /** 界面是否已启动 */
    private volatile boolean started;
    /** 服务是否已连接 */
    volatile boolean serviceReady;
    /** 锁对象 */
    Object lock = new Object();

    /** 加载对话框 */
    public LoadingHelper loadingDialog;

    /**
     * Callbacks for the bindService call in onCreate, run when the connection is made or lost.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            serviceAidl = IServiceAIDL.Stub.asInterface(service);
            // createMessenger can be overridden; a null result skips registration, so this screen
            // then receives no service messages.
            messenger = createMessenger();
            if (messenger != null) {
                try {
                    serviceAidl.registerCallback(messenger);
                } catch (RemoteException e) {
                    // no op.
                }
            }
            // serviceReady is only ever set once, so a reconnect after a disconnect refreshes
            // serviceAidl but does not notify subclasses again.
            synchronized (lock) {
                if (!serviceReady) {
                    serviceReady = true;
                    notifyServiceReady();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Only the binder is dropped; serviceReady keeps its value, and subclasses react
            // through onServiceLost.
            serviceAidl = null;
            onServiceLost();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("界面跳转", "onCreate: " + this.getLocalClassName());
        // Created before binding so the dialog helpers, the message handler and onDestroy can rely
        // on it.
        this.loadingDialog = new LoadingHelper(this);
        Intent intent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts AppService if it is not running; the connection result arrives
        // later through serviceConnection.
        bindService(intent, serviceConnection, Activity.BIND_AUTO_CREATE);

        // Paired with endPage in onDestroy under the same local class name.
        AnalyticsTracker.beginPage(this, getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering needs both a live binder and the messenger that was registered; if the
        // service already disconnected, this step is skipped.
        if (serviceAidl != null) {
            if (messenger != null) {
                try {
                    serviceAidl.unregisterCallback(messenger);
                } catch (RemoteException e) {
                    // no op.
                }
                messenger = null;
            }
        }
        // Balances the bindService in onCreate.
        this.unbindService(serviceConnection);
        loadingDialog.dismissLoading();

        AnalyticsTracker.endPage(BaseActivity.this, getLocalClassName());

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        AnalyticsTracker.reportPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        AnalyticsTracker.reportResume(this);
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    protected void onServiceLost() {
    }

    /**
     * Asks the service to log out; used when the service reports WS_KICKED_OUT. Any exception is
     * swallowed, including the NullPointerException thrown when serviceAidl is null.
     */
    public void updateMenuMargin() {
        try {
            serviceAidl.logout();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started flips only on the first onStart, so later restarts do not notify again.
        synchronized (lock) {
            if (!started) {
                started = true;
                notifyServiceReady();
            }
        }
        ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 界面已启动且服务已连接时通知服务可用
     */
    final void notifyServiceReady() {
        // Called from both onStart and onServiceConnected. Only the call made after the second
        // flag is set passes this check. For example, connect-then-start notifies from onStart,
        // while start-then-connect notifies from the connection callback.
        synchronized (lock) {
            if (started && serviceReady) {
                this.onServiceReady(serviceAidl);
                // started comes after onCreate, where the screen sets its layout and binds its views.
                this.onViewAndServiceReady(serviceAidl);
            }
        }
    }

    /**
     * 服务可用时的操作
     * 
     * @param service
     */
    protected void onServiceReady(IServiceAIDL service) {
    }

    /** 界面已创建且服务可用时的操作 (called once, right after onServiceReady) */
    protected void onViewAndServiceReady(IServiceAIDL service) {
    }

    // 如果主动连接服务，需要提供正确的messenger
    public Messenger createMessenger() {
        // Messages from the service land in ActivityMessageHandler, which hands them back to this
        // activity.
        return new Messenger(new ActivityMessageHandler(this));
    }

    /** 仅仅在服务可用时，且自己当前状态为started时才能接收到Service的消息广播 */
    protected void onServiceMessage(Message msg) {
    }

    /**
     * Handler behind the registered Messenger; its dispatch is synchronized on the handler, so
     * messages are handled one at a time.
     */
    private static final class ActivityMessageHandler extends WeakHandler {

        private ActivityMessageHandler(BaseActivity orig) {
            super(orig);
        }

        @Override
        public final void onMessage(Object owner, Message msg) {
            // owner is the activity this handler was built with.
            dispatchMessage((BaseActivity) owner, msg);
        }

        /**
         * Subclasses get a copy from Message.obtain(msg), so they never hold the original.
         * WS_KICKED_OUT and BL_RELOAD_DATA are handled even before the started and connected
         * checks pass.
         */
        private synchronized void dispatchMessage(BaseActivity activity, Message msg) {
            int what = msg.what;

            // Subclasses see service messages only after both onStart and the connection have
            // happened.
            if (activity.started && activity.serviceReady) {
                activity.onServiceMessage(Message.obtain(msg));
            }

            switch (what) {
                case Msg.WS.WS_KICKED_OUT: {
                    // A kick-out ends in the service's logout call.
                    activity.updateMenuMargin();
                    break;
                }
                case Msg.BL.BL_RELOAD_DATA:
                {
                    // 数据加载中....
                    activity.showMessageRes(R.string.loading_data);
                    break;
                }
            }
        }
    }

    /**
     * 隐藏/显示ActionBar.
     * 
     * @param hidden
     */
    public final void setActionBarHidden(boolean hidden) {
        // getActionBar returns null for themes without an action bar, in which case nothing
        // happens.
        ActionBar actionBar = this.getActionBar();
        if (actionBar == null) {
            return;
        }
        if (hidden) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * 全屏显示, 隐藏ActionBar; 在setContentView之前调用
     */
    public final void prepareWindow() {
        // The same flag is passed as value and mask, so only the fullscreen bit is turned on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setActionBarHidden(true);
    }

    public final void hideActionBar() {
        setActionBarHidden(true);
    }

    public final void hideActionBar(boolean hidden) {
        setActionBarHidden(hidden);
    }

    public final void setBackButtonEnabled(boolean enabled) {
        // Delegates to setBackVisible in EnableBackActivity.
        setBackVisible(enabled);
    }

    /**
     * 标题栏的孩子选择菜单, 选中时回调onMenuItemSelected
     */
    public final void showChildSelector(List<SpinnerAdapter.Item> items) {
        setMenuItems(items);
    }

    /**
     * 表情面板所在的FragmentManager
     */
    public final android.support.v4.app.FragmentManager getEmojiconHost() {
        return getSupportFragmentManager();
    }

    /**
     * Called by a screen at the end of its onCreate, once its views are set up.
     */
    protected void afterCreate() {
    }

    public final void showSoftKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
        // the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 选择图片: 拍照或从图库选取, 结果回调onPhotoTaken或onImagePicked
     */
    public final void popupUpSelectImage() {
        SelectImagePopup popup = new SelectImagePopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's buttons are told apart by id; any other click does nothing here.
                if (v.getId() == R.id.button_select_from_camera) {
                    takePhoto();
                } else if (v.getId() == R.id.button_select_from_gallery) {
                    pickImage();
                }
            }
        });
        // Anchored on the decor view and centered with no offset.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    // ------------------------------加载对话框-------------------------

    public final void popupDialog() {
        loadingDialog.showLoading();
    }

    public final void hideDialog() {
        loadingDialog.dismissLoading();
    }

    public final void showMessage(CharSequence msg) {
        loadingDialog.showLoading(msg);
    }

    public final void showMessageRes(int msg) {
        // Resolves the string resource id before showing its text.
        loadingDialog.showLoading(getResources().getString(msg));
    }

    // ------------------------------跳转主页-------------------------

    /**
     * 跳转主页
     */
    public final void goHome() {
        // The current screen finishes so the home screen replaces it.
        startActivity(Intents.getMainIntent());
        finish();
    }

    // ------------------------------拍照-------------------------

    /**
     * 照相完毕后通知当前界面
     * 
     * @param filePath
     */
    protected void onPhotoTaken(String filePath) {

    }

    /**
     * 从图库中选取了图片
     * 
     * @param
     */
    protected void onImagePicked(String photoPath) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 201 is the code takePhoto uses. The camera writes into photoFile, so a missing file
            // means no image was saved and no callback is made.
            if (requestCode == 201) {
                if (photoFile == null || !photoFile.exists()) {
                    return;
                }
                try {
                    // Passed on as a file URI string, not a plain path.
                    String savePath = Uri.fromFile(photoFile).toString();
                    onPhotoTaken(savePath);
                } catch (Exception ex) {
                    Log.e("UI", "onActivityResult PHOTO_REQUEST_CAREMA error", ex);
                }
            } else if (requestCode == 202) {
                // 202 comes from pickImage; the picked image's URI is carried in data.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData(); // source
                try {
                    // If data holds no URI, toString throws here and the failure is only logged.
                    onImagePicked(uri.toString());
                } catch (Exception e) {
                    Log.e("UI", "PHOTO_REQUEST_GALLERY exception", e);
                }
            }
        }
    }

    public final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh temp file for each capture; on null, a check_sdcard toast is shown and the
        // camera is not started.
        photoFile = ImageLoader.getInstance().newTempFile();
        if (photoFile == null) {
            ToastHelper.showToast(R.string.check_sdcard);
            return;
        }
        // EXTRA_OUTPUT tells the camera app to write the full image into this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, 201);
    }

    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Accepts any image MIME type.
        intent.setType("image/*");
        startActivityForResult(intent, 202);
    }
}
