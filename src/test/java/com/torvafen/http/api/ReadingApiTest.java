/*
 * Tests ReadingApi.searchBooks against StandInServer. After a login, two books whose names hold
 * the search text are stored, and offset 1 must return only the older one with its fields parsed.
 * Without a login the request is refused, and the listener must get false and null data.
 */
package com.torvafen.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvafen.http.model.BookListDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

/** The reading API against the server stand-in: search and a refused request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadingApiTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts on a fresh server with no session key.
        ApiServer.start();
    }

    @Test
    public void searchBooksPagesByOffsetAndParsesBooks() throws Exception {
        ApiServer.login("13800000001", "abc123", 1);
        StandInServer.add("reading/book", "{\"bookId\":7,\"name\":\"小熊过河\",\"playCount\":3}");
        // Both names contain the search text, so both match. The book added second (id 8) is the
        // newer one.
        StandInServer.add("reading/book", "{\"bookId\":8,\"name\":\"小熊睡觉\",\"playCount\":1}");

        ApiServer.Answer<List<BookListDTO>> answer = new ApiServer.Answer<List<BookListDTO>>();
        // Offset 1 skips the first result, which is book 8 when results come newest first, leaving
        // book 7.
        ReadingApi.getInstance().searchBooks("小熊", 1, answer, null);
        answer.await();

        assertTrue(answer.ok);
        // newest first, and offset 1 skips the newest
        assertEquals(1, answer.data.size());
        assertEquals(7, answer.data.get(0).bookId);
        assertEquals("小熊过河", answer.data.get(0).name);
        assertEquals(3, answer.data.get(0).playCount);
    }

    @Test
    public void refusedRequestGivesTheListenerFalseAndNoData() throws Exception {
        // no login: the server answers 401 with an error body, which must not reach the listener
        StandInServer.add("reading/book", "{\"bookId\":7,\"name\":\"小熊过河\"}");

        ApiServer.Answer<List<BookListDTO>> answer = new ApiServer.Answer<List<BookListDTO>>();
        ReadingApi.getInstance().searchBooks("小熊", 0, answer, null);
        answer.await();

        // The refusal reaches the listener as false, and the error body is not passed on as data.
        assertFalse(answer.ok);
        assertNull(answer.data);
    }
}
