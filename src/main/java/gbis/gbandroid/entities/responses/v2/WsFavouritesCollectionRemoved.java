package gbis.gbandroid.entities.responses.v2;

import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavouritesCollection;

/**
 * The JSON response class for removing station(s) from a favourites collection.
 */
public class WsFavouritesCollectionRemoved extends WsUpdatedFavouritesCollection {}
