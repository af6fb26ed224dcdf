/*
 * Reads a prize-draw member record and prize strings; socket timeouts stay checked.
 */
package gbis.gbandroid.utils.xmlparser.prizewebservice;

import java.net.SocketTimeoutException;

public interface PrizeFeedParser
{
    PrizeMemberMessage parsePrizeMember() throws SocketTimeoutException;

    PrizeStringsMessage parsePrizeStrings() throws SocketTimeoutException;
}
