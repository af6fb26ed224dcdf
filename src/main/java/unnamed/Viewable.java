package unnamed;

/**
 * What a home section's pager pauses while its dialog covers it, and resumes after; the challenges pager marks its
 * section shown or hidden.
 */
public interface Viewable {
    default void pause() {
    }

    default void resume() {
    }

    default void markVisible() {
    }

    default void markHidden() {
    }
}
