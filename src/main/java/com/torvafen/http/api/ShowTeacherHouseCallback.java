/*
 * Dismisses the optional loading indicator and, when the request succeeded, turns the JSON result
 * into a ShowTeacherHouseResponse for the listener; a failure gives false and null.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.ShowTeacherHouseResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ShowTeacherHouseCallback implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<ShowTeacherHouseResponse> listener;

    /**
     * The loader may be null, and it is only dismissed here; showing it is left to the caller
     * before the request starts.
     */
    public ShowTeacherHouseCallback(WaWaShowApi api, LoadingHelper loader, HttpUIExecuter.ExecuteResultListener<ShowTeacherHouseResponse> listener) {
        this.api = api;
        this.loader = loader;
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
                // The listener receives whatever JsonUtils.fromJson returns for this class, with
                // no further checks.
                ShowTeacherHouseResponse response = JsonUtils.<ShowTeacherHouseResponse>fromJson(r, ShowTeacherHouseResponse.class);
                listener.onHttpResult(true, response);
            }
        }
    }

}
