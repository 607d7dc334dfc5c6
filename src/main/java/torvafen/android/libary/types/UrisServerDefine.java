/*
 * Defines the host names, ports and file or image base URLs for the app's server, with mutable
 * static defaults for the current server and API host. isWaWaServer hands the host check to Uris.
 * isProductEnv compares the current server address with the SERVER_TEST constant.
 */
package torvafen.android.libary.types;

import torvafen.android.libary.utils.StringUtils;

public class UrisServerDefine {


    public static final int PORT_80 = 80;

    public static final String SCHEMA_HTTP = "http";

    public final static String SERVER_TEST = "www.app-server.example";

    public final static String API_SERVER_TEST = "api.app-server.example";

    public final static String OSS_FILE_PROD = "http://files.app-server.example";

    public final static String OSS_IMG_PROD = "http://img.app-server.example";

    public final static String OSS_FILE_TEST = "http://files-test.app-server.example";

    public final static String OSS_IMG_TEST = "http://img-test.app-server.example";

    /**
     * This field is mutable and starts at SERVER_TEST. Anything that reassigns it changes the
     * result of isProductEnv.
     */
    public static String DEFAULT_SERVER_ADDR = SERVER_TEST;

    public static String DEFAULT_API_SERVER_ADDR = API_SERVER_TEST;

    /**
     * Both ports start at 80 and can be reassigned at run time.
     */
    public static int HTTP_PORT = PORT_80;

    public static int HTTP_API_PORT = PORT_80;

    /**
     * Null or empty gives false. Otherwise the URL's host must be one of the current default
     * hosts, as Uris.isOurServerUrl checks it.
     */
    public static final boolean isWaWaServer(String url) {
        if (StringUtils.isEmpty((CharSequence)url)) {
            return false;
        }
        return Uris.isOurServerUrl(url);
    }

    public static final boolean isProductEnv() {
        // The result is true exactly when DEFAULT_SERVER_ADDR still equals SERVER_TEST. With the
        // starting values shown it is true until some code reassigns the address.
        return SERVER_TEST.equals(DEFAULT_SERVER_ADDR);
    }
}
