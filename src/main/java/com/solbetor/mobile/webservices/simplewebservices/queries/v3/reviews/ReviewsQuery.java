/*
 * Fetches the reviews for one station with a GET and maps the JSON reply onto Parcelable classes.
 * Gson fills ResponsePayload, WsReview, WsReply and WsPager by their SerializedName keys. The
 * Parcelable code lets the same objects travel through Android Parcels. A reply holds a list of
 * reviews plus paging data, and each review holds its own replies. Every writeToParcel and its
 * Parcel constructor must handle the same fields in the same order with the same types, because
 * Parcel data carries no field names.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import com.solbetor.mobile.common.DataManagerDelegate;

/**
 * Query for all of the reviews/feedback for a station
 */
public class ReviewsQuery extends CompositeQuery<ReviewsQuery.ResponsePayload> {

    /**
     * Gson token for the whole reply envelope, built once; the anonymous subclass keeps the
     * generic argument through erasure.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private Uri.Builder uriBuilder;

    /**
     * The station id becomes the second path segment, e.g. 300 gives reviews, 300. No page number
     * or page size is added to the URI here.
     */
    public ReviewsQuery(final int stationId, final DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        this.uriBuilder = buildUri("reviews", String.valueOf(stationId));
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    protected final Request buildRequest() throws MalformedURLException {
        // GET with no body, sent to the string of the URI built from the builder.
        return buildGetRequest(this.uriBuilder.build().toString());
    }

    /**
     * Body of the reply: the review list and the paging block, each read from its JSON key.
     */
    public static class ResponsePayload implements Parcelable {
        /**
         * Gson leaves this null if the key is absent from the JSON. After a round trip through a
         * Parcel it is never null, because the Parcel constructor always creates a new list.
         */
        @SerializedName("Reviews")
        private ArrayList<WsReview> reviews;

        @SerializedName("Pager")
        private WsPager pager;

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this payload.
         */
        public final ArrayList<WsReview> getReviews() {
            return this.reviews;
        }

        // PARCELABLE =======================================================
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element with its class, so readList can rebuild WsReview
            // objects. The list must come before the pager because the constructor reads them in
            // that order.
            dest.writeList(this.reviews);
            // writeParcelable accepts null, and readParcelable then gives null back.
            dest.writeParcelable(this.pager, flags);
        }

        public ResponsePayload() {
        }

        protected ResponsePayload(Parcel in) {
            // A fresh list is created first, because readList only adds to an existing list. A
            // null list written out therefore comes back empty.
            this.reviews = new ArrayList<>();
            // The WsReview class loader lets the Parcel find that class for each element it reads
            // back.
            in.readList(this.reviews, WsReview.class.getClassLoader());
            this.pager = in.readParcelable(WsPager.class.getClassLoader());
        }

        /**
         * Android looks up this CREATOR field by name when a ResponsePayload is read from a
         * Parcel.
         */
        public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() {
            public ResponsePayload createFromParcel(Parcel source) {
                return new ResponsePayload(source);
            }

            public ResponsePayload[] newArray(int size) {
                return new ResponsePayload[size];
            }
        };
    }

    /**
     * One review. Gson sets its fields from the JSON. Only agreeTotal, isReportable and hasAgreed
     * can be changed afterwards, through setters, so a caller can update the local copy after
     * agreeing or disagreeing.
     */
    public static class WsReview implements Parcelable {
        @SerializedName("ReviewId")
        private int reviewId;

        @SerializedName("StationId")
        private int stationId;

        @SerializedName("Review")
        private String review;

        @SerializedName("ReviewDate")
        private String reviewDate;

        @SerializedName("MemberId")
        private String memberId;

        @SerializedName("ProfileImageUrl")
        private String profileImageUrl;

        @SerializedName("OverallRating")
        private int overallRating;

        @SerializedName("AgreeTotal")
        private int agreeTotal;

        /**
         * Replies to this review. The list can be null if the JSON has no Replies key.
         */
        @SerializedName("Replies")
        private List<WsReply> replies;

        @SerializedName("IsReportable")
        private boolean isReportable;

        @SerializedName("HasAgreed")
        private boolean hasAgreed;

        public final int getReviewId() {
            return this.reviewId;
        }

        public final int getStationId() {
            return this.stationId;
        }

        public final String getReview() {
            return this.review;
        }

        public final String getReviewDate() {
            return this.reviewDate;
        }

        public final String getMemberId() {
            return this.memberId;
        }

