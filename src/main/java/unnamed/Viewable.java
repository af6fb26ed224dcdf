package unnamed;

/** What a home section's pager pauses while its dialog covers it, and resumes after. */
public interface Viewable {
    void pause();

    void resume();
}
