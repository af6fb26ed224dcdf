/*
 * Shows a member's achievement groups, or with no member id those of the plain query, in a grid
 * where each group title fills a whole row and each achievement takes one column. The query runs
 * through QueryManager; on success buildRows flattens the groups into the row list, achievement
 * list, transition names and index maps kept in the shared detailsInfo, which both the adapter and
 * the span-size lookup read. The listener is attached in onResume and detached in onStop by
 * queryId. When the details screen returns, onActivityReenter and the shared-element callback use
 * the positions it sends back to scroll to, and re-map, the image that animates home.
 */
package gbis.gbandroid.ui.win.achievements;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.AchievementsQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.ProgressDialogFragment;
import gbis.gbandroid.ui.station.list.components.ListErrorContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.DimensionUtils;
import unnamed.QueryManager;
import unnamed.SavedState;

public class AchievementsActivity extends GbActivity implements QueryManager.Listener, ListErrorContainer.ErrorActionListener
{
    public static final String TAG = AchievementsActivity.class.getCanonicalName();

    /**
     * Id of the query in flight, cleared by every QueryManager callback; while it is non-null
     * onCreate knows a query is already running.
     */
    @SavedState.Saved private String queryId;
    protected ProgressDialogFragment loadingDialog;
    /**
     * Set only from a non-empty successful response; together with queryId it decides in onCreate
     * whether to query.
     */
    @SavedState.Saved private List<AchievementsQuery.AchievementGroup> achievements;
    @SavedState.Saved private String memberId;
    private AchievementsGroupAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Extras returned by the details screen, held from onActivityReenter until the next
     * onMapSharedElements reads and clears them.
     */
    private Bundle reenterState;
    /**
     * Shared with the adapter and the span lookup; buildRows swaps its lists through setters, so
     * the adapter built in onReady sees new rows after notifyDataSetChanged without being
     * recreated.
     */
    private AchievementsDetailsInfo detailsInfo = new AchievementsDetailsInfo();
    /**
     * Grid column count; header rows return it from getSpanSize so they fill a whole row. Starts
     * at 1 until onReady computes it.
     */
    private int spanCount = 1;

    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.errorContainer) public ListErrorContainer errorContainer;

    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements)
        {
            // On an ordinary exit the default mapping is kept, since only a return from details
            // sets reenterState.
            if (reenterState != null)
            {
                int currentPositionInRowModelList = reenterState.getInt("achievement_details_current_position_in_row_model_list"
                        , 0);
                int originPosition = reenterState.getInt("achievement_details_origin_position", 0);
                int currentPosition = reenterState.getInt("achievement_details_current_position", 0);

                // If the grid row of the achievement now shown in details has no view holder,
                // because it is off screen, the list scrolls to it so a view can exist to animate
                // into.
                if (recyclerView.findViewHolderForAdapterPosition(currentPositionInRowModelList) == null)
                {
                    recyclerView.scrollToPosition(currentPositionInRowModelList);
                }

                // After the user pages to another achievement, the default mapping still points at
                // the first image, so it is swapped for the current one. Example: origin 2 and
                // current 5 use transitionNames[5] and the holder at the row that indexMapping[5]
                // gave.
                if (originPosition != currentPosition)
                {
                    String newTranslationName = detailsInfo.getTransitionNames().get(currentPosition);
                    RecyclerView.ViewHolder newSharedElement = recyclerView.findViewHolderForAdapterPosition(currentPositionInRowModelList);
                    if (newSharedElement != null)
                    {
                        // The cast expects that adapter position to hold an achievement row, which
                        // it does because the position comes from the index mapping, and that
                        // mapping lists only achievement rows.
                        ImageView view = ((AchievementsGroupAdapter.AchievementViewHolder) newSharedElement).achievementImage;
                        if (view != null)
                        {
                            names.clear();
                            names.add(newTranslationName);
                            sharedElements.clear();
                            sharedElements.put(newTranslationName, view);
                        }
                    }
                }
                // Cleared so later exits to other screens fall back to the default mapping.
                reenterState = null;
            }
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, AchievementsActivity.class);
    }

    /**
     * The extra is read back in onIntentExtras; without it the query is built with no member id.
     */
    public static Intent newIntentForMember(Context context, String memberId) {
        Intent intent = new Intent(context, AchievementsActivity.class);
        intent.putExtra("EXTRA_MEMBER_ID", memberId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
        // The query runs only while no achievement groups are held and none is already running.
        if (this.achievements == null && this.queryId == null) {
            initAppBar();
        }

    }

    @Override
    protected void onReady()
    {
        super.onReady();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        spanCount = calculateSpanCount();

        layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the row at the grid position from detailsInfo, so the rows must exist
                // before items are laid out; headers take the full width, achievements one column.
                AchievementRowModel rowModel = detailsInfo.getAchievementRows().get(position);
                if (rowModel.getRowType() == AchievementRowModel.RowType.Header) {
                    return spanCount;
                }
                return 1;
            }
        });
        adapter = new AchievementsGroupAdapter(this, detailsInfo);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData()
    {
        // Reuses a dialog the fragment manager already holds under this tag, so a second one isn't
        // added; only a new dialog is configured.
        loadingDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOADING");
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment.newInstance();
            // Not cancelable, so the user can't dismiss it while the query runs; each query
            // callback dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getString(R.string.label_loading));
        }
    }

    @Override
    protected void onIntentExtras(Bundle extras)
    {
        super.onIntentExtras(extras);
        if (extras != null) {
            // Stays null when the extra is absent, which picks the no-argument query in
            // initAppBar.
            memberId = (String) extras.get("EXTRA_MEMBER_ID");
        }
    }

    @Override
    protected void initViews()
    {
        // Registers the callback that re-maps the shared image when a details screen returns to
        // this one.
        setExitSharedElementCallback(sharedElementCallback);
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches to a query started before the activity stopped so its result arrives here;
        // queryId is null when none is running.
        QueryManager.attachListener(queryId, this);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default animation with one that slides this screen out to the bottom while
        // the screen below stays still.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QueryManager.detachListener(queryId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (outState != null)
        {
            // Saves the built rows and maps so onRestoreInstanceState can rebuild the adapter
            // without querying again.
            outState.putParcelable("achievement_details_info", detailsInfo);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            super.onRestoreInstanceState(savedInstanceState);
            // Replaces the shared detailsInfo object, so a new adapter is built on it; the span
            // lookup reads the field and follows the change by itself.
            detailsInfo = savedInstanceState.getParcelable("achievement_details_info");
            adapter = new AchievementsGroupAdapter(this, detailsInfo);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data)
    {
        super.onActivityReenter(resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Copies the extras set by AchievementsDetailsActivity.finishAfterTransition; with
            // RESULT_OK, data is expected to be non-null.
            reenterState = new Bundle(data.getExtras());

            int currentPositionInRowModelList = reenterState.getInt("achievement_details_current_position_in_row_model_list"
                    , 0);
            int originPosition = reenterState.getInt("achievement_details_origin_position", 0);
            int currentPosition = reenterState.getInt("achievement_details_current_position", 0);

            // Scrolls early so the target row can be laid out before the transition maps its
            // shared element.
            if (originPosition != currentPosition)
            {
                recyclerView.scrollToPosition(currentPositionInRowModelList);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Holds the return transition until the list has laid out again; the pre-draw
                // listener below resumes it.
                postponeEnterTransition();
            }

            recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener()
                {

                    @Override
                    public boolean onPreDraw()
                    {
                        // Removed first so the body runs only once, on the next frame.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        recyclerView.requestLayout();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            AchievementsActivity.this.startPostponedEnterTransition();
                        }

                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
        }
    }

    /**
     * Displays an error on screen, but does not fails the activity.
     */
    private void showError(ErrorType errorType)
    {
        // Nothing is shown while the views are not bound.
        if (errorContainer != null)
        {
            errorContainer.setErrorId(errorType);
            errorContainer.setMessage(getString(getErrorTitleRes(errorType)));
            errorContainer.setSummaryTextView(getString(getErrorMessageRes(errorType)));
            errorContainer.setErrorImageDrawable(getErrorImageRes(errorType));
            errorContainer.setListErrorContainerListener(this);
            errorContainer.hideActionButton();
            errorContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private boolean showErrorIfOffline()
    {
        boolean showed = false;
        // Checked before querying, so an offline device gets the network error and no loading
        // dialog.
        if (!QueryManager.isNetworkAvailable())
        {
            showError(ErrorType.NoNetworkConnectivity);
            showed = true;
        }
        return showed;
    }

    @StringRes
    private int getErrorTitleRes(ErrorType errorType)
    {
        int titleId;
        // Only NoNetworkConnectivity has its own title; every other type, NoAchievementResults
        // included, gets the no-achievements title, and the two methods below split the same way.
        switch (errorType)
        {
            case NoNetworkConnectivity:
            {
                titleId = R.string.messageError_noResultsNetwork_Title;
                break;
            }

            default:
            {
                titleId = R.string.messageError_achievementsNoResults_Title;
                break;
            }
        }
        return titleId;
    }

    @StringRes
    private int getErrorMessageRes(ErrorType errorType)
    {
        int stringId;
        switch (errorType)
        {
            case NoNetworkConnectivity:
            {
                stringId = R.string.messageError_noResultsNetwork;
                break;
            }

            default:
            {
                stringId = R.string.messageError_achievementsNoResults;
                break;
            }
        }
        return stringId;
    }

    @DrawableRes
    private int getErrorImageRes(ErrorType errorType)
    {
        int iconId;
        switch (errorType)
        {
            case NoNetworkConnectivity:
            {
                iconId = R.drawable.icon_error_cant_find;
                break;
            }

            default:
            {
                iconId = R.drawable.icon_error_no_awards;
                break;
            }
        }
        return iconId;
    }

    private void initAppBar()
    {
        if (!showErrorIfOffline())
        {
            loadingDialog.show(getSupportFragmentManager(), "FRAGMENT_LOADING");
            // Keeps the id so onResume and onStop can attach and detach this listener and onCreate
            // can tell that a query is running.
            queryId = QueryManager.execute(memberId == null ? new AchievementsQuery() : new AchievementsQuery(memberId), this);
        }
    }

    /**
     * Works in dp: the usable width is the screen width minus one horizontal margin on each side,
     * divided by the column width and truncated. Example: 1080 px at density 3 with 48 px margins
     * and 330 px columns gives 360 − 32 = 328 dp over 110 dp, so 2 columns.
     */
    public int calculateSpanCount()
    {
        float density = DimensionUtils.getDensity(this);
        float screenWidth  = DimensionUtils.getScreenWidth(this);
        float horizontalMarginsPixels = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        float widthWithoutMargins = screenWidth / density - horizontalMarginsPixels / density * 2f;
        float columnWidthPixels = getResources().getDimensionPixelSize(R.dimen.achievement_column_width);
        return (int) (widthWithoutMargins / (columnWidthPixels / density));
    }

    @Override
    public String getScreenName() {
        return "Achievements";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achievements;
    }

    @Override
    public String getAnalyticsContext() {
        return "Achievements";
    }

    @Override
    public void onQueryCancelled(QueryManager.Result result) {
        // Clearing queryId lets a later onCreate start a new query.
        queryId = null;
        loadingDialog.dismiss();
    }

    @Override
    public void onQueryFailed(QueryManager.Result result) {
        queryId = null;
        loadingDialog.dismiss();
    }

    @Override
    public QueryManager.Options getQueryOptions() {
        return null;
    }

    @Override
    public void onQuerySucceeded(QueryManager.Result result)
    {
        queryId = null;
        loadingDialog.dismiss();
        // The cast expects QueryManager to deliver the AchievementsQuery response type to this
        // listener.
        AchievementsQuery.AchievementGroupsResponse response = (AchievementsQuery.AchievementGroupsResponse) result.response;
        // A null response, a null group list or an empty one all lead to the no-results error.
        if (response != null && response.getAchievementGroups() != null && response.getAchievementGroups().size() > 0)
        {
            achievements = response.getAchievementGroups();
            setupLayoutListener();
            buildRows(achievements);
        }
        else
        {
            showError(ErrorType.NoAchievementResults);
        }
    }

    @Override
    public void onActionClicked(ListErrorContainer container, ErrorType error)
    {
        // Retry runs the same offline check and query as the first load.
        initAppBar();
    }

    private void setupLayoutListener()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Flattens groups into one row list, each group adding a header row and then one row per
     * achievement; index is the row position and originIndex counts achievements across groups.
     * Example: groups of 2 and 1 give rows H,A,A,H,A (0–4), indexMapping [1,2,4], names ending 1,
     * 2, 4 and originPositions [-1,0,1,1,2], where a header repeats the count before it.
     */
    public void buildRows(List<AchievementsQuery.AchievementGroup> achievements)
    {
        int index = -1;
        List<AchievementRowModel> achievementRowModels = new ArrayList<>();
        List<AchievementsQuery.Achievement> achievementList = new ArrayList<>();
        List<String> transitionNameList = new ArrayList<>();
        List<Integer> indexMappingList = new ArrayList<>();
        List<Integer> originPositionList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(achievements))
        {
            achievementRowModels.clear();
            achievementList.clear();
            transitionNameList.clear();
            indexMappingList.clear();
            originPositionList.clear();

            int originIndex = -1;

            for (int i = 0; i < achievements.size(); ++i)
            {
                ++index;
                AchievementRowModel headerRowModel = new AchievementRowModel(achievements.get(i).getTitle()
                    , null, AchievementRowModel.RowType.Header);
                achievementRowModels.add(headerRowModel);
                originPositionList.add(originIndex);

                for (int achievementIndex = 0; achievementIndex < achievements.get(i).getAchievements().size(); ++achievementIndex)
                {
                    ++originIndex;
                    originPositionList.add(originIndex);

                    ++index;
                    AchievementsQuery.Achievement achievement = achievements.get(i).getAchievements().get(achievementIndex);
                    AchievementRowModel rowModel = new AchievementRowModel(null, achievement, AchievementRowModel.RowType.Achievement);
                    achievementRowModels.add(rowModel);

                    achievementList.add(achievement);
                    indexMappingList.add(index);
                    // Names end in the row index, so each one is unique in the list and lines up
                    // with the indexMapping entry at the same position.
                    String transitionName = "transition_achievement_image" + index;
                    transitionNameList.add(transitionName);
                }
            }

            // The setters replace the lists inside the shared detailsInfo, which the adapter and
            // span lookup read.
            detailsInfo.setAchievementRows(achievementRowModels);
            detailsInfo.setAchievements(achievementList);
            detailsInfo.setTransitionNames(transitionNameList);
            detailsInfo.setIndexMapping(indexMappingList);
            detailsInfo.setOriginPositions(originPositionList);
        }
        // Also runs for an empty group list, which leaves the earlier rows in detailsInfo as they
        // were.
        adapter.notifyDataSetChanged();
    }
}
