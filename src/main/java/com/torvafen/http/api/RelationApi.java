package com.torvafen.http.api;

import java.net.URI;
import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChildDetailModel;
import com.torvafen.http.model.SimpleChildModel;
import com.torvafen.http.model.SimpleClassModel;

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
 * 关系关联相关的一些接口
 */
public final class RelationApi {
  /**
   * Private so every caller goes through getInstance.
   */
  private RelationApi() {}

  private static RelationApi instance = null;

  /**
   * Creates the instance on the first call and returns that same instance on every later call.
   */
  public static final RelationApi getInstance() {
    if (instance == null) {
      instance = new RelationApi();
    }
    return instance;
  }

  /**
   * 获取成员班级列表
   */
  public final void getSchoolClasses(final ExecuteResultListener<List<SimpleClassModel>> listener, final LoadingHelper loadingHelper) {
    // Every request in this class carries the current session key as its only query parameter.
    final String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    final URI url = Uris.buildRestURL("/v1/relation/school/classes", query);
    GetRequest getRequest = new GetRequest(url);

    // Loading is shown before the request starts and dismissed inside the callback, on success and
    // on failure alike.
    if (loadingHelper != null)
      loadingHelper.showLoading();

    HttpExecuteResult httpExecutor = new HttpExecuteResult() {
      @Override
      public void onHttpResult(boolean success, String response) {
        // Dismissed before the listener check, so a null listener never leaves the loader showing.
        if (loadingHelper != null)
          loadingHelper.dismissLoading();

        if (listener != null) {
          // On failure the listener gets false and null, and the response body is not parsed.
          if (!success) {
            listener.onHttpResult(false, null);
            return;
          }
          // The anonymous TypeToken subclass keeps the List element type, which erasure would
          // otherwise drop.
          List<SimpleClassModel> models = JsonUtils.fromJson(response, new TypeToken<List<SimpleClassModel>>() {}.getType());
          listener.onHttpResult(true, models);
        }
      }
    };

    HttpUIExecuter.execute(getRequest, httpExecutor);
  }

  /**
   * 获取成员班级下的孩子
   */
  public final void getClassChildren(long classId, final ExecuteResultListener<List<SimpleChildModel>> listener, final LoadingHelper loadingHelper) {
    // Example: classId 42 gives the path "/v1/relation/class/42/children".
    final String path = "/v1/relation/class/{classId}/children".replace("{classId}", String.valueOf(classId));
    final String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    final URI url = Uris.buildRestURL(path, query);
    GetRequest getRequest = new GetRequest(url);

    if (loadingHelper != null)
      loadingHelper.showLoading();

    HttpExecuteResult httpExecutor = new HttpExecuteResult() {
      @Override
      public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
          loadingHelper.dismissLoading();

        if (listener != null) {
          if (!success) {
            listener.onHttpResult(false, null);
            return;
          }
          List<SimpleChildModel> models = JsonUtils.fromJson(response, new TypeToken<List<SimpleChildModel>>() {}.getType());
          listener.onHttpResult(true, models);
        }
      }
    };

    HttpUIExecuter.execute(getRequest, httpExecutor);
  }

  /**
   * 获取孩子详情
   */
  public final void getChildDetail(long childId, final ExecuteResultListener<ChildDetailModel> listener, final LoadingHelper loadingHelper) {
    // Example: childId 7 gives the path "/v1/relation/child/7".
    final String path = "/v1/relation/child/{childId}".replace("{childId}", String.valueOf(childId));
    final String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    final URI url = Uris.buildRestURL(path, query);
    GetRequest getRequest = new GetRequest(url);

    if (loadingHelper != null)
      loadingHelper.showLoading();

    HttpExecuteResult httpExecutor = new HttpExecuteResult() {
      @Override
      public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
          loadingHelper.dismissLoading();

        if (listener != null) {
          if (!success) {
            listener.onHttpResult(false, null);
            return;
          }
          // A single object is parsed here, so a plain Class is enough and no TypeToken is needed.
          ChildDetailModel models = JsonUtils.fromJson(response, ChildDetailModel.class);
          listener.onHttpResult(true, models);
        }
      }
    };

    HttpUIExecuter.execute(getRequest, httpExecutor);
  }

}
