package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

import java.util.HashMap;
import java.util.Map;

import gbis.gbandroid.GBApplication;

/**
 * The older screens' query runner of another generation (written from its callers): {@code execute} runs a
 * query through {@link QueryDispatcher} and names it by an id; its result goes to the listener attached under that id,
 * or waits until one is attached again (a screen detaches while stopped and attaches on resume).
 */
public final class QueryManager {
    private static final Map<String, Listener> listeners = new HashMap<>();
    private static final Map<String, Result> waiting = new HashMap<>();

    private QueryManager() {
    }

    public interface Listener {
        void onQuerySucceeded(Result result);

        void onQueryFailed(Result result);

        void onQueryCancelled(Result result);

        Options getQueryOptions();
    }

    /** How a listener wants its query run; nothing is asked of it so far. */
    public static final class Options {
    }

    /** A query's outcome: the reply's payload when the API host answered with success, else none. */
    public static final class Result {
        public final BaseQuery<?> query;
        public final Object response;
        final boolean succeeded;

        Result(BaseQuery<?> query, Object response, boolean succeeded) {
            this.query = query;
            this.response = response;
            this.succeeded = succeeded;
        }
    }

    /** Another generation's listener (FavoriteManager, through a QueryExecutor): a valid reply, or the error, then the end. */
    public interface QueryListener {
        void onQueryResult(RequestPayload payload);

        void handleRequestError(RequestPayload payload);

        ResponseCache getResponseCache();

        void onRequestFinished(RequestPayload payload);
    }

    /** Replies a listener keeps to answer again; none is asked of it so far. */
    public interface ResponseCache {
    }

    /** A query run for a QueryListener, with its class and its reply (none when it could not be sent or read). */
    public static final class RequestPayload {
        public final Class<?> queryClass;
        public final Object query;
        public final gbis.gbandroid.entities.ResponseMessage<?> result;

        public RequestPayload(Object query, gbis.gbandroid.entities.ResponseMessage<?> result) {
            this.queryClass = query.getClass();
            this.query = query;
            this.result = result;
        }
    }

    public static String execute(final BaseQuery<?> query, Listener listener) {
        String id = QueryDispatcher.listenOnce((tag, result) -> {
            boolean valid = ResponseValidator.isValid(null, result);
            Result done = new Result(query, valid ? result.response.getPayload() : null, valid);
            Listener attached = listeners.remove(tag);
            if (attached == null) waiting.put(tag, done);
            else deliver(attached, done);
        });
        listeners.put(id, listener);
        QueryDispatcher.submit(id, 0, query);
        return id;
    }

    public static void attachListener(String id, Listener listener) {
        if (id == null) return;
        Result done = waiting.remove(id);
        if (done != null) deliver(listener, done);
        else listeners.put(id, listener);
    }

    public static void detachListener(String id) {
        if (id != null) listeners.remove(id);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) GBApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static void deliver(Listener listener, Result result) {
        if (result.succeeded) listener.onQuerySucceeded(result);
        else listener.onQueryFailed(result);
    }
}
