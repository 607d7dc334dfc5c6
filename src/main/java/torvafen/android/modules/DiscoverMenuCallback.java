/*
 * Handles the discover menu reply: it parses the JSON, stores the raw text in InformationDao on
 * success and, when checkNew is set, compares update times with the stored copy. It then sends
 * BL_DISCOVER_MENU_RESP, using the stored copy whenever the reply is missing, failed or
 * unparsable.
 */
package torvafen.android.modules;

import android.util.Log;

import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.discover.DiscoverIndex;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.net.HttpConnector.HttpCallback;
import torvafen.android.libary.utils.response.HttpResponse;

/**
 * Caches the discover menu JSON. Listeners always get BL_DISCOVER_MENU_RESP, with cached data
 * when the fetch fails.
 */
public final class DiscoverMenuCallback implements HttpCallback {

    final DataSyncModule module;
    final boolean checkNew;

    public DiscoverMenuCallback(DataSyncModule module){
        this.module = module;
        // checkNew is fixed here, and only checkNew decides whether DISCOVER_MENU_NEW and
        // BL_MAIN_TAB_TIP are set.
        checkNew = false;
    }

    @Override
    public void onDone(HttpResponse resp) {
        // result stays null when the reply fails or does not parse, which sends control into the
        // cache fallback below.
        DiscoverIndex result = null;
        if (resp.isSuccessful()) {
            boolean newData = false;
            String value = resp.jsonData;
            try {
                // Parse errors are swallowed, so bad JSON is treated like a failed fetch and is
                // never saved.
                result = JsonUtils.fromJson(value, DiscoverIndex.class);
            } catch (Exception e) {
            }
            if (result != null) {
                if (checkNew) {
                    String oldContent = InformationDao.getInstance()
                            .getInfoValue(InfoType.DISCOVER_MENU);
                    if (StringUtils.isEmpty(oldContent)) {
                        newData = true;
                    } else {
                        DiscoverIndex old = JsonUtils.fromJson(oldContent,
                                DiscoverIndex.class);
                        // The menu counts as new only when the reply's updateTime is later than
                        // the stored copy's.
                        if (old.updateTime < result.updateTime) {
                            newData = true;
                        }
                    }
                }
                InformationDao.getInstance().saveInfo(InfoType.DISCOVER_MENU, value);
                if (newData) {
                    InformationDao.getInstance().saveInfo(
                            InfoType.DISCOVER_MENU_NEW, "true");
                    module.sendMessage(Msg.BL.BL_MAIN_TAB_TIP);
                }
            }
        }
        // With no stored copy either, the message carries a null result.
        if (result == null) {//获取失败，使用原来的缓存
            String content = InformationDao.getInstance()
                    .getInfoValue(InfoType.DISCOVER_MENU);
            if (!StringUtils.isEmpty(content)) {
                result = JsonUtils.fromJson(content, DiscoverIndex.class);
            }
        }
        // arg1 is the HTTP code of the reply, so a failed fetch reports its own code alongside the
        // cached data.
        module.sendMessage(Msg.BL.BL_DISCOVER_MENU_RESP, resp.code, result);
    }

    @Override
    public void onException(Exception ex) {
        Log.e("UI", "syncDiscoverMenu exception", ex);
        //网络失败，使用原来的缓存
        String content = InformationDao.getInstance()
                .getInfoValue(InfoType.DISCOVER_MENU);
        DiscoverIndex result = null;
        if (!StringUtils.isEmpty(content)) {
            result = JsonUtils.fromJson(content, DiscoverIndex.class);
        }
        // 500 is sent as the code for an exception, since there is no reply to take a code from.
        module.sendMessage(Msg.BL.BL_DISCOVER_MENU_RESP, 500, result);
    }
}
