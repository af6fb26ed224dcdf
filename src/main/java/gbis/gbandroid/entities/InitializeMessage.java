/*
 * Gson-mapped startup response carrying server hosts, an auth id, ad settings, the member's login
 * data, initial strings, app, coupon and beacon configuration, a bulk mappings version and a list
 * of UUIDs. Each field is bound to a capitalised JSON key by @SerializedName, so a Java field can
 * be renamed without changing what it reads, while the key strings must match the server's.
 * Getters expose every field except action and debug, which only toString prints.
 */
package gbis.gbandroid.entities;

import com.solbetor.mobile.common.entities.Ads;

import com.google.gson.annotations.SerializedName;

import com.solbetor.mobile.common.entities.responses.v2.WsAppConfig;
import gbis.gbandroid.entities.responses.v2.WsBeaconsConfiguration;
import gbis.gbandroid.entities.responses.v2.WsCouponConfig;
import com.solbetor.mobile.common.entities.responses.v2.WsInitialStrings;

import java.io.Serializable;
import java.util.ArrayList;

public class InitializeMessage implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting saved instances as long as
	 * field changes stay compatible.
	 */
	private static final long serialVersionUID = -5525336273737746534L;

	@SerializedName("Action")
	private int action;
	
	@SerializedName("AuthId")
	private String authId;
	
	@SerializedName("ApiHost")
	private String apiHost;
	
	@SerializedName("Host")
	private String host;
	
	@SerializedName("ImageHost")
	private String imageHost;
	
	@SerializedName("Ads")
	private Ads ads;
	
	@SerializedName("Member")
	private LoginMessage member;
	
	@SerializedName("GSA")
	private AdsGSA gsa;
	
	@SerializedName("InitialStrings")
	private WsInitialStrings initialStrings;
	
	@SerializedName("AppConfig")
	private WsAppConfig appConfig;
	
	@SerializedName("CouponConfig")
	private WsCouponConfig couponConfig;
	
	@SerializedName("BulkMappingsVersion")
	private int bulkMappingsVersion;
	
	/**
	 * getUuids returns this list itself, so changes a caller makes to it also change this object.
	 */
	@SerializedName("UUIDs")
	private ArrayList<String> uuids;
	
	@SerializedName("BeaconsConfiguration")
	private WsBeaconsConfiguration beaconsConfiguration;
	
	@SerializedName("Debug")
	private boolean debug;

	public final String getApiHost() {
		return apiHost;
	}

	public final String getAuthId() {
		return authId;
	}

	public final String getHost() {
		return host;
	}

	public final String getImageHost() {
		return imageHost;
	}

	public final Ads getAds() {
		return ads;
	}

	public final LoginMessage getMember() {
		return member;
	}

	public final AdsGSA getGsa() {
		return gsa;
	}
	
	public final WsInitialStrings getInitialStrings() {
		return initialStrings;
	}
	
	public final WsAppConfig getAppConfig() {
		return appConfig;
	}
	
	public final WsCouponConfig getCouponConfig() {
		return couponConfig;
	}

	public final int getBulkMappingsVersion() {
		return bulkMappingsVersion;
	}
	
	public final ArrayList<String> getUuids() {
		return uuids;
	}
	
	public final WsBeaconsConfiguration getBeaconsConfiguration() {
		return beaconsConfiguration;
	}

	@Override
	public String toString() {
		// Prints only the scalar fields (action, auth id, the three hosts and debug), leaving out
		// ads, member, strings and the configuration objects.
		return "Action: " + action + "\nAuth Id: " + authId + "\nApiHost: "
				+ apiHost + "\nHost: " + host + "\nImageHost: " + imageHost
				+ "\nDebug: " + debug + "\n";
	}
}
