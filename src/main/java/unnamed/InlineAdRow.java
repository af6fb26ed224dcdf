package unnamed;

import gbis.gbandroid.entities.Ad;

/** A list row that holds an ad among its own content. */
public interface InlineAdRow extends ListRow {
    Ad getAd();
}
