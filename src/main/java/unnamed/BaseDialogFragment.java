package unnamed;

import android.support.v4.app.DialogFragment;

/** The older screens' dialog fragment: a support dialog that names its analytics context and screen. */
public abstract class BaseDialogFragment extends DialogFragment implements AnalyticsSource {
}
