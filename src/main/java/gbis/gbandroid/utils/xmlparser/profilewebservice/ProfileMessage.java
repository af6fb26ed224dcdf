/*
 * Holds one member's profile fields as filled in by the SAX parser. Text fields are stored as
 * given, while count and rank fields arrive as strings and are converted to int in their setters.
 * A field that is never set stays null or 0. copy makes an independent duplicate, and toString
 * renders every field as a labelled line.
 */
package gbis.gbandroid.utils.xmlparser.profilewebservice;

import java.io.Serializable;

public class ProfileMessage implements Comparable<ProfileMessage>, Serializable {

  private String siteName;
  private String site;
  private String joinDate;
  private String forumTitle;
  /**
   * The int fields default to 0, so a missing element cannot be told apart from an explicit zero.
   */
  private int totalPoints;
  private String picturePath;
  private String car;
  private int carIconId;
  private int consecutiveDays;
  private int forumPosts;
  private int overallRank;
  private int overallRank30Days;
  private int pointsToday;
  
  
  public ProfileMessage() {
  }
  
  public void setSiteName(String siteName) {
    this.siteName = siteName;
  }
  
  public String getSiteName() {
    return this.siteName;
  }
  
  public void setSite(String site) {
    this.site = site;
  }
  
  public String getSite() {
    return this.site;
  }

  public void setJoinDate(String joinDate) {
    this.joinDate = joinDate;
  }
  
  public String getJoinDate() {
    return this.joinDate;
  }
  
  public void setForumTitle(String forumTitle) {
    this.forumTitle = forumTitle;
  }
  
  public String getForumTitle() {
    return this.forumTitle;
  }
  
  /**
   * Integer.parseInt rejects null, empty, decimal and non-numeric text, and values beyond the int
   * range such as "2147483648", with NumberFormatException; the old value is then kept. The other
   * numeric setters below behave the same way.
   */
  public void setTotalPoints(String totalPoints) {
    this.totalPoints = Integer.parseInt(totalPoints); 
  }
  
  public int getTotalPoints() {
    return this.totalPoints;
  }

  public void setPicturePath(String picturePath) {
    this.picturePath = picturePath;
  }
  
  public String getPicturePath() {
    return this.picturePath;
  }

  public String getCar() {
    return car;
  }

  public void setCar(String car) {
    this.car = car;
  }

  public int getCarIconId() {
    return carIconId;
  }

  public void setCarIconId(String carIconId) {
    this.carIconId = Integer.parseInt(carIconId);
  }
  
  public void setConsecutiveDays(String consecutiveDays) {
    this.consecutiveDays = Integer.parseInt(consecutiveDays);
  }
  
  public int getConsecutiveDays() {
    return this.consecutiveDays;
  }
  
  public void setForumPosts(String forumPosts) {
    this.forumPosts = Integer.parseInt(forumPosts);
  }
  
  public int getForumPosts() {
    return this.forumPosts;
  }
  
  public void setPointsToday(String pointsToday) {
    this.pointsToday = Integer.parseInt(pointsToday);
  }
  
  public int getPointsToday() {
    return this.pointsToday;
  }
  
  public void setOverallRank(String  overalRank) {
    this.overallRank = Integer.parseInt(overalRank);
  }
  
  public int getOverallRank() {
    return this.overallRank;
  }
  
  public void setOverallRank30Days(String  overallRank30Days) {
    this.overallRank30Days = Integer.parseInt(overallRank30Days);
  }
  
  public int getOverallRank30Days() {
    return this.overallRank30Days;
  }
  
  /**
   * Copies each field one by one. The Strings are shared, but setters replace references rather
   * than change them, so later changes to the copy never reach this object. A field added to the
   * class must also be added here, or the copy keeps that field's default.
   */
  public ProfileMessage copy() {
  	ProfileMessage msg = new ProfileMessage();
  	
  	msg.car = car;
  	msg.carIconId = carIconId;
  	msg.consecutiveDays = consecutiveDays;
  	msg.forumPosts = forumPosts;
  	msg.forumTitle = forumTitle;
  	msg.joinDate = joinDate;
  	msg.overallRank = overallRank;
  	msg.overallRank30Days = overallRank30Days;
  	msg.picturePath = picturePath;
  	msg.pointsToday = pointsToday;
  	msg.site = site;
  	msg.siteName = siteName;
  	msg.totalPoints = totalPoints;
  	
  	return msg;
  }
  
  @Override
  public String toString() {
    // Builds one "Label: value" line per field, each ending in a newline, e.g. "Total Points:
    // 1250"; unset String fields print as "null" and unset ints as 0.
    return "Site: " + site
        + "\n" + "Site Name: " + siteName 
        + "\n" + "Join Date: " + joinDate
        + "\n" + "Forum Title: " + forumTitle
        + "\n" + "Total Points: " + totalPoints
        + "\n" + "Picture Path: " + picturePath
        + "\n" + "Overall Rank: " + overallRank
        + "\n" + "Overall Rank 30 Days: " + overallRank30Days
        + "\n" + "Consecutive Days: " + consecutiveDays
        + "\n" + "Forum Posts: " + forumPosts
        + "\n" + "Points Today: " + pointsToday
        + "\n" + "Car: " + car
        + "\n" + "Car Icon Id: " + carIconId
        + "\n";
  }
  
  public int compareTo(ProfileMessage s) {
    return 1;
  }
}
