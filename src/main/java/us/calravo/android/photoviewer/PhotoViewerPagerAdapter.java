/*
 * Supplies a new PhotoViewFragment for each position, passing its URL as an argument and drawing
 * from a list set by setImageUrls, which must be called before the pager asks for a count. The
 * list is held by reference, not copied, and page titles are empty.
 */
package us.calravo.android.photoviewer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PhotoViewerPagerAdapter extends FragmentPagerAdapter {
    public static final String IMAGE_URL_KEY="url";

    private List<String> imageUrls;

    public PhotoViewerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageUrls(List<String> urls) {
        imageUrls=urls;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_KEY, imageUrls.get(pos));
        fragment.setArguments(args);
        return fragment;
    }

    public String getImageUrl(int index) { return imageUrls.get(index); }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public String getPageTitle(int position) {
        return "";
    }
}
