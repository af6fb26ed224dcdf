/*
 * Cancels the referenced g_2 in the hover state collector.
 */
package app.mvi.action

public class h_2(public val enter: g_2) : j_2
