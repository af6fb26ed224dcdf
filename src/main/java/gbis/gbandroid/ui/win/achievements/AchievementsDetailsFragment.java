/*
 * Shows one achievement on a card: header image, group name, rarity badge, title, description,
 * congratulations text and a list of stat rows. The achievement and its transition name come in as
 * fragment arguments, are read in onCreate and are put on the views in onActivityCreated, after
 * onCreateView has bound the fields. Once bound it resumes the host's postponed enter transition,
 * since the header image now carries the transition name the shared-element animation looks for.
 */
package gbis.gbandroid.ui.win.achievements;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.AchievementsQuery;

import java.util.List;

import unnamed.BaseFragment;
import com.solbetor.mobile.common.utils.CollectionUtils;

public class AchievementsDetailsFragment extends BaseFragment
{
    private AchievementsQuery.Achievement achievement;
    private String transitionName;
    private Unbinder unbinder;

    @BindView(R.id.achievementDescription) public TextView achievementDescription;
    @BindView(R.id.headerImage) public ImageView headerImage;
    @BindView(R.id.achievementRarity) public TextView achievementRarity;
    @BindView(R.id.groupShortName) public TextView groupShortName;
    @BindView(R.id.achievementTitle) public TextView achievementTitle;
    @BindView(R.id.congratulationsMessage) public TextView congratulationsMessage;
    @BindView(R.id.linearLayoutStats) public LinearLayout linearLayoutStats;
    @BindView(R.id.cardView) public CardView cardView;

    @BindDimen(R.dimen.achievementImageElevation) public int achievementImageElevation;

    /**
     * The transition name should be the one the grid gave this achievement, so the header image
     * and the grid image share it.
     */
    public static AchievementsDetailsFragment newInstance(AchievementsQuery.Achievement achievement, String transitionName)
    {
        Bundle args = new Bundle();
        args.putParcelable("achievement_details", achievement);
        args.putString("achievement_details_transition_name", transitionName);
        AchievementsDetailsFragment fragment = new AchievementsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        achievement = (AchievementsQuery.Achievement) getArguments().getParcelable("achievement_details");
        transitionName = getArguments().getString("achievement_details_transition_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_achievement_details, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
            // Nulled so a repeated onDestroyView doesn't unbind twice.
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bindAchievement();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Resumes the transition that AchievementsDetailsActivity.onIntentExtras postponed,
            // now that the header image carries its transition name.
            getActivity().startPostponedEnterTransition();
        }
    }

    public void bindAchievement()
    {
        ViewCompat.setElevation(headerImage, achievementImageElevation);
        loadHeaderImage(achievement.getImageUrl(), headerImage);
        // Must match the name of this achievement's image in the grid, or the shared element can't
        // be mapped.
        ViewCompat.setTransitionName(headerImage, transitionName);

        groupShortName.setText(achievement.getGroupShortName());

        achievementRarity.setText(achievement.getRarityShortName());
        GradientDrawable backgroundDrawable = (GradientDrawable) achievementRarity.getBackground();
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and the
        // cast needs the badge background to be a GradientDrawable.
        backgroundDrawable.setColor(Color.parseColor(achievement.getRarityBackgroundColor()));

        achievementTitle.setText(achievement.getTitle());

        achievementDescription.setText(achievement.getDescription());

        congratulationsMessage.setText(achievement.getCongratulationsMessage());

        addStats(achievement.getStats());
        // Moves the image to the top of its parent's drawing order so it is drawn over its
        // siblings.
        headerImage.bringToFront();
    }

    public void addStats(List<AchievementsQuery.Stat> statsList)
    {
        // A null or empty list adds no rows; rows are appended to whatever the stats layout
        // already holds.
        if (!CollectionUtils.isEmpty(statsList))
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (AchievementsQuery.Stat stat : statsList)
            {
                // Inflated with no parent, so layout params are set by hand before the row is
                // added to the stats layout.
                View statView = inflater.inflate(R.layout.acitivity_achievements_details_stat_item,null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        ,ViewGroup.LayoutParams.WRAP_CONTENT);
                statView.setLayoutParams(layoutParams);
                TextView key = (TextView) statView.findViewById(R.id.stat_kay);
                TextView value = (TextView) statView.findViewById(R.id.stat_value);
                key.setText(stat.getKey());
                value.setText(stat.getValue());
                linearLayoutStats.addView(statView);
            }
        }
    }

    public void loadHeaderImage(String url, ImageView imageView)
    {
        // A null or empty url shows the error icon straight away; a failed load falls back to the
        // same icon.
        if (!TextUtils.isEmpty(url))
        {
            int imageSize = getResources().getDimensionPixelSize(R.dimen.challenges_achievement_detail_image_dimensions);
            // Loads with the application as Glide's context and resizes to a square of the detail
            // image dimension.
            Glide.with(GBApplication.getInstance()).load(url).override(imageSize, imageSize)
                .error(R.drawable.icon_error_exclamation).into(imageView);
        }
        else
        {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_exclamation));
        }
    }

    @Nullable
    @Override
    public String getScreenName()
    {
        return null;
    }

    public ImageView getHeaderImage()
    {
        // Read by the details activity's shared-element callback; null once onDestroyView has
        // unbound the views.
        return headerImage;
    }
}
