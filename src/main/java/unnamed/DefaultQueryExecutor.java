package unnamed;

/**
 * runs the query through QueryDispatcher (off the main thread); on the main thread its listener hears of a
 * valid reply from the API host (onQueryResult) or else of the error (handleRequestError), then that it is finished.
 */
public class DefaultQueryExecutor implements QueryExecutor {

    @Override
    public String execute(gbis.gbandroid.queries.BaseQuery<?> query, QueryManager.QueryListener listener) {
        String id = listen(query, listener);
        QueryDispatcher.submit(id, 0, query);
        return id;
    }

    @Override
    public String execute(com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery<?> query, QueryManager.QueryListener listener) {
        String id = listen(query, listener);
        QueryDispatcher.submit(id, 0, query);
        return id;
    }

    private static String listen(final Object query, final QueryManager.QueryListener listener) {
        return QueryDispatcher.listenOnce((tag, result) -> {
            QueryManager.RequestPayload payload = new QueryManager.RequestPayload(query, result.response);
            if (ResponseValidator.isValid(null, result)) listener.onQueryResult(payload);
            else listener.handleRequestError(payload);
            listener.onRequestFinished(payload);
        });
    }
}
