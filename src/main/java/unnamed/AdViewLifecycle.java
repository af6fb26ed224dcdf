package unnamed;

/** An ad view that loads, and is paused and resumed with its screen (destroyed as a Destroyable). */
public interface AdViewLifecycle {
    void pause();

    void load();

    void resume();
}
