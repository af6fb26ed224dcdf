package gbis.gbandroid.entities;

/** The geocoder's answer for an address (written from the add-station map, which reads its point). */
public class GeocodeMessage {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
