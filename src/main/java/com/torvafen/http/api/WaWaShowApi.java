/*
 * Builds REST requests for show features (likes, replies, visit messages, teacher records and show
 * details) and delivers their results to typed listeners. Each method fills path placeholders with
 * String.valueOf of its ids and formats a query that ends with the key from Uris.getSessionKey().
 * It then wraps the URL from Uris.buildRestURL in a GetRequest or PostRequest and hands it to
 * HttpUIExecuter.execute. The anonymous result handler reports false and null on failure; on
 * success it either passes the text through or parses it with JsonUtils, using a Gson TypeToken
 * for lists. Methods that take a LoadingHelper show it, if non-null, before sending and dismiss it
 * in the handler before the listener runs. The nested callback classes repeat the same success and
 * failure handling for other result types.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ChildShow;
import com.torvafen.http.model.ChildShowRank;
import com.torvafen.http.model.ChildShowVisitMessage;
import com.torvafen.http.model.ShowHouseProfile;
import com.torvafen.http.model.WaWaShowDetailResponse;
import com.torvafen.http.model.WaWaShowLikeDto;
import com.torvafen.http.model.WaWaShowReplyDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 娃娃秀接口
 */
public final class WaWaShowApi {
	/** 单例 */
	private static WaWaShowApi instance = null;
	/**
	 * Private so that instances come only from getInstance.
	 */
	private WaWaShowApi() {
	}

