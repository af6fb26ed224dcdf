package unnamed;

/** A view that stands for an item of a known id (the station editor's status rows: 0 to 2). */
public interface ItemIdentified {
    int getItemId();
}
