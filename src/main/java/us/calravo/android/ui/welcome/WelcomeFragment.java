/*
 * Inflates the first tour page without attaching it to the parent, since the fragment manager
 * attaches the returned view. It then gives the subtitle the typeface from the inherited
 * typefaceManager, which must be injected before onCreateView.
 */
package us.calravo.android.ui.welcome;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.calravo.android.R;
import us.calravo.android.dagger.ApplicationComponent;

/**
 * The first page of the welcome tour.
 */
public class WelcomeFragment extends YappWelcomeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome,
                parent, false);
        // Only the subtitle gets this typeface; the other text keeps the font set in the layout.
        Typeface tf = typefaceManager.getProximaNovaRegTypeface();
        ((TextView) v.findViewById(R.id.welcome_subtitle)).setTypeface(tf);
        return v;
    }

    @Override
    protected void doInjection(ApplicationComponent appComponent) {
        // Calls the component's inject overload for this class, so the injection matches
        // WelcomeFragment rather than its parent type.
        appComponent.inject(this);
    }
}
