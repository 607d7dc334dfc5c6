/*
 * Static helpers that read device identity, screen metrics, the clipboard and the soft keyboard
 * from a Context's resources or system services. Only getDeviceUuid keeps state: it saves one
 * generated id in a private preferences file and holds the class lock while reading or creating
 * it, so two first calls in one process cannot both create an id.
 */
package torvafen.android.libary.utils.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lantemex.ImageSize;

import java.util.UUID;

import torvafen.android.libary.types.Uris;

public class DeviceUtils {
    /**
     * 获得设备Id
     */
    public static String getDeviceId(Context context) {
        // The instanceof test lets a null or unexpected service fall through to Build.SERIAL
        // instead of throwing.
        Object serviceOb = context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (serviceOb instanceof TelephonyManager) {
            deviceId = ((TelephonyManager) serviceOb).getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        // Reached when there is no telephony service or its id is null or empty.
        return Build.SERIAL;
    }

    /**
     * 得到详细的设备信息（型号，固件，CPU类型，编译信息，SDK版本）
     */
    public static String getDeviceInfo() {
        // Fields are joined with '|' in a fixed order, with no separator after the last value.
        String info = Build.MODEL + "|";// Build.MODEL 型号
        info += Build.VERSION.RELEASE + "|";// Build.VERSION.RELEASE 固件
        info += Build.HARDWARE + "|";// Build.HARDWARE CPU类型
        info += Build.FINGERPRINT + "|";// Build.FINGERPRINT 编译信息
        return info + Build.VERSION.SDK;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5, where a plain cast would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Point getScreenPoint(Context context) {
        // The pixel sizes come from resource display metrics, so they follow the current
        // configuration.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Point point = new Point();
        point.x = displayMetrics.widthPixels;
        point.y = displayMetrics.heightPixels;
        return point;
    }

    public static ImageSize getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Same values as getScreenPoint, with width first.
        return new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static void copyToClipboard(Context context, String source) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; the toast is shown only after the clip is set.
        ClipData clip = ClipData.newPlainText(null, source);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context,
                torvafen.android.libary.R.string.action_copy_done,
                Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceUuid(Context context) {
        if (context == null) {
            return null;
        }
        // The lock makes the read-then-create step atomic for all callers in the process.
        synchronized (DeviceUtils.class) {
            SharedPreferences sp = context.getSharedPreferences(
                    "device_id.xml", Context.MODE_PRIVATE);
            String id = sp.getString("device_id", null);
            // Only the first call creates a random UUID. commit() writes synchronously, so the
            // value is saved before this returns, and later calls read the saved value.
            if (null == id) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", Uris.replaceToRegString(id))
                        .commit();
            }
            return id;
        }
    }

    public static void hideKeyboard(Activity context) {
        // Nothing happens for a null or finishing activity, or when no view has focus, because the
        // focused view's window token is required.
        if (context != null && !context.isFinishing()) {
            InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (methodManager != null && context.getCurrentFocus() != null)
                methodManager.hideSoftInputFromWindow(context
                        .getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final View view) {
        // new Handler() binds to the calling thread's Looper, so the caller needs a looper thread
        // such as the main thread. The show request runs on a later pass of that looper.
        new Handler().post(new Runnable() {
            public final void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            }
        });
    }
}
