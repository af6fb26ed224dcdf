package unnamed;

/** Shows and hides the dialog that explains the price spread card. */
public interface PriceSpreadHost {
    void showPriceSpreadDialog();

    void hidePriceSpreadDialog();
}
