package unnamed;

/**
 * A home feed section with a card name, started and stopped with the home tab and rebuilt on reset or reload. Its
 * pager pauses it while a dialog covers the pager (stopped) and resumes it after (started again).
 */
public interface CardSection extends Viewable {
    void start();

    void stop();

    void reset();

    void reload();

    String getCardName();

    @Override
    default void pause() {
        stop();
    }

    @Override
    default void resume() {
        start();
    }
}
