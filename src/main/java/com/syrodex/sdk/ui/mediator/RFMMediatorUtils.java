/*
 * Declares an empty public class with no fields or methods.
 */
package com.syrodex.sdk.ui.mediator;

public class RFMMediatorUtils {
}
