/*
 * Builds a ScanConfiguration from an optional scan-enabled flag and an optional MaxScanNumber
 * capture limit; whichever is left null is taken from a default no-argument ScanConfiguration.
 */
package app.config;

import com.caltano.platform.framework.config.MaxScanNumber;

import org.jetbrains.annotations.NotNull;

public final class ScanLimitBuilder {

    private Boolean scanEnabled;
    private MaxScanNumber maxReceiptCaptures;

    /**
     * The flag comes first and the limit second; the flag is unboxed only after its null check.
     */
    @NotNull
    public final ScanConfiguration build() {
        // Mask 3 covers both arguments.
        return new ScanConfiguration(this.scanEnabled != null ? this.scanEnabled.booleanValue() : new ScanConfiguration().getScanEnabled(),
            this.maxReceiptCaptures != null ? this.maxReceiptCaptures : new ScanConfiguration().getMaxReceiptCaptures()
        );
    }

    public final void setMaxReceiptCaptures(MaxScanNumber maxReceiptCaptures) {
        this.maxReceiptCaptures = maxReceiptCaptures;
    }

    public final void setScanEnabled(Boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }
}
