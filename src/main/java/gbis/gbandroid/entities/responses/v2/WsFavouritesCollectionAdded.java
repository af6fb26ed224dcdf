package gbis.gbandroid.entities.responses.v2;

/**
 * The JSON response class for adding station(s) to a favourites collection.
 */
public class WsFavouritesCollectionAdded extends WsUpdatedFavouritesCollection {}
