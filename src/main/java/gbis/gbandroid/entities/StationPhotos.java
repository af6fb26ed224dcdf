/*
 * Holds one station photo: a numeric id, thumbnail, small and medium paths, title, caption, member
 * id and car icon. Setters fill it one field at a time, and copy() snapshots the current values
 * into a new instance. The Parcelable methods write and read the eight fields in declaration
 * order.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StationPhotos implements Parcelable {

	private int photoId;
	private String thumbnailPath;
	private String smallPath;
	private String mediumPath;
	private String title;
	private String caption;
	private String memberId;
	private String carIcon;
	
	public StationPhotos() {
		
	}
	
	public static final Parcelable.Creator<StationPhotos> CREATOR = new Parcelable.Creator<StationPhotos>() {
		public StationPhotos createFromParcel(Parcel in) {
	        return new StationPhotos(in);
	    }
	
	    public StationPhotos[] newArray(int size) {
	        return new StationPhotos[size];
	    }
	};
	
	private StationPhotos(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		// The id goes first as an int and the seven strings follow; readFromParcel reads them in
		// the same order.
		dest.writeInt(photoId);
		dest.writeString(thumbnailPath);
		dest.writeString(smallPath);
		dest.writeString(mediumPath);
		dest.writeString(title);
		dest.writeString(caption);
		dest.writeString(memberId);
		dest.writeString(carIcon);
	}
	
	private void readFromParcel(Parcel in) {
		photoId = in.readInt();
		thumbnailPath = in.readString();
		smallPath = in.readString();
		mediumPath = in.readString();
		title = in.readString();
		caption = in.readString();
		memberId = in.readString();
		carIcon = in.readString();
	}

	/** The station feed's parser fills one photo through these setters and adds a copy of it for each photo. */
	public void setPhotoId(String photoId) {
		// Parses the text as a decimal int; null or non-numeric text such as an empty string
		// throws NumberFormatException and leaves the id unchanged.
		this.photoId = Integer.parseInt(photoId);
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setSmallPath(String smallPath) {
		this.smallPath = smallPath;
	}

	public void setMediumPath(String mediumPath) {
		this.mediumPath = mediumPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}

	/**
	 * Copies all eight fields into a fresh instance, so later setter calls on this object do not
	 * alter the copy; the strings are shared, which suffices since Java strings are immutable.
	 */
	public StationPhotos copy() {
		final StationPhotos copy = new StationPhotos();
		copy.photoId = photoId;
		copy.thumbnailPath = thumbnailPath;
		copy.smallPath = smallPath;
		copy.mediumPath = mediumPath;
		copy.title = title;
		copy.caption = caption;
		copy.memberId = memberId;
		copy.carIcon = carIcon;
		return copy;
	}

	public String getCaption() {
		return caption;
	}

	public String getMediumPath() {
		return mediumPath;
	}

	public String getSmallPath() {
		return smallPath;
	}

	public String getTitle() {
		return title;
	}
}
