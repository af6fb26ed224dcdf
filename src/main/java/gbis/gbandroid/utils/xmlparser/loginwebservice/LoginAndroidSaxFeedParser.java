/*
 * Reads a MemberLogin XML document from the stream given by BaseFeedParser and fills one
 * LoginMessage from four of its direct child elements. Listeners are bound to element paths first.
 * Xml.parse then streams the UTF-8 input through the root's content handler, which passes each
 * element's text to its listener when that element closes. The message is filled as a side effect
 * and returned only after parsing ends.
 */
package gbis.gbandroid.utils.xmlparser.loginwebservice;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class LoginAndroidSaxFeedParser extends BaseFeedParser implements LoginFeedParser
{
    static final String RSS = "rss";

    public LoginAndroidSaxFeedParser(String feedUrl)
    {
        super(feedUrl);
    }

    public LoginMessage parse() throws SocketTimeoutException
    {
        RootElement root = new RootElement("MemberLogin");
        // final so the anonymous listeners can capture it; every listener writes into this one
        // object, and a repeated element overwrites the earlier text.
        final LoginMessage message = new LoginMessage();
        Element signedIn = root.getChild("SignedIn");
        signedIn.setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setSignedIn(body);
            }
        }); 
        Element car = root.getChild("Car");
        car.setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setCar(body);
            }
        });  
        // setCarIconId runs Integer.parseInt, so non-numeric text throws NumberFormatException
        // inside the parse, which the generic catch below wraps.
        Element carIconId = root.getChild("CarIconId");
        carIconId.setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setCarIconId(body);
            }
        }); 
        Element memberId = root.getChild("MemberId");
        memberId.setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setMemberId(body);
            }
        }); 
        InputStream in = null;
        try 
        {
            in = this.getInputStream();
            Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch(SocketTimeoutException timeOut)
        {
        	// Rethrown unchanged to keep the declared checked exception; every other failure is
        	// wrapped below as unchecked.
        	throw timeOut;
        }
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        } 
        finally
        {
            closeQuietly(in);
        }

        return message;
    }
}
