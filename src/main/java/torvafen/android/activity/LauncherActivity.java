package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.guide.GuideActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDAO;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.NeedLoginType;
import torvafen.android.db.po.SplashAdsPO;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.VersionUpdater;
import torvafen.android.libary.utils.imageconfig.ImageOptions;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.service.AppService;

/**
 * 启动界面: 显示闪图广告, 启动并连接服务, 检查登录状态后进入引导页、登录页或主界面
 */
public class LauncherActivity extends BaseActivity {

    /** 闪图广告显示的时长 */
    private static final long SPLASH_AD_MILLIS = 3000;

    private ImageView splash;
    /** The saved ad while it holds the launcher, else null */
    private SplashAdsPO ad;
    /** The screen the launcher goes on to, once the service has answered */
    private Intent next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarHidden(true);
        splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.splash);
        setContentView(splash);
        // Started as well as bound, so the service outlives the screens that bind it.
        startService(new Intent(this, AppService.class));
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        // The first start of an installed version shows the guide, which offers login itself.
        if (VersionUpdater.isVersionChanged()) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("currentVersion", AppEnvironment.getVersionCode(this));
            startActivity(intent);
            finish();
            return;
        }
        NeedLoginType needLoginType = NeedLoginType.NEED_LOGIN;
        try {
            needLoginType = service.checkNeedLogin();
        } catch (RemoteException e) {
            Log.e("UI", "LauncherActivity checkNeedLogin RemoteException:", e);
        }
        showSplash();
        if (needLoginType == NeedLoginType.NOT_NEED_LOGIN) {
            goOn(Intents.getMainIntent());
        } else if (needLoginType == NeedLoginType.NEED_LOGIN) {
            goLogin();
        }
        // SESSION_KEY_LOGIN: the login with the saved session key answers with BL_LOGIN_RESULT.
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        if (msg.what == Msg.BL.BL_LOGIN_RESULT) {
            if (msg.arg1 == 200) {
                goOn(Intents.getMainIntent());
            } else {
                goLogin();
            }
        }
    }

    /**
     * The ad that SplashImageDownloadTask saved, while it is on, holds the launcher a few seconds;
     * a tap goes on and follows its url. The saved ad is in the user's database, which checkNeedLogin
     * has opened.
     */
    private void showSplash() {
        ad = JsonUtil.toObject(InformationDAO.getInstance().getValue(InfoType.SPLASH_ADS), SplashAdsPO.class);
        if (ad == null || !ad.opened) {
            ad = null;
            return;
        }
        final String url = ad.url;
        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeightWrap(ad.picture), splash, ImageOptions.splashOptions);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                ad = null;
                if (next != null) {
                    goOn(next);
                }
            }
        };
        splash.postDelayed(end, SPLASH_AD_MILLIS);
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.removeCallbacks(end);
                end.run();
                NativeUrlHandler.handleUrl(LauncherActivity.this, url, null);
            }
        });
    }

    /** Goes on to the screen, at once or, while the ad holds the launcher, when it ends. */
    private void goOn(Intent intent) {
        next = intent;
        if (ad == null && !isFinishing()) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * The parent version can be browsed without an account; the teacher version needs a login.
     */
    private void goLogin() {
        goOn(VersionDefine.isParentVersion() ? Intents.getVisitorMain() : Intents.getLoginIntent());
    }
}
