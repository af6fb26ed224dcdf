package unnamed;

/** A home section's child that loads its content again when the section is restored. */
public interface Restorable {
    void restore();
}
