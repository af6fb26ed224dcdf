/*
 * Downloads an external XML feed and parses it with Android's SAX helpers, leaving subclasses to
 * supply the root element and attach listeners to it. parseExternalService opens the stream,
 * passes it to parseStream, and closes it afterwards whatever the outcome. parseStream asks the
 * subclass for its result object before parsing starts, so listeners registered in parseService
 * can fill that object while Xml.parse runs.
 */
package gbis.gbandroid.parsers.external;

import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.parsers.BaseSaxFeedParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public abstract class ExternalServiceSaxFeedParser extends BaseSaxFeedParser {

    public ExternalServiceSaxFeedParser(String feedUrl) {
        super(feedUrl);
    }

    protected abstract RootElement getRootElement();
    protected abstract Object parseService(RootElement root);

    public Object parseExternalService() throws CustomConnectionException, RequestParsingWSException {
        InputStream in = getInputStream();
        try {
            return parseStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
    }

    private Object parseStream(InputStream in) throws CustomConnectionException, RequestParsingWSException {
        RootElement root = getRootElement();
        // Must run before Xml.parse, because the handlers it registers have to be in place when
        // elements are parsed.
        Object result = parseService(root);

        try {
            // Input is decoded as UTF-8.
            Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (AssertionError e) {
            throw new CustomConnectionException("Assertion Error: " + e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new CustomConnectionException("SocketTimeout: " + e.getMessage());
        } catch (Exception e) {
            throw new RequestParsingWSException("General Exception: " + e.getMessage());
        }
        return result;
    }
}
