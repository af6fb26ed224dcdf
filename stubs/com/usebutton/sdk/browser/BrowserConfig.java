// Stand-in for the Button SDK's browser settings (not served by any registry): the title and subtitle shown.
package com.usebutton.sdk.browser;

public final class BrowserConfig {
    private final String title;
    private final String subtitle;

    private BrowserConfig(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public static final class Builder {
        private String title;
        private String subtitle;

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setSubtitle(String subtitle) { this.subtitle = subtitle; return this; }

        public BrowserConfig build() { return new BrowserConfig(title, subtitle); }
    }
}
