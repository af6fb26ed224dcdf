/*
 * Reads a MemberPrizeDrawCollectionAndPrizeCollection XML document in two independent passes. One
 * pass fills a PrizeMemberMessage from the MemberPrizeDraw element's children. The other gathers
 * the text of each Strings/string element and assigns the first five by position to a
 * PrizeStringsMessage. Each method registers its listeners, then gets a stream from getInputStream
 * and runs Xml.parse over it as UTF-8; socket timeouts pass through unchanged and other failures
 * become RuntimeException.
 */
package gbis.gbandroid.utils.xmlparser.prizewebservice;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class PrizeAndroidSaxFeedParser extends BaseFeedParser implements PrizeFeedParser
{
    static final String RSS = "rss";

    public PrizeAndroidSaxFeedParser(String feedUrl)
    {
        super(feedUrl);
    }

    public PrizeMemberMessage parsePrizeMember() throws SocketTimeoutException
    {
        // final so the listeners can capture it; each matching child overwrites one field, so with
        // several MemberPrizeDraw elements the last value seen for each field wins.
        final PrizeMemberMessage message = new PrizeMemberMessage();
        RootElement root = new RootElement("MemberPrizeDrawCollectionAndPrizeCollection");
        Element memberPrizeDrawCollection = root.getChild("MemberPrizeDrawCollection");
        // The path is root, then MemberPrizeDrawCollection, then MemberPrizeDraw; children found
        // anywhere else fire no listener and leave their fields unset.
        Element memberPrizeDraw = memberPrizeDrawCollection.getChild("MemberPrizeDraw");
        memberPrizeDraw.getChild("Email").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setEmail(body);
            }
        }); 
        memberPrizeDraw.getChild("FirstName").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setFirstName(body);
            }
        }); 
        memberPrizeDraw.getChild("LastName").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setLastName(body);
            }
        }); 
        memberPrizeDraw.getChild("Address1").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setAddress1(body);
            }
        }); 
        memberPrizeDraw.getChild("Address2").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setAddress2(body);
            }
        }); 
        memberPrizeDraw.getChild("City").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setCity(body);
            }
        }); 
        memberPrizeDraw.getChild("State").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setState(body);
            }
        }); 
        memberPrizeDraw.getChild("Country").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setCountry(body);
            }
        }); 
        memberPrizeDraw.getChild("PostalCode").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setPostalCode(body);
            }
        }); 
        memberPrizeDraw.getChild("TotalPoints").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setTotalPoints(body);
            }
        }); 
        memberPrizeDraw.getChild("PointBalance").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setPointBalance(body);
            }
        }); 
        memberPrizeDraw.getChild("TicketsPurchased").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setTicketsPurchased(body);
            }
        }); 
        memberPrizeDraw.getChild("TicketsAvailable").setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                message.setTicketsAvailable(body);
            }
        }); 
        try 
        {
            Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch(SocketTimeoutException timeOut)
        {
        	// Rethrown unchanged to keep the declared checked exception; SAX, I/O and listener
        	// errors are wrapped below instead.
        	throw timeOut;
        }
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        } 

        return message;
    }
    /**
     * Collects texts into a list first because every entry shares the element name string, so only
     * document order tells the values apart.
     */
    public PrizeStringsMessage parsePrizeStrings() throws SocketTimeoutException
    {
        // Texts are added in document order, so each value's meaning is fixed only by its
        // position.
        final List<String> messages = new ArrayList<String>();
        final PrizeStringsMessage message = new PrizeStringsMessage();

        RootElement root = new RootElement("MemberPrizeDrawCollectionAndPrizeCollection");
        Element stringsOuter = root.getChild("Strings");
        // Only string elements directly inside Strings match; other children of Strings are
        // skipped and do not shift the positions.
        Element strings = stringsOuter.getChild("string");
        strings.setEndTextElementListener(new EndTextElementListener()
        {  

            @Override
            public void end(String body)
            {     
                messages.add(body);
            }
        }); 
        try 
        {
            Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch(SocketTimeoutException timeOut) 
        {
        	throw timeOut;
        }
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        } 
        
    	// Runs after the parse and outside the try, so fewer than five strings makes get throw an
    	// unwrapped IndexOutOfBoundsException, and strings past the fifth are ignored. By
    	// position, 0 is the explanation, 1 the title, 2 the date, 3 the total points and 4 the
    	// limit, e.g. the third string becomes the date.
    	message.setExplanation(messages.get(0));
    	message.setTitle(messages.get(1));
    	message.setDate(messages.get(2));
    	message.setTotalPoints(messages.get(3));
    	message.setLimit(messages.get(4));
        
        return message;
    }
}
