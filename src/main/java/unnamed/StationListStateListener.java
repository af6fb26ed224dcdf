package unnamed;

/** old15: told which parts of the older station list show (`ListState`). */
public interface StationListStateListener {
    void updateState(ListState listState);
}
