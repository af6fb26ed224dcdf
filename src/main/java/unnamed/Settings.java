package unnamed;

import com.amazon.device.ads.AdRegistration;

/** The header-bidding ad SDK's settings as AmazonHeaderBiddingInitTask names them (Amazon Publisher Services). */
public final class Settings {
    public static final Companion INSTANCE = new Companion();

    public static final class Companion {
        /** The ad SDK asked for test ads only (AdRegistration's testing mode). */
        public static void enableTestingMode() {
            AdRegistration.enableTesting(true);
        }
    }
}
