package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Optional overrides for CardConfig's four parts; null parts take CardConfig's defaults.
 */
public final class SectionConfigBuilder {

    private CardConfig.MiddleConfig title;
    private CardConfig.TopConfig item;
    private CardConfig.BottomConfig subtitle;
    private CardConfig.BackgroundConfig icon;

    @NotNull
    public final CardConfig build() {
        // The order is top, middle, bottom, background, filled by item, title, subtitle and icon
        // in that order, whatever the field names suggest. Mask 15 covers all four.
        return new CardConfig(this.item != null ? this.item : new CardConfig().getTopConfig(),
            this.title != null ? this.title : new CardConfig().getMiddleConfig(),
            this.subtitle != null ? this.subtitle : new CardConfig().getBottomConfig(),
            this.icon != null ? this.icon : new CardConfig().getBackgroundConfig()
        );
    }

    public final void setIcon(CardConfig.BackgroundConfig icon) {
        this.icon = icon;
    }

    public final void setSubtitle(CardConfig.BottomConfig subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(CardConfig.MiddleConfig title) {
        this.title = title;
    }

    public final void setItem(CardConfig.TopConfig item) {
        this.item = item;
    }
}
