/*
 * Holds the outcome of a price report for one station: its id, the report type and whether it
 * succeeded.
 */
package gbis.gbandroid.entities;

public class EventPriceReported {
    public int stationId;
    public int reportType;
    public boolean success;

    public EventPriceReported(int _stationId, int _reportType, boolean _success) {
        stationId = _stationId;
        reportType = _reportType;
        success = _success;
    }
}
