package velnero

import app.events.Arguments2

/**
 * Arguments for On Sale For You.
 *
 */
data class VelneRoArguments(
    val title: String
) : Arguments2
