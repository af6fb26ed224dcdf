/*
 * Holds station ids together with a list id and a name; the constructor starts the id list empty.
 */
package gbis.gbandroid.entities.responses.v2;

import java.util.ArrayList;

public class WsStationIdCollection {

    private ArrayList<Integer> stationIdCollection;
    private int listId;
    private String listName;

    public WsStationIdCollection() {
        stationIdCollection = new ArrayList<>();
    }

}
