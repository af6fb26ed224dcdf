package unnamed;

import android.os.Handler;
import android.os.Looper;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.BaseQuery;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the older queries off the main thread and hands each result, on the main thread, to the listeners registered
 * under the tag it was submitted with (written from its callers: FavouriteManager and the older screens).
 */
public final class QueryDispatcher {
    private static final Set<QueryResultListener> listeners = new CopyOnWriteArraySet<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private QueryDispatcher() {
    }

    public interface QueryResultListener {
        String getTag();

        void onQueryResult(QueryResult result);
    }

    /** A query's outcome: status 0 with the reply, or status 1 when it could not be sent or read (no reply). */
    public static final class QueryResult {
        public final int requestCode;
        public final int status;
        public final ResponseMessage<?> response;
        public final BaseQuery<?> query;

        QueryResult(int requestCode, int status, ResponseMessage<?> response, BaseQuery<?> query) {
            this.requestCode = requestCode;
            this.status = status;
            this.response = response;
            this.query = query;
        }
    }

    public static void register(QueryResultListener listener) {
        listeners.add(listener);
    }

    public static void unregister(QueryResultListener listener) {
        listeners.remove(listener);
    }

    /** What hears a single result (listenOnce). */
    public interface Once {
        void onQueryResult(String tag, QueryResult result);
    }

    /** A listener under a tag of its own (returned, to submit with) that hears one result and goes. */
    public static String listenOnce(final Once handler) {
        final String tag = java.util.UUID.randomUUID().toString();
        register(new QueryResultListener() {
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public void onQueryResult(QueryResult result) {
                unregister(this);
                handler.onQueryResult(tag, result);
            }
        });
        return tag;
    }

    public static void submit(final String tag, final int requestCode, final BaseQuery<?> query) {
        executor.execute(() -> {
            QueryResult result;
            try {
                result = new QueryResult(requestCode, 0, query.execute(), query);
            } catch (RequestException | ResponseException e) {
                result = new QueryResult(requestCode, 1, null, query);
            }
            deliver(tag, result);
        });
    }

    /** The same for a query on the current version's base: a reply it could read came from the API host. */
    public static void submit(final String tag, final int requestCode,
            final com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery<?> query) {
        executor.execute(() -> {
            QueryResult result = new QueryResult(requestCode, 1, null, null);
            try {
                com.solbetor.mobile.webservices.entities.webapi.ResponseMessage<?> reply = query.getResponseObject();
                if (reply != null) result = new QueryResult(requestCode, 0, new ResponseMessage<Object>(
                        reply.getResponseCode(), reply.getResponseMessage(), reply.getPayload(), 1), null);
            } catch (java.io.IOException | com.google.gson.JsonParseException e) {
                // not sent or not read: status 1
            }
            deliver(tag, result);
        });
    }

    private static void deliver(final String tag, final QueryResult done) {
        mainThread.post(() -> {
            for (QueryResultListener listener : listeners) {
                if (tag.equals(listener.getTag())) listener.onQueryResult(done);
            }
        });
    }
}
