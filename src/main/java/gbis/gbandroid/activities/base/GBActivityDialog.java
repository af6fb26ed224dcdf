package gbis.gbandroid.activities.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Station;

/**
 * The oldest screens that show as a dialog (written from its subclasses): the dialog layout of views/CustomDialog as
 * the content, which the subclass fills in setGBActivityDialogButtons (its content layout, title, station icon and
 * up to three buttons; a button not set stays hidden).
 */
public abstract class GBActivityDialog extends GBActivity {

	private Button positiveButton;
	private Button neutralButton;
	private Button negativeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		positiveButton = (Button) findViewById(R.id.dialog_positiveButton);
		neutralButton = (Button) findViewById(R.id.dialog_neutralButton);
		negativeButton = (Button) findViewById(R.id.dialog_negativeButton);
		positiveButton.setVisibility(View.GONE);
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		findViewById(R.id.dialog_icon).setVisibility(View.GONE);
		setGBActivityDialogButtons();
	}

	/** Fills the dialog: content, title and buttons. */
	protected abstract void setGBActivityDialogButtons();

	/** Puts the layout into the dialog's content; keepMessage false takes the message line out. */
	protected View setGBViewInContentLayout(int layoutId, boolean keepMessage) {
		LinearLayout content = (LinearLayout) findViewById(R.id.dialog_content);
		if (!keepMessage) {
			content.removeAllViews();
		}
		View view = getLayoutInflater().inflate(layoutId, content, false);
		content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	protected void setGBActivityDialogTitle(String title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	/** The station's brand logo, or the generic one when none was downloaded. */
	protected void setGBActivityDialogStationIcon(Station station) {
		ImageView icon = (ImageView) findViewById(R.id.dialog_icon);
		Bitmap logo = GBApplication.getInstance().getLogo(station.getGasBrandId());
		if (logo != null) {
			icon.setImageBitmap(logo);
		} else {
			icon.setImageResource(R.drawable.logo_generic);
		}
		icon.setVisibility(View.VISIBLE);
	}

	protected void setGBActivityDialogPositiveButton(int textId, View.OnClickListener listener) {
		setButton(positiveButton, textId, listener);
	}

	protected void setGBActivityDialogNeutralButton(int textId, View.OnClickListener listener) {
		setButton(neutralButton, textId, listener);
	}

	protected void setGBActivityDialogNegativeButton(int textId, View.OnClickListener listener) {
		setButton(negativeButton, textId, listener);
	}

	private static void setButton(Button button, int textId, View.OnClickListener listener) {
		button.setText(textId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void showVirtualKeyboard(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideVirtualKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public Button getGBActivityDialogPositiveButton() {
		return positiveButton;
	}

	public Button getGBActivityDialogNeutralButton() {
		return neutralButton;
	}

	public Button getGBActivityDialogNegativeButton() {
		return negativeButton;
	}
}
