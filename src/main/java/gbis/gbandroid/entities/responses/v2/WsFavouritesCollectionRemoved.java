package gbis.gbandroid.entities.responses.v2;

/**
 * The JSON response class for removing station(s) from a favourites collection.
 */
public class WsFavouritesCollectionRemoved extends WsUpdatedFavouritesCollection {}
