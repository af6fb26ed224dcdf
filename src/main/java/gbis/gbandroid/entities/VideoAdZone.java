/*
 * Describes one video ad zone that Gson fills from its annotated keys, and it stays
 * Java-serializable.
 */
package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoAdZone implements Serializable {

	private static final long serialVersionUID = 5787964439008970255L;

	@SerializedName("AdNetworkId")
	private int adNetworkId;

	@SerializedName("IsActive")
	private boolean active = false;

	@SerializedName("LimitReachedText")
	private String limitReachedText = "";
	
	@SerializedName("MaxDailyViews")
	private int maxDailyViews = 0;
	
	@SerializedName("PointsPerView")
	private int rewardAmount = 0;
	
	@SerializedName("ZoneId")
	private String zoneId;
	
	@SerializedName("ZoneName")
	private String zoneName;

	@Override
	public String toString() {
		return "VideoAdZone [adNetworkId=" + adNetworkId + ", active=" + active
				+ ", limitReachedText=" + limitReachedText + ", maxDailyViews="
				+ maxDailyViews + ", rewardAmount=" + rewardAmount
				+ ", zoneId=" + zoneId + ", zoneName=" + zoneName + "]";
	}


}
