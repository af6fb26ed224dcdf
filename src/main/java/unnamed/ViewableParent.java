package unnamed;

/** The section holding a home card: the card enables it when it has something to show, disables (hides) it otherwise. */
public interface ViewableParent {
    void enable();

    void disable();
}
