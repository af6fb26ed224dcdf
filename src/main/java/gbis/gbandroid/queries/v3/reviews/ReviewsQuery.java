/*
 * Loads the reviews for one station with a GET to reviews/<stationId> and defines the types the
 * JSON reply is parsed into. ResponsePayload holds the review list and a pager, and each WsReview
 * may hold a WsReply. All of them implement Parcelable, so a parsed page can be passed between
 * Android components. Each Parcelable class writes its fields in one fixed order and reads them
 * back in that same order in its Parcel constructor, so adding a field means editing both places
 * together.
 */
package gbis.gbandroid.queries.v3.reviews;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.App;
import unnamed.HttpRequest;

public class ReviewsQuery extends CompositeQuery<ReviewsQuery.ResponsePayload> {

    /**
     * Gives the full envelope type, so the parser knows the generic payload class that type
     * erasure would otherwise hide.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();

    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() { return responseType; }

    @Override
    protected HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    /**
     * Uses the superclass constructor that takes only the session. Station id 305 gives the path
     * reviews/305 with no query parameters.
     */
    public ReviewsQuery(int stationId) {
        super(App.getInstance().getSession());
        uriBuilder = buildUri("reviews", String.valueOf(stationId));
    }

    /**
     * Top-level reply payload: the Reviews array and the Pager object, which Gson reads through
     * their SerializedName keys.
     */
    public static class ResponsePayload implements Parcelable {
        /**
         * Starts as an empty list. The Parcel constructor relies on this, because readList adds
         * into an existing list rather than creating one.
         */
        @SerializedName("Reviews")
        private ArrayList<WsReview> reviews = new ArrayList<>();

        public ArrayList<WsReview> getReviews() {
            return this.reviews;
        }

        @SerializedName("Pager")
        private WsPager pager;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list is written before the pager, and the constructor below reads them in that
            // order.
            dest.writeList(this.reviews);
            dest.writeParcelable(this.pager, flags);
        }

        protected ResponsePayload(Parcel in) {
            // readList appends into the empty list set up by the field initialiser. The class
            // loader lets the platform find WsReview when it rebuilds the entries.
            in.readList(this.reviews, WsReview.class.getClassLoader());
            this.pager = in.readParcelable(WsPager.class.getClassLoader());
        }

