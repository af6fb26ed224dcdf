package unnamed;

/** The member's favourite lists and their stations as the older screens ask for them (written from FavoriteManager). */
public interface FavouriteController {
    boolean addFavouriteListener(FavouriteListener listener);

    boolean removeFavouriteListener(FavouriteListener listener);

    /** The member's lists; a guest's are not asked for. */
    void requestCollection();

    /** The stations of a list; the id of the run. */
    String requestStations(int listId);

    int getCurrentListId();

    boolean isCurrentList(int listId);

    void setCurrentListId(int listId);

    long getLastUpdateTime();
}
