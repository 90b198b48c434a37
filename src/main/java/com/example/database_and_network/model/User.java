/*
 * Holds the token that MyNumbersActivity sends with user calls and the zone id that
 * ResultsListFragment turns into a TimeZone; an id Java does not know yields GMT there.
 */
package com.example.database_and_network.model;

/**
 * The signed-in user, stored by logging in: the auth token and the user's time zone id.
 */
public class User {
    private String token;
    private String timeZoneId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
