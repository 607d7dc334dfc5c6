package torvafen.android.libary.utils.uri;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 地址转换
 */
public final class UriUtils {

    private UriUtils() {
    }

    /** 不是合法地址时为null */
    public static URI toUri(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
