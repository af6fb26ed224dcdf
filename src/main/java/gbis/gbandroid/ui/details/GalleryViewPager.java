/*
 * A swipeable gallery that pages through photo URLs and can add one trailing "add photo" page. The
 * nested adapter builds an ImageView per photo, loads it with Glide, and serves one shared
 * add-photo view for any position past the photos. Page clicks become listener calls: a photo
 * position selects that photo, and a position past the photos asks for an upload.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbViewPager;
import gbis.gbandroid.ui.gallery.GalleryPhoto;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerAdapter;

public class GalleryViewPager extends GbViewPager implements GbViewPager.OnViewPagerClickListener {

	/**
	 * Field initializers run in declaration order before the constructor body, and
	 * uploadViewEnabled is still false here, so the adapter starts with the upload page off until
	 * setUploadViewEnabled(true) is called.
	 */
	private PhotoPagerAdapter adapter = new PhotoPagerAdapter(this.uploadViewEnabled);
	private GalleryListener listener;

	private boolean uploadViewEnabled;

	public GalleryViewPager(final Context context) {
		this(context, null);
	}

	public GalleryViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		setAdapter(adapter);
		setOnViewPagerClickListener(this);
	}

	public void setPhotos(final List<GalleryPhoto> photos) {
		// A null list leaves the current URLs in place.
		if (photos != null) {
			final ArrayList<String> urls = new ArrayList<>(photos.size());
			for (final GalleryPhoto photo : photos) {
				urls.add(photo.getUrl());
			}

			setImageUrls(urls);
		}
	}

	public void setImageUrls(final List<String> imageUrls) {
		if (adapter != null) {
			// The adapter keeps this list instance, and notifyDataSetChanged makes the pager
			// rebuild its pages from it.
			adapter.setPhotoUrls(imageUrls);
			adapter.notifyDataSetChanged();
		}
	}

	public void setScaleType(final ImageView.ScaleType scaleType) {
		adapter.setScaleType2(scaleType);
	}

	public void setGalleryListener(GalleryListener listener) {
		this.listener = listener;
	}

	public void setUploadViewEnabled(boolean uploadViewEnabled) {
		// The pages are refreshed only when the value actually changes.
		if (this.uploadViewEnabled != uploadViewEnabled) {
			this.uploadViewEnabled = uploadViewEnabled;

			if (adapter != null) {
				adapter.setUploadViewEnabled2(this.uploadViewEnabled);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onPageClicked(final int position) {
		// With 3 photos and the upload page on, the count is 4: positions 0-2 go to
		// onPhotoSelected and position 3 goes to onUploadRequested. With no URLs and upload on,
		// position 0 requests an upload.
		if (adapter.getCount() > 0 && listener != null) {
			if (adapter.getPhotoUrls() == null || position >= adapter.getPhotoUrls().size()) {
				listener.onUploadRequested();
			} else {
				listener.onPhotoSelected(position);
			}
		}
	}

	public interface GalleryListener {
		void onPhotoSelected(int position);

		void onUploadRequested();
	}

	/**
	 * Viewpager adapter for gallery photos.
	 */
	static final class PhotoPagerAdapter extends BasePagerAdapter {

		private List<String> photoUrls;
		/**
		 * Only the first image built skips Glide's animation; images built after it animate
		 * normally.
		 */
		private boolean needsInitialLoad = true;
		private View addPhotoView;
		private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
		private boolean uploadViewEnabled;

		public PhotoPagerAdapter(boolean uploadViewEnabled) {
			this.uploadViewEnabled = uploadViewEnabled;

			final Context context = GBApplication.getInstance();
			final LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated once with no parent and reused as the page for every position past the
			// photos.
			addPhotoView = inflater.inflate(R.layout.component_gallery_addphoto,
					null);
		}

		@Override
		public final int getCount() {
			// The count is the number of photos plus one for the upload page: 2 URLs with upload
			// on give 3, and null URLs give 1 or 0.
			int count = uploadViewEnabled ? 1 : 0;
			count = photoUrls != null ? photoUrls.size() + count : count;
			return count;
		}

		public final List<String> getPhotoUrls() {
			return photoUrls;
		}

		@Override
		public final View createView(int position) {
			View result;

			if (photoUrls != null && position < photoUrls.size()) {
				final Context context = GBApplication.getInstance();

				final ImageView image = new ImageView(context);
				final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				image.setLayoutParams(params);
				// The scale type is read when the page is built, so setScaleType2 affects only
				// pages created afterwards.
				image.setScaleType(scaleType);

				final String imageUrl = photoUrls.get(position);
				RequestBuilder<?> requestBuilder = Glide.with(context).load(imageUrl);

				if (needsInitialLoad) {
					requestBuilder = requestBuilder.dontAnimate();
					needsInitialLoad = false;
				}

				requestBuilder.into(image);
				result = image;
			} else {
				// position is past the photos, so this page is the "add photo" view
				result = addPhotoView;
			}

			return result;
		}

		public final void setPhotoUrls(List<String> photoUrls) {
			this.photoUrls = photoUrls;
		}

		public final void setScaleType2(ImageView.ScaleType scaleType) {
			this.scaleType = scaleType;
		}

		public final void setUploadViewEnabled2(boolean uploadViewEnabled) {
			this.uploadViewEnabled = uploadViewEnabled;
		}
	}
}
