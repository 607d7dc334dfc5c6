/*
 * Fetches a list of children from a fixed endpoint and returns the response body as an unparsed
 * string. The only query parameter is the session key. The loading indicator is optional: it is
 * shown before the request and hidden in the callback before the listener learns the outcome.
 */
package com.torvafen.http.api;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 历史深度使用的宝宝信息
 */
public final class InterestingChildRequests
{

    /**
     * 本类的单例对象
     */
    private static InterestingChildRequests instance = null;

    /**
     * 私有构造函数，不允许外部新建
     */
    private InterestingChildRequests() {
    }

    /**
     * 获取本类的单例对象
     *
     * @return 本类的单例对象
     */
    public final static InterestingChildRequests getInstance() {
        // Created lazily on first use and reused by every later call.
        if (instance == null) {
            instance = new InterestingChildRequests();
        }
        return instance;
    }

    /**
     * 查询历史深度使用的宝宝信息
     *
     * @param listener      请求结果回调函数
     * @param loadingHelper 加载动画类
     */
    public final void queryInterestingChildren(final ExecuteResultListener<String> listener, final LoadingHelper loadingHelper) {
        // The path has no placeholders, so only the session key changes the URL from one call to
        // the next.
        String urlSegment = "/v1/child/list/interesting";
        String urlQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(urlSegment, urlQuery));
        if (loadingHelper != null) {
            // The indicator is shown before execute, so the dismiss in the callback always has a
            // matching show.
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isNetworkError, String result) {
                // 隐藏正在加载中的对话框
                if (loadingHelper != null) {
                    loadingHelper.dismissLoading();
                }
                // 处理返回的结果
                if (listener != null) {
                    // A false flag reaches the listener as (false, null). A true flag passes the
                    // body on unchanged, leaving any parsing to the caller.
                    if (!isNetworkError) {// 网络请求失败
                        listener.onHttpResult(false, null);
                    } else {// 网络请求成功
                        listener.onHttpResult(true, result);
                    }
                }
            }
        });
    }
}
