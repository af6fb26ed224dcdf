/*
 * Holds one ticket response: three integer counts parsed from text plus a free-form message, with
 * a field-by-field copy and a multi-line toString.
 */
package gbis.gbandroid.utils.xmlparser.ticketwebservice;

import java.io.Serializable;

public class TicketMessage implements Comparable<TicketMessage>, Serializable {

	private int tickets;
	private int totalTickets;
	private int pointBalance;
	private String message;

	public int getTickets() {
		return tickets;
	}

	/**
	 * The text is parsed as a decimal int, so "12" stores 12. Null, non-numeric text or
	 * surrounding whitespace such as " 12" throws NumberFormatException and keeps the old value.
	 */
	public void setTickets(String tickets) {
		this.tickets = new Integer(tickets);
	}

	public int getTotalTickets() {
		return totalTickets;
	}

	public void setTotalTickets(String totalTickets) {
		this.totalTickets = new Integer(totalTickets);
	}

	public int getPointBalance() {
		return pointBalance;
	}

	public void setPointBalance(String pointBalance) {
		this.pointBalance = new Integer(pointBalance);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns a separate instance with the same values; the message String reference is shared,
	 * and Strings cannot change.
	 */
	public TicketMessage copy() {
		TicketMessage message = new TicketMessage();
		message.tickets = tickets;
		message.totalTickets = totalTickets;
		message.pointBalance = pointBalance;
		message.message = this.message;

		return message;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Tickets: ").append(tickets).append("\n");
		sb.append("Total Tickets: ").append(totalTickets).append("\n");
		sb.append("Point Balance: ").append(pointBalance).append("\n");
		sb.append("Message: ").append(message).append("\n");

		return sb.toString();
	}

	public int compareTo(TicketMessage ref) {
		return 1;
	}
}
