/*
 * Pairs a user number's id with one day; with setters only, whoever stores an entry must set both
 * fields.
 */
package com.example.database_and_network.model;

import java.util.Date;

/**
 * Marks a past day whose results for a number are stored locally.
 */
public class CachedDay {
    private int userNumberId;
    private Date date;

    public void setUserNumberId(int userNumberId) {
        this.userNumberId = userNumberId;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
