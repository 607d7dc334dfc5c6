/*
 * Wraps the teacher-remit REST endpoints behind one shared instance. Each public method builds a
 * URI whose query holds the paging offset and the current session key, sends it through
 * HttpUIExecuter, and parses a successful JSON reply into DTOs for the caller's listener. The two
 * searches POST the keyword with a fixed page size, while the video list and the play records use
 * GET. A LoadingHelper, when one is given, is shown before sending and dismissed in the callback
 * before the listener hears anything. The nested callbacks repeat this reply handling for a raw
 * string, an ExchangeDTO or one VedioDTO.
 */
package com.torvafen.hedone.api;

import java.net.URI;
import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ExchangeDTO;
import com.torvafen.hedone.model.TeacherRemitSearchDTO;
import com.torvafen.hedone.model.VedioDTO;
import com.torvafen.hedone.model.VedioPlayRecordDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 老师打赏相关
 */
public final class TeacherRemitRepository {
    /**
     * Filled lazily by getInstance and null until its first call.
     */
    private static TeacherRemitRepository instance = null;
    /**
     * Private, so getInstance is the only way to get a repository.
     */
    private TeacherRemitRepository(){}

    /**
     * Creates the repository on the first call and returns the stored one on every later call.
     */
    public static final TeacherRemitRepository getInstance(){
        if (instance == null){
            instance = new TeacherRemitRepository();
        }
        return instance;
    }

    /**
     * 获取视频列表
     * @param offset 起始位置
     * @param listener 执行结果监听
     */
    public final void getVedioList(int offset, final HttpUIExecuter.ExecuteResultListener<List<VedioDTO>> listener){
        // The offset goes into the query as decimal text, so offset 20 gives
        // "offset=20&sessionKey=" followed by whatever Uris.getSessionKey returns when this line
        // runs.
        URI uri = Uris.buildRestURLForNewAPI("/school/teacherremit/vedio/list/get/v43",
                String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey()));

