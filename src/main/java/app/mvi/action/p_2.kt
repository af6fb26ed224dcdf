/*
 * Records an Offset position as a j_2 event.
 */
package app.mvi.action

import androidx.compose.ui.geometry.Offset

public class p_2(public val position: Offset) : j_2
