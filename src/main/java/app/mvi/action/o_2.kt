/*
 * Carries the p_2 it refers to as press.
 */
package app.mvi.action

public class o_2(public val press: p_2) : j_2
