package unnamed;

import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.FeedBackQuery;

/** Sends a feedback message (with the sender's email) through the feedback web service. */
public class FeedbackRepository {
    /** Starts the request; the answer reaches the listener on the main thread. Returns the request's id. */
    public String send(String email, String message, SimpleWebServices.WebServiceListener listener) {
        AppComponent app = AppComponent.getInstance();
        FeedBackQuery query = new FeedBackQuery(app.locationManager().getLastLocation(), app.getDataManagerDelegate());
        query.setParameters(email, message);
        return SimpleWebServices.execute(query, listener);
    }

    public void cancel(String requestId) {
        if (requestId != null) SimpleWebServices.cancel(requestId);
    }
}
