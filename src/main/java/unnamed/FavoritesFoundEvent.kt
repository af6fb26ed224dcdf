package unnamed

/** Posted on the event bus by FavoritesInitTask when one of the member's favourite lists holds stations. */
class FavoritesFoundEvent
