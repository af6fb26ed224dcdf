/*
 * Parses a reply rooted at Price into one ReportMessage. Four id fields become BigInteger values,
 * the two point fields and CarIconId become ints, and CarIcon stays text. A listener is registered
 * for each child element before one SAX pass over the inherited stream. Failures other than socket
 * timeouts are rethrown unchecked.
 */
package gbis.gbandroid.utils.xmlparser.reportwebservice;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class ReportAndroidSaxFeedParser extends BaseFeedParser implements ReportFeedParser {

  // names of the XML tags
  static final String RSS = "rss";
  
  public ReportAndroidSaxFeedParser(String feedUrl) {
    super(feedUrl);
  }

	public ReportMessage parse() throws SocketTimeoutException {
		final ReportMessage message = new ReportMessage();
		// The root must be named Price and the fields must be its direct children; a missing
		// element leaves its field null (ids, CarIcon) or 0.
		RootElement station = new RootElement("Price");
		// The id setters build a BigInteger, so a long digit string such as "98765432109876543210"
		// is accepted where int parsing would overflow, but empty or non-numeric text throws.
		station.getChild("RegPriceId").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setRegPriceId(body);
			}
		});
	
		station.getChild("MidPriceId").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setMidPriceId(body);
			}
		});
	
		station.getChild("PremPriceId").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setPremPriceId(body);
			}
		});

		station.getChild("DieselPriceId").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setDieselPriceId(body);
			}
		});

		station.getChild("TotalPointsAwarded").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setTotalPointsAwarded(body);
			}
		});

		station.getChild("PointBalance").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setPointBalance(body);
			}
		});

		station.getChild("CarIcon").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setCarIcon(body);
			}
		});

		station.getChild("CarIconId").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				message.setCarIconId(body);
			}
		});
		
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, station.getContentHandler());
		}
		catch(SocketTimeoutException e) {
			// Timeouts pass through unchanged, separate from the wrapped errors below.
			throw e;
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return message;
	}

}
