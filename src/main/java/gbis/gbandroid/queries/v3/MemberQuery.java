/*
 * Fetches the member record from the v3 member endpoint. prepareRequest creates a fresh, empty
 * MemberRequest, and getRequestObject hands that object to CompositeQuery. fetch() sends to the
 * URL built from version_path_3 and member_path via executeQuery. The JSON reply is read into
 * MemberResponse, whose Member key holds a WsMember.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsMember;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class MemberQuery extends CompositeQuery<MemberQuery.MemberResponse> {

    public static final Type responseType = new TypeToken<ResponseMessage<MemberResponse>>() {}.getType();
    /**
     * Null until prepareRequest runs; each later call replaces it with a new instance.
     */
    private MemberRequest request;

    @Override
    protected final BaseRequestObject getRequestObject() {
        // Returns null if called before prepareRequest has run.
        return getRequest();
    }

    public MemberQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<MemberResponse> fetch() throws RequestException, ResponseException {
        return executeQuery(buildUrl());
    }

    private String buildUrl() {
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.member_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private MemberRequest getRequest() { return request; }

    @Override
    protected final void prepareRequest() {
        // MemberRequest adds no fields, so the object holds only what BaseRequestObject defines.
        request = new MemberRequest();
    }

    public static final class MemberRequest extends BaseRequestObject {}

    public final static class MemberResponse {
        /**
         * Gson maps the JSON key "Member" onto this field; if the key is absent, getMember returns
         * null.
         */
        @SerializedName("Member")
        private WsMember member;

        public final WsMember getMember() { return member; }
    }
}
