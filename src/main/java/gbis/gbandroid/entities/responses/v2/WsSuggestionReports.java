/*
 * Holds a single count parsed from "FeaturesSuggested", which defaults to 0. The parcel carries
 * just that one int, so the constructor and writeToParcel must stay in step.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsSuggestionReports implements Parcelable {
	@SerializedName("FeaturesSuggested")
	private int suggestedCount = 0;

	protected WsSuggestionReports(Parcel in) {
		this.suggestedCount = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.suggestedCount);
	}

	@SuppressWarnings("unused")
	public static final Creator<WsSuggestionReports> CREATOR = new Creator<WsSuggestionReports>() {
		@Override public WsSuggestionReports createFromParcel(Parcel in) {
			return new WsSuggestionReports(in);
		}

		@Override public WsSuggestionReports[] newArray(int size) {
			return new WsSuggestionReports[size];
		}
	};
}
