/*
 * Carries a b_2 as start and is itself a j_2.
 */
package app.mvi.action

public class c_2(public val start: b_2) : j_2
