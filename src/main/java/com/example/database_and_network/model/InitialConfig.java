/*
 * Gson fills both URLs by field name from the initial_config answer; with getters only, every copy
 * comes whole from the server.
 */
package com.example.database_and_network.model;

/**
 * The server's initial config, stored once by UpdateInitialConfigService.
 */
public class InitialConfig {
    private String paymentUrl;
    private String moduleUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }
}
