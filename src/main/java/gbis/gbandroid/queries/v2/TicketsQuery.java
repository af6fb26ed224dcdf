/*
 * Fetches prize ticket information and returns it as a ResponseMessage of TicketMessage. The
 * payload is a RequestTickets kept in ticketsRequest, set through setPayload or setRequest and
 * returned as is by getRequest. execute resolves the endpoint through the single-argument request
 * overload and then sends the request with requestType.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.TicketMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.RequestTickets;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * Queries the prize tickets service.
 */
public class TicketsQuery extends BaseV2Query {

    private static final Type requestType = new TypeToken<RequestObject<RequestTickets>>() {
    }.getType();

    private static final Type responseType = new TypeToken<ResponseMessage<TicketMessage>>() {
    }.getType();

    private RequestTickets ticketsRequest;

    /**
     * Constructs the query.
     * 
     * @param context
     *            the current context.
     */
    public TicketsQuery(Context context, Location bestLocation) {
        super(context, TicketsQuery.responseType, bestLocation);
    }

  
    private String buildUrl() {
        try {
            // Unlike the other queries here, this path is not formatted through version_path; the
            // prize tickets resource goes as it is to the request overload that yields the URL.
            return this.request(this.context.getString(R.string.prize_get_tickets_path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public final ResponseMessage<TicketMessage> execute() throws RequestException, ResponseException {
        // The URL is rebuilt on each execute, and the stored RequestTickets is read through
        // getRequest.
        return this.request(this.buildUrl(), TicketsQuery.requestType);
    }


    @Override
    public final void setPayload(BaseRequestPayload request) {
        // Any payload that is not a RequestTickets throws ClassCastException here.
        this.setRequest((RequestTickets) request);

    }


    @Override
    public final BaseRequestPayload getRequest() {
        return this.getTicketsRequest();
    }

    /**
     * Returns ticketsRequest.
     * 
     * @return ticketsRequest.
     */
    private RequestTickets getTicketsRequest() {
        // No default is created, so this returns null until a request has been set.
        return this.ticketsRequest;
    }

    /**
     * Sets ticketsRequest.
     * 
     * @param request
     *            ticketsRequest.
     */
    public final void setRequest(RequestTickets request) {
        this.ticketsRequest = request;
    }
}
