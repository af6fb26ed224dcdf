/*
 * Reads a profile XML document into one ProfileMessage. It first registers a text listener for
 * each field element under Members/Member, then runs a single SAX pass over the stream from
 * this.getInputStream(). Each listener hands the element's text to the matching setter, so numeric
 * fields are converted as they arrive. Every call to parse builds a fresh message and listener
 * tree. Socket timeouts are kept distinct from all other failures, which are rethrown unchecked.
 */
package gbis.gbandroid.utils.xmlparser.profilewebservice;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class ProfileAndroidSaxFeedParser extends BaseFeedParser implements ProfileFeedParser {

  // names of the XML tags
  static final String RSS = "rss";
  
  /**
   * The feed URL is only passed up to BaseFeedParser; parse later reads its input through
   * this.getInputStream().
   */
  public ProfileAndroidSaxFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public ProfileMessage parse() throws SocketTimeoutException {
    // Declared final so the anonymous listeners below can capture it; they all write into this one
    // object, which parse returns once the pass ends.
    final ProfileMessage message = new ProfileMessage();
    // Listeners fire only at this exact path: the root must be named Members and each field must
    // sit directly inside a Member child, so another root name or an extra wrapper level leaves
    // every field at its default (null or 0). If several Member elements appear, each overwrites
    // the previous one's values and the last wins.
    RootElement root = new RootElement("Members");
    Element member = root.getChild("Member");
    member.getChild("Site").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setSite(body);
      }
    });
    
    member.getChild("SiteName").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setSiteName(body);
      }
    });
    
    member.getChild("JoinDate").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setJoinDate(body);
      }
    });
    
    member.getChild("ForumTitle").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setForumTitle(body);
      }
    });
    
    // TotalPoints and the other numeric fields go through Integer.parseInt in ProfileMessage, so a
    // body such as "1250" becomes 1250, while an empty or non-numeric body throws
    // NumberFormatException from the listener and ends up wrapped by the generic catch below.
    member.getChild("TotalPoints").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setTotalPoints(body);
      }
    });
    
    member.getChild("PicturePath").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setPicturePath(body);
      }
    });
    
    member.getChild("OverallRank").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setOverallRank(body);
      }
    });
    
    member.getChild("OverallRank30Days").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setOverallRank30Days(body);
      }
    });
    
    member.getChild("ConsecutiveDays").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setConsecutiveDays(body);
      }
    });
    
    member.getChild("ForumPosts").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setForumPosts(body);
      }
    });
    
    member.getChild("PointsToday").setEndTextElementListener(new EndTextElementListener(){
      public void end(String body) {
        message.setPointsToday(body);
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

    try {
      // The listeners run during this call as each element closes, so every registration must
      // happen before it.
      Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
    }catch(SocketTimeoutException e) {
      // Timeouts are rethrown unchanged as the one checked exception callers see; this catch must
      // come before the generic one, which would otherwise absorb it.
      throw e;
    } catch (Exception e) {
      // Every other failure, such as malformed XML, I/O errors or number errors from the setters,
      // is wrapped unchecked, so no partly filled message is returned in those cases.
      throw new RuntimeException(e);
    }
    return message;
  }

}
