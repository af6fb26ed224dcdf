package unnamed;

/** Hears the older screens' host move from one screen to another (by their names). */
public interface ToolbarListener {
    void onScreenChanged(String screenBefore, String screenAfter);
}
