package gbis.gbandroid.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the gallery (written from its callers: the station details build one from a station photo's caption, id
 * and image URL; the gallery shows the caption as the title, with no description of its own).
 */
public class GalleryPhoto implements Parcelable {
	private final String title;
	private final String description;
	private final int id;
	private final String url;

	public GalleryPhoto(String caption, int id, String url) {
		this.title = caption;
		this.description = "";
		this.id = id;
		this.url = url;
	}

	protected GalleryPhoto(Parcel in) {
		title = in.readString();
		description = in.readString();
		id = in.readInt();
		url = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(id);
		dest.writeString(url);
	}

	public static final Creator<GalleryPhoto> CREATOR = new Creator<GalleryPhoto>() {
		@Override
		public GalleryPhoto createFromParcel(Parcel in) {
			return new GalleryPhoto(in);
		}

		@Override
		public GalleryPhoto[] newArray(int size) {
			return new GalleryPhoto[size];
		}
	};
}
