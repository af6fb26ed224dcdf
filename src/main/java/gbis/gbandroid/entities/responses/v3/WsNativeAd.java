/*
 * Models a native ad that the web service returns as an establishment. It adds an image, a link, a
 * list position, promotions and its own establishment info, and overrides getId and
 * getEstablishmentInfo so callers that handle plain establishments receive the ad's own values. A
 * static placeholder drawable is offered for use while the ad image loads. The ad's fields travel
 * in a Parcel in a fixed order that the Parcel constructor mirrors.
 */
package gbis.gbandroid.entities.responses.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;

import java.util.ArrayList;

public class WsNativeAd extends WsEstablishment
{
	@SerializedName("StoreReferenceId")
	private String storeReferenceId;
	@SerializedName("ImageUrl")
	private String imageUrl;
	@SerializedName("LinkText")
	private String linkText;
	@SerializedName("LinkUrl")
	private String linkUrl;
	@SerializedName("LinkIsWebsite")
	private boolean linkIsWebsite;
	/**
	 * Returned by getEstablishmentInfo in place of whatever the parent class provides.
	 */
	@SerializedName("Info")
	private WsEstablishmentInfo info;
	@SerializedName("Position")
	private int position;
	@SerializedName("Promotions")
	private ArrayList<WsPromotion> promotions;
	@SerializedName("PrimaryPromotion")
	private WsPromotion primaryPromotion;
	/**
	 * Holds the ad's own id, which getId returns in place of the parent's.
	 */
	@SerializedName("Id")
	private int id;

	@Override
	public final int getId()                { return id; }
	public final String getImageUrl()       { return imageUrl; }
	public final String getLinkText()       { return linkText; }
	public final String getLinkUrl()        { return linkUrl; }
	public final boolean isLinkWebsite()    { return linkIsWebsite; }
	public final int getPosition()          { return position; }
	public final ArrayList<WsPromotion> getPromotions() { return promotions; }
	public final WsPromotion getPrimaryPromotion() { return primaryPromotion; }

	/**
	 * mutate() gives this drawable its own state, so setting the alpha does not fade other users
	 * of the same resource. An alpha of 33 out of 255 makes it about 13% opaque.
	 */
	public static Drawable getPlaceholder(Context context) {
		Drawable placeholder = context.getResources().getDrawable(R.drawable.icon_business_placeholder).mutate();
		placeholder.setAlpha(33);
		return placeholder;
	}
	/**
	 * Use this resource id when a loader needs an id rather than a Drawable. That drawable is
	 * fully opaque.
	 */
	public static int getPlaceholderResId() { return R.drawable.icon_business_placeholder; }

	@Override
	public final WsEstablishmentInfo getEstablishmentInfo() {
		return info;
	}

	@Override
	public int describeContents() { return 0; }

	/**
	 * Reads the ad's own fields in the order writeToParcel writes them after the parent's data:
	 * info, primary promotion, promotion list, id, then the strings, the link flag and the
	 * position.
	 */
	protected WsNativeAd(Parcel in) {
		info = in.readParcelable(WsEstablishmentInfo.class.getClassLoader());
		primaryPromotion = in.readParcelable(WsPromotion.class.getClassLoader());
		// A fresh list is needed because readList adds items into an existing list rather than
		// creating one.
		promotions = new ArrayList<>();
		in.readList(promotions, WsPromotion.class.getClassLoader());
		id = in.readInt();
		storeReferenceId = in.readString();
		imageUrl = in.readString();
		linkText = in.readString();
		linkUrl = in.readString();
		// The boolean is carried as a byte, where 1 means true and 0 means false, matching
		// writeToParcel.
		linkIsWebsite = in.readByte() != 0;
		position = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's data goes into the Parcel first, before the ad's own fields.
		super.writeToParcel(dest, flags);

		dest.writeParcelable(info, flags);
		dest.writeParcelable(primaryPromotion, flags);
		dest.writeList(promotions);
		dest.writeInt(id);
		dest.writeString(storeReferenceId);
		dest.writeString(imageUrl);
		dest.writeString(linkText);
		dest.writeString(linkUrl);
		dest.writeByte((byte) (linkIsWebsite ? 1 : 0));
		dest.writeInt(position);
	}

	public static final Parcelable.Creator<WsNativeAd> CREATOR = new Parcelable.Creator<WsNativeAd>()
	{
		@Override
		public WsNativeAd createFromParcel(Parcel in) { return new WsNativeAd(in); }
		@Override
		public WsNativeAd[] newArray(int size) { return new WsNativeAd[size]; }
	};
}
