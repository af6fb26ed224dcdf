/*
 * Pairs a review parsed by ReviewsQuery with a login flag and lets the pair travel through an
 * Android Parcel. Equality and hashing cover both parts, so the same review wrapped with different
 * flags counts as two distinct values.
 */
package gbis.gbandroid.queries.v3.reviews;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class Review implements Parcelable {
    private ReviewsQuery.WsReview wsReview;

    private boolean userLoggedIn;

    public Review(ReviewsQuery.WsReview wsReview, boolean userLoggedIn) {
        this.wsReview = wsReview;
        this.userLoggedIn = userLoggedIn;
    }

    public ReviewsQuery.WsReview getWsReview() {
        return this.wsReview;
    }

    public boolean getUserLoggedIn() {
        return this.userLoggedIn;
    }

    public void setUserLoggedIn(boolean value) {
        userLoggedIn = value;
    }

    /**
     * Every wrapper gets the same login flag. An empty list yields an empty list, and a null list
     * throws on size().
     */
    public static ArrayList<Review> fromWsReviews(ArrayList<ReviewsQuery.WsReview> wsReviews, boolean userLoggedIn) {
        ArrayList<Review> reviews = new ArrayList<>();
        for (int i = 0; i < wsReviews.size(); i++) {
            reviews.add(new Review(wsReviews.get(i), userLoggedIn));
        }
        return reviews;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Review review = (Review) o;
        // This result depends on WsReview.equals, which compares every field of the wrapped
        // review.
        return userLoggedIn == review.userLoggedIn && Objects.equals(wsReview, review.wsReview);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wsReview, userLoggedIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, the parcelable first and then one byte, must match the read order
        // in the Parcel constructor below.
        dest.writeParcelable(this.wsReview, flags);
        // The flag is stored as 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.userLoggedIn ? (byte) 1 : (byte) 0);
    }

    protected Review(Parcel in) {
        this.wsReview = in.readParcelable(ReviewsQuery.WsReview.class.getClassLoader());
        this.userLoggedIn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
