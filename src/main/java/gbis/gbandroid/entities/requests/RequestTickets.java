/*
 * Request payload carrying a ticket count plus the contact and postal fields of a prize member.
 * The constructor copies every field from the given member at once, and all setters are private,
 * so an instance cannot change after construction.
 */
package gbis.gbandroid.entities.requests;

import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.io.Serializable;

public class RequestTickets extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = 8236294663635588375L;

    /**
     * Number of tickets requested, stored as given with no range check.
     */
    private int tickets;
    private String firstName;
    private String lastName;
    private String address;
    private String address2;
    private String city;
    private String state;
    private String postalCode;
    private String email;

    /**
     * The member must not be null; its getters are read once here, so later changes to the member
     * do not reach this request.
     */
    public RequestTickets(int tickets, PrizeMemberInfo member) {

        setTickets(tickets);
        setFirstName(member.getFirstName());
        setLastName(member.getLastName());
        setAddress(member.getAddress());
        setAddress2(member.getAddress2());
        setCity(member.getCity());
        setState(member.getState());
        setPostalCode(member.getPostalCode());
        setEmail(member.getEmail());
    }

    private void setTickets(int tickets) {
        this.tickets = tickets;
    }

    private void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    private void setLastName(String lastName) {
        this.lastName = lastName;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    private void setAddress2(String address2) {
        this.address2 = address2;
    }

    private void setCity(String city) {
        this.city = city;
    }

    private void setState(String state) {
        this.state = state;
    }

    private void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    private void setEmail(String email) {
        this.email = email;
    }
}
