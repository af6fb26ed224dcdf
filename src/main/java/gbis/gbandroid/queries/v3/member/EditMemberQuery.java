/*
 * Updates the member profile by POSTing a JSON body to members/profiles. The body nests nine
 * profile fields under MemberProfile, next to a top-level Password. The constructor copies every
 * field from an EditedMemberInfo into the nested profile object, and createRequest serialises the
 * whole request with requestType. Unlike the instant-win queries, it calls the superclass
 * constructor that takes only the session, with no Location. The reply payload is parsed as a
 * plain Object.
 */
package gbis.gbandroid.queries.v3.member;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.EditedMemberInfo;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class EditMemberQuery extends CompositeQuery<Object> {

    /**
     * Top-level request body. Its fields are package-private and are filled through the methods
     * below.
     */
    public static class EditMemberRequest extends BaseRequestObject {

        /**
         * Created eagerly, so getMemberProfile returns an object the constructor can set fields on
         * directly.
         */
        @SerializedName("MemberProfile")
        MemberProfile2 memberProfile = new MemberProfile2();

        public MemberProfile2 getMemberProfile() {
            return memberProfile;
        }

        @SerializedName("Password")
        String password;

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * Nested profile object written under the MemberProfile key. Any setter that is never called
     * leaves its field null.
     */
    public static class MemberProfile2 {

        @SerializedName("FirstName")
        private String firstName;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        @SerializedName("LastName")
        private String lastName;

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        @SerializedName("Address1")
        private String address1;

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        @SerializedName("Address2")
        private String address2;

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        @SerializedName("City")
        private String city;

        public void setCity(String city) {
            this.city = city;
        }

        @SerializedName("State")
        private String state;

        public void setState(String state) {
            this.state = state;
        }

        @SerializedName("Country")
        private String country;

        public void setCountry(String country) {
            this.country = country;
        }

        @SerializedName("PostalCode")
        private String postalCode;

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        @SerializedName("Email")
        private String email;
        public void setEmail(String email) {this.email = email;}
    }

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();

    public static final Type requestType = new TypeToken<EditMemberRequest>(){}.getType();

    private EditMemberRequest request = new EditMemberRequest();
    private Uri.Builder uriBuilder;

    @Override
    protected HttpRequest createRequest() throws MalformedURLException {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }

    @Override
    protected Type getResponseType() { return responseType; }

    /**
     * The password is stored as given, outside the profile object. A null memberAddressInfo throws
     * on the first getter call.
     */
    public EditMemberQuery(EditedMemberInfo memberAddressInfo, String password) {
        super(App.getInstance().getSession());

        request.getMemberProfile().setFirstName(memberAddressInfo.getFirstName());
        request.getMemberProfile().setLastName(memberAddressInfo.getLastName());
        // The source's getAddress value is the one written as Address1, and getAddress2 fills
        // Address2.
        request.getMemberProfile().setAddress1(memberAddressInfo.getAddress());
        request.getMemberProfile().setAddress2(memberAddressInfo.getAddress2());
        request.getMemberProfile().setCity(memberAddressInfo.getCity());
        request.getMemberProfile().setState(memberAddressInfo.getState());
        request.getMemberProfile().setCountry(memberAddressInfo.getCountry());
        request.getMemberProfile().setPostalCode(memberAddressInfo.getPostalCode());
        request.getMemberProfile().setEmail(memberAddressInfo.getEmail());
        request.setPassword(password);
        // The path is set last, but createRequest reads it only after construction has finished,
        // so its position within the constructor does not matter.
        uriBuilder = buildUri("members", "profiles");
    }
}
