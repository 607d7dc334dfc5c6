/*
 * Posts a WWShowStreamRequest as JSON and delivers the response, parsed into a List of
 * WaWaShowSimpleDTO, to a listener. The session key goes in the query string and the request
 * object in the body. An anonymous callback does the parsing when HttpUIExecuter reports back.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WWShowStreamRequest;
import com.torvafen.hedone.model.WaWaShowSimpleDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class WaWaShowStreamApi {

    private static WaWaShowStreamApi instance = null;

    private WaWaShowStreamApi() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static final WaWaShowStreamApi getInstance() {
        if (instance == null) {
            instance = new WaWaShowStreamApi();
        }
        return instance;
    }

    public final void requestWaWaShowStream(WWShowStreamRequest request, final HttpUIExecuter.ExecuteResultListener<List<WaWaShowSimpleDTO>> listener) {
        String paramsStr = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest fpr = new PostRequest(Uris.buildRestURLForNewAPI("/wwshow/stream/v43",paramsStr));
        // The request object is serialized to JSON as the POST body, while the query string
        // carries only the session key.
        fpr.setData(JsonUtils.toJson(request));
        // No loading dialog is shown for this request
        final LoadingHelper loadingHelper = null;
        // The anonymous class reads loadingHelper and listener from this call, which is why both
        // are declared final.
        HttpUIExecuter.execute(fpr, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean success, String result) {
                if (loadingHelper != null) {
                    loadingHelper.dismissLoading();
                }
                if (listener != null) {
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The TypeToken keeps the list element type at run time for the parser;
                        // the cast to List of WaWaShowSimpleDTO is unchecked.
                        List<WaWaShowSimpleDTO> rsp = (List<WaWaShowSimpleDTO>) JsonUtils.fromJson(result, new TypeToken<List<WaWaShowSimpleDTO>>() {}.getType());
                        listener.onHttpResult(true, rsp);
                    }
                }
            }
        });
    }
}
