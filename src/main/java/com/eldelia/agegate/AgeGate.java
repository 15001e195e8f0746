/*
 * Declares the single callback that ends a shown gate with the user's answer.
 */
package com.eldelia.agegate;

/**
 * The owner of a shown gate: AgeGateView calls it once the user has answered.
 */
public interface AgeGate {
    void closeGate(boolean allowAccess);
}
