/*
 * Holds one prize winner as six text fields, kept exactly as received and null until set, with a
 * field-by-field copy and a multi-line toString.
 */
package gbis.gbandroid.utils.xmlparser.winnerswebservice;

import java.io.Serializable;

public class WinnersMessage implements Comparable<WinnersMessage>, Serializable {

	private String memberId;
	private String car;
	private String cityTitle;
	private String endDate;
	private String prize;
	private String imgUrl;
	
	/**
	 * The no-argument constructor sets nothing, so every field starts null.
	 */
	public WinnersMessage() {
		
	}
	
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	public String getMemberId() {
		return this.memberId;
	}
	
	public void setCar(String car) {
		this.car = car;
	}
	
	public String getCar() {
		return this.car;
	}
	
	public String getCityTitle() {
		return cityTitle;
	}

	public void setCityTitle(String cityTitle) {
		this.cityTitle = cityTitle;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}
	
	public String getPrize() {
		return this.prize;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getEndDate() {
		return this.endDate;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getImgUrl() {
		return this.imgUrl;
	}
	
	/**
	 * The feed parser needs this to return a separate object, because it clears the source after
	 * each copy; the String fields themselves are shared references.
	 */
	public WinnersMessage copy() {
		WinnersMessage w = new WinnersMessage();
		w.car = car;
		w.cityTitle = cityTitle;
		w.endDate = endDate;
		w.imgUrl = imgUrl;
		w.memberId = memberId;
		w.prize = prize;
		
		return w;
	}
	
	/**
	 * Null fields print as the word null, so a winner with no car shows "Car: null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Member Id: ").append(memberId).append("\n");
		sb.append("Car: ").append(car).append("\n");
		sb.append("City Title: ").append(cityTitle).append("\n");
		sb.append("End Date: ").append(endDate).append("\n");
		sb.append("Prize: ").append(prize).append("\n");
		sb.append("Image URL: ").append(imgUrl).append("\n");
		
		return sb.toString();
	}

	public int compareTo(WinnersMessage ref) {
		return 1;
	}
}
