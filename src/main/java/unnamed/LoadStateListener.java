package unnamed;

/**
 * what the older home trends section is to its pager: told when the pager has loaded its cards (nothing more
 * to show: the section hides) or is loading again. The pager (the current copy) holds it as its {@link Viewable}.
 */
public interface LoadStateListener extends Viewable {
    void onLoaded();

    void onUnloaded();
}
