/*
 * Plain holder for a button's data: an icon, a label, an id, and an optional badge with a flag for
 * whether it is shown. Every constructor funnels into initialize. The shorter constructors pass a
 * null badge, and the three-argument one also marks the badge as not displayed. No drawing happens
 * here.
 */
package gbis.gbandroid.views;

import android.graphics.drawable.Drawable;

public class MainButton {
	private Drawable icon, badge;
	private String label;
	private int buttonId;
	private boolean badgeDisplayed;
	
	public MainButton(Drawable icon, String label, int buttonId){
		initialize(icon, label, buttonId, null, false);
	}
	
	public MainButton(Drawable icon, String label, int buttonId, boolean badgeDisplayed){
		initialize(icon, label, buttonId, null, badgeDisplayed);
	}

	public MainButton(Drawable icon, String label, int buttonId, Drawable badge, boolean badgeDisplayed){
		initialize(icon, label, buttonId, badge, badgeDisplayed);
	}

	/**
	 * This is the single place where all five fields are assigned, so the constructors stay
	 * consistent.
	 */
	private void initialize(Drawable icon, String label, int buttonId, Drawable badge, boolean badgeDisplayed){
		this.icon = icon;
		this.label = label;
		this.buttonId = buttonId;
		this.badge = badge;
		this.badgeDisplayed = badgeDisplayed;
	}
	
	public void setIcon(Drawable drawable){
		this.icon = drawable;
	}
	
	public Drawable getIcon(){
		return icon;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	
	public String getLabel(){
		return label;
	}
	
	public void setButtonId(int id){
		this.buttonId = id;
	}
	
	public int getButtonId(){
		return buttonId;
	}

	public Drawable getBadge() {
		return badge;
	}

	public void setBadge(Drawable badge) {
		this.badge = badge;
	}

	/**
	 * Can be true while the badge is null, when the four-argument constructor is used.
	 */
	public boolean isBadgeDisplayed() {
		return badgeDisplayed;
	}

	public void setBadgeDisplayed(boolean badgeDisplayed) {
		this.badgeDisplayed = badgeDisplayed;
	}
}
