/*
 * Pages through achievements in a ViewPager, one AchievementsDetailsFragment each, starting at the
 * position from the extras, and holds the entering shared-element transition until a fragment has
 * bound its image. currentPosition tracks the page on screen; finishAfterTransition returns the
 * origin and current positions plus that achievement's row in the grid's list, which the
 * achievements screen uses to scroll and to pick the image that animates back. The shared-element
 * callback moves the transition to the current page's header image when the user has paged away.
 */
package gbis.gbandroid.ui.win.achievements;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.AchievementsQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.station.details.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AchievementsPagerAdapter;

public class AchievementsDetailsActivity extends GbActivity
{
    public static final String TAG = AchievementsDetailsActivity.class.getCanonicalName();

    /**
     * The page this screen opened on; compared with currentPosition to tell whether the shared
     * element needs re-mapping.
     */
    private int originPosition;
    private int currentPosition;
    private List<AchievementsQuery.Achievement> achievements = new ArrayList<>();
    private List<String> transitionNames = new ArrayList<>();
    /**
     * For each page, the row position of that achievement in the grid's row list; used to report
     * where to scroll on return.
     */
    private List<Integer> indexMapping = new ArrayList<>();

    @BindView(R.id.viewPager) public ViewPager viewPager;
    @BindView(R.id.pageIndicator) public InkPageIndicator pageIndicator;
    @BindView(R.id.closeButton) public ImageView closeButton;

    @BindDimen(R.dimen.achievementImageElevation) public int achievementImageElevation;


    private final SharedElementCallback sharedElementCallback = new SharedElementCallback()
    {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements)
        {
            // Takes the header image of the pager's current fragment; with no image the mapping is
            // emptied, so no shared element animates.
            ImageView view = ((AchievementsPagerAdapter) viewPager.getAdapter()).getCurrentFragment().getHeaderImage();

            if (view == null)
            {
                names.clear();
                sharedElements.clear();
            }
            else if (originPosition != currentPosition)
            {
                // After paging, the element that animates is the current page's image, keyed by
                // its own transition name.
                names.clear();

                String newTransitionName = ViewCompat.getTransitionName(view);
                names.add(newTransitionName);

                sharedElements.clear();
                sharedElements.put(newTransitionName, view);
            }
        }
    };

    public static Intent newIntent(Context context)
    {
        return new Intent(context, AchievementsDetailsActivity.class);
    }

    @Override
    protected void onReady()
    {
        super.onReady();

        ViewCompat.setElevation(closeButton, achievementImageElevation);

        AchievementsPagerAdapter pagerAdapter = new AchievementsPagerAdapter(getSupportFragmentManager()
            , achievements, transitionNames);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the tapped page, since onIntentExtras set currentPosition from the origin
        // position.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Kept current so both the exit mapping and the returned result refer to the page
                // on screen.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void onIntentExtras(Bundle extras)
    {
        super.onIntentExtras(extras);
        // The extras are read without a null check, so the intent must carry them; these keys
        // differ from the ones used for saved state.
        achievements = extras.getParcelableArrayList("achievement_details");
        transitionNames = extras.getStringArrayList("transition_name");
        indexMapping = extras.getIntegerArrayList("index_mapping_list");
        originPosition = extras.getInt("origin_position");
        currentPosition = originPosition;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Held until a fragment calls startPostponedEnterTransition after binding its image.
            postponeEnterTransition();
        }
        setEnterSharedElementCallback(sharedElementCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("achievement_details_origin_position", originPosition);
        outState.putInt("achievement_details_current_position", currentPosition);
        // The casts expect the lists to be ArrayLists, as the Bundle getters return.
        outState.putParcelableArrayList("achievement_list", (ArrayList) achievements);
        outState.putStringArrayList("transition_name_list", (ArrayList) transitionNames);
        outState.putIntegerArrayList("index_mapping_list", (ArrayList) indexMapping);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the keys onSaveInstanceState wrote, including the page the user had moved to.
        originPosition = savedInstanceState.getInt("achievement_details_origin_position");
        currentPosition = savedInstanceState.getInt("achievement_details_current_position");
        achievements = savedInstanceState.getParcelableArrayList("achievement_list");
        transitionNames = savedInstanceState.getStringArrayList("transition_name_list");
        indexMapping = savedInstanceState.getIntegerArrayList("index_mapping_list");
    }

    @Override
    public void finishAfterTransition()
    {
        Intent data = new Intent();
        data.putExtra("achievement_details_origin_position", originPosition);
        data.putExtra("achievement_details_current_position", currentPosition);
        // Turns the page into its grid row; e.g. page 2 with indexMapping [1,2,4] reports row 4.
        data.putExtra("achievement_details_current_position_in_row_model_list", indexMapping.get(currentPosition));
        setResult(RESULT_OK, data);
        // The result is set before the transition starts, so the calling screen's
        // onActivityReenter receives it.
        super.finishAfterTransition();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_achievements_details;
    }

    @Override
    public String getAnalyticsContext()
    {
        return "Achievements";
    }

    @Nullable
    @Override
    public String getScreenName()
    {
        return "Achievement_Details";
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick()
    {
        onBackPressed();
    }
}
