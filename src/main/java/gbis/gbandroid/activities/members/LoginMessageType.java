package gbis.gbandroid.activities.members;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of MemberLogin's query (written from its caller, an anonymous type token once). */
final class LoginMessageType extends TypeToken<ResponseMessage<LoginMessage>> {
	LoginMessageType(MemberLogin activity) {
	}
}
