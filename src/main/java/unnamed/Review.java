/*
 * Gson fills a Review from the web service's JSON by its SerializedName keys, and alias accessors
 * expose each field. The thumbs-up, like and agree accessors all share agreeCount and agreed, so a
 * change made through one shows in all.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member's review of a station, as the web services send it. The rows read it by its short names
 * (text(), agreeCount(), ...); the thumbs-up of a row is the review's agree count and state.
 */
public class Review {
    /**
     * getId() and getReviewId() both return this.
     */
    @SerializedName("ReviewId")
    private int id;
    @SerializedName("StationId")
    private int stationId;
    /**
     * The JSON key is MemberId, but userName() and getUsername() read it as the author's name.
     */
    @SerializedName("MemberId")
    private String userName;
    @SerializedName("Title")
    private String title;
    @SerializedName("Review")
    private String text;
    @SerializedName("OverallRating")
    private int overallRating;
    @SerializedName("Date")
    private String date;
    /**
     * This backs agreeCount(), getThumbsUpCount() and getLikeCount(), and is written by
     * setThumbsUpCount() and setLikeCount(). Example: after setLikeCount(5), getThumbsUpCount()
     * returns 5.
     */
    @SerializedName("AgreeCount")
    private int agreeCount;
    /**
     * This backs isAgreed(), isThumbsUpSelected(), isLiked() and getHasLikedReview(), and is
     * written by setThumbsUpSelected() and setLiked().
     */
    @SerializedName("Agreed")
    private boolean agreed;
    @SerializedName("UserPhotoUrl")
    private String userPhotoUrl;
    @SerializedName("CanDelete")
    private boolean canDelete;
    /**
     * This stays null when the JSON has no Replies key. Both getters return this same list object.
     */
    @SerializedName("Replies")
    private List<ReviewReply> replies;

    public int getId() { return id; }
    public int getReviewId() { return id; }
    public int getStationId() { return stationId; }
    public String userName() { return userName; }
    public String getUsername() { return userName; }
    public String getTitle() { return title; }
    public String text() { return text; }
    public int overallRating() { return overallRating; }
    public String date() { return date; }
    public int agreeCount() { return agreeCount; }
    public int getThumbsUpCount() { return agreeCount; }
    public int getLikeCount() { return agreeCount; }
    /**
     * Setters change only this object in memory and send nothing to the service.
     */
    public void setThumbsUpCount(int count) { agreeCount = count; }
    public boolean isAgreed() { return agreed; }
    public boolean isThumbsUpSelected() { return agreed; }
    public boolean isLiked() { return agreed; }
    public boolean getHasLikedReview() { return agreed; }
    public void setThumbsUpSelected(boolean selected) { agreed = selected; }
    public void setLiked(boolean liked) { agreed = liked; }
    public void setLikeCount(int count) { agreeCount = count; }
    public String userPhotoUrl() { return userPhotoUrl; }
    public String getUserPhotoUrl() { return userPhotoUrl; }
    public boolean getCanDelete() { return canDelete; }
    public List<ReviewReply> replies() { return replies; }
    public List<ReviewReply> getReplies() { return replies; }
}
