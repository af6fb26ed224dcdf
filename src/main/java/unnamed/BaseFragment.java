package unnamed;

import android.support.v4.app.Fragment;

/**
 * the older screens' support fragment, an analytics source: its screen name is its own, its analytics context
 * its activity's.
 */
public abstract class BaseFragment extends Fragment implements AnalyticsSource {

    @Override
    public String getAnalyticsContext() {
        return getActivity() instanceof AnalyticsSource ? ((AnalyticsSource) getActivity()).getAnalyticsContext() : null;
    }
}
