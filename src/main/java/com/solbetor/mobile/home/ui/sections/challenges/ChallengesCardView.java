/*
 * Shows one challenge card in one of four exclusive states: a bound challenge (dynamic content
 * with logo, title, description and progress), no location access, a static promo, and a view-all
 * tile. Each state method hides the other content groups and then shows its own along with the
 * card, so calling any of them replaces the previous state. bindChallenge hands the item to a
 * ChallengeCardPresenter built at inflation. That presenter is given this view as its
 * ChallengeCardContract, and the overridden setters and progress methods are the calls through
 * which the dynamic content gets filled. onDestroy releases the bound views.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.ui.views.LineProgress;

import unnamed.ChallengeCardContract;
import unnamed.ChallengeCardPresenter;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.Destroyable;
import unnamed.DimensionUtils;
import com.bumptech.glide.Glide;
import unnamed.R;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Challenges Card View
 * Displays a corresponding card view to a challenge
 * Single Responsibility: Display a card representing a challenge
 */
public class ChallengesCardView extends FrameLayout implements Destroyable, ChallengeCardContract {
    public DataManagerDelegate dataFactory;

    private ViewUnbinder viewBinder;
    private ChallengeCardPresenter presenter;

    private ImageView logoImageView;
    private ViewGroup dynamicContent;
    private ViewGroup viewAllContainer;
    private TextView titleView;
    private TextView descriptionView;
    private LineProgress progressBar;
    private ViewGroup staticContent;
    private ViewGroup noLocationContent;
    private ViewGroup goButton;

    private WsChallenge challenge;

    /**
     * Logo edge length in pixels, read once from a dimension resource; getDimension returns a
     * float that the cast truncates, e.g. 48.75 becomes 48, and Glide decodes logos at this size.
     */
    int imageSize;

    public ChallengesCardView(Context context) {
        super(context);
        initViews();
    }

    public ChallengesCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChallengesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Initialize views for the challenge card
     */
    private void initViews() {
        // Inflating with attachToRoot true makes the layout a child of this FrameLayout, so the
        // findViewById lookups below search that tree and must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_challenge_card_view, this, true);
        ViewInjector.inject(this);

        viewBinder = new ViewUnbinder();

        goButton = findViewById(R.id.home_challenges_card_layout);
        logoImageView = findViewById(R.id.home_challenges_card_logo);
        dynamicContent = findViewById(R.id.home_challenges_card_dynamic);
        viewAllContainer = findViewById(R.id.home_challenges_card_view_all);
        titleView = findViewById(R.id.home_challenges_card_title);
        descriptionView = findViewById(R.id.home_challenges_card_description);
        progressBar = findViewById(R.id.home_challenges_card_line_progress_bar);
        staticContent = findViewById(R.id.home_challenges_card_static);
        noLocationContent = findViewById(R.id.home_challenges_card_no_location_services);

        imageSize = (int) getContext().getResources().getDimension(R.dimen.home_challenge_image);

        // Registers every looked-up view with one unbinder so onDestroy can release them together.
        viewBinder.bind(goButton, logoImageView, dynamicContent, viewAllContainer, titleView, descriptionView, progressBar, staticContent, noLocationContent);

        // Created last, so every view field is already assigned when the presenter receives this
        // card.
        presenter = new ChallengeCardPresenter(this);
    }

    @Override
    public final void onDestroy() {
        viewBinder.unbind();
    }

    /**
     * Switches to the dynamic state, then delegates to the presenter; title, description and
     * progress are not shown here but by their own setters when those are called.
     */
    public final void bindChallenge(final WsChallenge item) {
        challenge = item;

        ViewUtils.hide(staticContent);
        ViewUtils.hide(noLocationContent);
        ViewUtils.hide(viewAllContainer);
        ViewUtils.show(dynamicContent);

        ViewUtils.show(logoImageView);
        ViewUtils.show(this);

        presenter.showChallenge(item);
    }

    /**
     * Unlike the static and view-all states, which show the logo with the section's fixed
     * drawable, this state hides the logo too.
     */
    public final void showNoLocationState() {
        ViewUtils.hide(dynamicContent);
        ViewUtils.hide(staticContent);
        ViewUtils.hide(logoImageView);
        ViewUtils.hide(viewAllContainer);

        ViewUtils.show(noLocationContent);
        ViewUtils.show(this);
    }

    public final void showStaticState() {
        ViewUtils.hide(dynamicContent);
        ViewUtils.hide(noLocationContent);
        ViewUtils.hide(viewAllContainer);

        ViewUtils.show(staticContent);
        ViewUtils.show(logoImageView);

        logoImageView.setImageResource(R.drawable.icon_challenges_section_image);

        ViewUtils.show(this);
    }

    public final void showViewAllState() {
        ViewUtils.hide(dynamicContent);
        ViewUtils.hide(noLocationContent);
        ViewUtils.hide(staticContent);

        ViewUtils.show(viewAllContainer);
        ViewUtils.show(logoImageView);

        logoImageView.setImageResource(R.drawable.icon_challenges_section_image);

        ViewUtils.show(this);
    }

    @Override
    public final void showProgress() {
        ViewUtils.show(progressBar);
    }

    @Override
    public final void hideProgress() {
        ViewUtils.hide(progressBar);
    }

    @Override
    public final void setLogo(final String url) {
        ViewUtils.show(logoImageView);
        // A null or empty URL skips loading; clear cancels any pending Glide request for this view
        // so it cannot later overwrite the error icon set next.
        if (!TextUtils.isEmpty(url)) {
            // Loading through the application context ties the request to the app rather than the
            // activity; the generic icon shows while loading, the exclamation icon on failure, and
            // dontAnimate drops the crossfade.
            Glide.with(getContext().getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.icon_challenge_generic)
                    .error(R.drawable.icon_error_exclamation)
                    .dontAnimate()
                    .into(logoImageView);
        } else {
            Glide.with(getContext().getApplicationContext()).clear(logoImageView);
            logoImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_exclamation));
        }
    }

    @Override
    public final void setTitle(final String title) {
        ViewUtils.show(titleView);
        titleView.setText(title);
    }

    @Override
    public final void setDescription(final String description) {
        ViewUtils.show(descriptionView);
        descriptionView.setText(description);
    }

    @Override
    public final void setProgress(final WsChallenge challenge) {
        // A null challenge leaves the bar untouched, including its visibility.
        if (null == challenge) {
            return;
        }
        // Percent complete through double division truncated to int: 3 of 4 gives 0.75 * 100 = 75,
        // and 2 of 3 gives 66.66…, which becomes 66. With a required count of zero the division
        // yields infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) (((double)challenge.getProgressBar().getCompleted()/challenge.getProgressBar().getRequired()) * 100) ;
        progressBar.setRoundEdge(true);
        progressBar.setShadow(true);
        progressBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.challenge_progress_bar_background));
        // Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException for a
        // string it cannot parse.
        progressBar.setProgressColor(Color.parseColor(challenge.getProgressBar().getColor()));
        // Both strokes are 5 dp converted to pixels and truncated, so track and fill have equal
        // width.
        progressBar.setBackgroundStrokeWidth((int)DimensionUtils.dpToPx(getContext(), 5.0F));
        progressBar.setProgressStrokeWidth((int)DimensionUtils.dpToPx(getContext(), 5.0F));
        progressBar.setProgress(progress);

        ViewUtils.show(progressBar);
    }

    /**
     * These getters expose the card's root layout and logo so the code holding this card can
     * attach behaviour to them directly.
     */
    public View getGoButton() {
        return goButton;
    }

    public View getLogoImageView() {
        return logoImageView;
    }
}
