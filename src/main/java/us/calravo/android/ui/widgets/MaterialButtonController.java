/*
 * Wraps a Button so callers set its text, click listener and enabled state through one object.
 * Disabling fades the button to 40% alpha and paints it a lighter shade of the color given to the
 * constructor; enabling restores full alpha and that color.
 */
package us.calravo.android.ui.widgets;

import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/* Wrapper for a Button */
public class MaterialButtonController {
    private Button button;
    private int originalColor;

    public MaterialButtonController(Button button, int originalColor) {
        this.button = button;
        this.originalColor = originalColor;
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
        // Branches on the state the button reports after the call, not on the argument.
        if (button.isEnabled()) {
            button.setAlpha(1.0f);
            button.setBackgroundColor(originalColor);
        } else {
            button.setAlpha(0.4f);
            int lighterColor = lighten(originalColor, 0.15f);
            button.setBackgroundColor(lighterColor);
        }
    }

    public void setText(String buttonText) {
        button.setText(buttonText);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /* functions for helping to "lighten" the color when setting the enabled
    status of the button */
    @ColorInt
    private int lighten(@ColorInt int color, float amount) {
        final float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        // HSL lightness runs from 0 to 1, so a mid color at 0.5 becomes 0.65 here while hue and
        // saturation stay unchanged.
        hsl[2] += amount; // lighten
        return ColorUtils.HSLToColor(hsl);
    }
}
