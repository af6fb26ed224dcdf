/*
 * Builds a request that sends edited member profile data and a password to the members/profiles
 * path. The constructor copies each field from an EditedMemberInfo into a nested
 * EditMemberRequest, whose Gson annotations fix the JSON key names, and records the URI builder.
 * When the query runs, buildRequest serializes that request with requestType and attaches it as
 * the body. The reply is read as a ResponseMessage with an untyped Object payload, so no profile
 * data is parsed back.
 */
package com.solbetor.mobile.profile.webservices;

import android.net.Uri;

import com.solbetor.mobile.common.entities.EditedMemberInfo;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.DataManagerDelegate;

public class EditMemberQuery extends CompositeQuery<Object> {

    /**
     * Captured through an anonymous TypeToken subclass so the generic argument survives erasure;
     * getResponseType hands it to the base query.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();
    /**
     * Used by buildRequest so payloadToJson serializes the request as an EditMemberRequest.
     */
    public static final Type requestType = new TypeToken<EditMemberRequest>() {
    }.getType();

    private EditMemberRequest request;
    private Uri.Builder uriBuilder;

    /**
     * Private, so every caller goes through the public constructor, which also decides on
     * subscriptions. The nine profile fields and the password are copied as given, with no check
     * for null or empty values.
     */
    private EditMemberQuery(EditedMemberInfo editedMemberInfo, String pwd, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);

        request = new EditMemberRequest();
        request.getMemberProfile().setFirstName(editedMemberInfo.getFirstName());
        request.getMemberProfile().setLastName(editedMemberInfo.getLastName());
        request.getMemberProfile().setAddress1(editedMemberInfo.getAddress1());
        request.getMemberProfile().setAddress2(editedMemberInfo.getAddress2());
        request.getMemberProfile().setCity(editedMemberInfo.getCity());
        request.getMemberProfile().setState(editedMemberInfo.getState());
        request.getMemberProfile().setCountry(editedMemberInfo.getCountry());
        request.getMemberProfile().setPostalCode(editedMemberInfo.getPostalCode());
        request.getMemberProfile().setEmail(editedMemberInfo.getEmail());
        request.setPassword(pwd);

        // The segments give members/profiles under whatever base buildUri applies; the builder is
        // kept and only turned into a string in buildRequest.
        uriBuilder = buildUri(new String[]{"members", "profiles"});
    }

    public EditMemberQuery(EditedMemberInfo editedMemberInfo, String pwd, WsMemberSubscriptions subscriptions, DataManagerDelegate dataManagerDelegate) {
        this(editedMemberInfo, pwd, dataManagerDelegate);

        // A null subscriptions argument leaves the Subscriptions field at its default null.
        if (subscriptions != null) {
            request.getMemberProfile().setSubscriptions(subscriptions);
        }
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    protected final Request buildRequest() throws MalformedURLException {
        // The body is built on each call from the current request object, so the URI and payload
        // reflect what the constructor set.
        return createRequestWithBody(uriBuilder.build().toString(), payloadToJson(request, requestType));
    }

    /**
     * Top-level JSON object with the profile nested under MemberProfile and the password under
     * Password; for example a first name "X" ends up as
     * {"MemberProfile":{"FirstName":"X",...},"Password":...}.
     */
    public static final class EditMemberRequest extends BaseRequestObject {

        @SerializedName("MemberProfile")
        MemberProfileFields memberProfile = new MemberProfileFields();

        @SerializedName("Password")
        String password;

        public final MemberProfileFields getMemberProfile() {
            return memberProfile;
        }

        public final void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * Only setters are exposed; the fields are read solely through Gson reflection when the
     * request is serialized.
     */
    public static final class MemberProfileFields {
        @SerializedName("Subscriptions")
        private WsMemberSubscriptions subscriptions;

        @SerializedName("FirstName")
        private String firstName;

        @SerializedName("LastName")
        private String lastName;

        @SerializedName("Address1")
        private String address1;

        @SerializedName("Address2")
        private String address2;

        @SerializedName("City")
        private String city;

        @SerializedName("State")
        private String state;

        @SerializedName("Country")
        private String country;

        @SerializedName("PostalCode")
        private String postalCode;

        @SerializedName("Email")
        private String email;

        public final void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public final void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public final void setAddress1(String address1) {
            this.address1 = address1;
        }

        public final void setAddress2(String address2) {
            this.address2 = address2;
        }

        public final void setCity(String city) {
            this.city = city;
        }

        public final void setState(String state) {
            this.state = state;
        }

        public final void setCountry(String country) {
            this.country = country;
        }

        public final void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public final void setEmail(String email) {
            this.email = email;
        }

        public final void setSubscriptions(WsMemberSubscriptions subscriptions) {
            this.subscriptions = subscriptions;
        }
    }
}
