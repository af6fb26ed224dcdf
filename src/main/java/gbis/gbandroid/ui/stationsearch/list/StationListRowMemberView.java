/*
 * Shows the member id of a price's reporter, or a Tap to Update prompt when the id is empty. It
 * prefixes the id with By when the prefixed text fits the view's width. The width is known only
 * after measuring, so both setMemberId and onMeasure try to add the prefix and then push the text
 * into the view.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import gbis.gbandroid.ui.TypeFaceTextView;

public class StationListRowMemberView extends TypeFaceTextView {
	private String memberId;
	private int measuredWidth;

	public StationListRowMemberView(Context context) {
		super(context);
	}

	public StationListRowMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationListRowMemberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMemberId(String memberId) {
		this.memberId = TextUtils.isEmpty(memberId) ? "Tap to Update" : memberId;
		addByPrefix();
		updateText();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		addByPrefix();
		updateText();
	}

	private void addByPrefix() {
		// The startsWith check stops repeated measure passes from adding the prefix twice, and the
		// prompt never gets it; with 300 px measured and 20 px padding on each side, the prefixed
		// text must measure under 260 px.
		if (measuredWidth > 0 && !TextUtils.isEmpty(this.memberId) && !memberId.startsWith("By ")
				&& !"Tap to Update".equals(this.memberId)) {
			int availableWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
			Paint paint = getPaint();
			if (paint.measureText("By " + this.memberId) < availableWidth) {
				this.memberId = "By " + this.memberId;
			}
		}
	}

	private void updateText() {
		// Skips setText when the text is unchanged, since onMeasure calls this on every measure
		// pass.
		if (!TextUtils.isEmpty(memberId) && !getText().toString().equals(memberId)) {
			setText(memberId);
		}
	}
}
