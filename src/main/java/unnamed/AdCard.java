package unnamed;

/**
 * an ad card of the home feed (the home's ad container): its card name, its row and whether it was seen,
 * as the home's other cards keep them.
 */
public interface AdCard {
    boolean getWasSectionViewed();

    void setWasSectionViewed(boolean wasSectionViewed);

    void setRow(int row);

    int getRow();

    String getCardName();
}
