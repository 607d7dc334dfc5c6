package com.torvafen.hedone.api;

public final class AttendanceManager
{
    private static AttendanceManager instance = null;
    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public final static AttendanceManager getInstance() {
        if (instance == null) {
            instance = new AttendanceManager();
        }
        return instance;
    }
    private AttendanceManager(){
    }
}
