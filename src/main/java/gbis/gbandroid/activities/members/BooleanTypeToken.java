package gbis.gbandroid.activities.members;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of MemberRegistration's query (written from its caller, an anonymous type token once). */
final class BooleanTypeToken extends TypeToken<ResponseMessage<Boolean>> {
	BooleanTypeToken(MemberRegistration activity) {
	}
}
