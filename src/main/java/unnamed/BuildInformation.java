package unnamed;

/**
 * What the build says about the web services: the common path every v3 URL starts with.
 */
public final class BuildInformation {
    private BuildInformation() {
    }

    public static String getGbWmCommonHost() {
        return "gbwm";
    }
}
