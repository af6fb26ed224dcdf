/*
 * Extends RequestMember with a single private password field and no accessors.
 */
package gbis.gbandroid.entities.requests;

public class RequestMemberLogin extends RequestMember {

    private String password;

}
