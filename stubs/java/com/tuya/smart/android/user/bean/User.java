// Stand-in for the Tuya Home SDK (not served on Maven Central): the signed-in account.
package com.tuya.smart.android.user.bean;

public class User {
    private final String username;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
