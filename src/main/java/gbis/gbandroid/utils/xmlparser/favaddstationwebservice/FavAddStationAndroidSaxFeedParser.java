/*
 * Reads a response whose root element is int and stores its numeric text as the list id of a
 * FavAddStationMessage, returned after parsing.
 */
package gbis.gbandroid.utils.xmlparser.favaddstationwebservice;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class FavAddStationAndroidSaxFeedParser extends BaseFeedParser implements FavAddStationFeedParser
{
	public FavAddStationAndroidSaxFeedParser(String feedUrl)
	{
		super(feedUrl);
	}

	static final String RSS = "rss";

	@Override
	public FavAddStationMessage parse() throws SocketTimeoutException
	{
		final FavAddStationMessage currentMessage = new FavAddStationMessage();
		RootElement root = new RootElement("int");
		root.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				// Fires once, when the root closes, so the returned message holds 0 if the root
				// has no text.
				currentMessage.setListId(body);
			}
		});
		

		try
		{
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		}
		catch (SocketTimeoutException e)
		{
			// Timeouts pass through unchanged, and every other failure, including a bad number,
			// becomes a RuntimeException.
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		return currentMessage;
	}
}
