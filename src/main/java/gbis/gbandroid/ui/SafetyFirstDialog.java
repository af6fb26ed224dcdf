/*
 * Dialog that asks whether the user is driving or a passenger and stores the answer. Each button
 * logs an analytics event, records the driver-confirmed flag in the data manager and closes the
 * dialog; the OK button also shows the driving warning toast. Toggling the checkbox logs an event
 * and stores its state. The window has no title and a transparent background, so only the inflated
 * layout shows.
 */
package gbis.gbandroid.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import gbis.gbandroid.R;

import unnamed.App;
import unnamed.BaseDialogFragment;
import unnamed.CheckBoxChangedEvent;
import unnamed.OkButtonClickEvent;
import unnamed.PassengerButtonClickEvent;

public class SafetyFirstDialog extends BaseDialogFragment {
	public static final String className = SafetyFirstDialog.class.getName();
	@BindView(R.id.okButton) public Button okButton;
	@BindView(R.id.passengerButton) public Button passengerButton;

	public static SafetyFirstDialog newInstance() {
		return new SafetyFirstDialog();
	}

	@Override
	public String getScreenName() {
		return "Safety_First_Dialog";
	}

	@Override
	public String getAnalyticsContext() {
		return "App";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_safety_first_dialog, container);
		// Binds the two buttons and the click and check handlers against the inflated view.
		ButterKnife.bind(this, v);
		return v;
	}

	@NonNull @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature must be requested before content is set, so it is done here while the
		// dialog is being built.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@OnClick(R.id.okButton) public void onClickOkButton() {
		App.getInstance().getAnalyticsTracker().trackEvent(new OkButtonClickEvent(this, "Button"));
		Toast.makeText(getActivity(), getString(R.string.messageError_driving), Toast.LENGTH_LONG).show();
		// The OK button stores true as the driver confirmation; the passenger button stores false.
		App.getInstance().getDataManager().setDriverConfirmed(true);
		dismiss();
	}

	@OnClick(R.id.passengerButton) public void onClickPassengerButton(){
		App.getInstance().getAnalyticsTracker().trackEvent(new PassengerButtonClickEvent(this, "Button"));
		App.getInstance().getDataManager().setDriverConfirmed(false);
		dismiss();
	}

	@OnCheckedChanged(R.id.checkBox) public void onCheckBoxChanged(boolean checked){
		App.getInstance().getAnalyticsTracker().trackEvent(new CheckBoxChangedEvent(this, "Button"));
		App.getInstance().getDataManager().setSafetyCheckboxChecked(checked);
	}
}
