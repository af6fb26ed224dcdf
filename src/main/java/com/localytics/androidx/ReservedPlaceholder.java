/*
 * Declares an empty public final class with no members or behavior.
 */
package com.localytics.androidx;

public final class ReservedPlaceholder {}
