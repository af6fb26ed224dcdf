/*
 * Chooses the loyalty card background: a plastic surface image or the default card.
 */
package app.loyalty2

sealed class CardImage {
    data object PlasticSurfaceImage : CardImage()
    data object DefaultCard : CardImage()
}
