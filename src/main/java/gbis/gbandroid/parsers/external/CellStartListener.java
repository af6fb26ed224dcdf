package gbis.gbandroid.parsers.external;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/** Reads a cell's position from the attributes of OpenCellID's cell element into the parser's result (lat, lon). */
final class CellStartListener implements StartElementListener {
    private final OpenCellIDSaxFeedParser parser;
    private final Double[] result;

    CellStartListener(OpenCellIDSaxFeedParser parser, Double[] result) {
        this.parser = parser;
        this.result = result;
    }

    @Override
    public void start(Attributes attributes) {
        String lat = attributes.getValue("lat");
        String lon = attributes.getValue("lon");
        if (lat != null && lon != null) {
            result[0] = Double.valueOf(lat);
            result[1] = Double.valueOf(lon);
        }
    }
}
