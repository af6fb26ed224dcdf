package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** An image loader target (Glide's) that only takes the image loaded; the transition is not used. */
public abstract class LoadTarget<T> extends CustomTarget<T> {
    public abstract void onResourceReady(T resource, LoadTransition<? super T> transition);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        onResourceReady(resource, (LoadTransition<? super T>) null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