        public final String getProfileImageUrl() {
            return this.profileImageUrl;
        }

        public final int getOverallRating() {
            return this.overallRating;
        }

        public final int getAgreeTotal() {
            return this.agreeTotal;
        }

        public final void setAgreeTotal(int agreeTotal) {
            this.agreeTotal = agreeTotal;
        }

        public final List<WsReply> getReplies() {
            return this.replies;
        }

        public final void setReportable(boolean reportable) {
            isReportable = reportable;
        }

        public final boolean isHasAgreed() {
            return hasAgreed;
        }

        public final void setHasAgreed(boolean hasAgreed) {
            this.hasAgreed = hasAgreed;
        }

        // PARCELABLE =======================================================
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is two ints, four strings, two ints, the reply list, then two flag
            // bytes, and the Parcel constructor reads in exactly this sequence. Reordering one
            // side alone shifts every later field.
            dest.writeInt(this.reviewId);
            dest.writeInt(this.stationId);
            dest.writeString(this.review);
            dest.writeString(this.reviewDate);
            dest.writeString(this.memberId);
            dest.writeString(this.profileImageUrl);
            dest.writeInt(this.overallRating);
            dest.writeInt(this.agreeTotal);
            // writeTypedList writes no class names, so the reader must pass WsReply.CREATOR. A
            // null list is written as a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(this.replies);
            // Each boolean takes one byte, 1 for true and 0 for false.
            dest.writeByte(isReportable ? (byte) 1 : (byte) 0);
            dest.writeByte(hasAgreed ? (byte) 1 : (byte) 0);
        }

        public WsReview() {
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
            this.replies = in.createTypedArrayList(WsReply.CREATOR);
            // Any non-zero byte counts as true, matching the 1 or 0 written above.
            this.isReportable = in.readByte() != 0;
            this.hasAgreed = in.readByte() != 0;
        }

        public static final Creator<WsReview> CREATOR = new Creator<WsReview>() {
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
     * One reply to a review, filled by Gson from the JSON keys. stationReviewId has no getter but
     * is still carried through Parcels.
     */
    public static class WsReply implements Parcelable {
        @SerializedName("StationReviewId")
        private int stationReviewId;

        @SerializedName("AuthorName")
        private String authorName;

        @SerializedName("CreateDate")
        private String createDate;

        @SerializedName("Text")
        private String text;

        @SerializedName("BrandId")
        private int brandId;

        public final String getAuthorName() {
            return this.authorName;
        }

        public final String getCreateDate() {
            return this.createDate;
        }

        public final String getText() {
            return this.text;
        }

        public final int getBrandId() {
            return this.brandId;
        }

        // PARCELABLE =======================================================
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is int, three strings, int; the Parcel constructor below reads the same
            // sequence.
            dest.writeInt(this.stationReviewId);
            dest.writeString(this.authorName);
            dest.writeString(this.createDate);
            dest.writeString(this.text);
            dest.writeInt(this.brandId);
        }

        protected WsReply(Parcel in) {
            this.stationReviewId = in.readInt();
            this.authorName = in.readString();
            this.createDate = in.readString();
            this.text = in.readString();
            this.brandId = in.readInt();
        }

        public static final Parcelable.Creator<WsReply> CREATOR = new Parcelable.Creator<WsReply>() {
            public WsReply createFromParcel(Parcel source) {
                return new WsReply(source);
            }

            public WsReply[] newArray(int size) {
                return new WsReply[size];
            }
        };
    }

    /**
     * Paging block of the reply. It has no getters, so its values are only carried along inside
     * ResponsePayload, including through Parcels.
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

        // PARCELABLE =======================================================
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
            // The two booleans are written as single bytes between the int groups. The constructor
            // reads them at the same point, so the two methods must change together.
            dest.writeByte(this.isLastPage ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFirstPage ? (byte) 1 : (byte) 0);
            dest.writeInt(this.previousPageNumber);
            dest.writeInt(this.nextPageNumber);
        }

        public WsPager() {
        }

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

        /**
         * readParcelable in ResponsePayload finds this CREATOR through the class name stored with
         * the pager.
         */
        public static final Parcelable.Creator<WsPager> CREATOR = new Parcelable.Creator<WsPager>() {
            public WsPager createFromParcel(Parcel source) {
                return new WsPager(source);
            }

            public WsPager[] newArray(int size) {
                return new WsPager[size];
            }
        };
    }
}
