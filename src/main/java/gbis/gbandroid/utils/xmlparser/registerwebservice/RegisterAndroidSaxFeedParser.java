/*
 * Parses an XML reply rooted at MemberLogin into one RegisterMessage. It registers a text listener
 * per field, then makes a single SAX pass over the inherited input stream. Timeouts propagate as
 * SocketTimeoutException; any other failure becomes a RuntimeException.
 */
package gbis.gbandroid.utils.xmlparser.registerwebservice;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class RegisterAndroidSaxFeedParser extends BaseFeedParser implements RegisterFeedParser {

  // names of the XML tags
  static final String RSS = "rss";
  
  public RegisterAndroidSaxFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public RegisterMessage parse() throws SocketTimeoutException {
    // Fields are matched only as direct children of the MemberLogin root; absent elements leave
    // the message's defaults (false, null or 0).
    RootElement member = new RootElement("MemberLogin");
    // Final so the listeners can capture it; all five write into this one instance.
    final RegisterMessage message = new RegisterMessage();
    // SignedIn becomes a boolean that is true only for the text "true", in any letter case.
    member.getChild("SignedIn").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setSignedIn(body);
      }
    });
    
    member.getChild("Car").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setCar(body);
      }
    });
    
    member.getChild("CarIconId").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setCarIconId(body);
      }
    });
    member.getChild("MemberId").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setMemberId(body);
      }
    });
    member.getChild("AlreadyExists").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setAlreadyExists(body);
      }
    });
    
    try {
      Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, member.getContentHandler());
    }catch(SocketTimeoutException e) {
      // Rethrown as-is so callers can handle timeouts apart from the wrapped failures below, such
      // as a non-numeric CarIconId.
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return message;
  }

}
