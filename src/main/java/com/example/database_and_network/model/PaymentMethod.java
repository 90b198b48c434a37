/*
 * Gson fills name from each entry of the payment_methods answer; it has no setter.
 */
package com.example.database_and_network.model;

/**
 * A payment method the server offers: "google", "paypal" or "module".
 */
public class PaymentMethod {
    private String name;

    public String getName() {
        return name;
    }
}
