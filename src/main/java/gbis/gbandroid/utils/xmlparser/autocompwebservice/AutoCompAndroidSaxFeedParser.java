/*
 * Parses an XML city list into AutoCompMessage objects using Android SAX listeners, returning the
 * list after the whole stream from getInputStream() has been read.
 */
package gbis.gbandroid.utils.xmlparser.autocompwebservice;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.util.ArrayList;
import java.util.List;

public class AutoCompAndroidSaxFeedParser extends BaseFeedParser implements AutoCompFeedParser
{
	public AutoCompAndroidSaxFeedParser(String feedUrl)
	{
		super(feedUrl);
	}

	static final String RSS = "rss";

	@Override
	public List<AutoCompMessage> parse()
	{
		// One mutable message is filled by the child listeners and reused for every c entry.
		final AutoCompMessage currentMessage = new AutoCompMessage();
		RootElement root = new RootElement("Cities");

		final List<AutoCompMessage> messages = new ArrayList<AutoCompMessage>();
		// Each c under Cities is one entry, and its nested c and s elements hold the city and
		// state text.
		Element station = root.getChild("c");

		station.setEndElementListener(new EndElementListener()
		{
			public void end()
			{
				// Adds copy() rather than the shared message itself, because the next entry
				// overwrites it.
				messages.add(currentMessage.copy());
			}
		});

		station.getChild("c").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				currentMessage.setCity(body);
			}
		});
		
		station.getChild("s").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				currentMessage.setState(body);
			}
		});

		try
		{
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		}
		catch (Exception e)
		{
			// Any I/O or parse failure reaches callers as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}

		return messages;
	}
}
