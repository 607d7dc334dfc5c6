/*
 * Holds a response's status code and JSON body text, with a success test on the code.
 */
package torvafen.android.libary.utils.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 标准HttpResponse
 */
public final class HttpResponse {
    /**
     * http的json数据响应部分
     */
    public String jsonData;

    /**
     * http的反馈code
     */
    public int code;

    /**
     * Http的header
     */
    private Map<String, String> headers = new HashMap<String, String>();

    public HttpResponse() {

    }

    /**
     * 是否是成功的请求
     *
     * @return true为成功的请求, 反之为false
     */
    public final boolean isSuccessful() {
        // http的状态不是200、201或204就认为非正常响应;
        return code == 200 || code == 201 || code == 204;
    }

    /**
     * This is an alias of isSuccessful, where only 200, 201 and 204 pass, so other 2xx codes such
     * as 202 count as failures.
     */
    public final boolean isSuccess() {
        return isSuccessful();
    }

    @Override
    public final String toString() {
        // The headers map is left out of this text.
        return "HttpResponse [jsonData=" + jsonData + ", code=" + code
                + "]";
    }
}
