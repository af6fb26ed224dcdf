/*
 * Builds the app's styled dialogs from one inflated layout. A Builder collects a title, a message
 * or custom view, an icon, up to three buttons with listeners, and analytics settings; buildDialog
 * then fills the layout and attaches it to a new dialog. The create methods differ only in theme,
 * full-width handling, and whether an outside touch closes the dialog. The Builder keeps the
 * button views of each build for callers, and it may fill in the analytics page name during a
 * build for later button events to reuse.
 */
package gbis.gbandroid.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the Builder for chaining. Resource ids are resolved at once through the
	 * context, and each create call inflates a fresh layout.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		String positiveButtonText;
		String neutralButtonText;
		String negativeButtonText;
		private Drawable icon;
		private Bitmap iconBitmap;
		private View contentView;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener neutralListener;
		/**
		 * Hold the buttons of the most recently built dialog; they stay null until a create method
		 * has run.
		 */
		private Button positiveButton;
		private Button neutralButton;
		private Button negativeButton;
		/**
		 * Optional. Without a tracker, page views and button events are skipped.
		 */
		private GoogleAnalyticsTracker tracker;
		private String analyticsPageName;
		private boolean trackPageViews;

		/**
		 * Constructors without a page name pass an empty one, which buildDialog replaces, and
		 * those without a flag enable page views.
		 */
		public Builder(Context context) {
			this.init(context, null, "", true);
		}

		public Builder(Context context, GoogleAnalyticsTracker tracker) {
			this.init(context, tracker, "", true);
		}

		public Builder(Context context, GoogleAnalyticsTracker tracker, String pageName) {
			this.init(context, tracker, pageName, true);
		}

		public Builder(Context context, GoogleAnalyticsTracker tracker, boolean trackPageViews) {
			this.init(context, tracker, "", trackPageViews);
		}

		public Builder(Context context, GoogleAnalyticsTracker tracker, String pageName, boolean trackPageViews) {
			this.init(context, tracker, pageName, trackPageViews);
		}

		private void init(Context context, GoogleAnalyticsTracker tracker, String analyticsPageName, boolean trackPageViews) {
			this.context = context;
			this.tracker = tracker;
			this.analyticsPageName = analyticsPageName;
			this.trackPageViews = trackPageViews;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		/**
		 * Set icon for the dialog
		 * 
		 * @param resId
		 * @return
		 */
		public Builder setIcon(int resId) {
			this.icon = context.getResources().getDrawable(resId);
			return this;
		}

		/**
		 * Set icon for the dialog
		 * 
		 * @param icon
		 * @return
		 */
		public Builder setIcon(Drawable icon) {
			// In buildDialog a Drawable icon takes precedence over a Bitmap icon when both are
			// set.
			this.icon = icon;
			return this;
		}

		/**
		 * Set icon for the dialog
		 * 
		 * @param iconBitmap
		 * @return
		 */
		public Builder setIcon(Bitmap iconBitmap) {
			// Shown only when no Drawable icon has been set.
			this.iconBitmap = iconBitmap;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the contentView is not
		 * added to the Dialog...
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the neutral button resource and it's listener
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
			this.neutralButtonText = context.getString(neutralButtonText);
			this.neutralListener = listener;
			return this;
		}

		/**
		 * Set the neutral button text and it's listener
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(String neutralButtonText, DialogInterface.OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Sets the icon to the station logo
		 * 
		 * @param stationId
		 * @return
		 */
		public Builder setStationLogo(int stationId) {
			// Uses the application's logo bitmap for the station when there is one, otherwise the
			// generic logo drawable. Because a Drawable icon wins, a logo bitmap set here stays
			// hidden if a Drawable icon was set earlier.
			Bitmap logo = GBApplication.getInstance().getLogo(stationId);
			if (logo != null) {
				setIcon(logo);
			} else {
				setIcon(context.getResources().getDrawable(R.drawable.logo_generic));
			}
			return this;
		}

		/**
		 * Returns the positive button
		 * 
		 * @return
		 */
		public Button getPositiveButton() {
			return positiveButton;
		}

		/**
		 * Returns the negative button
		 * 
		 * @return
		 */
		public Button getNegativeButton() {
			return negativeButton;
		}

		/**
		 * Returns the neutral button
		 * 
		 * @return
		 */
		public Button getNeutralButton() {
			return neutralButton;
		}

		/**
		 * The cast holds because buildDialog returns the very dialog passed to it.
		 */
		public CustomDialog create() {
			return (CustomDialog) buildDialog(new CustomDialog(context, R.style.GBTheme_Dialog), false);
		}
		
		public CustomDialog create(boolean fullScreen) {
			// With false this is the same as create(). With true the full-screen theme is used and
			// a custom content view is widened to full width.
			return fullScreen ? (CustomDialog) buildDialog(new CustomDialog(context, R.style.GBTheme_Dialog_FullScreen), fullScreen) : create();
		}

		/**
		 * Same theme as create(), but the dialog class dismisses itself on a touch outside its
		 * window.
		 */
		public CustomCloseOnTouchDialog createCloseOnTouchOutsideDialog() {
			return (CustomCloseOnTouchDialog) buildDialog(new CustomCloseOnTouchDialog(context, R.style.GBTheme_Dialog), false);
		}

		/**
		 * Fills the layout in a fixed order: capture the buttons, attach the layout, set title and
		 * icon, configure the buttons, set the message or content, then record the page view.
		 * Listeners are called from plain view click handlers, so the dialog stays open unless a
		 * listener dismisses it.
		 */
		private Dialog buildDialog(final Dialog dialog, boolean fullScreen) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; it gets its size from the params given to addContentView
			// below.
			View layout = inflater.inflate(R.layout.dialog, null);

			positiveButton = (Button) layout.findViewById(R.id.dialog_positiveButton);
			neutralButton = (Button) layout.findViewById(R.id.dialog_neutralButton);
			negativeButton = (Button) layout.findViewById(R.id.dialog_negativeButton);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);

			// Icon order is Drawable, then Bitmap. With neither, the image view is set to GONE, so
			// it takes no space.
			if (icon != null) {
				((ImageView) layout.findViewById(R.id.dialog_icon)).setImageDrawable(icon);
			} else if (iconBitmap != null) {
				((ImageView) layout.findViewById(R.id.dialog_icon)).setImageBitmap(iconBitmap);
			} else {
				((ImageView) layout.findViewById(R.id.dialog_icon)).setVisibility(View.GONE);
			}

			// bit flags: 1 = positive, 2 = negative, 4 = neutral
			int numberOfButtonsVisible = 0;
			// A button with no text is hidden. A button with text but no listener is shown, but a
			// click on it does nothing here.
			if (positiveButtonText != null) {
				numberOfButtonsVisible += 1;
				positiveButton.setText(positiveButtonText);
				if (positiveListener != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Listeners receive 0 for positive, 1 for neutral and 2 for negative
							// as the which argument, not the DialogInterface BUTTON constants.
							positiveListener.onClick(dialog, 0);
						}
					});
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			if (neutralButtonText != null) {
				numberOfButtonsVisible += 4;
				neutralButton.setText(neutralButtonText);
				if (neutralListener != null) {
					neutralButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							neutralListener.onClick(dialog, 1);
						}
					});
				}
			} else {
				neutralButton.setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				numberOfButtonsVisible += 2;
				negativeButton.setText(negativeButtonText);
				if (negativeListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, 2);
						}
					});
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			// Only the sums 1, 4 and 2 mean a single visible button, which gets centered. Any pair
			// or all three (sums 3, 5, 6, 7) keep their layout weights, and 0 hides the whole
			// button row.
			if (numberOfButtonsVisible == 1) {
				centerButton(positiveButton, layout);
			} else if (numberOfButtonsVisible == 4) {
				centerButton(neutralButton, layout);
			} else if (numberOfButtonsVisible == 2) {
				centerButton(negativeButton, layout);
			} else if (numberOfButtonsVisible == 0) {
				(layout.findViewById(R.id.dialog_layout_buttons)).setVisibility(View.GONE);
			}

			if (message != null) {
				((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			} else if (contentView != null) {
				LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);
				// The custom view replaces every child of the content container.
				contentLayout.removeAllViews();
				contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if(fullScreen){
					// Changes the container's existing params in place, widening it for the
					// full-screen theme.
					contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
			}
			dialog.setContentView(layout);
			// One page view per build. An empty page name becomes the title plus " Dialog": a
			// title of Settings gives "Settings Dialog", and a null title gives "null Dialog". The
			// name is stored, so later button events use it.
			if (tracker != null && trackPageViews) {
				if (analyticsPageName.equals("")) {
					analyticsPageName = title + " Dialog";
				}
				tracker.trackPageView(analyticsPageName);
			}
			return dialog;
		}

		/**
		 * Sends a ScreenButton event with value 0 under the current page name, whatever
		 * trackPageViews says. Before any build, an empty name from the constructor is sent as it
		 * is.
		 */
		protected void setAnalyticsTrackEventScreenButton(String buttonLabel) {
			if (tracker != null) {
				tracker.trackEvent(analyticsPageName, "ScreenButton", buttonLabel, 0);
			}
		}

		/**
		 * The cast requires the button to sit in a LinearLayout. Half weight plus visible spacers
		 * on both sides keep a lone button centered, using part of the row width.
		 */
		private static void centerButton(Button button, View layout) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.weight = (float) 0.50;
			button.setLayoutParams(params);
			layout.findViewById(R.id.dialog_left_space).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.dialog_right_space).setVisibility(View.VISIBLE);
		}
	}

}
