// Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry). There is no push
// service: the alias and tags the app binds are kept here, and calls before initialize fail.
package com.igexin.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PushManager {
    /** Answer of setTag when it is accepted. */
    public static final int SET_TAG_SUCCESS = 0;
    /** Answer of setTag when the service is not initialized or no tags are given. */
    public static final int SET_TAG_ERROR = 20001;

    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;
    private String alias;
    private final Set<String> tags = new LinkedHashSet<String>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        initialized = context != null;
    }

    public synchronized boolean bindAlias(Context context, String newAlias) {
        if (!initialized || newAlias == null) {
            return false;
        }
        alias = newAlias;
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String oldAlias, boolean onlyThisDevice) {
        if (!initialized || oldAlias == null || !oldAlias.equals(alias)) {
            return false;
        }
        alias = null;
        return true;
    }

    public synchronized int setTag(Context context, Tag[] newTags, String serial) {
        if (!initialized || newTags == null) {
            return SET_TAG_ERROR;
        }
        tags.clear();
        for (Tag tag : newTags) {
            tags.add(tag.getName());
        }
        return SET_TAG_SUCCESS;
    }
}
