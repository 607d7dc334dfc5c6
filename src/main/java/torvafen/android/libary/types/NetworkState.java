package torvafen.android.libary.types;

import java.io.Serializable;

/**
 * Network state
 */
public class NetworkState implements Serializable {
    public static final String NETWORK_UNAVAILABLE = "Unavailable";

    /**
     * Changing this makes instances serialised with the old value fail to deserialise.
     */
    private static final long serialVersionUID = -3601385862129475642L;

    private NetworkType mType;
    private String mIpaddr;

    /**
     * network types
     */
    public enum NetworkType {
        UN_KNOWN, WIFI, MOBILE;
        /**
         * Null or "" gives UN_KNOWN, and "wifi" in any case gives WIFI; anything else, for example
         * "LTE", gives MOBILE.
         */
        public static NetworkType fromString(String mode) {
            if (mode == null || mode.equals("")) {
                return UN_KNOWN;
            }
            if (mode.equalsIgnoreCase("WIFI")) {
                return WIFI;
            }
            return MOBILE;
        }
    }

    public NetworkState(NetworkType type, String addr) {
        mType = type;
        mIpaddr = addr;
    }

    public NetworkType getType() {
        return mType;
    }

    public String getIpAddr() {
        return mIpaddr;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("{type: ").append(mType).append(",");
        sb.append(" ip: ").append(mIpaddr).append("}");
        return sb.toString();
    }

    public boolean isActive() {
        // A null address with a known type counts as active, because the literal's equals returns
        // false for null.
        return ((mType != NetworkType.UN_KNOWN) && !"0.0.0.0".equals(mIpaddr));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal states hash alike.
        result = prime * result + ((mIpaddr == null) ? 0 : mIpaddr.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NetworkState other = (NetworkState) obj;
        if (mIpaddr == null) {
            if (other.mIpaddr != null) {
                return false;
            }
        } else if (!mIpaddr.equals(other.mIpaddr)) {
            return false;
        }
        // Enum constants are singletons, so identity comparison is enough.
        if (mType != other.mType) {
            return false;
        }
        return true;
    }
}
