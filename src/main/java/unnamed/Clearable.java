package unnamed;

/** A view that drops what it shows (the featured apps' buttons) when its screen goes. */
public interface Clearable {
    void clear();
}
