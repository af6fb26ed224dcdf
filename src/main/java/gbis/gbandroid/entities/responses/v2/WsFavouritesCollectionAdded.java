package gbis.gbandroid.entities.responses.v2;

import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavouritesCollection;

/**
 * The JSON response class for adding station(s) to a favourites collection.
 */
public class WsFavouritesCollectionAdded extends WsUpdatedFavouritesCollection {}
