package gbis.gbandroid.parsers;

import gbis.gbandroid.entities.ResponseMessage;

import java.io.InputStream;

/**
 * Any feed style parser must implement this interface so that the
 * Android application can treat all parsers in the same way.
 */
public interface GenericFeedParser {
    /**
     * Lets callers get a ResponseMessage whatever the feed format.
     */
    ResponseMessage parse(InputStream inputStream);
}
