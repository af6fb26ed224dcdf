package gbis.gbandroid.entities;

/** A brand the brand autocomplete suggests (written from the add-station map, which lists its name). */
public class BrandAutoCompMessage {
	private String brand;

	public String getBrand() {
		return brand;
	}
}
