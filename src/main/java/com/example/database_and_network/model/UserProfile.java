/*
 * A token holder kept apart from User; logging out deletes it together with User in one
 * transaction.
 */
package com.example.database_and_network.model;

/**
 * The signed-in user's profile, stored by logging in; its token goes into payment links.
 */
public class UserProfile {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
