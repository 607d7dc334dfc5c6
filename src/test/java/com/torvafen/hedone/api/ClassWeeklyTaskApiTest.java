/*
 * Tests ClassWeeklyTaskApi against StandInServer. setUp starts the server fresh, logs in a type-2
 * user and stores one weekly task, keeping its id. The first test sends the detail request through
 * HttpUIExecuter with WeeklyTaskDetailCallback and checks the parsed title and content. The second
 * calls completeWeeklyTask and reads the stored record back to check its "completed" flag.
 */
package com.torvafen.hedone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParser;
import com.torvafen.hedone.model.ClassWeeklyTaskResponse;
import com.torvafen.http.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import server.StandInServer;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;

/** A class's weekly task against the server stand-in: its detail, and marking it done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassWeeklyTaskApiTest {

    /**
     * This is the id StandInServer.add gave the task in setUp, and both tests use it.
     */
    private long taskId;

    @Before
    public void setUp() throws Exception {
        // start clears the session key, so the login must follow it.
        ApiServer.start();
        ApiServer.login("13800000002", "abc123", 2);
        taskId = StandInServer.add("classsquare/weeklytask", "{\"title\":\"认识颜色\",\"content\":\"找三样红色的东西\"}");
    }

    @Test
    public void detailCallbackParsesTheTask() throws Exception {
        // as the task screen asks for it
        ClassWeeklyTaskApi api = ClassWeeklyTaskApi.getInstance();
        ApiServer.Answer<ClassWeeklyTaskResponse> answer = new ApiServer.Answer<ClassWeeklyTaskResponse>();
        // The id is filled into the path template: an id of 3 gives
        // /classsquare/weeklytask/detail/3.
        String path = "/classsquare/weeklytask/detail/{taskId}".replace("{taskId}", String.valueOf(taskId));
        // The session key that login handed to Uris goes into the query.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(path, query)),
                api.new WeeklyTaskDetailCallback(answer));
        answer.await();

        assertTrue(answer.ok);
        assertEquals("认识颜色", answer.data.title);
        assertEquals("找三样红色的东西", answer.data.content);
    }

    @Test
    public void completeMarksThatTaskDone() throws Exception {
        ApiServer.Answer<String> answer = new ApiServer.Answer<String>();
        // The action string is "complete" and the last argument is null.
        ClassWeeklyTaskApi.getInstance().completeWeeklyTask(taskId, "complete", answer, null);
        answer.await();

        assertTrue(answer.ok);
        // The stored JSON record must now hold "completed": true.
        assertTrue(new JsonParser().parse(StandInServer.get(taskId)).getAsJsonObject().get("completed").getAsBoolean());
    }
}
