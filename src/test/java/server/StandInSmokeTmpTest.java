package server;

import android.app.Application;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import torvafen.android.libary.types.UrisServerDefine;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInSmokeTmpTest {
    @Test
    public void points() throws Exception {
        int port = PointApp.start(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", UrisServerDefine.DEFAULT_API_SERVER_ADDR);
        assertEquals(port, UrisServerDefine.HTTP_API_PORT);
        StandInServer.addUser("13800000001", "pw", "Dad", 1);
        Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + UrisServerDefine.DEFAULT_API_SERVER_ADDR + ":" + UrisServerDefine.HTTP_API_PORT + "/api/rest/v4/login")
                .put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"account\":\"13800000001\",\"password\":\"pw\"}"))
                .build()).execute();
        String body = r.body().string();
        System.out.println("LOGIN " + r.code() + " " + body);
        assertEquals(200, r.code());
    }
}
