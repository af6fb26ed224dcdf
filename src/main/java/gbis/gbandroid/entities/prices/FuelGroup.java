/*
 * Collects one station's Fuel lists. addPrice routes each price to the first Fuel whose group id
 * equals the price's getFuelId and creates that Fuel when none exists. Both adding paths clear the
 * cached set of price ids, and getPriceTypeIds then rebuilds it by merging the sets of the Fuel
 * entries in list order.
 */
package gbis.gbandroid.entities.prices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FuelGroup extends ArrayList<Fuel> {

    private static final long serialVersionUID = 7304519425303778654L;

    private int stationId;

    private HashSet<Integer> priceTypeIds;

    @Override
    public boolean add(Fuel fuel) {
        return addFuel(fuel);
    }

    public FuelGroup(int stationId) {
        this(stationId, 4);
    }

    public FuelGroup(int stationId, int initialCapacity) {
        super(initialCapacity);
        this.stationId = stationId;
    }

    private boolean addFuel(Fuel fuel) {
        priceTypeIds = null;
        return super.add(fuel);
    }

    public final void addPrice(Price price) {
        priceTypeIds = null;

        Iterator<Fuel> iterator = this.iterator();
        Fuel foundFuel = null;
        // The search stops at the first matching Fuel; when none matches, a new Fuel for the
        // price's fuel id is appended. Example: prices with fuel ids 1, 1, 3 give two Fuel
        // entries, the first holding two prices.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Fuel f = iterator.next();
            if (f.getFuelGroupId() == price.getFuelId()) {
                foundFuel = f;
                break;
            }
        }
        if (foundFuel == null) {
            foundFuel = new Fuel(price.getFuelId());
            addFuel(foundFuel);
        }
        foundFuel.addPrice(price);
    }

    /**
     * Returns the first Fuel with that group id or null; findPrice and getCheapestPrice also
     * return null when this finds nothing.
     */
    public final Fuel findFuel(int fuelGroupId) {
        for (Fuel o : this) {
            if (o.getFuelGroupId() == fuelGroupId) {
                return o;
            }
        }
        return null;
    }

    public final Price findPrice(int fuelGroupId, int priceTypeId) {
        Fuel fuel = findFuel(fuelGroupId);
        return fuel == null ? null : fuel.findPriceByTypeId(priceTypeId);
    }

    public final Price getCheapestPrice(int fuelGroupId) {
        Fuel fuel = findFuel(fuelGroupId);
        return fuel == null ? null : fuel.getCheapestPrice();
    }

    public final Set<Integer> getPriceTypeIds() {
        if (priceTypeIds == null) {
            buildPriceTypeIds();
        }
        return priceTypeIds;
    }

    private void buildPriceTypeIds() {
        priceTypeIds = new HashSet<Integer>(2);
        for (Iterator<Fuel> iterator = iterator(); iterator.hasNext(); ) {
            Fuel fuel = iterator.next();
            priceTypeIds.addAll(fuel.getPriceTypeIds());
            // Merging stops once two distinct ids are held, so later Fuel entries are not scanned;
            // with Fuel sets {1}, {2}, {3} the result is {1, 2}.
            if (priceTypeIds.size() >= 2) {
                break;
            }
        }
    }
}
