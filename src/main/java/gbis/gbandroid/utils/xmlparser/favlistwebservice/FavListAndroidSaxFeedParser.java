/*
 * Parses a StationLists document into a list of FavListMessage entries, one per StationList
 * element. The ListId, ListName and DefaultYn listeners fill one shared message, and the
 * StationList end listener appends a copy of it. The list is returned only after Xml.parse has
 * consumed the whole stream.
 */
package gbis.gbandroid.utils.xmlparser.favlistwebservice;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class FavListAndroidSaxFeedParser extends BaseFeedParser implements FavListFeedParser
{
	public FavListAndroidSaxFeedParser(String feedUrl)
	{
		super(feedUrl);
	}

	static final String RSS = "rss";

	@Override
	public List<FavListMessage> parse() throws SocketTimeoutException
	{
		// Shared scratch object, overwritten by each StationList's child elements.
		final FavListMessage currentMessage = new FavListMessage();
		RootElement root = new RootElement("StationLists");

		final List<FavListMessage> messages = new ArrayList<FavListMessage>();
		Element stationList = root.getChild("StationList");

		stationList.setEndElementListener(new EndElementListener()
		{
			public void end()
			{
				// Copying here is required, because adding the shared object would leave every
				// entry pointing at the last list's values.
				messages.add(currentMessage.copy());
			}
		});

		stationList.getChild("ListId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				currentMessage.setListId(body);
			}
		});
		stationList.getChild("ListName").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				currentMessage.setListName(body);
			}
		});
		stationList.getChild("DefaultYn").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body)
			{
				// Only the text "true", in any letter case, yields true, so "Y" is stored as
				// false.
				currentMessage.setDefaultYn(body);
			}
		});

		try
		{
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		}
		catch (SocketTimeoutException s)
		{
			// Timeouts are rethrown as-is, and every other exception is wrapped in
			// RuntimeException.
			throw s;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		return messages;
	}
}
