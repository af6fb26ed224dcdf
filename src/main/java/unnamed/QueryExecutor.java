package unnamed;

/** Runs a query for a QueryManager.QueryListener (written from FavoriteManager), naming the run by an id. */
public interface QueryExecutor {
    String execute(gbis.gbandroid.queries.BaseQuery<?> query, QueryManager.QueryListener listener);

    String execute(com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery<?> query, QueryManager.QueryListener listener);
}
