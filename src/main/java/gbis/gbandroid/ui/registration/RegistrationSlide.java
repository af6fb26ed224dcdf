package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;

import unnamed.DensityUtils;
import unnamed.RegistrationCallbacks;

/**
 * The RegistrationSlide represent one individual part of the registration process.
 **/
public abstract class RegistrationSlide extends RelativeLayout {

	//////////////////////
	// Properties       //
	//////////////////////

	/* Slide Controls */
	// The next button in the footer
	protected Button nextButton;
	// Listener notified when the user tries to proceed
	private SlideListener listener;
	/**
	 * Set by setError and cleared by clearError or the next click. It is only a flag, and the
	 * error text is not kept.
	 */
	private boolean hasError;

	private int slidePosition;
	private RegistrationCallbacks.SlideCallback slideCallback;

	///////////////////
	// Interfaces //
	///////////////////

	public interface SlideListener {
		boolean onSlideProceed(RegistrationSlide slide);
	}

	//////////////////////
	// User Interaction //
	//////////////////////

	public RegistrationSlide(Context context) {
		super(context);
		initSlide();
	}

	public RegistrationSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlide();
	}

	/**
	 * Runs inside the constructor, so subclass overrides of initViews and bindListeners see their
	 * own fields unassigned. Listeners need the views that initViews finds, so the order matters.
	 */
	private void initSlide() {
		applyLayoutStyle();
		initViews();
		bindListeners();
	}

	/**
	 * Applies the horizontal padding and the white background of the slide
	 */
	private void applyLayoutStyle() {
		// 15dp of horizontal padding only, converted to pixels for the device density.
		final int padding = (int) DensityUtils.dpToPx(getContext(), 15);
		setPadding(padding, 0, padding, 0);
		setBackgroundColor(getResources().getColor(R.color.white));
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
		nextButton = (Button) findViewById(R.id.component_registrationslide_button_next);
	}

	public void bindListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistrationSlide.class.getSimpleName();

				// The flag is reset on every click. Any error text a subclass put on a field stays
				// until that subclass clears it.
				if (RegistrationSlide.this.hasError()) {
					RegistrationSlide.this.hasError = false;
				}
				RegistrationSlide.this.onNextClicked();
			}
		});
	}

	/**
	 * Sets the error status to true
	 */
	public void setError(String error) {
		// The text is ignored here. Subclasses display it.
		hasError = true;
	}

	/**
	 * Clears the error status
	 */
	public void clearError() {
		hasError = false;
	}

	public final boolean hasError() {
		return hasError;
	}

	/**
	 * Handles the event triggered when the user is trying to get to the next slide. The default behaviour is to
	 * notify the listener, but this lets specialized components defer the transition
	 */
	protected void onNextClicked() {
		// setListener must have been called, or this throws. The returned decision is not used.
		listener.onSlideProceed(this);
	}

	public void setListener(SlideListener listener) {
		this.listener = listener;
	}


	///////////////////////
	// Data Manipulation //
	///////////////////////
	
	public final void setCallback(final int slidePosition, RegistrationCallbacks.SlideCallback slideCallback) {
		this.slidePosition = slidePosition;
		this.slideCallback = slideCallback;
	}

	public final void reportValue(Object value) {
		// Requires setCallback first. The position identifies which slide the value belongs to.
		slideCallback.onValueReported(slidePosition, value);
	}

	/**
	 * Process the request for an error pop-up or field-standing error
	 */
	public abstract void onRegistrationError(WsRegistrationError error);

	/**
	 * Updates the UI with the contents of the given registration object.
	 */
	public abstract void updateFromRegistration(Registration registration);

	///////////////////
	// CUSTOMIZATION //
	///////////////////

	public abstract int getLayoutId();
}
