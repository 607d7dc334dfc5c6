/*
 * Issues GET requests for check-in records within a time range, either for a whole class or for
 * one child. Each method puts the ID into the path and adds start, end and the session key as a
 * query. It optionally shows a loading indicator and runs the request through HttpUIExecuter. Its
 * callback hides the indicator, then hands the listener either a parsed list of ChildCheck or a
 * failure with null. The class holds no state besides its lazily created single instance.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChildCheck;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 孩子入园签到相关的请求
 */
public final class ChildCheckRequests {

	/**
	 * 本类的单例对象
	 */
	private static ChildCheckRequests instance = null;

	/**
	 * 私有构造函数，不允许外部新建
	 */
	private ChildCheckRequests() {
	}

	/**
	 * 获取本类的单例对象
	 *
	 * @return 本类的单例对象
	 */
	public final static ChildCheckRequests getInstance() {
		// The instance is created on the first call, and the same object is returned after that.
		if (instance == null) {
			instance = new ChildCheckRequests();
		}
		return instance;
	}

	/**
	 * 查询指定时间段内所有孩子的签到信息
	 *
	 * @param classId     班级ID
	 * @param startTime   开始时间
	 * @param endTime     结束时间
	 * @param listener    请求结果回调函数
	 * @param loadingHelper 加载动画类
	 */
	public final void queryClassChecks(long classId, long startTime, long endTime, final ExecuteResultListener<List<ChildCheck>> listener, final LoadingHelper loadingHelper) {
		// For classId 12 this gives "/v2/child/check/query/class/12".
		String urlSegment = "/v2/child/check/query/class/{classId}".replace("{classId}", String.valueOf(classId));
		// The times are already strings of plain digits, so the locale does not alter them. The
		// session key is read at the moment of the call.
		String urlQuery = String.format(Locale.CHINA, "startTime=%s&endTime=%s&sessionKey=%s", String.valueOf(startTime), String.valueOf(endTime), Uris.getSessionKey());
		GetRequest request = new GetRequest(Uris.buildRestURL(urlSegment, urlQuery));
		// A null helper only means no indicator is shown; the request still runs.
		if (loadingHelper != null) {
			loadingHelper.showLoading();
		}
		HttpUIExecuter.execute(request, new HttpExecuteResult() {
			@Override
			public final void onHttpResult(boolean isNetworkError, String result) {
				// 隐藏正在加载中的对话框
				if (loadingHelper != null) {
					// The indicator is hidden before the listener runs and on both outcomes, so
					// the listener always sees it gone.
					loadingHelper.dismissLoading();
				}
				// 处理返回的结果
				if (listener != null) {
					// In this callback a true first argument counts as success. False sends
					// (false, null) to the listener, and true parses the body.
					if (!isNetworkError) {// 网络请求失败
						listener.onHttpResult(false, null);
					} else {// 网络请求成功
						// The anonymous TypeToken subclass keeps the List<ChildCheck> element
						// type, which a plain List.class would lose to erasure.
						java.lang.reflect.Type type = new TypeToken<List<ChildCheck>>() {
						}.getType();
						List<ChildCheck> checkList = JsonUtils.fromJson(result, type);

						listener.onHttpResult(true, checkList);
					}
				}
			}
		});
	}

	/**
	 * 查询指定时间段内某孩子的签到信息
	 *
	 * @param childId     孩子ID
	 * @param startTime   开始时间
	 * @param endTime     结束时间
	 * @param listener    请求结果回调函数
	 * @param loadingHelper 加载动画类
	 */
	public final void queryChildChecks(long childId, long startTime, long endTime, final ExecuteResultListener<List<ChildCheck>> listener, final LoadingHelper loadingHelper) {
		// Same flow as queryClassChecks, but the ID goes into the child path: for childId 7 the
		// path is "/v2/child/check/query/child/7".
		String urlSegment = "/v2/child/check/query/child/{childId}".replace("{childId}", String.valueOf(childId));
		String urlQuery = String.format(Locale.CHINA, "startTime=%s&endTime=%s&sessionKey=%s", String.valueOf(startTime), String.valueOf(endTime), Uris.getSessionKey());
		GetRequest request = new GetRequest(Uris.buildRestURL(urlSegment, urlQuery));
		if (loadingHelper != null) {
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
					// Same mapping as above: only a true flag leads to parsing, and a null
					// listener drops the result.
					if (!isNetworkError) {// 网络请求失败
						listener.onHttpResult(false, null);
					} else {// 网络请求成功
						java.lang.reflect.Type type = new TypeToken<List<ChildCheck>>() {
						}.getType();
						List<ChildCheck> checkList = JsonUtils.fromJson(result, type);

						listener.onHttpResult(true, checkList);
					}
				}
			}
		});
	}
}
