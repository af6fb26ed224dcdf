package gbis.gbandroid.entities;

/**
 * Class that contains all the stats for a user submitted profile.
 */
public class ProfileMessage {
	/**
	 * The site in which the user provided.
	 */
	private String site;
	/**
	 * The name of the site the user provided.
	 */
	private String siteName;
	/**
	 * The date the user registered their account.
	 */
	private String joinDate;
	/**
	 * The title of the user in the forums.
	 */
	private String forumTitle;
	/**
	 * How many points does the user have.
	 */
	private int totalPoints;
	/**
	 * The path of the user's picture.
	 */
	private String picturePath;
	/**
	 * What is the user's overall rank.
	 */
	private int overallRank;
	/**
	 * What is the user's overall rank over the last 30 days.
	 */
	private int overallRank30Days;
	/**
	 * What is the number of consecutive days in which a user has submitted points.
	 */
	private int consecutiveDays;
	/**
	 * How many posts has the user submitted to the forum.
	 */
	private int forumPosts;
	/**
	 * The amount of points the user has gained today.
	 */
	private int pointsToday;
	/**
	 * The amount of points the user has totaled, in which he can collect prizes.
	 */
	private int pointBalance;
	/**
	 * The car which provided by the user.
	 */
	private String car;
	/**
	 * The id in which the car is associated with.
	 */
	private int carIconId;
	
	/**
	 * Set the name of site provided by the user.
	 * @param siteName Name of site provided.
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	/**
	 * Retrieves the name of a site provided by the user.
	 * @return Name of site provided by the user.
	 */
	public String getSiteName() {
		return siteName;
	}
	
	/**
	 * Set the site of the user.
	 * @param site Site provided by the user.
	 */
	public void setSite(String site) {
		this.site = site;
	}
	/**
	 * Retrieves the site provided by the user.
	 * @return Site provided by the user.
	 */
	public String getSite() {
		return site;
	}
	
