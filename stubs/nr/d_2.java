// Stand-in for PubMatic OpenWrap's bid, under the shrunk name the app's banner view uses (not served by any registry):
// the partner that bid (L), the creative's type (E) and the price (M). No partner is reached here, so no bid is made.
package nr;

public interface d_2 {
    String L();

    String E();

    double M();
}
