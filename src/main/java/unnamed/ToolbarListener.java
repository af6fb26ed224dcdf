package unnamed;

/** old10: hears the older screens' host move from one screen to another (by their names). */
public interface ToolbarListener {
    void onScreenChanged(String screenBefore, String screenAfter);
}
