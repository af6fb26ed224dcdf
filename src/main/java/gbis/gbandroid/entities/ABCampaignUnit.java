/*
 * Gson-mapped A/B campaign unit whose JSON key "Id" fills campaignUnitId; it has no accessors.
 */
package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

public class ABCampaignUnit {
	@SerializedName("Id")
	private int campaignUnitId;
	private int campaignId;
	private String unitName;
	private String contentLocation;
	private boolean isDefault;
}
