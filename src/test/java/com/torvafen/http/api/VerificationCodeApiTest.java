/*
 * Tests VerificationCodeApi.sendVerificationCode with the phone in a body map and the action
 * "register". For a phone not yet used, the call succeeds and the server stores a code for that
 * phone. When the phone already belongs to a user who logged in, the call fails with null data and
 * no code is stored.
 */
package com.torvafen.http.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Asking the server for a verification code, which register and password reset rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationCodeApiTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @Test
    public void codeIsSentForThePhoneInTheBody() throws Exception {
        // The phone goes in the body under the key "cellphone".
        Map<String, String> body = new HashMap<String, String>();
        body.put("cellphone", "13900000009");
        ApiServer.Answer<String> answer = new ApiServer.Answer<String>();
        // The action is "register" and the last argument is null.
        VerificationCodeApi.getInstance().sendVerificationCode(body, "register", answer, null);
        answer.await();

        assertTrue(answer.ok);
        // StandInServer.code reads the code stored for the phone, and a non-null value means one
        // was sent.
        assertNotNull(StandInServer.code("13900000009"));
    }

    @Test
    public void errorStatusReachesTheFailureCallback() throws Exception {
        // the action goes in the query: "register" for a phone already used is refused (2031)
        ApiServer.login("13900000009", "abc123", 1);
        Map<String, String> body = new HashMap<String, String>();
        body.put("cellphone", "13900000009");
        ApiServer.Answer<String> answer = new ApiServer.Answer<String>();
        VerificationCodeApi.getInstance().sendVerificationCode(body, "register", answer, null);
        answer.await();

        assertFalse(answer.ok);
        assertNull(answer.data);
        // The refused request leaves no code stored for the phone.
        assertNull(StandInServer.code("13900000009"));
    }
}