        GetRequest request = new GetRequest(uri);
        // This call shows no loading indicator, so the callback only reports to the listener.
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSuccess, String response) {
                // A null listener does not stop the request; the reply is simply dropped.
                if (listener != null) {
                    if (!isSuccess) {
                        // A failure reaches the listener as (false, null), so callers must check
                        // the list for null before using it.
                        listener.onHttpResult(false, null);
                    } else {
                        // The anonymous TypeToken subclass keeps the List<VedioDTO> element type,
                        // which erasure would otherwise lose, so the JSON utility gets the full
                        // element type and not a bare List.
                        List<VedioDTO> vedioDTOList = JsonUtils.fromJson(response, new TypeToken<List<VedioDTO>>(){}.getType());
                        listener.onHttpResult(true, vedioDTOList);
                    }
                }
            }
        });
    }

    /**
     * 视频赠送关键字搜索
     *
     * @param keyword 关键字
     * @param offset offset
     * @param listener 执行结果监听
     */
    public final void searchVedioRemits (String keyword, int offset, final HttpUIExecuter.ExecuteResultListener<List<TeacherRemitSearchDTO>> listener, final LoadingHelper loadingHelper){
        // pageSize is always sent as 10 and only offset and the session key change per call;
        // offset 30, for example, gives "pageSize=10&offset=30&sessionKey=" plus the key.
        URI uri = Uris.buildRestURLForNewAPI("/school/teacherremit/vedio/search/get/v43",
                String.format(Locale.CHINA, "pageSize=%s&offset=%s&sessionKey=%s", "10", String.valueOf(offset), Uris.getSessionKey()));
        PostRequest request = new PostRequest(uri);
        // The keyword travels as the raw POST body, not in the query string.
        request.setData(keyword);
        if (loadingHelper != null) {
            // Shown before execute, so the indicator stays up for the whole round trip.
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSuccess, String response) {
                if (loadingHelper != null) {
                    // Dismissed on both success and failure, and before the listener runs, so the
                    // indicator never outlasts the reply.
                    loadingHelper.dismissLoading();
                }
                if (listener != null) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        List<TeacherRemitSearchDTO> vedioDTOList = JsonUtils.fromJson(response, new TypeToken<List<TeacherRemitSearchDTO>>(){}.getType());
                        listener.onHttpResult(true, vedioDTOList);
                    }
                }
            }
        });
    }

    /**
     *  获取视频播放记录
     */
    public final void getVedioPlayRecords(int offset, final HttpUIExecuter.ExecuteResultListener<List<VedioPlayRecordDTO>> listener, final LoadingHelper loadingHelper){
        // Same query shape as getVedioList, with no page size; offset 0 gives
        // "offset=0&sessionKey=" plus the key.
        URI uri = Uris.buildRestURLForNewAPI("/school/teacherremit/vedio/playrecord/get/v43",
                String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey()));

        GetRequest request = new GetRequest(uri);
        // Unlike getVedioList, this call can show an indicator while the request is in flight.
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSuccess, String response) {
                if (loadingHelper != null) {
                    // Runs before the null-listener check, so the indicator is cleared even when
                    // no listener was passed.
                    loadingHelper.dismissLoading();
                }
                if (listener != null) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // Parsed as a list of play records; the TypeToken carries
                        // VedioPlayRecordDTO as the element type.
                        List<VedioPlayRecordDTO> vedioPlayRecordDTOs = JsonUtils.fromJson(response, new TypeToken<List<VedioPlayRecordDTO>>(){}.getType());
                        listener.onHttpResult(true, vedioPlayRecordDTOs);
                    }
                }
            }
        });
    }

    /**
     * 老师打赏关键字搜索
     * @param keyword 关键字
     * @param offset 偏移量
     * @param listener 执行结果监听
     */
    public final void searchRemitInfos (String keyword, int offset, final HttpUIExecuter.ExecuteResultListener<List<TeacherRemitSearchDTO>> listener, final LoadingHelper loadingHelper){
        // Uses the info search path instead of the vedio one, but the fixed page size of 10 and
        // the keyword body are the same as in searchVedioRemits.
        URI uri = Uris.buildRestURLForNewAPI("/school/teacherremit/info/search/get/v43",
                String.format(Locale.CHINA, "pageSize=%s&offset=%s&sessionKey=%s","10", String.valueOf(offset), Uris.getSessionKey()));
        PostRequest request = new PostRequest(uri);
        // The keyword is sent unchanged as the request body.
        request.setData(keyword);
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSuccess, String response) {
                if (loadingHelper != null) {
                    // Cleared on every outcome before the listener is called.
                    loadingHelper.dismissLoading();
                }
                if (listener != null) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // Parsed into the same TypeToken element type that searchVedioRemits uses.
                        List<TeacherRemitSearchDTO> remitData = JsonUtils.fromJson(response, new TypeToken<List<TeacherRemitSearchDTO>>(){}.getType());
                        listener.onHttpResult(true, remitData);
                    }
                }
            }
        });
    }

    /**
     * Passes the reply body through unparsed: a failure gives (false, null) and a success gives
     * (true, the response string). The constructor takes no LoadingHelper and sets the field to
     * null, so this class has no indicator to dismiss.
     */
    public static final class RawResultCallback
      implements HttpUIExecuter.HttpExecuteResult
    {
      final TeacherRemitRepository repository;
      final LoadingHelper loadingHelper;
      /**
       * Declared as a raw type, so the payload is passed on without compile-time type checks.
       */
      final HttpUIExecuter.ExecuteResultListener listener;

      public RawResultCallback(TeacherRemitRepository repository, HttpUIExecuter.ExecuteResultListener listener) {
        this.repository = repository;
        this.loadingHelper = null;
        this.listener = listener;
      }

      @Override
      public final void onHttpResult(boolean isSuccess, String response)
      {
        if (loadingHelper != null)
          loadingHelper.dismissLoading();
        // A null listener makes this callback do nothing with the reply.
        if (listener != null) {
          if (!isSuccess)
            listener.onHttpResult(false, null);
          else
            listener.onHttpResult(true, response);
        }
      }
    }

    /**
     * Works like RawResultCallback, but it dismisses the given LoadingHelper first and parses a
     * successful reply as a single ExchangeDTO object, not as a list.
     */
    public static final class ExchangeCallback
      implements HttpUIExecuter.HttpExecuteResult
    {
      final TeacherRemitRepository repository;
      final LoadingHelper loadingHelper;
      final HttpUIExecuter.ExecuteResultListener listener;

      public ExchangeCallback(TeacherRemitRepository repository, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener)
      {
        this.repository = repository;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
      }

      @Override
      public final void onHttpResult(boolean isSuccess, String response) {
        if (loadingHelper != null)
          loadingHelper.dismissLoading();
        if (listener != null) {
          // A failure still reports (false, null), so the listener gets no partial object.
          if (!isSuccess)
            listener.onHttpResult(false, null);
          else
            listener.onHttpResult(true, JsonUtils.fromJson(response, ExchangeDTO.class));
        }
      }
    }

    /**
     * Parses a successful reply into one VedioDTO object, while getVedioList expects a JSON array
     * of them.
     */
    public static final class VedioCallback
      implements HttpUIExecuter.HttpExecuteResult
    {
      final TeacherRemitRepository repository;
      final LoadingHelper loadingHelper;
      final HttpUIExecuter.ExecuteResultListener listener;

      public VedioCallback(TeacherRemitRepository repository, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener)
      {
        this.repository = repository;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
      }

      @Override
      public final void onHttpResult(boolean isSuccess, String response) {
        // Cleared before the listener runs, on failure as well as on success.
        if (loadingHelper != null)
          loadingHelper.dismissLoading();
        if (listener != null) {
          if (!isSuccess)
            listener.onHttpResult(false, null);
          else
            listener.onHttpResult(true, JsonUtils.fromJson(response, VedioDTO.class));
        }
      }
    }
}
