/*
 * A CirclePageIndicator subclass that WelcomePagerActivity finds by id and styles. Each of its
 * three constructors passes its arguments to the matching superclass constructor and keeps the
 * Context in a field, so it can be inflated from XML or built in code.
 */
package us.calravo.android.ui.welcome;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeCirclePageIndicator extends CirclePageIndicator {

    private static final String TAG = WelcomeCirclePageIndicator.class.getSimpleName();

    private Context context;

    public WelcomeCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public WelcomeCirclePageIndicator(Context context){
        super(context);
        this.context = context;
    }

    public WelcomeCirclePageIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }



}
