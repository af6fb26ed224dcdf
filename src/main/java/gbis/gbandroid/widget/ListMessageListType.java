package gbis.gbandroid.widget;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.ResponseMessage;

/** The list widget's station search reply type (written from its caller, an anonymous type token once). */
final class ListMessageListType extends TypeToken<ResponseMessage<ListResults>> {
}
