package unnamed;

import gbis.gbandroid.entities.Ad;

/** A list row that is an ad. */
public interface AdRow extends ListRow {
    Ad getAd();
}
