/*
 * Checked exception with a fixed message and no cause or payload.
 */
package com.solbetor.mobile.webservices.entities.payments;

public class MFARequiredException extends Exception {
    public MFARequiredException() {
        super("MFA Required Exception");
    }
}
