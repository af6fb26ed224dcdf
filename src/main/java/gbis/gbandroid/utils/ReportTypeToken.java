package gbis.gbandroid.utils;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;

/** The crash report's reply type (written from CustomAsyncTask, an anonymous type token once). */
final class ReportTypeToken extends TypeToken<ResponseMessage<Object>> {
	ReportTypeToken(CustomAsyncTask task) {
	}
}
