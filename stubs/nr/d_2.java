// Stand-in for PubMatic OpenWrap's bid, under the shrunk name the app's banner view uses (not served by any registry):
// the partner that bid (L), the creative's type (E) and the price (M).
package nr;

public class d_2 {
    private final String partner;
    private final String type;
    private final double price;

    public d_2(String partner, String type, double price) {
        this.partner = partner;
        this.type = type;
        this.price = price;
    }

    public String L() { return partner; }

    public String E() { return type; }

    public double M() { return price; }
}
