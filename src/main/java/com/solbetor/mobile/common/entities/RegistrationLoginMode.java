/*
 * Declares a fixed set of six constant modes, and nothing more.
 */
package com.solbetor.mobile.common.entities;

public enum RegistrationLoginMode {
    CHALLENGES, WIN_GAS, MVB, RECALLS, VEHICLES_WITHOUT_RECALLS, REVIEWS
}
