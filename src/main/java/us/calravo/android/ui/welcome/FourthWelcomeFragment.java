/*
 * Shows the fourth welcome page. It inflates that page's layout and sets the subtitle TextView to
 * the Proxima Nova typeface, taken from the TypefaceManager that the base class injects on attach.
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

public class FourthWelcomeFragment extends YappWelcomeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_welcome_fourth,
                parent, false);
        // typefaceManager is filled in onAttach through doInjection, which runs before
        // onCreateView, so it is set here.
        Typeface tf = typefaceManager.getProximaNovaRegTypeface();
        ((TextView) v.findViewById(R.id.fourth_welcome_subtitle)).setTypeface(tf);
        return v;
    }

    @Override
    protected void doInjection(ApplicationComponent appComponent) {
        // The base class calls this hook from onAttach; the component's inject overload for this
        // subclass fills typefaceManager.
        appComponent.inject(this);
    }
}
