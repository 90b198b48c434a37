/*
 * Gson fills text from each item of the news answer; read-only here.
 */
package com.example.database_and_network.model;

/**
 * A news item from the server; its text is HTML.
 */
public class News {
    private String text;

    public String getText() {
        return text;
    }
}
