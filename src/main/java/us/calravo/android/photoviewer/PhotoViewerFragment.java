/*
 * Presents a list of image URLs as a full-screen black dialog with a swipeable pager, one
 * PhotoViewFragment per URL, plus download and share buttons. The URL list and start index live in
 * the arguments so the system can rebuild the fragment. Both buttons go through loadImage, which
 * fetches the current page's image with the injected Volley ImageLoader, writes it as a JPEG into
 * the app's external cache and completes a future with a FileProvider content Uri. Sharing hands
 * that Uri to a chooser, with openingShareMenu blocking repeat taps; saving copies the image into
 * MediaStore.
 */
package us.calravo.android.photoviewer;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.ui.yappcore.YappCoreActivity;

/**
 * A fragment to display multiple zoomable images to the user.
 */
public class PhotoViewerFragment extends AppCompatDialogFragment {
    private static final String PHOTO_URLS_KEY = "photoUrls";
    private static final String START_INDEX_KEY = "startIndex";

    @Inject ImageLoader imageLoader;

    private ViewPager     pager;
    private List<String>  photoUrls;
    private int           startIndex;
    private Runnable      onDismissListener;
    /**
     * Set while a share is under way so repeated taps don't open several choosers; it is cleared
     * when the share chain finishes and on resume.
     */
    private boolean openingShareMenu = false;

    /**
     * For the system, which recreates the fragment from its arguments; the dismiss listener is not
     * kept.
     */
    public PhotoViewerFragment() {
        super();
    }

    public PhotoViewerFragment(List<String> photoUrls, int startIndex, Runnable onDismissListener) {
        super();
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only of that type.
        arguments.putStringArrayList(PHOTO_URLS_KEY, new ArrayList<>(photoUrls));
        arguments.putInt(START_INDEX_KEY, startIndex);
        setArguments(arguments);
        this.onDismissListener = onDismissListener;
    }


