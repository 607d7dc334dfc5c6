/*
 * Wraps two server calls for child records, sending a flower to a record and fetching a page of
 * records, and passes each result to the HttpHandler given at construction. Both run through
 * HttpUIExecuter and report success or failure to the handler, never to the caller.
 */
package torvafen.android.activity.discover;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.db.table.ChildRecord;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.http.request.Put;
import torvafen.android.modules.business.TypeDefine;

public class BabyShowHttpUtil {

	public interface HttpHandler {
		void onFlowerSent(boolean succeed, long recordId, long flowers);
		void onBabyShowSync(boolean succeed, ArrayList<ChildRecord> shows, boolean headerRefresh);
	}

	public interface FlowerSendListener {
		void onFlowerSent(long recordId, long flowers);
	}

	private HttpHandler mHttpHandler;

	public BabyShowHttpUtil(HttpHandler httpHandler){
		mHttpHandler = httpHandler;
	}

	/**
	 * On success the response body is read as a long flower count and passed on; on failure the
	 * handler gets false with a count of 0.
	 */
	public void sendFlowers(final long babyShowId){
		URI uri = Uris.getSendFlowers(babyShowId);
		Put put = new Put(uri);
		HttpUIExecuter.execute(put, new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if (succeed) {
					long flowers = CheckUtil.longValue(new String(jsonData));
					mHttpHandler.onFlowerSent(true, babyShowId, flowers);
				} else {
					mHttpHandler.onFlowerSent(false, babyShowId, 0);
				}
			}
		});
	}

	/**
	 * headerRefresh is only carried through to the handler unchanged, so it can tell a top refresh
	 * from a page load; a failed request passes a null list.
	 */
	public void syncBabyShow(boolean isMy, long queryId, String label, long nextOfGreaterThanId, final boolean headerRefresh){
		URI uri = Uris.getBabyShowRecord(isMy, queryId, label, nextOfGreaterThanId);
		Get get = new Get(uri);
		HttpUIExecuter.execute(get, new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean succeed, String jsonData) {
				if (succeed) {
					ArrayList<ChildRecord> shows = (ArrayList<ChildRecord>) JsonUtil.toObject(jsonData, TypeDefine.TYPE_CHILD_RECORD.getType());
					mHttpHandler.onBabyShowSync(true, shows, headerRefresh);
				}
				else {
					mHttpHandler.onBabyShowSync(false, null, headerRefresh);
				}
			}
		});
	}

}
