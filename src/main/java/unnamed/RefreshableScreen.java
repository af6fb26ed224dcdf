package unnamed;

/** A screen whose content its host may ask to load again. */
public interface RefreshableScreen {
    void refreshContent();
}
