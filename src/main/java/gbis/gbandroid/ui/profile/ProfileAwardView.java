/*
 * Profile component that shows as many award badges as fit across one row, with a spinner until
 * they are placed. The number that fits depends on the row's width, so setMember only builds
 * badges once the awards layout has a non-zero width; before that it just keeps the member. A
 * global layout listener that removes itself calls setMember again with the kept member after the
 * first layout pass.
 */
package gbis.gbandroid.ui.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.profile.awards.AwardView;

import unnamed.AwardsAdapter;

public class ProfileAwardView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private WsMember member;
    /**
     * Becomes true the first time the awards layout has a width and is never reset.
     */
    private boolean layoutReady;
    private LinearLayout awardsLayout;
    private TypeFaceTextView viewDetailsButton;
    private ProgressBar loader;
    private AwardsAdapter adapter;

    public ProfileAwardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileAwardView(final Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_profile_awards, this);
        loader = (ProgressBar) findViewById(R.id.profile_awards_loader);
        awardsLayout = (LinearLayout) findViewById(R.id.fragment_profile_awards_layout);
        viewDetailsButton = (TypeFaceTextView) findViewById(R.id.fragment_profile_awards_view_details_button);
        awardsLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setLoading(true);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            loader.setVisibility(View.VISIBLE);
            awardsLayout.setVisibility(View.INVISIBLE);
            viewDetailsButton.setVisibility(View.INVISIBLE);
        } else {
            loader.setVisibility(View.GONE);
            awardsLayout.setVisibility(View.VISIBLE);
            viewDetailsButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkLayoutReady() {
        if (awardsLayout.getWidth() != 0) {
            layoutReady = true;
        }
        return layoutReady;
    }

    /**
     * A null argument keeps the previously stored member, but only the argument is drawn, so a
     * null call draws nothing.
     */
    public final void setMember(WsMember member) {
        if (member != null) {
            this.member = member;
        }

        if (member != null && checkLayoutReady()) {

            // The adapter is built once, from the awards of the first member drawn, and reused on
            // later calls.
            if (adapter == null) {
                adapter = new AwardsAdapter(getContext(), member.getAwards());
            }

            // With no awards the spinner stays visible and no badges are added.
            if (!adapter.isEmpty()) {
                // This first badge is created only to read its pixel width. For example, a 400px
                // row and 120px badges give 400 / 120 = 3, which is then capped at the award
                // count, giving 2 when only two awards exist.
                final AwardView awardView = adapter.getView(0, null);
                int maxItem = awardsLayout.getMeasuredWidth() / awardView.getAwardWidth();
                if (maxItem > adapter.getCount()) {
                    maxItem = adapter.getCount();
                }

                // A weight of 1 on every badge spreads the row's spare width evenly among them.
                final LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                // Old badges are removed from the end backwards, so each removal does not shift
                // the indexes still to be checked; children of other types stay.
                for (int i = awardsLayout.getChildCount() - 1; i >= 0; i--) {
                    if (awardsLayout.getChildAt(i) instanceof AwardView) {
                        awardsLayout.removeViewAt(i);
                    }
                }
                for (int i = 0; i < maxItem; i++) {
                    final AwardView itemView = adapter.getView(i, null);
                    itemView.setLayoutParams(layout);
                    // Inserting at index i places the badges in adapter order, ahead of any
                    // children that are not badges.
                    awardsLayout.addView(itemView, i);

                }
                setLoading(false);

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first callback, so the member is drawn after the
        // first layout pass and not on every later one. Below Jelly Bean only the older removal
        // method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            awardsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            awardsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        setMember(member);
    }
}
