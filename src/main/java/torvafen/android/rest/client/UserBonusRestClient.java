/*
 * Declares the user bonus endpoints as an annotated interface implemented by UserBonusRestClient_.
 * Placeholders in both the paths and the query strings are filled from same-named parameters, and
 * a remaining object parameter is sent as a JSON body.
 */
package torvafen.android.rest.client;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.userbonus.UserBonus;
import torvafen.android.db.po.userbonus.UserBonusProfile;
import torvafen.android.db.po.userbonus.UserInfo;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface UserBonusRestClient extends RestClientErrorHandling {
    /**
     * The query key is minDataId but takes the minUpdateTime parameter, and status takes statue.
     */
    @Get("v3/user/bonus/list?minDataId={minUpdateTime}&status={statue}")
    List<UserBonus> getUserBonus(long minUpdateTime, String statue);

    @Get("v3/user/bonus/profile")
    UserBonusProfile getUserBonusProfile();
    
    /**
     * The action query value is fixed in the path, and the map forms the whole JSON body.
     */
    @Post("v1/verificationCode?action=bindBankCard")
    String sendVefyCode(Map<String, String> body);
    
    @Post("v3/user/bonus/{bonusId}/apply")
    String requestSettle(long bonusId);
    
    /**
     * The reply is decoded into a UserInfo and returned.
     */
    @Post("v3/user/bonus/userinfo")
    UserInfo createUserCard(UserInfo userInfo);
    
    @Delete("v3/user/bonus/userinfo/delete")
    UserInfo deleteUserInfo();
}
