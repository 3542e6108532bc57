/*
 * Gives the pager one new fragment per position, built only when the fragment manager holds none
 * for that position yet.
 */
package us.calravo.android.ui.welcome;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The four pages of the welcome tour, in order.
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    public WelcomePagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the page on screen is resumed; the other pages are held at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new WelcomeFragment();
            case 1: return new SecondWelcomeFragment();
            case 2: return new ThirdWelcomeFragment();
            // Position 3 lands here, as does any position outside 0 to 2; getCount keeps requests
            // within 0 to 3.
            default: return new FourthWelcomeFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
