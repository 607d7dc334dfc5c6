/*
 * Checks that SmsCodeObserver, when onChange fires, queries the inbox through a provider
 * registered under the "sms" authority and writes the digits from the message into the EditText it
 * was given. Inbox records the selection arguments of its last query so the test can inspect what
 * the observer asked for.
 */
package torvafen.android.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeObserverTest {

    /** The inbox holds one unread message from the service, newest first. */
    public static final class Inbox extends ContentProvider {
        /**
         * Static so the test can read it, since Robolectric creates the provider instance itself.
         */
        static String[] lastArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            lastArgs = args;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body", "read"});
            // The read column is 0 and the body holds a four-digit code.
            cursor.addRow(new Object[]{1, "【示例公司】您的验证码是 5821，10分钟内有效", 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aNewMessageFillsTheCodeField() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText codeInput = new EditText(activity);
        // onChange is called directly instead of waiting for a content-change notification.
        new SmsCodeObserver(activity, new Handler(), codeInput).onChange(false);
        assertEquals("5821", codeInput.getText().toString());
        // The observer's second selection argument is "0", the value this row's read column holds.
        assertEquals("0", Inbox.lastArgs[1]);
    }
}
