/*
 * Adds a password to the member request used for login.
 */
package com.solbetor.mobile.common.entities.requests;

import android.net.Uri;

/**
 * Login request object
 */
public class RequestMemberLogin extends RequestMember {
    private String password;

    public String getPassword() {
        return password;
    }

    /**
     * Stores the Uri.encode output, so "a b" is kept and returned as "a%20b".
     */
    public void setPassword(String password) {
        this.password = Uri.encode(password);
    }
}
