// Stand-in for the driving-detection SDK's feedback call (a device SDK no registry serves): the member's reason a
// detected drive was not a drive goes nowhere here.
package unnamed;

public final class GallevoFeedback {
    private GallevoFeedback() {
    }

    public static void sendReason(String driveId, String reason) {
    }
}
