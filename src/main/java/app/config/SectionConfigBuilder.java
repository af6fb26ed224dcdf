/*
 * Assembles a CardConfig from its four nested section configs: top, middle, bottom and background.
 * Unset sections, left null, are filled at build time from a fresh no-argument CardConfig. The
 * result is what ProfileConfigBuilder.setCardConfig expects.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class SectionConfigBuilder {

    /**
     * Field order differs from the constructor's; only the argument order in build matters.
     */
    private CardConfig.MiddleConfig middleConfig;
    private CardConfig.TopConfig topConfig;
    private CardConfig.BottomConfig bottomConfig;
    private CardConfig.BackgroundConfig backgroundConfig;

    /**
     * With none set, four CardConfig defaults are created, one per section, and their parts are
     * combined.
     */
    @NotNull
    public final CardConfig build() {
        // The order is top, middle, bottom, background. Mask 15 covers all four.
        return new CardConfig(this.topConfig != null ? this.topConfig : new CardConfig().getTopConfig(),
            this.middleConfig != null ? this.middleConfig : new CardConfig().getMiddleConfig(),
            this.bottomConfig != null ? this.bottomConfig : new CardConfig().getBottomConfig(),
            this.backgroundConfig != null ? this.backgroundConfig : new CardConfig().getBackgroundConfig()
        );
    }

    public final void setBackgroundConfig(CardConfig.BackgroundConfig backgroundConfig) {
        this.backgroundConfig = backgroundConfig;
    }

    public final void setBottomConfig(CardConfig.BottomConfig bottomConfig) {
        this.bottomConfig = bottomConfig;
    }

    public final void setMiddleConfig(CardConfig.MiddleConfig middleConfig) {
        this.middleConfig = middleConfig;
    }

    public final void setTopConfig(CardConfig.TopConfig topConfig) {
        this.topConfig = topConfig;
    }
}
