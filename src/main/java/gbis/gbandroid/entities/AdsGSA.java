/*
 * Holds the look and keywords of a search-ads block as read-only values: colours and font face as
 * text, border thickness and header text size as ints, and an optional two-colour background
 * gradient. No code in the class sets a field, so each reads null or 0 unless it is filled from
 * elsewhere.
 */
package gbis.gbandroid.entities;

/** The init reply's GSA ad block (written from InitializeMessage, the old DataManager and the oldest screens'
 * search-ads request, which reads its look and keywords). */
public class AdsGSA {
	private String anchorTextColor;
	private String backgroundColor;
	private Gradient backgroundGradient;
	private String borderColor;
	private int borderThickness;
	private String descriptionTextColor;
	private String fontFace;
	private String headerTextColor;
	private int headerTextSize;
	private String keywords;

	public String getAnchorTextColor() { return anchorTextColor; }
	public String getBackgroundColor() { return backgroundColor; }
	public Gradient getBackgroundGradient() { return backgroundGradient; }
	public String getBorderColor() { return borderColor; }
	public int getBorderThickness() { return borderThickness; }
	public String getDescriptionTextColor() { return descriptionTextColor; }
	public String getFontFace() { return fontFace; }
	public String getHeaderTextColor() { return headerTextColor; }
	public int getHeaderTextSize() { return headerTextSize; }
	public String getKeywords() { return keywords; }

	/**
	 * Start and end colours of the background gradient, kept as unparsed text like the other
	 * colours.
	 */
	public static class Gradient {
		private String fromColor;
		private String toColor;

		public String getFromColor() { return fromColor; }
		public String getToColor() { return toColor; }
	}
}
