/*
 * Sealed set of banner actions; Remote pairs an image URL with an action URL.
 */
package app.config

sealed class BannerAction {
    data class Remote(val imageUrl: String, val actionUrl: String) : BannerAction()
}
