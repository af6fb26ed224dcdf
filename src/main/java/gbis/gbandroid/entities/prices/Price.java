/*
 * Common view of a single fuel price: amount, validity bounds, loyalty discount, time, member, and
 * the fuel and price ids that Fuel and FuelGroup use to file it.
 */
package gbis.gbandroid.entities.prices;

public interface Price {

    int TYPE_ID_CREDIT = 1;
    int TYPE_ID_CASH = 2;

    int getFuelId();

    long getTimeMillis();

    void setValue(double v);

    void setTime(String t);

    int getPriceId();

    void setMemberId(String m);

    double getValue();

    double getLoyaltyDiscount();

    boolean isFree();

    String getMemberId();

    double getMaxValidPrice();

    double getMinValidPrice();
}
