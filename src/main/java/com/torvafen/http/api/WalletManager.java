/*
 * Issues wallet requests to the REST server. getInstance hands out one shared WalletManager, built
 * on the first call. getMyIncome forms a GET request that carries the current session key and
 * shows the loading view. It then has HttpUIExecuter run the request and report to an inline
 * callback. That callback hides the view and passes a MyIncomeResp parsed from the reply, or null
 * on failure, to the listener.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.MyIncomeResp;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 钱包接口
 */
public final class WalletManager {
	private static WalletManager instance = null;

	private WalletManager() {}

	public static final WalletManager getInstance() {
		// Creation is lazy, on the first call only; every later call returns that same object.
		if (instance == null) {
			instance = new WalletManager();
		}
		
		return instance;
	}
	
	/**
     * 获取我的收入
     * @param listener 结果回调
     * @param loading 加载视图
     * */
    public final void getMyIncome(final HttpUIExecuter.ExecuteResultListener<MyIncomeResp> listener, final LoadingHelper loading){
        // Produces a query such as sessionKey=abc. The key is read from Uris at call time, so each
        // request uses the session current at that moment.
        final String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        final GetRequest request = new GetRequest(Uris.buildRestURL("/v1/wallet/my/income/v43", params));
        // Shown before execute so it covers the request's duration; the callback's dismiss is its
        // matching half.
        if (null != loading) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean success, String result) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                
                if (null != listener) {
                	// Failure yields null; success parses the text into MyIncomeResp, so the
                	// listener's type matches its generic parameter.
                	if (!success) {
                		 listener.onHttpResult(false, null);
                	} else {
                		listener.onHttpResult(true, JsonUtils.fromJson(result, MyIncomeResp.class));
                	}
                }
            }
        });
    }
}
