/*
 * Returns a posted image response to its listener; passing false makes the listener apply the
 * image rather than post it again.
 */
package com.android.volley.toolbox;

import unnamed.ImageLoader;

final class NetworkImageViewRunnable implements Runnable
{
    final NetworkImageViewListener listener;
    final ImageLoader.ImageContainer response;
    
    NetworkImageViewRunnable(final NetworkImageViewListener listener, final ImageLoader.ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }
    
    @Override
	public final void run() {
        this.listener.onResponse(this.response, false);
    }
}
