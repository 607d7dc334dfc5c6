/*
 * Watches for content changes and, on each one, fills a text field with a code from the newest
 * unread inbox SMS whose body contains a fixed marker text. The handler given to the constructor
 * decides which thread onChange runs on, and setText needs the main thread. SMS_URI is exposed for
 * registering the observer, while onChange queries the inbox uri itself.
 */
package torvafen.android.helper;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeObserver extends ContentObserver {
    public static final Uri SMS_URI = Uri.parse("content://sms/");
    private Activity activity = null;
    /**
     * Holds the last code written into the field, empty until one is found.
     */
    private String lastCode = "";
    private EditText codeInput = null;

    public SmsCodeObserver(Activity activity, Handler handler, EditText codeInput) {
        super(handler);
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Filters for unread messages whose body contains the marker, newest first, so the
            // first row is the latest.
            cursor = this.activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "body", "read"}, "body like ? and read=?", new String[]{"%示例公司%", "0"}, "date desc");
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // the code is the first four digits of the newest unread message
                    Pattern continuousNumberPattern = Pattern.compile("[^0-9]");
                    Matcher m = continuousNumberPattern.matcher(body.toString());
                    // Example: "Code 4821, valid 5 min" leaves "48215", and substring keeps
                    // "4821". Fewer than four digits makes substring throw, and the catch leaves
                    // the field unchanged.
                    this.lastCode = m.replaceAll("").trim();
                    this.lastCode = this.lastCode.substring(0, 4);
                    this.codeInput.setText(this.lastCode);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a denied read, a missing column or a short code, ends silently.
            // The finally block still closes the cursor.
            return;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
