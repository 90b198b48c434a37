package com.selrania.results;

import com.example.database_and_network.model.NumberResult;

import java.util.Comparator;

/**
 * Orders results by ascending timestamp. Null timestamps sort first and compare equal to each
 * other.
 */
public class TimestampComparator implements Comparator<NumberResult> {
    @Override
    public int compare(NumberResult result, NumberResult result2) {

        if (result.getTimestamp() == null && result2.getTimestamp() == null) {
            return 0;
        } else if (result.getTimestamp() == null) {
            return -1;
        } else if (result2.getTimestamp() == null) {
            return 1;
        }

        return result.getTimestamp().compareTo(result2.getTimestamp());
    }
}
