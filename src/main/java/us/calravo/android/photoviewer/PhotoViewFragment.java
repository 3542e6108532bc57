/*
 * Shows one zoomable image inside the photo viewer pager. The URL comes from the fragment
 * arguments, and Glide loads it at full size into the ImageView, hiding the spinner once loading
 * ends either way. A PhotoViewAttacher is created on the first touch and released whenever the
 * view is torn down or rebuilt.
 */
package us.calravo.android.photoviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoViewAttacher;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;

public class PhotoViewFragment extends Fragment implements View.OnTouchListener {
    @Inject
    ImageLoader mImageLoader;
    PhotoViewAttacher mAttacher;

    ImageView imageView;
    ProgressBar spinner;

    /**
     * Dagger fills mImageLoader here, so the application context must be a YappCoreApplication.
     */
    @Override
    public void onAttach(Context context) {
        ((YappCoreApplication)context.getApplicationContext()).getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the attacher so it no longer holds the destroyed ImageView; the next view
        // builds a new one on its first touch.
        if (mAttacher != null) {
            mAttacher.cleanup();
            mAttacher = null;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        // Set by PhotoViewerPagerAdapter.getItem; the fragment needs these arguments to exist.
        String url = getArguments().getString(PhotoViewerPagerAdapter.IMAGE_URL_KEY);

        spinner = view.findViewById(R.id.photo_view_fragment_progress_bar);
        imageView = view.findViewById(R.id.photo_view_fragment_image_view);

        Glide.with(this)
            .load(url)
            .listener(new RequestListener<Drawable>() {
                // Returning false lets Glide carry on with its normal handling of the failure or
                // result, so this listener only hides the spinner.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    spinner.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    spinner.setVisibility(View.INVISIBLE);
                    return false;
                }
            })
            .into(new DrawableImageViewTarget(imageView) {
                // Requesting SIZE_ORIGINAL loads the full-resolution image instead of one sized to
                // the view, which keeps detail when zoomed.
                @Override
                public void getSize(SizeReadyCallback cb) {
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }
            });

        // Drops an attacher left from an earlier view, since it was bound to an ImageView that has
        // now been replaced.
        if (mAttacher != null) {
            mAttacher.cleanup();
            mAttacher = null;
        }

        imageView.setOnTouchListener(this);

        return view;
    }

    /**
     * Consumes the touch and makes sure the attacher exists, so zoom handling is set up lazily.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ensurePhotoViewAttacher();
        return true;
    }

    public void ensurePhotoViewAttacher() {
        if (mAttacher == null && imageView != null) {
            mAttacher = new PhotoViewAttacher(imageView);
        }
    }
}
