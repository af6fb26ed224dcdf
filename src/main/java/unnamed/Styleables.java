package unnamed;

import gbis.gbandroid.R;

/** R's styleables under the names the older views use. */
public final class Styleables {
    private Styleables() {
    }

    public static final class Attrs {
        private Attrs() {
        }

        public static final int[] EditContainer = R.styleable.EditContainer;
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] PriceText = R.styleable.PriceText;
    }
}
