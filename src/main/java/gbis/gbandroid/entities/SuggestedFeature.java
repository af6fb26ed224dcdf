/*
 * Records a boolean response to a suggested feature id, with Gson keys FeatureId and Response, and
 * parcels the id followed by the response.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SuggestedFeature implements Parcelable{

	@SerializedName("FeatureId")
	int featureId;

	@SerializedName("Response")
	boolean response;
	
	public SuggestedFeature(int featureId, boolean response) {
		this.featureId = featureId;
		this.response = response;
	}

	protected SuggestedFeature(Parcel in) {
		featureId = in.readInt();
		// The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		response = in.readByte() != 0;
	}

	public boolean isResponse() {
		return response;
	}

	public int getFeatureId() {
		return featureId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(featureId);
		dest.writeByte((byte) (response ? 1 : 0));
	}

	public static final Creator<SuggestedFeature> CREATOR = new Creator<SuggestedFeature>() {
		@Override
		public SuggestedFeature createFromParcel(Parcel in) {
			return new SuggestedFeature(in);
		}

		@Override
		public SuggestedFeature[] newArray(int size) {
			return new SuggestedFeature[size];
		}
	};
}
