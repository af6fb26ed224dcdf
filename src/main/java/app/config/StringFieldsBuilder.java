package app.config;

import org.jetbrains.annotations.NotNull;

public final class StringFieldsBuilder {
    private String hint;
    private String label;
    private String placeholder;
    private Boolean required;
    private String tag;
    private String value;

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public final void setRequired(Boolean required) {
        this.required = required;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @NotNull
    public final SsoConfiguration build() {
        // Only required has a fallback, and it feeds the Firebase UI flag. label, hint, value,
        // placeholder and tag are passed positionally as given, so a null stays null.
        String label = this.label;
        Boolean required = this.required;
        boolean defaultUseFirebaseUI = required != null ? required : new SsoConfiguration().getUseFirebaseUI();
        return new SsoConfiguration(label, hint, value, placeholder, defaultUseFirebaseUI, tag);
    }
}
