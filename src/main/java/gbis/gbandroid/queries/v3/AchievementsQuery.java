/*
 * Fetches achievement groups with a GET to the achievementGroups path, optionally followed by a
 * member id, and parses them into AchievementGroupsResponse, which holds groups of Achievement,
 * each with Stat entries. Achievement and Stat implement Parcelable so parsed items can be passed
 * through Android parcels; each writes its fields in a fixed order that its reader must follow.
 * The URI builder is set once in the constructor and built on each buildRequest call.
 */
package gbis.gbandroid.queries.v3;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import okhttp3.Request;

public class AchievementsQuery extends CompositeQuery<AchievementsQuery.AchievementGroupsResponse> {
	public static final Type responseType = new TypeToken<ResponseMessage<AchievementGroupsResponse>>() {
	}.getType();
	private Uri.Builder uriBuilder;

	/**
	 * Without a member id the path ends at achievementGroups.
	 */
	public AchievementsQuery() {
		super(App.getInstance().getDataManager());
		uriBuilder = buildUri("achievementGroups");
	}

	/**
	 * The member id becomes an extra path segment after achievementGroups.
	 */
	public AchievementsQuery(String memberId) {
		super(App.getInstance().getDataManager());
		uriBuilder = buildUri("achievementGroups", memberId);
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	public Request buildRequest() throws MalformedURLException {
		return buildGetRequest(uriBuilder.build().toString());
	}

	/**
	 * Gson fills these fields from the Title and Achievements keys; fields absent from the
	 * response stay null.
	 */
	public static class AchievementGroup {
		@SerializedName("Title")
		private String title;
		@SerializedName("Achievements")
		private List<Achievement> achievements;

		public String getTitle() {
			return title;
		}

		public List<Achievement> getAchievements() {
			return achievements;
		}
	}

	public static class Achievement implements Parcelable {
		@SerializedName("ImageUrl")
		private String imageUrl;
		@SerializedName("Title")
		private String title;
		@SerializedName("Description")
		private String description;
		@SerializedName("GroupShortName")
		private String groupShortName;
		@SerializedName("RarityShortName")
		private String rarityShortName;
		@SerializedName("RarityBackgroundColor")
		private String rarityBackgroundColor;
		@SerializedName("CongratulationsMessage")
		private String congratulationsMessage;
		@SerializedName("Collected")
		private String collected;

		/**
		 * Package-private, unlike the other fields, but still filled by Gson and written to
		 * parcels.
		 */
		@SerializedName("Stats")
		List<Stat> stats;

		/**
		 * Both creator methods just forward to the helpers above them, and createFromParcel builds
		 * through the Parcel constructor.
		 */
		public static final Parcelable.Creator<Achievement> CREATOR = new Parcelable.Creator<Achievement>() {
			public Achievement readAchievement(Parcel parcel) {
				return new AchievementsQuery.Achievement(parcel);
			}

			public Achievement[] newAchievementArray(int len) {
				return new AchievementsQuery.Achievement[len];
			}

			@Override
			public Achievement createFromParcel(Parcel parcel) {
				return readAchievement(parcel);
			}

			@Override
			public Achievement[] newArray(int len) {
				return newAchievementArray(len);
			}
		};

		/**
		 * No-argument constructor, which Gson can use when deserializing.
		 */
		public Achievement() {
		}

		/**
		 * Reads strings in exactly the order writeToParcel writes them, then the stats list;
		 * changing one order without the other shifts every later field.
		 */
		public Achievement(Parcel parcel) {
			this.imageUrl = parcel.readString();
			this.title = parcel.readString();
			this.description = parcel.readString();
			this.groupShortName = parcel.readString();
			this.rarityShortName = parcel.readString();
			this.rarityBackgroundColor = parcel.readString();
			this.congratulationsMessage = parcel.readString();
			this.collected = parcel.readString();
			// readList adds into an existing list, so one is created first; the Stat class loader
			// lets it rebuild Stat items.
			this.stats = new ArrayList<>();
			parcel.readList(this.stats, Stat.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.imageUrl);
			dest.writeString(this.title);
			dest.writeString(this.description);
			dest.writeString(this.groupShortName);
			dest.writeString(this.rarityShortName);
			dest.writeString(this.rarityBackgroundColor);
			dest.writeString(this.congratulationsMessage);
			dest.writeString(this.collected);
			// writeList writes each Stat through its Parcelable methods, so Stat.CREATOR is used
			// when reading back.
			dest.writeList(this.stats);
		}

		public List<Stat> getStats() {
			return stats;
		}

		public String getCollected() {
			return collected;
		}

		public String getRarityBackgroundColor() {
			return rarityBackgroundColor;
		}

		public String getDescription() {
			return description;
		}

		public String getGroupShortName() {
			return groupShortName;
		}

		public String getRarityShortName() {
			return rarityShortName;
		}

		public String getCongratulationsMessage() {
			return congratulationsMessage;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * A Key and Value pair from the Stats array; it has no explicit constructor, so the creator
	 * fills it through the setters.
	 */
	public static class Stat implements Parcelable {
		@SerializedName("Key")
		private String key;
		@SerializedName("Value")
		private String value;

		public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
			// Reads key then value, matching the order in writeToParcel.
			public Stat readStat(Parcel parcel) {
				Stat stat = new Stat();
				stat.setKey(parcel.readString());
				stat.setValue(parcel.readString());

				return stat;
			}

			public Stat[] newStatArray(int len) {
				return new AchievementsQuery.Stat[len];
			}

			@Override
			public Stat createFromParcel(Parcel parcel) {
				return readStat(parcel);
			}

			@Override
			public Stat[] newArray(int len) {
				return newStatArray(len);
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.key);
			dest.writeString(this.value);
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Top-level response object; callers read its AchievementGroups list.
	 */
	public static class AchievementGroupsResponse {
		@SerializedName("AchievementGroups")
		private List<AchievementGroup> achievementGroups;

		public List<AchievementGroup> getAchievementGroups() {
			return achievementGroups;
		}
	}
}
