package torvafen.android.modules;

import java.util.List;

import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector.HttpCallback;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.modules.shopping.TypeTokens;

/**
 * Stores a user message list parsed with a type token. It sends BL_USER_MESSAGE_SYNCED with arg 0
 * and the list, or -1 and null on failure.
 */
public final class TypedListCallback implements HttpCallback {

	final DataSyncModule module;

	public TypedListCallback(DataSyncModule module) {
		this.module = module;
	}

	@Override
	public void onDone(HttpResponse resp) {
		if (resp.isSuccessful()) {
			List result = JsonUtils.fromJson(resp.jsonData,
					TypeTokens.userMessagesType.getType());
			UserMessageDao.getInstance().saveAll(result);
			module.sendMessage(Msg.BL.BL_USER_MESSAGE_SYNCED, 0, result);
		} else {
			module.sendMessage(Msg.BL.BL_USER_MESSAGE_SYNCED, -1, null);
		}
	}

	@Override
	public void onException(Exception ex) {
		module.sendMessage(Msg.BL.BL_USER_MESSAGE_SYNCED, -1, null);
	}
}
