package unnamed;

/** Told which parts of the older station list show (`ListState`). */
public interface StationListStateListener {
    void updateState(ListState listState);
}
