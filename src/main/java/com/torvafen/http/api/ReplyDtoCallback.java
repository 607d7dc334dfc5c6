/*
 * Parses a successful JSON response into one WaWaShowReplyDTO for the listener and reports false
 * with null when the request fails.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.WaWaShowReplyDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ReplyDtoCallback implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<WaWaShowReplyDTO> listener;

    /**
     * Takes no loader; the field is set to null, so no indicator is dismissed when the result
     * arrives.
     */
    public ReplyDtoCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<WaWaShowReplyDTO> listener) {
        this.api = api;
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
                // A non-generic target needs no TypeToken, so the class literal alone tells the
                // parser what to build.
                WaWaShowReplyDTO dto = JsonUtils.<WaWaShowReplyDTO>fromJson(r, WaWaShowReplyDTO.class);
                listener.onHttpResult(true, dto);
            }
        }
    }

}
