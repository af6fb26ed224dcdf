/*
 * Attach arguments whose UPC list seeds the carousel's model state.
 */
package app.defaults

import app.events.Arguments

data class ProductCarouselArguments(
    val productUpcs: List<String>,
) : Arguments
