package gbis.gbandroid.widget;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.FavStationResults;
import gbis.gbandroid.entities.ResponseMessage;

/** The list widget's favourite stations reply type (written from its caller, an anonymous type token once). */
final class FavStationListType extends TypeToken<ResponseMessage<FavStationResults>> {
}
