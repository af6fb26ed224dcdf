package unnamed;

import gbis.gbandroid.R;

/** The ads screens' view ids under the names their code uses. */
public final class AdsIds {
    public static final int progressBar = R.id.progressBar;
}
