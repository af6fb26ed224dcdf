/*
 * An ArrayList of Integer list ids with no behavior of its own.
 */
package gbis.gbandroid.entities;

import java.util.ArrayList;

public class FavouriteListIds extends ArrayList<Integer> {
    private static final long serialVersionUID = 7341290324934463769L;

    public FavouriteListIds() {
    }
}
