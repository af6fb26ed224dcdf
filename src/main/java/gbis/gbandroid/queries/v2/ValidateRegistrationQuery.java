/*
 * Validates a member registration against a versioned endpoint and reads back errors, the
 * registration as returned, and suggested member ids. The caller wraps a Registration in a
 * ValidateRegistrationRequest, which Gson writes under the annotated name inside the RequestObject
 * shape of requestType. execute builds the URL from two string resources and hands it with
 * requestType to the inherited sendRequest, whose reply is parsed as ValidateRegistrationResponse.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Registration;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

public class ValidateRegistrationQuery extends BaseV2Query<ValidateRegistrationQuery.ValidateRegistrationResponse, ValidateRegistrationQuery.ValidateRegistrationRequest> {

    public static final class ValidateRegistrationResponse {

        /**
         * Returns errors.
         * 
         * @return errors.
         */
        public final WsRegistrationError getErrors() {
            // All three getters return the field directly, so each one gives null when its key was
            // missing from the reply.
            return this.errors;
        }

        @SerializedName("Errors")
        private WsRegistrationError errors;

        /**
         * Returns memberRegistration, if any.
         * 
         * @return memberRegistration.
         */
        public final Registration getMemberRegistration() {
            return this.memberRegistration;
        }

        @SerializedName("MemberRegistration")
        private Registration memberRegistration;

        /**
         * Returns memberIdSuggestions, if any.
         * 
         * @return memberIdSuggestions.
         */
        public final List<String> getMemberIdSuggestions() {
            return this.memberIdSuggestions;
        }

        /**
         * No empty default is supplied, so callers must check for null before iterating.
         */
        @SerializedName("MemberIdSuggestions")
        private List<String> memberIdSuggestions;
    }

    public static final class ValidateRegistrationRequest extends BaseRequestPayload {

        @SerializedName("MemberRegistration")
        private Registration memberRegistration;

        /**
         * Constructs a ValidateRegistrationRequest.
         * 
         * @param memberRegistration
         */
        public ValidateRegistrationRequest(Registration memberRegistration) {
            // The registration is stored as given, null included; no validation happens on this
            // side.
            this.memberRegistration = memberRegistration;
        }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<ValidateRegistrationQuery.ValidateRegistrationResponse>>() {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<ValidateRegistrationQuery.ValidateRegistrationRequest>>() {
    }.getType();

    public ValidateRegistrationQuery(Context context, Location bestLocation) {
        super(context, ValidateRegistrationQuery.responseType, bestLocation);
    }

    private String buildUrl() {
        try {
            // version_path receives the validate_registration_path resource as its format
            // argument, and the formatted path goes through the inherited String overload of
            // buildUrl.
            return this.buildUrl(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.validate_registration_path)));
        } catch (Exception e) {
            // Any failure here leaves as an unchecked exception, outside the declared
            // RequestException and ResponseException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final ResponseMessage<ValidateRegistrationQuery.ValidateRegistrationResponse> execute() throws RequestException, ResponseException {
        return this.sendRequest(this.buildUrl(), ValidateRegistrationQuery.requestType);
    }
}
