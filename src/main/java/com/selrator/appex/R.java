package com.selrator.appex;

public final class R {
	
	private R() {
	}
	
	public static final class drawable {
		public static final int ic_driving_ongoing = 2131231018;
		public static final int ic_driving_ongoing_large = 2131231019;
		public static final int ic_trip_detect = 2131231031;
		public static final int ic_trip_detect_large = 2131231032;

		private drawable() {
		}
	}
}
