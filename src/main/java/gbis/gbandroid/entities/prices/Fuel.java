/*
 * Holds the prices of one fuel group as a list, tagged with the group id given at construction.
 * Every add goes through addPrice, which drops the cached set of price ids so that getPriceTypeIds
 * rebuilds it from the current contents on its next call. Lookups by price id and the cheapest
 * pick scan the list in order.
 */
package gbis.gbandroid.entities.prices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class Fuel extends ArrayList<Price> {

    private static final long serialVersionUID = 7650055196673901939L;

    private int fuelGroupId;

    /**
     * Lazily built set of the distinct getPriceId values of the contained prices; null means it
     * must be rebuilt.
     */
    HashSet<Integer> priceIds;

    @Override
    public boolean add(Price price) {
        return addPrice(price);
    }

    public Fuel(int fuelGroupId) {
        super(2);
        this.fuelGroupId = fuelGroupId;
    }

    public final int getFuelGroupId() {
        return fuelGroupId;
    }

    /**
     * Returns the first price in list order whose getPriceId matches, or null when none does or
     * the list is empty.
     */
    public final Price findPriceByTypeId(int priceTypeId) {
        for (Price price : this) {
            if (price.getPriceId() == priceTypeId) {
                return price;
            }
        }
        return null;
    }

    public final boolean addPrice(Price p) {
        priceIds = null;
        return super.add(p);
    }

    /**
     * Returns null for an empty list. Only a positive value replaces the current pick, and only
     * when that pick is not positive or the new value is strictly lower.
     */
    public final Price getCheapestPrice() {
        Price cheapest = null;
        Iterator<Price> it = iterator();
        while (it.hasNext()) {
            Price p = it.next();
            if (cheapest == null) {
                cheapest = p;
            } else if (p.getValue() > 0 && (cheapest.getValue() <= 0 || p.getValue() < cheapest.getValue())) {
                cheapest = p;
            }
        }
        return cheapest;
    }

    public final HashSet<Integer> getPriceTypeIds() {
        if (priceIds == null) {
            buildPriceTypeIds();
        }
        return priceIds;
    }

    private void buildPriceTypeIds() {
        priceIds = new HashSet<Integer>(2);
        for (Price p : this) {
            priceIds.add(Integer.valueOf(p.getPriceId()));
        }
    }

}
