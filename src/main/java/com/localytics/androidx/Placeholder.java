/*
 * Declares an empty final class that has no fields or methods.
 */
package com.localytics.androidx;

public final class Placeholder
{
}
