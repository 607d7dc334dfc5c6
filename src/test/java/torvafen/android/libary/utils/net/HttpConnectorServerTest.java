/*
 * Runs the request layer end to end against StandInServer, which PointApp.start sets up. Setup
 * resets the server, registers one user and clears the session key held by Uris, so each test
 * starts logged out; teardown clears the key again. login builds a PUT with a JSON LoginRequest.
 * The first test logs in, sees the sync request refused and then accepted once the key is set, and
 * calls a generated REST client. The second test sends a wrong password through HttpUIExecuter and
 * reads the toast that results.
 */
package torvafen.android.libary.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.PointApp;
import server.StandInServer;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;
import torvafen.android.db.po.login.LoginResponse;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.R;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.LoginRequest;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Requests the way the app sends them: to the host and port of UrisServerDefine (pointed at the
 * server stand-in), signed, with the session key; answers parsed into the app's models, and error
 * bodies handed to ErrorHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        PointApp.start(app);
        // Reset before addUser so that users from earlier tests do not remain.
        StandInServer.reset();
        StandInServer.addUser("13900000001", "secret", "王老师", 2);
        // The session key is static, so it is cleared here before each test begins.
        Uris.setSessionKey(null);
    }

    @After
    public void clearSession() {
        Uris.setSessionKey(null);
    }

    private static PutRequest login(String password) {
        PutRequest request = new PutRequest(Uris.getLogin());
        // Only the phone number, the password and the login type are filled in.
        request.setBody(JsonUtils.toJson(new LoginRequest("13900000001", password, null,
                LoginType.USER_LOGIN.getValue(), null, null)));
        return request;
    }

    @Test
    public void loginThenSyncWithTheSessionKey() throws Exception {
        HttpResponse response = HttpConnector.execute(login("secret"));
        // The response body is used as the failure message, so a failed login shows the server's
        // answer.
        assertTrue(response.jsonData, response.isSuccessful());
        LoginResponse loginResponse = JsonUtils.fromJson(response.jsonData, LoginResponse.class);
        assertEquals(LoginType.USER_LOGIN, loginResponse.getLoginType());
        LoginResult result = loginResponse.getUserLoginResult();
        assertEquals("王老师", result.getUserProfile().getDisplayName());
        assertFalse(result.getSessionKey().isEmpty());

        // Without the session key the server refuses; with it, the login data comes back.
        assertEquals(401, HttpConnector.execute(new GetRequest(Uris.getSyncLoginInfo(0))).code);
        // Later requests carry this key, so the same sync call now succeeds.
        Uris.setSessionKey(result.getSessionKey());
        HttpResponse sync = HttpConnector.execute(new GetRequest(Uris.getSyncLoginInfo(0)));
        assertTrue(sync.isSuccessful());
        LoginResult synced = JsonUtils.fromJson(sync.jsonData, LoginResult.class);
        assertEquals(result.getUserProfile().getId(), synced.getUserProfile().getId());

        // The REST clients reach the same server through HttpBasicAuthenticatorInterceptor.
        List<MyTrainResBackBean> orders = new ChildTeacherSummaryRestClient_(app).getMyTainOrder(0);
        // The user has no orders, so the client returns an empty list rather than null.
        assertNotNull(orders);
        assertTrue(orders.isEmpty());
    }

    @Test
    public void errorBodyIsShownByErrorHandler() throws Exception {
        // Toasts go through a wrapper built on the test application, where ShadowToast can see
        // them.
        ToastHelper.toast = new ToastHelper.ToastWrapper(app);
        // Null means no answer yet. An AtomicReference carries the result across threads.
        final AtomicReference<Boolean> ok = new AtomicReference<Boolean>();
        HttpUIExecuter.execute(login("wrong"), new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isOk, String response) {
                ok.set(isOk);
            }
        });
        // Polls for up to 10 s. Each pass idles the main looper so that a result posted back to it
        // is delivered.
        long end = System.currentTimeMillis() + 10000L;
        while (ok.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10L);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ok.get());
        // 2013 is the wrong password.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_text);
        // The toast text is the ErrorHandler message for that code.
        assertEquals(ErrorHandler.messages.get(2013), text.getText().toString());
    }
}
