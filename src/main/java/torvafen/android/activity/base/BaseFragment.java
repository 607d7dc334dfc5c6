/*
 * Fragment counterpart of the base screen: it binds to AppService when attached to an activity,
 * registers a Messenger for service messages and unbinds on detach. Three flags under lock decide
 * when onServiceReady and the one-shot onViewAndServiceReady fire: started (set in onAttach),
 * serviceReady (set on connect) and viewReady (set from a post after onViewCreated). Service
 * messages reach onServiceMessage as copies, and only while attached and connected. It also owns a
 * loading dialog and analytics page tracking, and delivers camera and gallery results for request
 * codes 201 and 202.
 */
package torvafen.android.activity.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import java.io.File;

import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.service.AppService;

/**
 * Fragment基类.
 * 
 */
public abstract class BaseFragment extends Fragment {
    public IServiceAIDL serviceAidl = null;
    private Messenger messenger = null;
    /**
     * Cached host; set in onAttach and otherwise filled lazily from getActivity.
     */
    private Activity hostActivity = null;
    /** 是否已附加到Activity */
    private volatile boolean started;
    /** 服务是否已连接 */
    volatile boolean serviceReady;
    /** 界面是否已创建 */
    volatile boolean viewReady;
    /**
     * Guards onViewAndServiceReady so it fires at most once per fragment instance.
     */
    private boolean viewAndServiceNotified;
    /** 锁对象 */
    Object lock = new Object();

    /**
     * Read in onActivityResult for request code 201; whatever launches the camera must set it
     * first.
     */
    public File photoFile;

    /** 加载对话框 */
    public LoadingHelper loadingDialog;

    public final Activity getHostActivity() {
        // Before attach, getActivity is null, so the cache stays empty and null is returned.
        if (hostActivity == null) {
            hostActivity = this.getActivity();
        }
        return hostActivity;
    }

    public final Activity activity() {
        return getHostActivity();
    }

    public final Activity getAttachActivity() {
        return getHostActivity();
    }

    public final IServiceAIDL getAIDLService() {
        return serviceAidl;
    }

    public final void popupDialog() {
        loadingDialog.showLoading();
    }

    public final void hideDialog() {
        loadingDialog.dismissLoading();
    }

    public final FragmentManager getSafeFragmentManager() {
        // Null before the first attach; this returns the platform FragmentManager of the host, not
        // a support one.
        if (this.hostActivity == null)
            return null;
        return this.hostActivity.getFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        // The bind goes through the host activity's context; the connection result arrives later.
        this.getHostActivity().bindService(new Intent(this.getHostActivity(), AppService.class), serviceConnection, Activity.BIND_AUTO_CREATE);
        synchronized (lock) {
            // started is set only on the first attach, so reattaching does not notify again.
            if (!started) {
                started = true;
                notifyServiceReady();
            }
        }
    }

    @Override
    public void onDetach() {
        if (serviceAidl != null) {
            if (messenger != null) {
                try {
                    // Unregistering needs both the live binder and the messenger that was
                    // registered.
                    serviceAidl.unregisterCallback(messenger);
                } catch (RemoteException e) {
                }
                messenger = null;
            }
        }
        // Balances the bind in onAttach.
        this.getHostActivity().unbindService(serviceConnection);
        super.onDetach();
    }

    @Override
    public void onPause() {
        AnalyticsTracker.reportPause(getHostActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        AnalyticsTracker.reportResume(getHostActivity());
        super.onResume();
    }

    protected void onServiceLost() {
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            serviceAidl = IServiceAIDL.Stub.asInterface(service);
            // A new messenger for each connection, unregistered again in onDetach.
            messenger = new Messenger(new FragmentMessageHandler(BaseFragment.this));
            if (messenger != null) {
                try {
                    serviceAidl.registerCallback(messenger);
                } catch (RemoteException e) {
                }
            }
            synchronized (lock) {
                if (!serviceReady) {
                    serviceReady = true;
                    notifyServiceReady();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            serviceAidl = null;
            onServiceLost();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate follows onAttach, so the host activity is available for the dialog.
        loadingDialog = new LoadingHelper(getHostActivity());
        AnalyticsTracker.beginPage(getHostActivity(), getClass().getName());
    }

    /**
     * 已附加到Activity且服务已连接时通知服务可用
     */
    final void notifyServiceReady() {
        synchronized (lock) {
            if (started && serviceReady) {
                this.onServiceReady(serviceAidl);
            }
        }
        // Runs outside the first lock block and takes the lock itself; it fires now if the view
        // was already ready.
        notifyViewAndServiceReady();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted, so that the view binding (@AfterViews) that runs right after this call comes first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread once the posted runnable runs.
                viewReady = true;
                notifyViewAndServiceReady();
            }
        });
    }

    /**
     * 界面已创建、已附加且服务已连接时通知一次 (whichever comes last)
     */
    final void notifyViewAndServiceReady() {
        synchronized (lock) {
            // Needs all three flags plus the one-shot guard. For example, with attach, then
            // connect, then the posted view step, only the last call passes, and the guard blocks
            // any later call.
            if (viewReady && started && serviceReady && !viewAndServiceNotified) {
                viewAndServiceNotified = true;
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

    /** 界面已创建且服务可用时的操作 */
    protected void onViewAndServiceReady(IServiceAIDL service) {
    }

    private static final class FragmentMessageHandler extends WeakHandler {
        FragmentMessageHandler(BaseFragment held) {
            super(held);
        }

        @Override
        public final void onMessage(Object owner, Message msg) {
            BaseFragment fragment = (BaseFragment) owner;
            // Messages that arrive before both attach and connect are dropped; subclasses receive
            // a copy.
            if (fragment.started && fragment.serviceReady) {
                fragment.onServiceMessage(Message.obtain(msg));
            }
        }
    }

    /** 仅仅在服务可用时，且自己当前状态为started时才能接收到Service的消息广播 */
    protected void onServiceMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        // Closes the analytics page under the same class name that onCreate used to open it.
        loadingDialog.dismissLoading();
        AnalyticsTracker.endPage(getHostActivity(), getClass().getName());
        super.onDestroy();
    }

    /**
     * 照相完毕后通知当前界面
     * 
     * @param filePath
     */
    public void onPhotoTaken(String filePath) {

    }

    /**
     * 从图库中选取了图片
     * 
     * @param
     */
    public void onImagePicked(String photoPath) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 201 relies on photoFile being set before the camera was launched; a
            // missing file skips the callback.
            if (requestCode == 201) {
                if (photoFile == null || !photoFile.exists())
                    return;
                try {
                    String savePath = Uri.fromFile(photoFile).toString();
                    onPhotoTaken(savePath);
                } catch (Exception ex) {
                    Log.e("UI", "onActivityResult PHOTO_REQUEST_CAREMA error", ex);
                }
            } else if (requestCode == 202) {
                if (data == null)
                    return;
                // A null URI makes toString throw inside the try, so the failure is only logged.
                Uri uri = data.getData(); // source
                try {
                    onImagePicked(uri.toString());
                } catch (Exception e) {
                    Log.e("UI", "PHOTO_REQUEST_GALLERY exception", e);
                }
            }
        }
    }
}