	/** 获取单例 */
	public final static WaWaShowApi getInstance() {
		// The instance is created on the first call only, and every later call returns that same
		// object, so all callers share one WaWaShowApi.
		if (instance == null) {
			instance = new WaWaShowApi();
		}
		return instance;
	}
    /**
     * 获取点赞列表
     * */
    public final void loadShowLikes(long recordId, int offset, final HttpUIExecuter.ExecuteResultListener<List<WaWaShowLikeDto>> listener, final LoadingHelper loader) {
        // Example: recordId 42 gives "/wawa/show/v40/42/liked".
        String uri = "/wawa/show/v40/{recordId}/liked".replace("{recordId}", String.valueOf(recordId));
        // The offset is turned into a string first, so %s prints plain digits and Locale.CHINA
        // does not change them; offset 20 gives "offset=20&sessionKey=" followed by the key.
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(uri, query));
        // Shown before execute so the dismiss in the handler always comes after it; a null loader
        // skips both steps.
        if(loader != null)
            loader.showLoading();
        // Both parameters are final so this anonymous handler can capture them.
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                // Dismissed before the listener is checked, so the indicator closes even when no
                // listener was given.
                if(loader != null)
                    loader.dismissLoading();
                if (null != listener) {
                    // On failure the response text is dropped and the listener receives false with
                    // a null list, so callers must not assume a list.
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        // The anonymous TypeToken subclass keeps the List<WaWaShowLikeDto> element
                        // type that List.class would erase.
                        Type type = new TypeToken<List<WaWaShowLikeDto>>(){}.getType();
                        // The parsed list is passed on exactly as JsonUtils returns it, without
                        // null or size checks.
                        List<WaWaShowLikeDto> sdtos = JsonUtils.fromJson(resultString, type);
                        listener.onHttpResult(true,sdtos);
                    }
                }
            }
        });
    }
    /**
     *回复点赞
     * */
    public final void likeReply(long id, final HttpUIExecuter.ExecuteResultListener<String> listener) {
        // Only a reply id goes in the path, under /reply/; no body is built here, and the query
        // carries only the session key.
        String uri = "/wawa/show/v40/reply/{replyId}/liked".replace("{replyId}", String.valueOf(id));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL(uri, query));
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                // No loader is involved; the raw result text goes to the listener as is, and a
                // failure yields false and null.
                if (null != listener) {
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        listener.onHttpResult(true,resultString);
                    }
                }
            }
        });
    }
    /**
     * 给动态点赞
     * recordId 动态的ID
     * */
    public final void likeShow(long recordId, final HttpUIExecuter.ExecuteResultListener<String> listener) {
        // Same path as loadShowLikes; only the POST request type separates adding a like from
        // listing likes with GET.
        String uri = "/wawa/show/v40/{recordId}/liked".replace("{recordId}", String.valueOf(recordId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL(uri, query));
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                // Without a listener the POST is still sent and its result is discarded.
                if (null != listener) {
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        listener.onHttpResult(true,resultString);
                    }
                }
            }
        });
    }
    /**
     * 留言列表
     * childId 孩子ID
     * childRecordId 记录ID
     * type 留言分类
     * minDataId 最小的数据ID
     * */
    public final void loadVisitMessages(long childId,long childRecordId,int type,long minDataId,final HttpUIExecuter.ExecuteResultListener<List<ChildShowVisitMessage>> listener, final LoadingHelper loader) {
        // The placeholders are replaced one after the other; childId 7 and childRecordId 42 give
        // "/wawa/show/v40/7/42/messages".
        String uri = "/wawa/show/v40/{childId}/{childRecordId}/messages".replace("{childId}", String.valueOf(childId))
                .replace("{childRecordId}",String.valueOf(childRecordId));
        // Three values plus the session key: type 1 and minDataId 0 give
        // "type=1&minDataId=0&sessionKey=" followed by the key.
        String query = String.format(Locale.CHINA, "type=%s&minDataId=%s&sessionKey=%s", String.valueOf(type), String.valueOf(minDataId), Uris.getSessionKey());
        // Loader handling matches loadShowLikes: it is shown before sending and dismissed before
        // the listener is notified.
        GetRequest request = new GetRequest(Uris.buildRestURL(uri, query));
        if(loader != null)
            loader.showLoading();
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                if(loader != null)
                    loader.dismissLoading();
                // With a null listener the request is still sent and the indicator still
                // dismissed, but the messages are never parsed.
                if (null != listener) {
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        // Inside this handler the name type refers to this Type, which shadows the
                        // int parameter of the same name.
                        Type type = new TypeToken<List<ChildShowVisitMessage>>(){}.getType();
                        List<ChildShowVisitMessage>  sdtos = JsonUtils.fromJson(resultString, type);
                        listener.onHttpResult(true,sdtos);
                    }
                }
            }
        });
    }
    /**
     * 获取老师的记录列表
     * recordTime 记录时间
     * */
    public final void getTeacherRecords(long childId,long recordTime,final HttpUIExecuter.ExecuteResultListener<List<ChildRecord>> listener, final LoadingHelper loader) {
        // The childId argument fills the {userId} placeholder under the v41 path rather than v40;
        // childId 7 gives "/wawa/show/v41/teacherList/7".
        String uri = "/wawa/show/v41/teacherList/{userId}".replace("{userId}", String.valueOf(childId));
        // recordTime is sent as plain digits, and no unit conversion happens here.
        String query = String.format(Locale.CHINA, "recordTime=%s&sessionKey=%s", String.valueOf(recordTime), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(uri, query));
        if(loader != null)
            loader.showLoading();
        // The show and dismiss pairing is the same as in loadShowLikes, so a non-null loader is
        // hidden on both success and failure.
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                if(loader != null)
                    loader.dismissLoading();
                if (null != listener) {
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        // The captured generic type lets the parser build ChildRecord elements
                        // rather than untyped maps.
                        Type type = new TypeToken<List<ChildRecord>>(){}.getType();
                        List<ChildRecord> recordList = JsonUtils.fromJson(resultString, type);
                        listener.onHttpResult(true, recordList);
                    }
                }
            }
        });
    }
    /**
     * 回复列表
     * */
    public final void loadReplies(long recordId, int offset, final HttpUIExecuter.ExecuteResultListener<List<WaWaShowReplyDTO>> listener) {
        // recordId 42 gives "/wawa/show/v40/reply/42/list"; unlike loadShowLikes there is no
        // loader parameter, so no indicator is shown.
        String uri = "/wawa/show/v40/reply/{recordId}/list".replace("{recordId}", String.valueOf(recordId));
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(uri, query));
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                if (null != listener) {
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        // The captured List<WaWaShowReplyDTO> type lets the parser produce typed
                        // elements.
                        Type type = new TypeToken<List<WaWaShowReplyDTO>>(){}.getType();
                        List<WaWaShowReplyDTO> dtos = JsonUtils.fromJson(resultString, type);
                        listener.onHttpResult(true,dtos);
                    }
                }
            }
        });
    }
    /**
     * 动态详情
     * */
    public final void getShowDetail(long recordId, final HttpUIExecuter.ExecuteResultListener<WaWaShowDetailResponse> listener) {
        // GET with only the session key in the query; recordId 42 gives
        // "/wawa/show/v40/42/detail".
        String uri = "/wawa/show/v40/{recordId}/detail".replace("{recordId}", String.valueOf(recordId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(uri, query));
        HttpUIExecuter.execute(request,new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isSucceed, String resultString) {
                if (null != listener) {
                    // Failure gives false with null, so callers must handle a missing
                    // WaWaShowDetailResponse.
                    if (!isSucceed) {
                        listener.onHttpResult(false, null);
                    }else{
                        // A single object, so the class literal is enough and no TypeToken is
                        // needed.
                        WaWaShowDetailResponse dtos = JsonUtils.fromJson(resultString, WaWaShowDetailResponse.class);
                        listener.onHttpResult(true,dtos);
                    }
                }
            }
        });
    }

    /**
     * Relays the unparsed result text to a String listener, or false and null on failure; its
     * constructor sets the loader to null.
     */
    public static final class TeacherRecordCreatedCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<String> listener;

        public TeacherRecordCreatedCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<String> listener) {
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
                    listener.onHttpResult(true, r);
                }
            }
        }

    }

    /**
     * Same behaviour as TeacherRecordCreatedCallback: the raw text goes to a String listener on
     * success, false and null on failure, and no loader is held.
     */
    public static final class FavouriteSetCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<String> listener;

        public FavouriteSetCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<String> listener) {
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
                    listener.onHttpResult(true, r);
                }
            }
        }

    }

    /**
     * Parses a successful result into a List<ChildShowRank> using a TypeToken for the element
     * type; failure gives false and null, and no loader is held.
     */
    public static final class RankListCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<List<ChildShowRank>> listener;

        public RankListCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<List<ChildShowRank>> listener) {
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
                    // The element type must be captured this way; a raw List would not tell the
                    // parser to build ChildShowRank objects.
                    Type type = new TypeToken<List<ChildShowRank>>(){}.getType();
                    List<ChildShowRank> ranks = JsonUtils.<List<ChildShowRank>>fromJson(r, type);
                    listener.onHttpResult(true, ranks);
                }
            }
        }

    }

    /**
     * Produces the same List<ChildRecord> result as getTeacherRecords, but as a reusable callback
     * without any loader handling.
     */
    public static final class ChildRecordsCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<List<ChildRecord>> listener;

        public ChildRecordsCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<List<ChildRecord>> listener) {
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
                    Type type = new TypeToken<List<ChildRecord>>(){}.getType();
                    List<ChildRecord> records = JsonUtils.<List<ChildRecord>>fromJson(r, type);
                    listener.onHttpResult(true, records);
                }
            }
        }

    }

    /**
     * Parses a successful result as one ShowHouseProfile through its class literal; the listener
     * sees false and null on failure.
     */
    public static final class ShowHouseCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<ShowHouseProfile> listener;

        public ShowHouseCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<ShowHouseProfile> listener) {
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
                    ShowHouseProfile profile = JsonUtils.<ShowHouseProfile>fromJson(r, ShowHouseProfile.class);
                    listener.onHttpResult(true, profile);
                }
            }
        }

    }

    /**
     * Passes the result text through unparsed to a String listener; as in the other loader-less
     * callbacks, its final loader field is always null.
     */
    public static final class FavouriteRemovedCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<String> listener;

        public FavouriteRemovedCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<String> listener) {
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
                    listener.onHttpResult(true, r);
                }
            }
        }

    }

    /**
     * Reads a successful result as List<ChildShow>, with the TypeToken keeping the element type;
     * on failure it reports false and null.
     */
    public static final class ShowListCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener<List<ChildShow>> listener;

        public ShowListCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<List<ChildShow>> listener) {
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
                    Type type = new TypeToken<List<ChildShow>>(){}.getType();
                    List<ChildShow> shows = JsonUtils.<List<ChildShow>>fromJson(r, type);
                    listener.onHttpResult(true, shows);
                }
            }
        }

    }

    /**
     * Takes a raw-typed listener, so any listener fits and receives the unparsed String on
     * success; the loader field is fixed to null.
     */
    public static final class ParentRecordCreatedCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ParentRecordCreatedCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
                    listener.onHttpResult(true, r);
                }
            }
        }

    }

    /**
     * Same raw-listener pass-through as ParentRecordCreatedCallback: true with the result text, or
     * false with null.
     */
    public static final class ReplyDeletedCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final LoadingHelper loader;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ReplyDeletedCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
                    listener.onHttpResult(true, r);
                }
            }
        }

    }

    /**
     * Passes the raw response text (the show labels) to a raw-typed listener unparsed. On failure the
     * listener gets false and null.
     */
    public static final class ShowLabelsCallback implements HttpUIExecuter.HttpExecuteResult {

        final WaWaShowApi api;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ShowLabelsCallback(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean ok, String r) {
            // This class has no loader field at all, so the listener check is the only step.
            if (listener != null) {
                if (!ok) {
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, r);
                }
            }
        }

    }
}
