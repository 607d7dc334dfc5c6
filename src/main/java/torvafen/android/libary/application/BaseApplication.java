/*
 * Base application whose onCreate performs app-wide startup in a fixed order. It loads the server
 * config in the test environment and checks for updates. It then stores itself as the static
 * context, starts crash reporting outside the test environment, and sets up logging, the shared
 * toast holder, the image loader and the location helper. Finally it picks a resolution bucket
 * from the screen width and starts the QuPai service. getAppContext exposes the stored context to
 * code without one.
 */
package torvafen.android.libary.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.lantemex.ImageLoader;
import com.duanqu.qupai.sdk.QuPaiManager;
import com.tencent.bugly.crashreport.CrashReport;

import torvafen.android.libary.ScreenConfig;
import torvafen.android.libary.ScreenConfig.Resolution;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.ServerConfigLoader;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.VersionUpdater;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.log.LogConfigurator;
import torvafen.android.libary.utils.AppConfig;

/**
 * All other applications extend this application since it wraps some global
 * settings for simplicity usage.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.isTestEnvironment()) {
            ServerConfigLoader.loadServerConfig(getApplicationContext(), null,
                    null);
        }
        VersionUpdater.checkUpdate(this);
        try {
            // Loading the class here runs its static initialisers on the thread running onCreate;
            // any failure is swallowed so startup goes on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        // getAppContext() returns null until this line has run, so the update check and config
        // load above run before it is available.
        appContext = this;
        Log.i("UI", "*************************");

        if (!AppConfig.isTestEnvironment()) {
            // The crash-report app id depends on VersionDefine.isParentVersion(), so the version
            // must already be set when the application starts.
            CrashReport.initCrashReport(this, VersionDefine.isParentVersion() ? "YOUR_BUGLY_PARENT_APP_ID" : "YOUR_BUGLY_TEACHER_APP_ID", false);
        }

        LogConfigurator.configureLogging(this);

        Context applicationContext = getApplicationContext();
        // recreate the toast holder when it is missing or its context was collected
        if (ToastHelper.toast == null || ToastHelper.toast.contextRef == null
                || ToastHelper.toast.contextRef.get() == null) {
            ToastHelper.toast = new ToastHelper.ToastWrapper(applicationContext);
        }

        getApplicationContext();
        // appContext is this application by now, so the image loader gets the application-level
        // context.
        ImageLoader.getInstance().init(appContext);
        LocationHelper.getInstance(getApplicationContext());
        Point point = DeviceUtils.getScreenPoint(getApplicationContext());
        // Widths map to the next bucket up, with strict comparisons: 1080 gives 1280, exactly 720
        // gives 720 (not above 720, but above 640), 500 gives 640, and 320 or less gives 320.
        if (point.x > Resolution.RES_720.value) {
            ScreenConfig.selectedResolution = Resolution.RES_1280.value;
        } else if (point.x > Resolution.RES_640.value) {
            ScreenConfig.selectedResolution = Resolution.RES_720.value;
        } else if (point.x > Resolution.RES_480.value) {
            ScreenConfig.selectedResolution = Resolution.RES_640.value;
        } else if (point.x > Resolution.RES_320.value) {
            ScreenConfig.selectedResolution = Resolution.RES_480.value;
        } else {
            ScreenConfig.selectedResolution = Resolution.RES_320.value;
        }

        QuPaiManager quPaiManager = new QuPaiManager();
        quPaiManager.initQupaiService(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Static, so it outlives any activity; it stays null in processes where onCreate has not run.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
