/*
 * Connects the app's login session to the third-party push SDK and reacts to notification clicks.
 * The constructor publishes itself as the static instance, registers a NotificationClickReceiver
 * for the push intent action and initializes PushManager. Bus messages then drive it: PUSH_START
 * binds an alias and syncs tags, PUSH_STOP unbinds and clears the session, and RELOAD_TAGS only
 * syncs tags. Tag sync compares tags built from the user's classes with a copy cached in
 * InformationDao, so the SDK is called only on a change.
 */
package torvafen.android.modules.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import torvafen.android.ResourceIds;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.modules.BaseModule;
import torvafen.android.modules.PushTags;
import torvafen.android.receiver.PushMessageReceiver;
import torvafen.android.service.AppService;

/**
 * 第三方推送服务模块。
 */
public final class PushModule extends BaseModule {

    private Context thiz;
    private NotificationClickReceiver receiver;
    public Intent lastIntent = null;

    /**
     * This is set by the constructor. getInstance returns null until a PushModule is built, and
     * afterwards returns the most recently built one.
     */
    private static PushModule instance;

    public static final PushModule getInstance() {
        return instance;
    }
    
    public PushModule() {
        instance = this;
        this.thiz = AppService.instance;
        receiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intents.getIntentForPush());
        // Priority 1 orders this receiver ahead of priority-0 receivers for ordered broadcasts of
        // this action.
        filter.setPriority(1);
        this.thiz.registerReceiver(receiver, filter);

        PushManager.getInstance().initialize(this.thiz);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Msg.PUSH.PUSH_START: {
                registerPush();

                break;
            }
            case Msg.PUSH.PUSH_STOP: {
                // The request id arrives in arg1 and is handed back through sendStatus once
                // teardown finishes.
                int requestId = msg.arg1;
                try {
                    String sessionKey = Uris.getSessionKeyForReg();
                    if (sessionKey != null) {
                        Log.i("UI", "ThirdPartyPushModule -> unregisterGetuiPush");
                        PushManager.getInstance().unBindAlias(thiz, sessionKey, true);
                    }
                } catch (Exception e) {
                    Log.e("UI", "registerXGPush error", e);
                } finally {
                    Uris.setSessionKey(null);
                    Uris.setCurrentClass(-1L);
                    sendStatus(requestId);
                }
                break;
            }
            case Msg.PUSH.RELOAD_TAGS: {
                syncTags();
                break;
            }
        }
    }

    @Override
    public final ModuleId getModuleId() {
        return ModuleId.PUSH_MODULE;
    }

    @Override
    public final void onRegistered(MessageBus messageBus) {
        manager = messageBus;
    }

    public final void registerPush() {
        try {
            // The alias is the session key when one exists, otherwise the device UUID. The client
            // id is the static value kept by PushMessageReceiver, so binding is skipped with a
            // warning until that value is set.
            String alias = Uris.getSessionKeyForReg();
            if (alias == null) {
                alias = DeviceUtils.getDeviceUuid(thiz);
            }
            String cid   = PushMessageReceiver.clientId;
            if (alias != null && cid != null) {
                Log.i("UI", "ThirdPartyPushModule -> registerGetuiPush, alias:" + alias + "cid:" + cid);
                PushManager.getInstance().bindAlias(thiz, alias);
                syncTags();
            } else {
                Log.w("UI", "ThirdPartyPushModule -> registerGetuiPush can not register, alias:" + alias + "cid:" + cid);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so message handling carries on.
            Log.e("UI", "registerXGPush error", e);
        }
    }

    private void syncTags() {
        PushTags.TagSet tagSet = new PushTags.TagSet();
        // Builds one tag per class from the SCHOOL_USER tag type and the class's school id. For
        // example, a class in school 42 gives SCHOOL_USER_42.
        List<SimpleClassModel> classes = LoginDao.getInstance().getClasses();
        if (!StringUtils.isEmpty(classes)) {
            for (SimpleClassModel cls : classes) {
                PushTags.TagType tagType = PushTags.TagType.SCHOOL_USER;
                long schoolId = cls.getSchoolId();
                tagSet.tags.add(tagType.name() + "_" + schoolId);
            }
        }

        boolean needRegister = false;
        String cachedTags = InformationDao.getInstance().getInfoValue(InfoType.CACHED_USER_TAGS);
        // Decides whether the SDK must be called. Nothing cached with tags present means register.
        // Nothing cached and nothing built means skip. Otherwise the cached string is split on ##
        // and compared as a set with the new tags.
        if (cachedTags == null && !tagSet.tags.isEmpty()) {
            // no tags cached yet
            needRegister = true;
        } else if (cachedTags == null && tagSet.tags.isEmpty()) {
            // nothing cached and nothing to register
            needRegister = false;
        } else {
            // compare and only if update needed
            String[] oldTags = cachedTags.split("##");
            HashSet<String> oldTagsSet = new HashSet<String>(Arrays.asList(oldTags));
            needRegister = !tagSet.tags.equals(oldTagsSet);
        }

        if (needRegister) {
            // The current time in milliseconds serves as the request's serial string. Only
            // response code 0 leads to caching the joined tags, so after a failed call the next
            // sync tries again.
            int responseCode = PushManager.getInstance().setTag(thiz, tagSet.toTagArray(), String.valueOf(System.currentTimeMillis()));
            if (responseCode == 0) {
                String tags = tagSet.joinTags();
                InformationDao.getInstance().saveInfo(InfoType.CACHED_USER_TAGS, tags);
            } else {
                // On failure, an analytics event is sent with the error code, the user's id and
                // phone, device build data and the client id, and the failure is logged. Both
                // happen only when a user profile exists, and errors while formatting or tracking
                // are ignored.
                UserProfile userProfile = LoginDao.getInstance().getUserProfile();
                if (null != userProfile) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        builder.append(String.format(Locale.US, "[User:%d, %s][ErrorCode:%d]", userProfile.getId(), userProfile.getCellphone(), responseCode));
                        builder.append(thiz.getString(ResourceIds.StringIds.feedback_format, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, AppEnvironment.getVersionName(thiz), PushMessageReceiver.clientId));
                        AnalyticsTracker.trackEvent(AnalyticsTracker.StatEvent.getui_settag_failed, builder.toString());
                    } catch (Exception ex) {
                        // ignore any ex
                    }

                    Log.e("UI", "Set user tags failed with resp code:" + responseCode);
                }
            }
        }
    }

    private final class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Acts only on a nonzero result code. It copies the click intent into lastIntent,
            // taking the action from the common.def.unique.key extra and copying over all extras,
            // then relaunches the launcher activity.
            if (this.getResultCode() != 0) {
                lastIntent = intent;
                Intent thisIntent = new Intent(intent.getStringExtra("common.def.unique.key"));
                thisIntent.putExtras(intent);
                lastIntent = thisIntent;

                Intent make;
                make = Intent.makeMainActivity(new ComponentName(context.getPackageName(), Intents.getLauncher()));
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than an activity. CLEAR_TASK, which works only together with NEW_TASK,
                // clears the existing task so the launcher starts fresh.
                make.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.getApplicationContext().startActivity(make);
            }
        }
    }
}
