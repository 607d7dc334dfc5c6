/*
 * Single-method callback that receives one string result.
 */
package torvafen.android.libary.utils;

public interface StringCallback {
    /**
     * on result
     */
    void onResult(String result);
}
