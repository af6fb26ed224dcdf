/*
 * One page of the achievement details pager, filled from the achievement and transition name that
 * newInstance puts in its arguments. onCreateView inflates the layout and gives the header image
 * the transition name passed in. It fills the texts, adds one stat row per stat, starts loading
 * the image and then releases the activity's postponed enter transition. getSharedImage hands that
 * header image to the pager's activity for shared-element mapping.
 */
package com.solbetor.mobile.win.achievements.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.entities.Achievement;
import com.solbetor.mobile.common.entities.AchievementStat;

import unnamed.R;

/** One achievement's page: its group, rarity, title, description, congratulations and stats under its image. */
public class AchievementsDetailsFragment extends Fragment {
    private ImageView headerImage;

    public static AchievementsDetailsFragment newInstance(Achievement achievement, String transitionName) {
        Bundle arguments = new Bundle();
        // Stored in the arguments rather than a field, so the page rebuilds the same content after
        // recreation.
        arguments.putParcelable("achievement_details", achievement);
        arguments.putString("transition_name", transitionName);
        AchievementsDetailsFragment fragment = new AchievementsDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_details, container, false);
        Achievement achievement = requireArguments().getParcelable("achievement_details");
        headerImage = view.findViewById(R.id.headerImage);
        // Must equal the name of the grid cell's image so the shared image animates between the
        // two screens.
        ViewCompat.setTransitionName(headerImage, requireArguments().getString("transition_name"));
        ((TextView) view.findViewById(R.id.groupShortName)).setText(achievement.getGroupShortName());
        ((TextView) view.findViewById(R.id.achievementRarity)).setText(achievement.getRarityShortName());
        ((TextView) view.findViewById(R.id.achievementTitle)).setText(achievement.getTitle());
        ((TextView) view.findViewById(R.id.achievementDescription)).setText(achievement.getDescription());
        ((TextView) view.findViewById(R.id.congratulationsMessage)).setText(achievement.getCongratulationsMessage());
        LinearLayout stats = view.findViewById(R.id.linearLayoutStats);
        // With no stats, no rows are added and the stats container keeps only what the layout
        // gives it.
        if (achievement.getStats() != null) {
            for (AchievementStat stat : achievement.getStats()) {
                // Inflated against the container to get its layout params, but not attached;
                // addView below attaches it.
                View row = inflater.inflate(R.layout.acitivity_achievements_details_stat_item, stats, false);
                ((TextView) row.findViewById(R.id.stat_kay)).setText(stat.getKey());
                ((TextView) row.findViewById(R.id.stat_value)).setText(stat.getValue());
                stats.addView(row);
            }
        }
        // The image loads asynchronously, with the placeholder shown meanwhile and the error
        // drawable if the load fails.
        ImageLoaderFactory.with(requireContext()).load(achievement.getImageUrl()).placeholder(R.drawable.achievement_placeholder)
                .error(R.drawable.achievement_error).into(headerImage);
        // the screen held its enter transition until the page it opens on exists
        requireActivity().startPostponedEnterTransition();
        return view;
    }

    /** The page's image, the element shared with the grid. */
    public ImageView getSharedImage() {
        // Null until onCreateView has run.
        return headerImage;
    }
}
