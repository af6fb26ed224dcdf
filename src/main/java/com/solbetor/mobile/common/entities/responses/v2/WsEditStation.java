/*
 * Extends EditStation with the UpdateStatus value from the payload, and is built from a WsStation
 * handed to the parent constructor.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import com.solbetor.mobile.common.entities.EditStation;
import com.google.gson.annotations.SerializedName;

public class WsEditStation extends EditStation
{
	/**
	 * The values getEditUpdateStatus can be compared against; REJECTED is the only negative one.
	 */
	public static class StationEditUpdateStatus
	{
		public static final int CURRENT = 0;
		public static final int PREVIOUSLY_APPROVED = 1;
		public static final int AWAITING_REVIEW = 2;
		public static final int REJECTED = -1;
	}

	@SerializedName("UpdateStatus")
	private int editUpdateStatus;

	public WsEditStation(WsStation station)
	{
		super(station);
	}

	public int getEditUpdateStatus()
	{
		return editUpdateStatus;
	}
}
