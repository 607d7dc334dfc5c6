/*
 * Declares user-relation, registration and profile endpoints as an annotated interface. Each
 * method binds an HTTP verb to a relative path, placeholders in the path and query string take the
 * value of the same-named parameter, and a request object parameter is sent as the JSON body.
 * RestClientErrorHandling adds setRestErrorHandler to this contract.
 */
package torvafen.android.rest.client;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.RegistrationRequest;
import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.db.po.UserHouseProfile;
import torvafen.android.db.po.relation.ChildInterestingRequest;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * Gson is the only converter listed, so request and reply bodies are JSON, and the listed
 * interceptor is attached to every request.
 */
@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface UserFamilyRestClient extends RestClientErrorHandling {

    /**
     * 添加关注（加入关注）
     */
    @Put("v4/user/attention/join/{attentionUserId}")
    public String addUserAttention(long attentionUserId);

    /**
     * 关注列表
     */
    @Get("v4/user/attention/{userId}?updateTime={updateTime}&minDataTime={minDataTime}")
    public List<UserAttentionPO> getUserAttentionList(long userId, long updateTime, long minDataTime);

    /**
     * 粉丝列表
     */
    @Get("v4/user/attention/fans/{userId}?minDataTime={minDataTime}")
    public List<UserAttentionPO> getUserFansList(long userId, long minDataTime);

    /**
     * 获取关注推荐列表
     */
    @Get("v4/user/attention/recommend")
    public List<UserAttentionPO> getUserAttentionRecmList();

    /**
     * POST /v1/child/interesting
     */
    @Post("v1/child/interesting")
    public String updateChildInteresting(ChildInterestingRequest request);

    /**
     * 网络请求，注册账号
     */
    @Post("v4/user/register")
    String register(RegistrationRequest request);

    /**
     * The long userId fills {userId}, and a single UserHouseProfile is decoded from the reply.
     */
    @Get("v4/user/house/new/{userId}")
    UserHouseProfile getUserHouseProfile(long userId);

    /**
     * Undoing a follow is a POST, while joining through addUserAttention is a PUT, so the two
     * calls differ in verb as well as in path.
     */
    @Post("v4/user/attention/undo/{attentionUserId}")
    String removeUserAttention(long attentionUserId);
}
