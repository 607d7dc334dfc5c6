// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry): the
// error a location fix carries; code 0 means none.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
