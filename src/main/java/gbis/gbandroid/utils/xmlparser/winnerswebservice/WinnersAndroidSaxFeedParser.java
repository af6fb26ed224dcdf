/*
 * Reads a prize-winners feed from the URL given to the constructor into a list of WinnersMessage
 * objects using Android's SAX listeners. Under a PrizeWinners root, the six text elements of each
 * PrizeWinner child feed setters on one working message. When a PrizeWinner closes, a copy of that
 * message is appended to the list and the working fields are reset. parse then streams the input
 * through this tree and returns the list in document order.
 */
package gbis.gbandroid.utils.xmlparser.winnerswebservice;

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

public class WinnersAndroidSaxFeedParser extends BaseFeedParser implements
		WinnersFeedParser {

	static final String RSS = "rss";

	public WinnersAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * A feed with no PrizeWinner elements yields an empty list rather than null.
	 */
	public List<WinnersMessage> parse() throws SocketTimeoutException {
		// One instance is filled by every PrizeWinner and cleared after each one is copied, so a
		// winner missing a child element does not keep the previous winner's value for it.
		final WinnersMessage currentMessage = new WinnersMessage();
		RootElement root = new RootElement("PrizeWinners");
		final List<WinnersMessage> messages = new ArrayList<WinnersMessage>();
		Element item = root.getChild("PrizeWinner");
		
		// Copying before clearing is required: adding currentMessage itself would make every list
		// entry the same object, and all of them would show null after the final reset.
		item.setEndElementListener(new EndElementListener() {

			public void end() {
				messages.add(currentMessage.copy());
				currentMessage.setMemberId(null);
				currentMessage.setCar(null);
				currentMessage.setCityTitle(null);
				currentMessage.setEndDate(null);
				currentMessage.setPrize(null);
				currentMessage.setImgUrl(null);
			}});
		
		item.getChild("MemberId").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setMemberId(body);
			}});
		item.getChild("Car").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setCar(body);
			}});
		item.getChild("CityTitle").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setCityTitle(body);
			}});
		item.getChild("EndDate").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setEndDate(body);
			}});
		item.getChild("Prize").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setPrize(body);
			}});
		item.getChild("ImgUrl").setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentMessage.setImgUrl(body);
			}});
		
		InputStream in = null;
		try {
			in = this.getInputStream();
			Xml.parse(in, Xml.Encoding.UTF_8, root
					.getContentHandler());
		} catch (SocketTimeoutException e) {
			// A socket timeout passes through as declared. Any other read or XML failure is
			// wrapped in RuntimeException, so no partial list is returned.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeQuietly(in);
		}
		
		return messages;
	}
}
