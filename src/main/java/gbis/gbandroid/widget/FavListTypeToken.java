package gbis.gbandroid.widget;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.ResponseMessage;

/** The widget settings' favourite lists reply type (written from its caller, an anonymous type token once). */
final class FavListTypeToken extends TypeToken<ResponseMessage<List<FavListMessage>>> {
	FavListTypeToken(ListWidgetConfiguration activity) {
	}
}
