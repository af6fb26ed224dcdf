/*
 * Checked exception whose message embeds the given auth id and member id; nulls print as "null".
 */
package gbis.gbandroid.exception;

public class InvalidAuthIdException extends Exception{
    public InvalidAuthIdException(String authId, String memberId) {
        super("Invalid auth id from " + authId + " last member id (if we have it) " + memberId);
    }
}
