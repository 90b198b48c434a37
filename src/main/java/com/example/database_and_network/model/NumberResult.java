/*
 * Gson fills all three fields by name from the results answer; trackedNumberId has no getter, and
 * ResultsListFragment prints timestamp in the user's zone.
 */
package com.example.database_and_network.model;

import java.util.Date;

/**
 * One presence result of a tracked number: when it was seen and whether it was online.
 */
public class NumberResult {
    private int trackedNumberId;
    private Date timestamp;
    private boolean online;

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isOnline() {
        return online;
    }
}
