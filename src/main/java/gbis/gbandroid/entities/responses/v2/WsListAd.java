/*
 * Common view of a list advertisement, with TYPE constants naming its known type values.
 */
package gbis.gbandroid.entities.responses.v2;

public interface WsListAd {
	public static int TYPE_INLINE = 1;
	public static int TYPE_BADGE = 2;
	public static int TYPE_VERIFIED = 3;
	public static int TYPE_INDEX_STANDARD = 4;
	public static int TYPE_DROP_TANK = 6;

	int getId();
	int getType();
	String getImageUrl();
	String getClickUrl();
	int getColour();
}
