/*
 * Profile contact form page that binds the profile to its layout and validates the email field.
 * Validation runs live as the user edits and on demand through allFieldsValid and
 * focusInvalidField. A ContactTextEventHandler on the email edit text reacts to focus and text
 * changes and shows or clears the error on the surrounding TextInputLayout. validateEmail looks
 * views up through getView, so every validation call needs onCreateView to have run. A null or
 * empty email counts as valid.
 */
package us.calravo.android.ui.dialogs.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java9.util.function.Function;

import us.calravo.android.R;
import us.calravo.android.databinding.FragmentProfileContactFormBinding;
import us.calravo.android.models.Profile;
import us.calravo.android.ui.ValidationResult;
import us.calravo.android.util.App;

public class ProfileContactFormFragment extends Fragment {

    private Profile profile;

    public static ProfileContactFormFragment newInstance(Profile profile) {
        ProfileContactFormFragment fragment = new ProfileContactFormFragment();
        fragment.setProfile(profile);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentProfileContactFormBinding binding = FragmentProfileContactFormBinding.inflate(inflater,
                container, false);
        binding.setProfile(profile);
        View root = binding.getRoot();

        TextInputEditText emailField = root.findViewById(R.id.profile_edit_contact_email_field);
        new ProfileContactFormFragment.ContactTextEventHandler(emailField, this::validateEmail).listen();

        return root;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Validates the profile's email, not the edit text's contents, after trimming it. An invalid
     * result puts its message on the email layout, and the same verdict is returned.
     */
    public boolean allFieldsValid() {
        String email = profile.getEmail();
        ValidationResult emailResult = validateEmail(email == null ? null : email.trim());

        if (!emailResult.isValid()) {
            TextInputLayout emailLayout = this.getView().findViewById(R.id.profile_edit_contact_email_layout);
            emailLayout.setError(emailResult.getMessage());
        }

        return emailResult.isValid();
    }

    /**
     * Validates the stored email without trimming. On failure it focuses the view carried in the
     * result, which validateEmail sets to the email edit text.
     */
    public void focusInvalidField() {
        ValidationResult emailResult = validateEmail(profile.getEmail());

        if (!emailResult.isValid()) {
            emailResult.getView().requestFocus();
        }
    }

    private ValidationResult validateEmail(String email) {
        // Empty fields are valid
        if (email == null || email.length() == 0) {
            return ValidationResult.valid();
        }

        if (App.isValidEmail(email)) {
            return ValidationResult.valid();
        } else {
            View view = getView().findViewById(R.id.profile_edit_contact_email_field);
            return ValidationResult.invalid("Please enter a valid email", view);
        }
    }

    /**
     * Ties validation to one edit text. While typing, an error is shown only if the field was
     * already invalid when it gained focus. Otherwise a new error waits until focus leaves the
     * field.
     */
    private static class ContactTextEventHandler implements TextWatcher, View.OnFocusChangeListener {

        /**
         * Set on each focus gain to whether the text was invalid at that moment; afterTextChanged
         * reads it.
         */
        private boolean startedWithError;

        private final TextInputEditText field;
        private Function<String, ValidationResult> validate;

        public ContactTextEventHandler(
                TextInputEditText field, Function<String, ValidationResult> validate) {
            this.field = field;
            this.validate = validate;
        }

        public void listen() {
            this.field.addTextChangedListener(this);
            this.field.setOnFocusChangeListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes made while the field is unfocused are ignored.
            if (!this.field.hasFocus()) {
                return;
            }

            // A valid edit clears the error at once, but an invalid edit shows its message only
            // when the field started out invalid.
            ValidationResult result = validate();
            if (result.isValid()) {
                getLayout().setError(null);
            } else if (this.startedWithError) {
                getLayout().setError(result.getMessage());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ValidationResult result = validate();

            if (hasFocus) {
                this.startedWithError = !result.isValid();
            }

            // Focus gained with valid text leaves the layout as it is. Focus lost with valid text
            // clears helper and error. Invalid text shows the message on either event.
            if (result.isValid() && hasFocus) {
                // no-op
            } else if (result.isValid() && !hasFocus){
                getLayout().setHelperText(null);
                getLayout().setError(null);
            } else {
                getLayout().setError(result.getMessage());
            }
        }

        private ValidationResult validate() {
            if (this.validate == null) {
                return ValidationResult.valid();
            }

            // Checks the edit text's trimmed contents, whereas allFieldsValid checks the profile's
            // stored value.
            return this.validate.apply(this.field.getText().toString().trim());
        }

        private TextInputLayout getLayout() {
            // Climbs two parents because TextInputLayout wraps its edit text in an inner
            // container; a different view nesting makes this cast fail.
            return (TextInputLayout) ((ViewGroup) this.field.getParent()).getParent();
        }
    }
}
