package unnamed;

/** old10: a screen whose content its host may ask to load again. */
public interface RefreshableScreen {
    void refreshContent();
}
