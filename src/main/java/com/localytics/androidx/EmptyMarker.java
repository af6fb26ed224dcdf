/*
 * A final class with no fields or methods, so it cannot be subclassed.
 */
package com.localytics.androidx;

public final class EmptyMarker {
}
