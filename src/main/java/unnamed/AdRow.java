package unnamed;

import gbis.gbandroid.entities.Ad;

/** old15: a list row that is an ad. */
public interface AdRow extends ListRow {
    Ad getAd();
}
