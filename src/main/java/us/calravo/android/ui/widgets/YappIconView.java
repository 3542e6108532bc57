/*
 * Image view that asks the application's dependency component to inject it as soon as it is built,
 * whichever of the three standard constructors the inflater or a caller uses.
 */
package us.calravo.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import us.calravo.android.YappCoreApplication;

public class YappIconView extends AppCompatImageView {
    public YappIconView(Context context) {
        super(context);
        doInjection(context);
    }

    public YappIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInjection(context);
    }

    public YappIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInjection(context);
    }

    /**
     * The application context must be a YappCoreApplication, or the cast throws while the view is
     * being built.
     */
    private void doInjection(Context context) {
        YappCoreApplication application = (YappCoreApplication) context.getApplicationContext();
        application.getAppComponent().inject(this);
    }
}
