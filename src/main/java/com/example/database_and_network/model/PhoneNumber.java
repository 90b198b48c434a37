/*
 * Gson fills the fields by name from the numbers answer; Serializable lets ResultsListFragment
 * carry a number in its arguments Bundle, and userNumberId is what the payment calls receive.
 */
package com.example.database_and_network.model;

import java.io.Serializable;

/**
 * One of the user's numbers: its id in the user's list, the tracked number's id and the number.
 */
public class PhoneNumber implements Serializable {
    private int userNumberId;
    private int trackedNumberId;
    private String number;

    public int getUserNumberId() {
        return userNumberId;
    }

    public int getTrackedNumberId() {
        return trackedNumberId;
    }

    public String getNumber() {
        return number;
    }
}
