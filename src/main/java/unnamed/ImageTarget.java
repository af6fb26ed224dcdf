package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** An image loader target (Glide's) that takes the image loaded; the transition is not used. */
public abstract class ImageTarget<T> extends CustomTarget<T> {
    public abstract void onResourceReady(T resource, ImageTransition<? super T> transition);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        onResourceReady(resource, (ImageTransition<? super T>) null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
