/*
 * Holds the three values of a ReturnValue reply: a message text, a numeric action and an auth id.
 * The parser fills it through String setters, and copy makes a new instance with the same field
 * values.
 */
package gbis.gbandroid.utils.xmlparser.initializewebservice;

import java.io.Serializable;

public class InitializeMessage implements Comparable<InitializeMessage>, Serializable {
	private String message;
	private int action;
	private String authId;
	
	public InitializeMessage() {
		
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}
	
	/**
	 * Parses the text as an int, so "2" gives 2 while "2a" or an empty body throws
	 * NumberFormatException; action stays 0 if this is never called.
	 */
	public void setAction(String action) {
		this.action = new Integer(action);
	}

	/**
	 * @return the authId
	 */
	public String getAuthId() {
		return authId;
	}
	
	public void setAuthId (String authId) {
		this.authId = authId;
	}
	
	public InitializeMessage copy() {
		InitializeMessage copy = new InitializeMessage();
		copy.action = action;
		copy.authId = authId;
		copy.message = message;
		return copy;
	}
	
	public String toString() {
		String messageString = "Message: " + message + "\n" +
			"Action: " + action + "\n" +
			"Auth Id: " + authId + "\n";
		return messageString;
	}
	
	@Override
	public int compareTo(InitializeMessage message) {
		return 1;
	}
}
