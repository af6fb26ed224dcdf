package unnamed;

import gbis.gbandroid.entities.Ad;

/** old15: a list row that holds an ad among its own content. */
public interface InlineAdRow extends ListRow {
    Ad getAd();
}