	/**
	 * Sets the date in which the user joined.
	 * @param joinDate Date in which the user joined.
	 */
	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}
	/**
	 * Retrieves the date the user joined.
	 * @return The date the user joined.
	 */
	public String getJoinDate() {
		return joinDate;
	}
	
	/**
	 * Sets the title of the user in the forums.
	 * @param forumTitle Title of the forum.
	 */
	public void setForumTitle(String forumTitle) {
		this.forumTitle = forumTitle;
	}
	/**
	 * Retrieves the users forum title.
	 * @return The users forum title.
	 */
	public String getForumTitle() {
		return forumTitle;
	}
	
	/**
	 * Sets the total amount of points the user has.
	 * @param points Total amount of points the user has.
	 */
	public void setTotalPoints(String points) {
		// Setters take text while getters return int. parseInt throws NumberFormatException on
		// null, empty, non-numeric or out-of-range input, and the field then keeps its previous
		// value.
		this.totalPoints = Integer.parseInt(points);
	}
	/**
	 * Retrieves the total amount of points.
	 * @return The total amount of points.
	 */
	public int getTotalPoints() {
		return totalPoints;
	}
	
	/**
	 * Sets the path of the user's picture.
	 * @param picturePath Path of the user's picture.
	 */
	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
	/**
	 * Retrieves the path of the user's picture.
	 * @return Path of the user's picture.
	 */
	public String getPicturePath() {
		return picturePath;
	}
	
	/**
	 * Retrieves the car in which the user associates their prices with.
	 * @return The car in which the user associates their prices with.
	 */
	public String getCar() {
		return car;
	}
	/**
	 * Sets the user defined car for the purpose of assiciating prices of the type of car.
	 * @param car Car in which the user submits prices with.
	 */
	public void setCar(String car) {
		this.car = car;
	}
	
	/**
	 * Retrieves the id of the user's car icon.
	 * @return The id of the user's car icon.
	 */
	public int getCarIconId() {
		return carIconId;
	}
	/**
	 * Sets the id of the user's car icon.
	 * @param carIconId Id of the user's car icon.
	 */
	public void setCarIconId(String carIconId) {
		// Same parsing rule: the id must be decimal digits within the int range.
		this.carIconId = Integer.parseInt(carIconId);
	}
	
	/**
	 * Sets the number of days in a row the user has submitted prices.
	 * @param consecutiveDays Number of days in a row the user has submitted prices.
	 */
	public void setConsecutiveDays(String consecutiveDays) {
		// Parsed with parseInt, so a value such as "3.0" is rejected rather than rounded.
		this.consecutiveDays = Integer.parseInt(consecutiveDays);
	}
	/**
	 * Retrieves the number of days in a row the user has submitted prices.
	 * @return The number of days in a row the user has submitted prices.
	 */
	public int getConsecutiveDays() {
		return consecutiveDays;
	}
	
	/**
	 * Sets the number of posts on the forums the user has made.
	 * @param forumPosts Number of posts the user has made on the forums.
	 */
	public void setForumPosts(String forumPosts) {
		// Same parsing rule as the other numeric setters.
		this.forumPosts = Integer.parseInt(forumPosts);
	}
	/**
	 * Retrieves the number of forum posts the user has made.
	 * @return The number of forum posts the user has made.
	 */
	public int getForumPosts() {
		return forumPosts;
	}
	
	/**
	 * Sets the amount of points given to the user today.
	 * @param pointsToday Amount of points given to the user today.
	 */
	public void setPointsToday(String pointsToday) {
		// Same parsing rule as the other numeric setters.
		this.pointsToday = Integer.parseInt(pointsToday);
	}
	/**
	 * Retrieves the amount of points given to the user today.
	 * @return The amount of points given to the user today.
	 */
	public int getPointsToday() {
		return pointsToday;
	}
	
	/**
	 * Sets the amount of points the user has gained.
	 * @param points Amount of points the user has gained.
	 */
	public void setPointBalance(String points) {
		// pointBalance is tracked separately from totalPoints. The two are set independently and
		// never checked against each other.
		this.pointBalance = Integer.parseInt(points);
	}
	/**
	 * Retrieves the amount of points the user has gained.
	 * @return The amount of points the user has gained.
	 */
	public int getPointBalance() {
		return pointBalance;
	}
	
	/**
	 * Sets the overall rank of the user.
	 * @param overallRank The overall rank of the user.
	 */
	public void setOverallRank(String overallRank) {
		// Same parsing rule. An unset rank reads back as 0.
		this.overallRank = Integer.parseInt(overallRank);
	}
	/**
	 * Retrieves the overall rank of the user.
	 * @return The overall rank of the user.
	 */
	public int getOverallRank() {
		return overallRank;
	}
	
	/**
	 * Sets the overall rank over the course of the last 30 days.
	 * @param overallRank30Days The overall rank of the user over a period of 30 days.
	 */
	public void setOverallRank30Days(String overallRank30Days) {
		// Same parsing rule as overallRank.
		this.overallRank30Days = Integer.parseInt(overallRank30Days);
	}
	/**
	 * Retrieves the overall rank of the user over a period of 30 days.
	 * @return The overall rank of the user over a period of 30 days.
	 */
	public int getOverallRank30Days() {
		return overallRank30Days;
	}
	
	/**
	 * Creates a copy of the object.
	 * 
	 * @return Copy of this object.
	 */
	public ProfileMessage copy() {
		// Every field is copied. Ints are values and Strings are immutable, so the copy shares
		// nothing mutable with the original.
		ProfileMessage copy = new ProfileMessage();

		copy.car = this.car;
		copy.carIconId = this.carIconId;
		copy.consecutiveDays = this.consecutiveDays;
		copy.forumPosts = this.forumPosts;
		copy.forumTitle = this.forumTitle;
		copy.joinDate = this.joinDate;
		copy.overallRank = this.overallRank;
		copy.overallRank30Days = this.overallRank30Days;
		copy.picturePath = this.picturePath;
		copy.pointBalance = this.pointBalance;
		copy.pointsToday = this.pointsToday;
		copy.site = this.site;
		copy.siteName = this.siteName;
		copy.totalPoints = this.totalPoints;

		return copy;
	}
	
	/**
	 * Generates a string representation of the message.
	 * 
	 * @return String of the object.
	 */
	public String toString() {
		// Unset string fields print as "null", and unset numbers print as 0.
		return "Site: " + this.site + "\nSite Name: " + this.siteName + "\nJoin Date: " + this.joinDate +
				"\nForum Title: " + this.forumTitle + "\nTotal Points: " + this.totalPoints +
				"\nPicture Path: " + this.picturePath + "\nOverall Rank: " + this.overallRank +
				"\nOverall Rank 30 Days: " + this.overallRank30Days + "\nConsecutive Days: " +
				this.consecutiveDays + "\nForum Posts: " + this.forumPosts + "\nPoints Today: " +
				this.pointsToday + "\nPoint Balance: " + this.pointBalance + "\nCar: " + this.car +
				"\nCar Icon Id: " + this.carIconId + "\n";
	}
}
