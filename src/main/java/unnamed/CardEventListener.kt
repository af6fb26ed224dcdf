package unnamed

/** account: told of a card's events (shown, its call to action tapped) with the card. */
typealias CardEventListener<C, E, R> = (C, E) -> R
