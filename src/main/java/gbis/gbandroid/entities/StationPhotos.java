package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The photo id goes first, then the seven strings. readFromParcel must read them in exactly this
 * order.
 */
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
}
