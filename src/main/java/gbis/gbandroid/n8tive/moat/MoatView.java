/*
 * React view group that registers itself in a shared static map under its ad id, so
 * Moat.startSession can find it by that id. The map entry follows both the prop and the window
 * lifecycle. Setting a new id swaps the key, attaching re-adds the entry, and detaching removes it
 * only while this view still owns that key. The most recently added child is kept in storedView.
 */
package gbis.gbandroid.n8tive.moat;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.HashMap;

public class MoatView extends ReactViewGroup {

    ThemedReactContext mThemedReactContext;

    View storedView;
    String storedAdId;
    /**
     * Keyed by ad id; a later view given the same id replaces the earlier entry.
     */
    public static HashMap<String,MoatView> adIdMap = new HashMap<>();

    public MoatView(final ThemedReactContext context) {
        super(context);
        mThemedReactContext = context;
    }

    public void setAdId(String newValue) {
        if(storedAdId == null || !storedAdId.equals(newValue)){
            if (storedAdId != null){
                adIdMap.remove(storedAdId);
            }
            adIdMap.put(newValue, this);
            storedAdId = newValue;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (storedAdId != null) {
            adIdMap.put(storedAdId, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check stops a detaching view from removing an entry that another view now
        // holds under the same id.
        if (storedAdId != null && adIdMap.get(storedAdId) == this) {
            adIdMap.remove(storedAdId);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        storedView = child;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Only the tracked child clears the field; removing an earlier child leaves it unchanged.
        if(child == storedView){
            storedView = null;
        }
    }
}
