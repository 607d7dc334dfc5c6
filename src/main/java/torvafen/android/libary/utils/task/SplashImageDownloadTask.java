/*
 * Background task that fetches splash-ad settings, caches them and preloads the ad picture. It
 * needs a session key and returns false without one. The raw JSON is stored under SPLASH_ADS only
 * when it parses into a SplashAdsPO. The picture is fetched synchronously only when that object is
 * marked opened, and any exception is logged while the task still returns true.
 */
package torvafen.android.libary.utils.task;

import android.util.Log;

import com.lantemex.ImageLoader;

import torvafen.android.db.dao.InformationDAO;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.SplashAdsPO;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.HttpConnector;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.http.response.HttpResponse;

public class SplashImageDownloadTask extends BaseTask<Void> {
    public static final String START_PAGE_NAME = "start_page.jpg";

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (!Uris.hasSessionKey()) {
                Log.w("UI", "SessionKey is empty while downloading splash ads.");
                return false;
            }
            Get req = new Get(Uris.getSplashAds());
            HttpResponse resp = HttpConnector.connect(req);
            if (resp.isSuccess()) {
                SplashAdsPO po = JsonUtil.toObject(resp.getJsonData(), SplashAdsPO.class);
                if (po != null) {
                    // This stores the unparsed JSON text, not the parsed object.
                    InformationDAO.getInstance().setValue(InfoType.SPLASH_ADS, resp.getJsonData());
                    if (po.opened) {
                        // Blocks this background thread until the image at the URL built by
                        // ImageUtil is loaded at MAX_TARGET_SIZE.
                        ImageLoader.getInstance().loadImageSync(
                            ImageUtil.getImageUrlWidthMatchHeightWrap(po.picture), ImageUtil.MAX_TARGET_SIZE);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UI", "Error occor while downloading splash ads.");
        }
        return true;
    }

}
