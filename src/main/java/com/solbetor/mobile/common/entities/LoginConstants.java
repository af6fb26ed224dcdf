/*
 * Defines three distinct integer constants, valued one to three, identifying login sources.
 */
package com.solbetor.mobile.common.entities;

public class LoginConstants {
    public static final int SOURCE_WIN_CARD_GO_BUTTON = 1;
    public static final int SOURCE_HOME_CHALLENGE_CARD_GO_BUTTON = 2;
    public static final int SOURCE_HOME_MVB_CARD_GO_BUTTON = 3;
}
