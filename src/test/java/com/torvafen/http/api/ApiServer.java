package com.torvafen.http.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.PointApp;
import server.StandInServer;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;

/**
 * For the API tests: points the app at a fresh server stand-in, logs a user in there, and waits on
 * the main looper (where HttpUIExecuter delivers) for a listener's answer.
 */
public final class ApiServer {

    private ApiServer() {
    }

    /** A fresh stand-in with the app pointed at it and no session. */
    public static void start() throws Exception {
        PointApp.start(RuntimeEnvironment.getApplication());
        StandInServer.reset();
        Uris.setSessionKey(null);
    }

    /** Adds a user to the stand-in, logs it in there and hands its session key to Uris. */
    public static String login(String account, String password, int userType) throws Exception {
        StandInServer.addUser(account, password, account, userType);
        URL url = new URL("http://" + StandInServer.HOST + ":" + StandInServer.port() + "/api/rest/v4/login");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        String key = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject().get("sessionKey").getAsString();
        Uris.setSessionKey(key);
        return key;
    }

    /** What a listener was handed. */
    public static final class Answer<T> implements ExecuteResultListener<T> {
        public volatile boolean called;
        public boolean ok;
        public T data;

        @Override
        public void onHttpResult(boolean ok, T data) {
            this.ok = ok;
            this.data = data;
            this.called = true;
        }

        /** Runs the main looper until the answer came (at most 10 s). */
        public Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!called && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!called) {
                throw new AssertionError("no answer within 10 s");
            }
            return this;
        }
    }
}
