/*
 * Pairs a string id with the screen that navigation events carry.
 */
package app.nav.context

data class ScreenEntry(
    val id: String,
    val screen: ScreenProvider
)
