/*
 * Contract for reading one LoginMessage; socket timeouts stay checked.
 */
package gbis.gbandroid.utils.xmlparser.loginwebservice;

import java.net.SocketTimeoutException;

public interface LoginFeedParser 
{
    LoginMessage parse() throws SocketTimeoutException;
}
