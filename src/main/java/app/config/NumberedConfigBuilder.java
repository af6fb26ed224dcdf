package app.config;

import org.jetbrains.annotations.NotNull;

public final class NumberedConfigBuilder {
    private Integer count;
    private DialogButtonOptions nested;
    private ScreenButtonOptions extra;

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setNested(DialogButtonOptions nested) {
        this.nested = nested;
    }

    public final void setExtra(ScreenButtonOptions extra) {
        this.extra = extra;
    }

    @NotNull
    public final AnonymousStateConfig build() {
        Integer count = this.count;
        // count becomes the narrative count, nested the dialog button options and extra the screen
        // button options. Any null field takes the default configuration's value.
        int defaultNarrativeCount = count != null ? count : new AnonymousStateConfig().getNarrativeCount();
        DialogButtonOptions nested = this.nested;
        if (nested == null) {
            nested = new AnonymousStateConfig().getAnonymousDialogButtonOptions();
        }

        ScreenButtonOptions extra = this.extra;
        if (extra == null) {
            extra = new AnonymousStateConfig().getAnonymousScreenButtonOptions();
        }

        return new AnonymousStateConfig(defaultNarrativeCount, nested, extra);
    }
}