    /**
     * The host must be a YappCoreActivity, whose component fills imageLoader before loadImage uses
     * it.
     */
    @Override
    public void onAttach(Context context) {
        ((YappCoreActivity)context).getActivityComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        // Read from the arguments rather than fields so a recreated fragment shows the same pages.
        photoUrls = getArguments().getStringArrayList(PHOTO_URLS_KEY);
        startIndex = getArguments().getInt(START_INDEX_KEY);

        Toolbar bar = (Toolbar) view.findViewById(R.id.my_toolbar);
        bar.setTitle("");
        bar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        pager = view.findViewById(R.id.photo_viewer_pager);

        PhotoViewerPagerAdapter adapter = new PhotoViewerPagerAdapter(getChildFragmentManager());
        adapter.setImageUrls(photoUrls);

        pager.setAdapter(adapter);
        // Set after the adapter so the index refers to its pages.
        pager.setCurrentItem(startIndex);

        ImageButton downloadBtn = (ImageButton) view.findViewById(R.id.menu_item_download);
        ImageButton shareBtn = (ImageButton) view.findViewById(R.id.menu_item_share);

        downloadBtn.setOnClickListener(av -> {
            saveToGallery();
        });

        shareBtn.setOnClickListener(av -> {
            shareCurrentImage();
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the chooser resumes the fragment, which also unblocks sharing in case the
        // chain's handle stage has not run yet.
        this.openingShareMenu = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press dismisses through the fragment, which removes it from its manager as well as
        // closing the dialog, after which onDismiss runs the listener.
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed(){
                PhotoViewerFragment.this.dismiss();
            }
        };

        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        Window window = dialog.getWindow();
        // Black, full-screen window with no title, behind the transparent toolbar.
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onDismiss (DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null after recreation, since only the list constructor sets it.
        if (onDismissListener != null) {
            this.onDismissListener.run();
        }
    }

    /**
     * Maps the pager's current position to its URL through the adapter, which holds the same list
     * as photoUrls.
     */
    private String getCurrentImageUrl() {
        int currentItemIndex = pager.getCurrentItem();
        PhotoViewerPagerAdapter adapter = (PhotoViewerPagerAdapter) pager.getAdapter();

        return adapter.getImageUrl(currentItemIndex);
    }

    private void shareCurrentImage() {
        if (openingShareMenu) {
            return;
        }
        openingShareMenu = true;

        // These stages run on whichever thread completes loadImage's future, and they touch the
        // UI. Because exceptionally returns null, handle always sees a completed chain and clears
        // the flag on success and failure alike.
        loadImage().thenAccept(imageUri -> {
            String shareVia = getResources().getString(R.string.share_image_via);
            Intent shareIntent = Intent.createChooser(getImageShareIntent(imageUri), shareVia);
            startActivity(shareIntent);
        }).exceptionally(ex -> {
            Timber.w(ex, "Error while sharing image");
            Toast.makeText(getActivity(), "Error while sharing image", Toast.LENGTH_SHORT).show();
            return null;
        }).handle((v, e) -> {
            openingShareMenu=false;
            return null;
        });
    }

    private Intent getImageShareIntent(Uri imageUri) {
        getContext().getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Matches the JPEG written by writeToFile; the read-grant flag lets the receiving app open
        // the content Uri.
        shareIntent.setType("image/jpeg");
        shareIntent = Intent.createChooser(shareIntent, "Share");

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    public void saveToGallery() {
        // Makes a gallery copy of the cached file: it inserts a MediaStore row under DCIM, decodes
        // the cached JPEG and re-encodes it at quality 100 into that row, then sends a scan
        // broadcast. Any failure becomes a failed future, which the exceptionally stage reports
        // with a toast.
        loadImage().thenCompose(imageUri -> {
            try {
                Uri resultUri = null;
                getContext().grantUriPermission(getActivity().getPackageName(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ContentResolver resolver = getActivity().getContentResolver();

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, "Yapp download");
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "Yapp download");
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, "");
                // FileProvider reports the type of the cached .jpg file, normally image/jpeg.
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, resolver.getType(imageUri));
                contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                try {
                    resultUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    OutputStream fos = resolver.openOutputStream(resultUri);
                    try {
                        InputStream stream = resolver.openInputStream(imageUri);
                        Bitmap image = BitmapFactory.decodeStream(stream);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(resultUri);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(mediaScanIntent);

                    Toast.makeText(getContext(), "Image saved to device", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Remove the half-written gallery entry before failing
                    if (resultUri!=null) {
                        resolver.delete(resultUri, null, null);
                    }
                    throw e;
                }

                // The value is not used; completing normally just skips the error toast.
                return CompletableFuture.completedFuture(imageUri);
            } catch (Exception e) {
                // Wrapping rather than rethrowing keeps checked exceptions inside the future.
                return CompletableFuture.failedFuture(e);
            }
        }).exceptionally(ex -> {
            Timber.w(ex, "Error while saving image");
            Toast.makeText(getContext(), "Error while saving image", Toast.LENGTH_SHORT).show();
            return null;
        });
    }

    /**
     * Completes at most once: CompletableFuture ignores later complete calls, so a second Volley
     * response after the first has no effect.
     */
    private CompletableFuture<Uri> loadImage() {
        String imageUrl = getCurrentImageUrl();

        CompletableFuture<Uri> imageLoadPromise = new CompletableFuture<>();

        imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                try {
                    Bitmap bm = response.getBitmap();
                    if (bm == null && isImmediate) {
                        // Requested image isn't just in memory cache, ignore response
                        return;
                    }

                    // The millisecond timestamp gives each share or save its own cache file; the
                    // mkdirs result is ignored because the folder may already exist.
                    String fileName = "yapp_" + System.currentTimeMillis() + ".jpg";
                    File sharedImagesDir = new File(getActivity().getExternalCacheDir(), "shared_images");
                    sharedImagesDir.mkdirs();

                    File cacheFile = new File(sharedImagesDir, fileName);
                    // The Uri is built before the file is written because getUriForFile only maps
                    // the path, and the authority must match the provider declared for the app.
                    Uri cacheUri = FileProvider.getUriForFile(getContext(), "us.calravo.fileprovider", cacheFile);
                    writeToFile(bm, cacheFile);

                    getContext().grantUriPermission(getContext().getPackageName(), cacheUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageLoadPromise.complete(cacheUri);
                } catch (Exception ex) {
                    // Catches a null bitmap, a missing activity or an unconfigured provider path;
                    // the chain's exceptionally stage then reports the error.
                    imageLoadPromise.completeExceptionally(ex);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                imageLoadPromise.completeExceptionally(error);
            }
        });

        return imageLoadPromise;
    }

    /**
     * Compresses to memory first, then writes, flushes and syncs the descriptor so the bytes are
     * on disk before another app reads the file through its Uri.
     */
    private void writeToFile(Bitmap bitmap, File file) throws IOException {
        if (!file.exists()) { file.createNewFile(); }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byte[] bytes = byteStream.toByteArray();
        byteStream.close();

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(bytes);
        fileOutputStream.flush();
        fileOutputStream.getFD().sync();
        fileOutputStream.close();
    }
}
