/*
 * Exposes MoatView to React Native as "GBMoatView". It forwards the "adId" prop to
 * MoatView.setAdId, which keeps the id-to-view map that Moat.startSession searches.
 */
package gbis.gbandroid.n8tive.moat;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class MoatViewManager extends ViewGroupManager<MoatView> {

    public static final String PROP_AD_ID = "adId";

    public static final String REACT_CLASS = "GBMoatView";

    private ThemedReactContext mThemedReactContext;

    public MoatViewManager() {
    }

    @Override
    protected MoatView createViewInstance(ThemedReactContext reactContext) {
        // Each new instance overwrites this field, so it holds the context of the last view
        // created.
        mThemedReactContext = reactContext;
        return new MoatView(reactContext);
    }

    @ReactProp(name = PROP_AD_ID)
    public void setAdId(final MoatView view, final String value) {
        // Each prop update re-keys the view in the shared map if the id changed.
        view.setAdId(value);
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
