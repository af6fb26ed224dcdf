package unnamed;

/** old18: a part of the older home's challenges card that drops its presenter and listeners when its screen goes. */
public interface Releasable {
    void release();
}