        /**
         * The platform looks up CREATOR by name to rebuild the object from a Parcel. newArray only
         * allocates an empty typed array.
         */
        public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() {
            @Override
            public ResponsePayload createFromParcel(Parcel source) {
                return new ResponsePayload(source);
            }

            @Override
            public ResponsePayload[] newArray(int size) {
                return new ResponsePayload[size];
            }
        };
    }

    /**
     * Paging data for the reply. Its eight fields are written and read as four ints, then two
     * booleans stored as bytes, then two more ints.
     */
    public static class WsPager implements Parcelable {
        @SerializedName("PageNumber")
        private int pageNumber;
        @SerializedName("PageSize")
        private int pageSize;
        @SerializedName("RecordCount")
        private int recordCount;
        @SerializedName("PageCount")
        private int pageCount;
        @SerializedName("IsLastPage")
        private boolean isLastPage;
        @SerializedName("IsFirstPage")
        private boolean isFirstPage;
        @SerializedName("PreviousPageNumber")
        private int previousPageNumber;
        @SerializedName("NextPageNumber")
        private int nextPageNumber;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.pageNumber);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.recordCount);
            dest.writeInt(this.pageCount);
            // Each boolean is written as one byte, 1 for true and 0 for false. The reader maps any
            // non-zero byte back to true.
            dest.writeByte(this.isLastPage ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFirstPage ? (byte) 1 : (byte) 0);
            dest.writeInt(this.previousPageNumber);
            dest.writeInt(this.nextPageNumber);
        }

        /**
         * A no-argument constructor next to the Parcel one, which gives Gson an ordinary
         * constructor to call when parsing.
         */
        public WsPager() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: pageNumber, pageSize, recordCount,
         * pageCount, isLastPage, isFirstPage, previousPageNumber, nextPageNumber.
         */
        protected WsPager(Parcel in) {
            this.pageNumber = in.readInt();
            this.pageSize = in.readInt();
            this.recordCount = in.readInt();
            this.pageCount = in.readInt();
            this.isLastPage = in.readByte() != 0;
            this.isFirstPage = in.readByte() != 0;
            this.previousPageNumber = in.readInt();
            this.nextPageNumber = in.readInt();
        }

        public static final Parcelable.Creator<WsPager> CREATOR = new Parcelable.Creator<WsPager>() {
            @Override
            public WsPager createFromParcel(Parcel source) {
                return new WsPager(source);
            }

            @Override
            public WsPager[] newArray(int size) {
                return new WsPager[size];
            }
        };
    }

    /**
     * One review as sent by the server. Only agreeTotal, reportable and agreed have setters, so
     * they are the only fields that can change after parsing or unparceling.
     */
    public static class WsReview implements Parcelable {
        public WsReview() {
        }

        @SerializedName("ReviewId")
        private int reviewId;

        public int getReviewId() {
            return this.reviewId;
        }

        /**
         * stationId has no getter, but it still takes part in equals, hashCode and parceling.
         */
        @SerializedName("StationId")
        private int stationId;
        @SerializedName("Review")
        private String review;

        public String getReview() {
            return this.review;
        }

        @SerializedName("ReviewDate")
        private String reviewDate;

        public String getReviewDate() {
            return this.reviewDate;
        }

        @SerializedName("MemberId")
        private String memberId;

        public String getMemberId() {
            return this.memberId;
        }

        @SerializedName("ProfileImageUrl")
        private String profileImageUrl;

        public String getProfileImageUrl() {
            return this.profileImageUrl;
        }

        @SerializedName("OverallRating")
        private int overallRating;

        public int getOverallRating() {
            return this.overallRating;
        }

        @SerializedName("AgreeTotal")
        private int agreeTotal;

        public int getAgreeTotal() {
            return this.agreeTotal;
        }

        public void setAgreeTotal(int value) {
            this.agreeTotal = value;
        }

        @SerializedName("Reply")
        private WsReply reply;

        public WsReply getReply() {
            return this.reply;
        }

        @SerializedName("IsReportable")
        private boolean reportable;

        public boolean getReportable() {
            return this.reportable;
        }

        public void setReportable(boolean value) {
            this.reportable = value;
        }

        @SerializedName("HasAgreed")
        private boolean agreed;

        public boolean getAgreed() {
            return this.agreed;
        }

        public void setAgreed(boolean value) {
            this.agreed = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WsReview wsReview = (WsReview) o;
            // Compares all eleven fields. reply is compared through WsReply's inherited
            // Object.equals, so two reviews match on that field only when both replies are null or
            // are the same instance.
            return reviewId == wsReview.reviewId && stationId == wsReview.stationId && overallRating == wsReview.overallRating && agreeTotal == wsReview.agreeTotal && reportable == wsReview.reportable && agreed == wsReview.agreed && Objects.equals(review, wsReview.review) && Objects.equals(reviewDate, wsReview.reviewDate) && Objects.equals(memberId, wsReview.memberId) && Objects.equals(profileImageUrl, wsReview.profileImageUrl) && Objects.equals(reply, wsReview.reply);
        }

        @Override
        public int hashCode() {
            // Hashes the same eleven fields that equals compares, so equal reviews get equal hash
            // codes. A change made through any setter alters the result.
            return Objects.hash(reviewId, stationId, review, reviewDate, memberId, profileImageUrl, overallRating, agreeTotal, reply, reportable, agreed);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here is the contract with the Parcel constructor: two ints, four
            // strings, two ints, the reply, then two flag bytes.
            dest.writeInt(this.reviewId);
            dest.writeInt(this.stationId);
            dest.writeString(this.review);
            dest.writeString(this.reviewDate);
            dest.writeString(this.memberId);
            dest.writeString(this.profileImageUrl);
            dest.writeInt(this.overallRating);
            dest.writeInt(this.agreeTotal);
            // writeParcelable accepts a null reply, and readParcelable then returns null, so a
            // review without a reply survives the round trip.
            dest.writeParcelable(this.reply, flags);
            dest.writeByte(this.reportable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.agreed ? (byte) 1 : (byte) 0);
        }

        protected WsReview(Parcel in) {
            this.reviewId = in.readInt();
            this.stationId = in.readInt();
            this.review = in.readString();
            this.reviewDate = in.readString();
            this.memberId = in.readString();
            this.profileImageUrl = in.readString();
            this.overallRating = in.readInt();
            this.agreeTotal = in.readInt();
            // The WsReply class loader is passed so the platform can resolve the reply's class
            // name that writeParcelable recorded.
            this.reply = in.readParcelable(WsReply.class.getClassLoader());
            this.reportable = in.readByte() != 0;
            this.agreed = in.readByte() != 0;
        }

        public static final Parcelable.Creator<WsReview> CREATOR = new Parcelable.Creator<WsReview>() {
            @Override
            public WsReview createFromParcel(Parcel source) {
                return new WsReview(source);
            }

            @Override
            public WsReview[] newArray(int size) {
                return new WsReview[size];
            }
        };
    }

    /**
     * Reply attached to a review, holding its id, author name, creation date and text. It defines
     * no equals, so instances compare by identity.
     */
    public static class WsReply implements Parcelable {
        @SerializedName("StationReviewId")
        private int stationReviewId;
        @SerializedName("AuthorName")
        private String authorName;

        public String getAuthorName() {
            return this.authorName;
        }

        @SerializedName("CreateDate")
        private String createDate;

        public String getCreateDate() {
            return this.createDate;
        }

        @SerializedName("Text")
        private String text;

        public String getText() {
            return this.text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.stationReviewId);
            dest.writeString(this.authorName);
            dest.writeString(this.createDate);
            dest.writeString(this.text);
        }

        /**
         * No-argument constructor for Gson, next to the Parcel constructor.
         */
        public WsReply() {
        }

        /**
         * Reads the int and then the three strings in the same order writeToParcel wrote them.
         */
        protected WsReply(Parcel in) {
            this.stationReviewId = in.readInt();
            this.authorName = in.readString();
            this.createDate = in.readString();
            this.text = in.readString();
        }

        public static final Parcelable.Creator<WsReply> CREATOR = new Parcelable.Creator<WsReply>() {
            @Override
            public WsReply createFromParcel(Parcel source) {
                return new WsReply(source);
            }

            @Override
            public WsReply[] newArray(int size) {
                return new WsReply[size];
            }
        };
    }
}
