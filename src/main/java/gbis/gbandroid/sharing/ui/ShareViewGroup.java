/*
 * Inflates three share targets, hides them all, and then shows and wires only the ones matched by
 * the shares passed to setShares. Each share goes to a target by its type code: codes 1 and 2 have
 * their own views, and every other code uses the generic view. A click wraps that one share in a
 * new list and passes it to the listener. The listener is read at click time, so setShareListener
 * may be called before or after setShares.
 */
package gbis.gbandroid.sharing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.sharing.Share;

import java.util.ArrayList;

import unnamed.ShareHandler;

public class ShareViewGroup extends LinearLayout {

	private View facebookView;
	private View twitterView;
	private View genericView;

	private ShareHandler.OnShareListener listener;

	public ShareViewGroup(Context context) {
		super(context);
		initViews();
	}

	public ShareViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Every target starts GONE, so a target appears only once bindShare assigns it a share.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_share_view_group, this);
		facebookView = findViewById(R.id.share_view_facebook);
		twitterView = findViewById(R.id.share_view_twitter);
		genericView = findViewById(R.id.share_view_generic);

		// hide the views
		facebookView.setVisibility(GONE);
		twitterView.setVisibility(GONE);
		genericView.setVisibility(GONE);
	}

	/**
	 * Views shown by an earlier call are never hidden again, and a null list throws. When two
	 * shares map to the same view, the later share's click listener replaces the earlier one.
	 */
	public void setShares(ArrayList<Share> userShares) {
		for (Share share : userShares) {
			bindShare(share);
		}

	}

	private void bindShare(final Share share) {

		switch (share.getType()) {
		case 1:
			bindClickListener(facebookView, share);
			break;
		case 2:
			bindClickListener(twitterView, share);
			break;
		default:
			bindClickListener(genericView, share);
			break;
		}

	}

	/**
	 * Bind click listener to view.
	 */
	private void bindClickListener(View view, final Share share) {
		view.setVisibility(VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Each click builds a fresh single-item list, so the listener never receives a
				// list shared between clicks.
				final ArrayList<Share> shares = new ArrayList<Share>();
				shares.add(share);
				// With no listener set, the click does nothing beyond the view's default handling.
				if (listener != null) {
					listener.onShare(shares);
				}
			}
		});

	}

	/**
	 * Listener that handles share click.
	 * 
	 * @param listener
	 *            {@link ShareHandler.OnShareListener}.
	 */
	public void setShareListener(ShareHandler.OnShareListener listener) {
		this.listener = listener;
	}

}
