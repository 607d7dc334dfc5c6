/*
 * Sends the class-members request for class 5 and parses the reply with
 * RelationApi.ClassMembersCallback. One stored child whose father is a registered user must come
 * back as one ClassChildMember. That member must have its name and father filled in and mother
 * null.
 */
package com.torvafen.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvafen.http.model.ClassChildMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import server.StandInServer;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;

/** A class's members (children with their parents) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationApiTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @Test
    public void classMembersCallbackParsesChildrenWithTheirParents() throws Exception {
        // Logs in a type-2 user, and its session key goes into the query below.
        ApiServer.login("13800000003", "abc123", 2);
        // addUser returns the new user's id. The child stores it as fatherId, and the test
        // compares it with father.userId.
        long father = StandInServer.addUser("13800000004", "abc123", "小明爸爸", 1);
        // The child belongs to class 5 and stores no mother, which is why mother is expected to be
        // null.
        StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":5,\"fatherId\":" + father + "}");

        // as the class members screen asks for them
        ApiServer.Answer<List<ClassChildMember>> answer = new ApiServer.Answer<List<ClassChildMember>>();
        // The class id 5 in the path matches the child's classId.
        String path = "/v1/relation/class/{classId}/members/parent".replace("{classId}", "5");
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        // This request uses buildRestURL, not buildRestURLForNewAPI. The callback is given the api
        // instance, null and the answer.
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                new RelationApi.ClassMembersCallback(RelationApi.getInstance(), null, answer));
        answer.await();

        assertTrue(answer.ok);
        assertEquals(1, answer.data.size());
        ClassChildMember child = answer.data.get(0);
        assertEquals("小明", child.displayName);
        assertEquals(father, child.father.userId);
        assertEquals("小明爸爸", child.father.userName);
        assertNull(child.mother);
    }
}
