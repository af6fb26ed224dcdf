package gbis.gbandroid.entities;

/** The text the app is shared with (written from the share screen: the service's, else the default one). */
public class ShareMessage {
	private String subject;
	private String message;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
