/*
 * Groups the relation endpoints behind a lazily created singleton. Each request method builds a
 * GET URL from a fixed or filled-in path plus a query holding the session key, optionally shows a
 * loading dialog, and hands an inline result handler to HttpUIExecuter.execute. Every handler
 * here, inline or nested, keeps the same order: dismiss the dialog if one exists, report (false,
 * null) on failure, otherwise parse the JSON body and report (true, model). The nested static
 * callback classes hold only that result handling and build no request themselves.
 */
package com.torvafen.http.api;

import java.net.URI;
import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChatContactsUserModel;
import com.torvafen.http.model.ChildDetailModel;
import com.torvafen.http.model.ClassChildMember;
import com.torvafen.http.model.SchoolMemberResponse;
import com.torvafen.http.model.SchoolTeacherModel;
import com.torvafen.http.model.SimpleChildModel;
import com.torvafen.http.model.SimpleClassModel;
import com.torvafen.http.model.SimpleUserModel;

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
   * Private so that instances come only through getInstance.
   */
  private RelationApi() {}

  /**
   * Stays null until the first getInstance call and then holds that one instance.
   */
  private static RelationApi instance = null;

  public static final RelationApi getInstance() {
    // The first call creates the object; every later call returns the same one.
    if (instance == null) {
      instance = new RelationApi();
    }
    return instance;
  }

  /**
   * 获取成员班级列表
   */
  public final void getSchoolClasses(final ExecuteResultListener<List<SimpleClassModel>> listener, final LoadingHelper loadingHelper) {
    // Locale.CHINA has no effect on a %s string argument, so the query is simply sessionKey=
    // followed by the key Uris returns.
    final String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    final URI url = Uris.buildRestURL("/v1/relation/school/classes", query);
    GetRequest getRequest = new GetRequest(url);

    // Shown before the request is executed so the dialog covers the wait; the handler dismisses it
    // on success and on failure alike.
    if (loadingHelper != null)
      loadingHelper.showLoading();

    HttpExecuteResult httpExecutor = new HttpExecuteResult() {
      @Override
      public void onHttpResult(boolean success, String response) {
        // Dismissal comes before the listener check, so the dialog closes even when no listener
        // was passed.
        if (loadingHelper != null)
          loadingHelper.dismissLoading();

        if (listener != null) {
          // On failure the body is not parsed and the listener receives null in place of a model.
          if (!success) {
            listener.onHttpResult(false, null);
            return;
          }
          // The anonymous TypeToken subclass keeps the List<SimpleClassModel> element type, which
          // a plain Class argument would lose to erasure, so Gson builds SimpleClassModel
          // elements.
          List<SimpleClassModel> models = JsonUtils.fromJson(response, new TypeToken<List<SimpleClassModel>>() {}.getType());
          listener.onHttpResult(true, models);
        }
      }
    };

    // The handler above receives the outcome of this request and is the only place the dialog is
    // dismissed.
    HttpUIExecuter.execute(getRequest, httpExecutor);
  }

  /**
   * 获取成员班级下的孩子
   */
  public final void getClassChildren(long classId, final ExecuteResultListener<List<SimpleChildModel>> listener, final LoadingHelper loadingHelper) {
    // The id goes into the path as decimal text: classId 42 gives /v1/relation/class/42/children,
    // and -1 gives /v1/relation/class/-1/children.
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
          // Parsed as a typed list, the same way as the class list above.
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
    // childId 7 gives /v1/relation/child/7, which uses the same query as the other methods.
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
          // The body is a single ChildDetailModel, so a plain Class argument is enough here.
          ChildDetailModel models = JsonUtils.fromJson(response, ChildDetailModel.class);
          listener.onHttpResult(true, models);
        }
      }
    };

    HttpUIExecuter.execute(getRequest, httpExecutor);
  }

  /**
   * Result handler that turns a successful body into a List<ClassChildMember>, dismissing the
   * given loading dialog first.
   */
  public static final class ClassMembersCallback implements HttpUIExecuter.HttpExecuteResult {
    final RelationApi api;
    final LoadingHelper loadingHelper;
    /**
     * Raw ExecuteResultListener, so the compiler does not check that the caller's listener accepts
     * the list produced here; the caller must match it.
     */
    final ExecuteResultListener listener;

    public ClassMembersCallback(RelationApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
      this.api = api;
      this.loadingHelper = loadingHelper;
      this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
            loadingHelper.dismissLoading();

        if (listener != null) {
            if (!success) {
                listener.onHttpResult(false, null);
                return;
            }
            List<ClassChildMember> array = JsonUtils.fromJson(response,  new TypeToken<List<ClassChildMember>>() {}.getType());                    
            listener.onHttpResult(true, array);
        }
    }

  }

  /**
   * Result handler for a List<SimpleUserModel> body.
   */
  public static final class NoClassTeachersCallback implements HttpUIExecuter.HttpExecuteResult {
    final RelationApi api;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;

    /**
     * No loading helper is accepted and the field is set to null, so the dismiss step in
     * onHttpResult never runs.
     */
    public NoClassTeachersCallback(RelationApi api, ExecuteResultListener listener){
      this.api = api;
      this.loadingHelper = null;
      this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
            loadingHelper.dismissLoading();

        if (listener != null) {
            if (!success) {
                listener.onHttpResult(false, null);
                return;
            }
            List<SimpleUserModel> array = JsonUtils.fromJson(response,  new TypeToken<List<SimpleUserModel>>() {}.getType());                    
            listener.onHttpResult(true, array);
        }
    }

  }

  /**
   * Result handler for a List<SchoolTeacherModel> body; like NoClassTeachersCallback, it keeps no
   * loading helper.
   */
  public static final class SchoolTeachersCallback implements HttpUIExecuter.HttpExecuteResult {
    final RelationApi api;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;

    public SchoolTeachersCallback(RelationApi api, ExecuteResultListener listener){
      this.api = api;
      this.loadingHelper = null;
      this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
            loadingHelper.dismissLoading();

        if (listener != null) {
            if (!success) {
                listener.onHttpResult(false, null);
                return;
            }
            List<SchoolTeacherModel> array = JsonUtils.fromJson(response,  new TypeToken<List<SchoolTeacherModel>>() {}.getType());                    
            listener.onHttpResult(true, array);
        }
    }

  }

  /**
   * Result handler for a List<ChatContactsUserModel> body, and one of the nested handlers that
   * does accept a loading helper to dismiss.
   */
  public static final class PeerContactsCallback implements HttpUIExecuter.HttpExecuteResult {
    final RelationApi api;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;

    public PeerContactsCallback(RelationApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
      this.api = api;
      this.loadingHelper = loadingHelper;
      this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
            loadingHelper.dismissLoading();

        if (listener != null) {
            if (!success) {
                listener.onHttpResult(false, null);
                return;
            }
            List<ChatContactsUserModel> array = JsonUtils.fromJson(response,  new TypeToken<List<ChatContactsUserModel>>() {}.getType());                    
            listener.onHttpResult(true, array);
        }
    }

  }

  /**
   * Result handler whose successful body is a single SchoolMemberResponse object rather than a
   * list.
   */
  public static final class SchoolMembersCallback implements HttpUIExecuter.HttpExecuteResult {
    final RelationApi api;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;

    /**
     * Like the other constructors that omit the helper, this leaves loadingHelper null, so no
     * dialog is dismissed.
     */
    public SchoolMembersCallback(RelationApi api, ExecuteResultListener listener){
      this.api = api;
      this.loadingHelper = null;
      this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String response) {
        if (loadingHelper != null)
            loadingHelper.dismissLoading();

        if (listener != null) {
            if (!success) {
                listener.onHttpResult(false, null);
                return;
            }
            SchoolMemberResponse array = JsonUtils.fromJson(response,  SchoolMemberResponse.class);                    
            listener.onHttpResult(true, array);
        }
    }

  }

}
