/*
 * Holds three optional settings for an anonymous-user state, a count and two button option
 * objects, and build() returns an AnonymousStateConfig.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class NumberedConfigBuilder {
    private Integer narrativeCount;
    private DialogButtonOptions anonymousDialogButtonOptions;
    private ScreenButtonOptions anonymousScreenButtonOptions;

    public final void setNarrativeCount(Integer narrativeCount) {
        this.narrativeCount = narrativeCount;
    }

    public final void setAnonymousDialogButtonOptions(DialogButtonOptions anonymousDialogButtonOptions) {
        this.anonymousDialogButtonOptions = anonymousDialogButtonOptions;
    }

    public final void setAnonymousScreenButtonOptions(ScreenButtonOptions anonymousScreenButtonOptions) {
        this.anonymousScreenButtonOptions = anonymousScreenButtonOptions;
    }

    @NotNull
    public final AnonymousStateConfig build() {
        Integer narrativeCount = this.narrativeCount;
        // Any null field takes the default configuration's value.
        int defaultNarrativeCount = narrativeCount != null ? narrativeCount : new AnonymousStateConfig().getNarrativeCount();
        DialogButtonOptions anonymousDialogButtonOptions = this.anonymousDialogButtonOptions;
        // Each object field is replaced only when null, so a caller-supplied options object is
        // handed on as the same reference.
        if (anonymousDialogButtonOptions == null) {
            anonymousDialogButtonOptions = new AnonymousStateConfig().getAnonymousDialogButtonOptions();
        }

        ScreenButtonOptions anonymousScreenButtonOptions = this.anonymousScreenButtonOptions;
        if (anonymousScreenButtonOptions == null) {
            anonymousScreenButtonOptions = new AnonymousStateConfig().getAnonymousScreenButtonOptions();
        }

        // Example: calling only setNarrativeCount(0) keeps 0, not the default, because only null
        // triggers a fallback; both option objects then come from separate default configurations.
        return new AnonymousStateConfig(defaultNarrativeCount, anonymousDialogButtonOptions, anonymousScreenButtonOptions);
    }
}
