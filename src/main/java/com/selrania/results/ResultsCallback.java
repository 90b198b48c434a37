package com.selrania.results;

import com.example.database_and_network.model.NumberResult;

import java.util.List;

/**
 * Receives one day of results. fromNetwork is true only for server data, while cached and future
 * days pass false.
 */
interface ResultsCallback {

    void onResults(List<NumberResult> results, boolean fromNetwork);

    void onError();
}
