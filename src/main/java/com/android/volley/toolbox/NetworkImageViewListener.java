/*
 * Image loader callback for a NetworkImageView. An error shows the view's error image. A response
 * flagged as immediate is posted back to the view, and the posted runnable calls onResponse again
 * with false, so the bitmap or default image is applied on that later pass.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

import unnamed.ImageLoader;

final class NetworkImageViewListener implements ImageLoader.ImageListener
{
    final NetworkImageView view;
    final boolean allowPost;
    
    NetworkImageViewListener(final NetworkImageView view) {
        this.view = view;
        this.allowPost = true;
    }
    
    @Override
	public final void onErrorResponse(final VolleyError volleyError) {
        // A zero id is skipped here and for the default image, leaving the current image in place.
        if (this.view.mErrorImageId != 0) {
            this.view.setImageResource(this.view.mErrorImageId);
        }
    }
    
    @Override
	public final void onResponse(final ImageLoader.ImageContainer imageContainer, final boolean b) {
        // Immediate responses are delivered again later through a posted runnable.
        if (b && this.allowPost) {
            this.view.post(new NetworkImageViewRunnable(this, imageContainer));
        }
        else if (imageContainer.getBitmap() != null) {
            this.view.setImageBitmap(imageContainer.getBitmap());
        }
        else if (this.view.mDefaultImageId != 0) {
            this.view.setImageResource(this.view.mDefaultImageId);
        }
    }
}
