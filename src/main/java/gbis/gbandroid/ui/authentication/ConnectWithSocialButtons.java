/*
 * A LinearLayout that inflates the social sign-in layout into itself and passes clicks on its
 * Google and Facebook buttons to one ClickListener. ButterKnife binds the click handlers after
 * inflation, and clicks made before a listener is set are ignored.
 */
package gbis.gbandroid.ui.authentication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class ConnectWithSocialButtons extends LinearLayout {

    private ConnectWithSocialButtons.ClickListener listener;

    public interface ClickListener {

        void onGoogleClicked();

        void onFacebookClicked();
    }

    public ConnectWithSocialButtons(Context context) {
        // Passes a null AttributeSet so that inflation and binding live only in the two-argument
        // constructor.
        this(context, null);
    }

    public ConnectWithSocialButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot true adds the inflated children directly under this layout.
        LayoutInflater
                .from(context)
                .inflate(R.layout.component_connect_with_social, this, true);

        // Must follow inflate, because the button ids only exist once the layout is inflated.
        ButterKnife.bind(this);
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setClickListeners(ConnectWithSocialButtons.ClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.googleButton) public void googleButtonClicked() {
        if (listener != null) {
            listener.onGoogleClicked();
        }
    }

    @OnClick(R.id.facebookButton) public void facebookButtonClicked() {
        if (listener != null) {
            listener.onFacebookClicked();
        }
    }
}
