/*
 * Groups an EditText with its TextInputLayout so callers use one object for both. Text, focus,
 * editor actions and change callbacks go to the field, while error text, end icon and visibility
 * go to the layout. disable and hasError read from the layout while acting on, or reporting on,
 * the field.
 */
package us.calravo.android.ui.widgets;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/* Another helper Wrapper class, this time for the TextInputLayout/EditText
combination for more complex Yapp input fields.
Makes working with these fields a bit simpler by encapsulation all consumers
of two findViewById fields into a single class with combined functionality and
convenience reactions to state changes.
 */
public class MaterialTextInputController {
    private EditText field;
    private TextInputLayout inputLayout;

    public interface OnBlurListener {
        void onBlur(View view);
    }

    public MaterialTextInputController(EditText textInput, TextInputLayout inputLayout) {
        this.field = textInput;
        this.inputLayout = inputLayout;
    }

    public EditText getField() {
        return field;
    }

    public void setErrorMessage(String errorMessage) {
        inputLayout.setError(errorMessage);
    }

    public String getText() {
        return field.getText().toString();
    }

    /**
     * Counts the characters without building a String, unlike getText.
     */
    public int getTextLength() {
        return field.getText().length();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        field.setOnEditorActionListener(actionListener);
    }

    public void setText(String text) {
        field.setText(text);
    }

    /**
     * Each call adds another watcher and none is ever removed, so registering twice runs the
     * callback twice per edit; setText also triggers it, because TextView notifies watchers on
     * programmatic changes.
     */
    public void addTextChangedCallback(final Runnable callback) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                callback.run();
            }
        };
        field.addTextChangedListener(textWatcher);
    }

    /**
     * A view holds a single focus change listener, so this replaces any listener set earlier on
     * the field, and only the loss of focus reaches the callback.
     */
    public void setOnBlurListener(OnBlurListener onBlurCallback) {
        field.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
            onBlurCallback.onBlur(v);
            }
        });
    }

    public void requestFocus() {
        field.requestFocus();
    }

    /**
     * TYPE_NULL keeps the soft keyboard from opening, and turning off both focus modes stops taps
     * from focusing the field; the text takes the layout's hint color so it looks inactive. This
     * class has no method that reverses these steps.
     */
    public void disable() {
        field.setInputType(InputType.TYPE_NULL);
        field.setFocusable(false);
        field.setFocusableInTouchMode(false);
        field.setTextColor(inputLayout.getDefaultHintTextColor());
    }

    public void setEndIconVisible(boolean visible) {
        inputLayout.setEndIconVisible(visible);
    }

    /**
     * Applied to the layout rather than to the field.
     */
    public void setVisibility(int visibility) {
        inputLayout.setVisibility(visibility);
    }

    /**
     * A null error and an empty error both count as no error, matching the way setErrorMessage can
     * clear the message.
     */
    public boolean hasError() {
        return inputLayout.getError() != null && inputLayout.getError().length() > 0;
    }
}
