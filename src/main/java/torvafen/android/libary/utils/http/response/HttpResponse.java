package torvafen.android.libary.utils.http.response;

/**
 * Status code and body of a response.
 */
public class HttpResponse {

    public int code;

    public String content;

    public HttpResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }

    /**
     * 200, 201 and 204 are success.
     */
    public boolean isSuccess() {
        return code == 200 || code == 201 || code == 204;
    }

    public String getJsonData() {
        return content;
    }
}
