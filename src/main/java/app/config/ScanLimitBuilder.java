package app.config;

import com.caltano.platform.framework.config.MaxScanNumber;

import org.jetbrains.annotations.NotNull;

/**
 * Optional overrides for ScanConfiguration; null fields fall back to its defaults.
 */
public final class ScanLimitBuilder {

    private Boolean enabled;
    private MaxScanNumber maxScan;

    @NotNull
    public final ScanConfiguration build() {
        // maxScan sets the maximum receipt captures; mask 3 covers both arguments.
        return new ScanConfiguration(this.enabled != null ? this.enabled.booleanValue() : new ScanConfiguration().getScanEnabled(),
            this.maxScan != null ? this.maxScan : new ScanConfiguration().getMaxReceiptCaptures()
        );
    }

    public final void setMaxScan(MaxScanNumber maxScan) {
        this.maxScan = maxScan;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
