package gbis.gbandroid.activities.favorites;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.ResponseMessage;

import java.util.List;

/** The reply type of Favourites's query (written from its caller, an anonymous type token once). */
final class FavListsTypeToken extends TypeToken<ResponseMessage<List<FavListMessage>>> {
	FavListsTypeToken(Favourites activity) {
	}
}
