/*
 * Offers only a lazily created singleton, which the teacher-invite callbacks take as their api
 * argument.
 */
package com.torvafen.http.api;

public final class TeacherInviteApi {
	private TeacherInviteApi(){}
    
    private static TeacherInviteApi instance = null;
    
    public static final TeacherInviteApi getInstance() {
        if (instance == null)
            instance = new TeacherInviteApi();
        return instance;
    }
		
}
