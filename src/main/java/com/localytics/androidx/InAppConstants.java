/*
 * Empty final class; it declares no constants or other members.
 */
package com.localytics.androidx;

public final class InAppConstants
{
}
