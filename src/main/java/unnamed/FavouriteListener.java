package unnamed;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite;

import gbis.gbandroid.entities.FavouriteCollection;

import java.util.List;

/** What a FavouriteController tells its listeners, on the main thread (written from FavoriteManager). */
public interface FavouriteListener {
    void onFavouriteCollectionReceived(FavouriteCollection collection);

    void onFavouriteStationsReceived(List<WsStation> stations, int listId);

    void onFavouriteStationAdded(WsStation station, WsUpdatedFavourite updated, int listId, boolean successful);

    void onFavouriteStationRemoved(WsUpdatedFavourite updated, int listId, boolean successful);

    /** A favourites query (its class) that could not be sent or was refused. */
    void onFavouriteRequestFailure(Class<?> queryClass);
}
