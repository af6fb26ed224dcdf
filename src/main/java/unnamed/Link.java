package unnamed;

/** A run of text in a TextView that LinkBuilder turns into a tappable link. */
public class Link {
    public interface OnClickListener {
        void onClick();
    }

    final String text;
    int textColor;
    boolean underlined = true;
    boolean bold;
    OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Drops the listener, so the link no longer holds its screen. */
    public void release() {
        clickListener = null;
    }
}
