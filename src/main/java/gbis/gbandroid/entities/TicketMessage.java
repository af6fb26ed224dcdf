/*
 * Holds ticket counts and a point balance exposed only through getters, with toString listing the
 * three values one per line.
 */
package gbis.gbandroid.entities;

public class TicketMessage {

	private int tickets;
	private int totalTickets;
	private int pointBalance;
	
	public int getTickets() {
		return tickets;
	}

	public int getPointBalance() {
		return pointBalance;
	}
	
	public String toString() {
		return "Tickets: " + tickets + "\nTotal Tickets: " + totalTickets +
			   "\nPoint Balance: " + pointBalance + "\n";
	}

	public int getTotalTickets() {
		return totalTickets;
	}
}
