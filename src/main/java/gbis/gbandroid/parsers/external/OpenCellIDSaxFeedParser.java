/*
 * Parses a response rooted at rsp, giving each cell element's start event a listener that receives
 * this parser and a two-slot Double array. That array starts null-filled and is the parse result.
 */
package gbis.gbandroid.parsers.external;

import android.sax.Element;
import android.sax.RootElement;

public class OpenCellIDSaxFeedParser extends ExternalServiceSaxFeedParser {

    public OpenCellIDSaxFeedParser(String feedUrl) {
        super(feedUrl);
    }

    @Override
    protected RootElement getRootElement() {
        return new RootElement("rsp");
    }

    @Override
    protected Object parseService(RootElement root) {
        Double[] result = new Double[2];
        Element cell = root.getChild("cell");

        cell.setStartElementListener(new CellStartListener(this, result));
        return result;
    }
}
