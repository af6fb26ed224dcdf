package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Makes each link's text, wherever it stands in a TextView, tappable in the link's colour and style. */
public final class LinkBuilder {
    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (final Link link : links) {
            for (int start = text.indexOf(link.text); start >= 0 && !link.text.isEmpty();
                 start = text.indexOf(link.text, start + link.text.length())) {
                int end = start + link.text.length();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) link.clickListener.onClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        if (link.textColor != 0) paint.setColor(link.textColor);
                        paint.setUnderlineText(link.underlined);
                    }
                }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (link.bold) spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
