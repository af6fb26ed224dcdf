/*
 * Turns a StationsAndTotalStations XML document into a list of MapMessage values, one per
 * Stations/Station element, and separately reads the TotalStations count from the same kind of
 * document. parse binds a text listener to each Station child that writes into one shared scratch
 * MapMessage, plus an end listener on Station that appends a copy of it. Both methods call
 * getInputStream, parse the stream as UTF-8, close it in finally, rethrow socket timeouts and wrap
 * other failures in RuntimeException.
 */
package gbis.gbandroid.utils.xmlparser.mapwebservice;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class MapAndroidSaxFeedParser extends BaseFeedParser implements MapFeedParser
{
    static final String RSS = "rss";

    public MapAndroidSaxFeedParser(String feedUrl)
    {
        super(feedUrl);
    }

    public List<MapMessage> parse() throws SocketTimeoutException
    {
        // One scratch object is reused for every Station and never reset, so a field missing from
        // a Station keeps the value from the previous Station.
        final MapMessage currentMessage = new MapMessage();
        RootElement root = new RootElement("StationsAndTotalStations");
        final List<MapMessage> messages = new ArrayList<MapMessage>();
        Element stations = root.getChild("Stations");
        // Only Station elements under Stations under the root match; a Station anywhere else is
        // ignored.
        Element station = stations.getChild("Station");
        
        station.setEndElementListener(new EndElementListener()
        {
            // A Station closes after all its children, so every child listener for it has already
            // run. Copying keeps list entries independent: two Stations give two distinct objects,
            // not two references that both end up holding the second Station's values.
            public void end()
            {
                messages.add(currentMessage.copy());
            }
        });

        // setPriceId builds a BigInteger, so non-numeric text throws NumberFormatException,
        // wrapped below as a RuntimeException.
        station.getChild("PriceId").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setPriceId(body);
            }
        });
        station.getChild("StationName").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setStationName(body);
            }
        });
        station.getChild("City").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setCity(body);
            }
        });
        station.getChild("Country").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setCountry(body);
            }
        });
        station.getChild("Address").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setAddress(body);
            }
        });
        station.getChild("CrossStreet").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setCrossStreet(body);
            }
        });
        station.getChild("NotIntersection").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setNotIntersection(body);
            }
        });
        // Price, TimeOffset, StationId, Latitude, Longitude and Distance are converted in their
        // setters, so one malformed value aborts the whole parse and no partial list is returned.
        station.getChild("Price").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setPrice(body);
            }
        });
        station.getChild("TimeSpotted").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setTimeSpotted(body);
            }
        });
        station.getChild("TimeOffset").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setTimeOffset(body);
            }
        });
        station.getChild("StationId").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setStationId(body);
            }
        });
        station.getChild("Latitude").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setLatitude(body);
            }
        });
        station.getChild("Longitude").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setLongitude(body);
            }
        });
        station.getChild("Distance").setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                currentMessage.setDistance(body);
            }
        });
        InputStream input = null;
        try 
        {
            input = this.getInputStream();
            Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch(SocketTimeoutException timeOut)
        {
        	// Rethrown unchanged so the declared checked exception reaches callers; anything else
        	// becomes a RuntimeException.
        	throw timeOut;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        } 
        finally
        {
            closeQuietly(input);
        }
        return messages;
    } 

    public Integer parseTotalStations() throws SocketTimeoutException
    {
        // A one-element array acts as a mutable holder because the anonymous listener can capture
        // only a final local and cannot reassign it.
        final Integer[] currentMessage = new Integer[1];
        RootElement root = new RootElement("StationsAndTotalStations");       
        Element totalStations = root.getChild("TotalStations"); 
        totalStations.setEndTextElementListener(new EndTextElementListener()
        {  
            @Override
            public void end(String body)
            {     
                // parseInt turns "12" into 12 but throws on "" or other non-numeric text, which is
                // wrapped below.
                currentMessage[0] = Integer.parseInt(body);
            }
        });
        InputStream input = null;
        try
        {
            input = this.getInputStream();
            Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch(SocketTimeoutException timeOut)
        {
        	throw timeOut;
        }
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        } 
        finally
        {
            closeQuietly(input);
        }
        // Stays null when no TotalStations sits directly under the root, so callers unboxing this
        // Integer must handle null.
        return currentMessage[0];
    } 
}
