/*
 * Marks the end of the referenced d_2 when collected for focus.
 */
package app.mvi.action

public class e_2(public val focus: d_2) : j_2
