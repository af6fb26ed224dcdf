package unnamed;

/** A home section's child that loads its content when the section first starts. */
public interface Refreshable {
    void load();
}
