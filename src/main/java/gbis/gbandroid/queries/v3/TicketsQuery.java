/*
 * Posts a ticket request for the gas card draw to the gascarddraws/tickets path and reads back the
 * resulting ticket count and point balance. The caller fills a TicketsRequest with the ticket
 * count, member profile and password, then passes it to the constructor. createRequest serializes
 * that object with requestType when it is called.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.MemberProfile;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class TicketsQuery extends CompositeQuery<TicketsQuery.TicketsResponse>
{
    private Uri.Builder uriBuilder;

    public static final Type responseType = new TypeToken<ResponseMessage<TicketsResponse>>(){}.getType();

    private TicketsRequest request;
    public static final Type requestType = new TypeToken<TicketsRequest>(){}.getType();


    /**
     * Body sent by createRequest; each setter only stores its value, and any field left unset
     * keeps the Java default of 0 or null.
     */
    public static class TicketsRequest extends BaseRequestObject {
        @SerializedName("Tickets")
        int tickets;
        @SerializedName("MemberProfile")
        private MemberProfile memberProfile;
        @SerializedName("Password")
        private String password;

        public void setTickets(int tickets)
        {
            this.tickets = tickets;
        }
        public void setMemberProfile(MemberProfile memberProfile)
        {
            this.memberProfile = memberProfile;
        }
        public void setPassword(String password)
        {
            this.password = password;
        }
    }

    /**
     * Reply payload mapped from the Tickets and PointBalance keys; a key missing from the reply
     * leaves its int at 0.
     */
    public static class TicketsResponse
    {
        @SerializedName("Tickets")
        int tickets;

        @SerializedName("PointBalance")
        int pointBalance;

        public int getTickets()
        {
            return tickets;
        }

        public int getPointBalance()
        {
            return pointBalance;
        }
    }

    public TicketsQuery(Location location, @NonNull TicketsRequest requestObject)
    {
        super(App.getInstance().getDataManager(), location);

        // Held by reference and serialized only when createRequest runs, so changes made to the
        // object up to then are included.
        this.request = requestObject;

        // The path is fixed for this query; only the body varies.
        uriBuilder = buildUri("gascarddraws", "tickets");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }
}
