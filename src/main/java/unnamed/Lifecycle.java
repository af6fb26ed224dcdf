package unnamed;

/** A home section's child that is resumed when its section starts again. */
public interface Lifecycle {
    void resume();
}
