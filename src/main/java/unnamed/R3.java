package unnamed;

/** R's fields under the name the home favourites static card uses; its layout is the one the older card shares (its ids). */
public final class R3 {
    public static final class layout {
        public static final int component_home_favorite_static_card = R.layout.component_home_favorite_static_card;
    }

    public static final class id {
        public static final int home_favorites_static_title = R.id.titleTextView;
        public static final int home_favorites_static_subtitle = R.id.subtitleTextView;
        public static final int home_favorites_static_card_layout = R.id.home_favorites_static_card_layout;
    }
}
