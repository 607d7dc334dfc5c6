package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChildRecord;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the body into a list of ChildRecord for the listener. On failure the listener gets false
 * and null.
 */
public final class WaWaShowApi$10 implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<List<ChildRecord>> listener;

    public WaWaShowApi$10(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<List<ChildRecord>> listener) {
        this.api = api;
        // No loader is accepted, so loader stays null and nothing is dismissed.
        this.loader = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        if (loader != null) {
            loader.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                // The TypeToken keeps the element type, so Gson builds ChildRecord items instead
                // of maps.
                Type type = new TypeToken<List<ChildRecord>>(){}.getType();
                List<ChildRecord> records = JsonUtils.<List<ChildRecord>>fromJson(r, type);
                listener.onHttpResult(true, records);
            }
        }
    }

}
