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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarHidden(true);
        showSplash();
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
        if (needLoginType == NeedLoginType.NOT_NEED_LOGIN) {
            goHome();
        } else if (needLoginType == NeedLoginType.NEED_LOGIN) {
            goLogin();
        }
        // SESSION_KEY_LOGIN: the login with the saved session key answers with 3010.
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        if (msg.what == 3010) {
            if (msg.arg1 == 200) {
                goHome();
            } else {
                goLogin();
            }
        }
    }

    /**
     * The ad that SplashImageDownloadTask saved, while it is on, else the plain splash; a tap on
     * the ad follows its url. The saved ad is in the user's database, which is open once the
     * service runs.
     */
    private void showSplash() {
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);
        final SplashAdsPO ad = JsonUtil.toObject(InformationDAO.getInstance().getValue(InfoType.SPLASH_ADS), SplashAdsPO.class);
        if (ad == null || !ad.opened) {
            splash.setImageResource(R.drawable.splash);
            return;
        }
        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeightWrap(ad.picture), splash, ImageOptions.splashOptions);
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeUrlHandler.handleUrl(LauncherActivity.this, ad.url, null);
            }
        });
    }

    /**
     * The parent version can be browsed without an account; the teacher version needs a login.
     */
    private void goLogin() {
        startActivity(VersionDefine.isParentVersion() ? Intents.getVisitorMain() : Intents.getLoginIntent());
        finish();
    }
}
