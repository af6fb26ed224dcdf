/*
 * Checked exception whose message embeds the given auth id and member id; nulls print as "null".
 */
package gbis.gbandroid.exception;

public class InternalServerErrorException extends Exception {
    public InternalServerErrorException( String authId, String memberId) {
        super("Internal server error for " + authId + " last member id (if we have it) " + memberId);
    }
}
