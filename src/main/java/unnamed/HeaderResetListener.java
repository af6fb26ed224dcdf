package unnamed;

/** The older home header's reset: after it, the header tells its listener nothing more. */
public interface HeaderResetListener {
    void onReset();
}
