package unnamed;

/**
 * A part of the older home's challenges card that drops its presenter and listeners when its screen goes.
 * It is the home's Destroyable under another name: the home releases its cards as Destroyable
 * (ViewUtils.releaseChildren), so releasing one is its onDestroy.
 */
public interface Releasable extends Destroyable {
    void release();

    @Override
    default void onDestroy() {
        release();
    }
}
