/*
 * Profile links form page that binds the profile to its layout and attaches a LinkTextEventHandler
 * to the website field and to six social-profile fields. Each handler shows helper text that
 * previews a full link built from the profile's current value. Only the website handler validates,
 * through validateWebsiteUrl. A second text watcher on the website field clears its error once the
 * stored URL becomes valid. Like the handlers, allFieldsValid and focusInvalidField rely on
 * getView and so work only after onCreateView.
 */
package us.calravo.android.ui.dialogs.profile;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;

import java9.util.function.Function;
import java9.util.function.Supplier;

import us.calravo.android.R;
import us.calravo.android.databinding.FragmentProfileLinksFormBinding;
import us.calravo.android.models.Profile;
import us.calravo.android.ui.ValidationResult;
import us.calravo.android.util.App;

public class ProfileLinksFormFragment extends Fragment {

    private Profile profile;

    public static ProfileLinksFormFragment newInstance(Profile profile) {
        ProfileLinksFormFragment fragment = new ProfileLinksFormFragment();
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
        FragmentProfileLinksFormBinding binding = FragmentProfileLinksFormBinding.inflate(inflater,
                container, false);
        binding.setProfile(profile);
        View root = binding.getRoot();

        TextInputEditText websiteUrlEdit = root.findViewById(R.id.profile_edit_links_website_url);

        // Only the website handler gets a validator. The other six pass none, so they never show
        // an error and only toggle their helper text.
        new LinkTextEventHandler(websiteUrlEdit, "<URL>",
                profile::getWebsiteUrl, this::validateWebsiteUrl).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_linkedin_username),
                "https://linkedin.com/in/<username>",
                profile::getLinkedinUsername
                ).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_twitter_username),
                "https://twitter.com/<username>",
                profile::getTwitterUsername
                ).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_instagram_username),
                "https://instagram.com/<username>",
                profile::getInstagramUsername
                ).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_facebook_username),
                "https://facebook.com/<username>",
                profile::getFacebookUsername
                ).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_pinterest_username),
                "https://pinterest.com/<username>",
                profile::getPinterestUsername
                ).listen();

        new LinkTextEventHandler(
                root.findViewById(R.id.profile_edit_links_spotify_url),
                "https://open.spotify.com/artist/<username>",
                profile::getSpotifyUrl
                ).listen();

        // Runs alongside the handler's own watcher. When the layout's error display is enabled, it
        // re-validates the profile's stored URL and clears the edit text's own error once that URL
        // passes.
        websiteUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextInputLayout urlMessageLayout = (TextInputLayout) ((ViewGroup) websiteUrlEdit.getParent()).getParent();

                if (urlMessageLayout.isErrorEnabled()) {
                    ValidationResult result = validateWebsiteUrl(profile.getWebsiteUrl());
                    if (result.isValid()) {
                        websiteUrlEdit.setError(null);
                    }
                }
            }
        });

        return root;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Trims the stored URL and validates it without showing any message; a null value, or one that
     * is blank after trimming, counts as valid.
     */
    public boolean allFieldsValid() {
        String websiteUrl = profile.getWebsiteUrl();
        return validateWebsiteUrl(websiteUrl == null ? null : websiteUrl.trim()).isValid();
    }

    /**
     * Validates the stored URL without trimming and focuses the website edit text when it fails.
     */
    public void focusInvalidField() {
        ValidationResult websiteUrlResult = validateWebsiteUrl(profile.getWebsiteUrl());

        if (!websiteUrlResult.isValid()) {
            websiteUrlResult.getView().requestFocus();
        }
    }

    private ValidationResult validateWebsiteUrl(String websiteUrl) {
        // Empty fields are valid
        if (websiteUrl == null || websiteUrl.length() == 0) {
            return ValidationResult.valid();
        }

        if (App.isValidUrl(websiteUrl)) {
            return ValidationResult.valid();
        } else {
            View view = getView().findViewById(R.id.profile_edit_links_website_url);
            return ValidationResult.invalid("Please enter a valid URL", view);
        }
    }

    /**
     * Shows helper text on the field's TextInputLayout and, for a field with a validator, errors
     * as well. While typing, an error appears only when the field was already invalid on gaining
     * focus. Otherwise typing keeps showing the helper preview.
     */
    private static class LinkTextEventHandler implements TextWatcher, View.OnFocusChangeListener {

        private boolean startedWithError;

        private final TextInputEditText field;

        /**
         * Template text for the helper, with a <...> placeholder that getHelperText replaces by
         * the profile's value.
         */
        private String helperTextTemplate;
        private final Supplier<String> helperTextSupplier;
        private Function<String, ValidationResult> validate;

        public LinkTextEventHandler(TextInputEditText field, String helperTextTemplate, Supplier<String> helperTextSupplier) {
            this (field, helperTextTemplate, helperTextSupplier, null);
        }

        public LinkTextEventHandler(
                TextInputEditText field, String helperTextTemplate,
                Supplier<String> helperTextSupplier, Function<String, ValidationResult> validate) {
            this.field = field;
            this.helperTextTemplate = helperTextTemplate;
            this.helperTextSupplier = helperTextSupplier;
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
            if (!this.field.hasFocus()) {
                return;
            }

            ValidationResult result = validate();
            // Valid text, or text that was valid on focus, shows the helper preview. Only a field
            // that started invalid and is still invalid shows the error while typing.
            if (result.isValid() || !this.startedWithError) {
                getLayout().setHelperText(getHelperText());
            } else if (!result.isValid() && this.startedWithError) {
                getLayout().setError(result.getMessage());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Posts to the scroll view a request, run after 400 ms, to bring the whole
                // TextInputLayout on screen, including its helper or error line.
                View view = getLayout();
                View scrollView = view.getRootView().findViewById(R.id.profile_edit_links_scroll_view);
                scrollView.postDelayed(
                    () -> view.requestRectangleOnScreen(
                            new Rect(0, 0, view.getWidth(), view.getHeight()), false),
                400L);
            }

            // Fields without a validator skip validation and leave startedWithError untouched.
            // Gaining focus shows the helper preview, and losing it clears both helper and error.
            if (this.validate == null && hasFocus) {
                // Focused, and no error possible
                getLayout().setHelperText(getHelperText());
                return;
            } else if (this.validate == null) {
                // Unfocused, and no error possible
                getLayout().setHelperText(null);
                getLayout().setError(null);
                return;
            }

            ValidationResult result = validate();

            if (hasFocus) {
                this.startedWithError = !result.isValid();
            }

            // Valid text on focus shows the preview. Valid text on blur clears helper and error.
            // Invalid text shows the message on either event.
            if (result.isValid() && hasFocus) {
                getLayout().setHelperText(getHelperText());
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

            return this.validate.apply(this.field.getText().toString().trim());
        }

        /**
         * Reads the profile's current value, not the field text, and turns a null value into an
         * empty one, which leaves the template unchanged. quoteReplacement escapes $ and backslash
         * so that replaceAll inserts them literally.
         */
        private String getHelperText() {
            String url = this.helperTextSupplier.get();
            if (url == null) {
                url = "";
            }
            String safeUrl = Matcher.quoteReplacement(url);
            return replaceUrlString(this.helperTextTemplate, safeUrl);
        }

        private String replaceUrlString(String helperTextTemplate, String url) {
            if (url == null || url.trim().isEmpty()) {
                return helperTextTemplate;
            }
            // The greedy pattern replaces everything from the first < to the last > with the
            // trimmed value. For example, template <URL> with value abc gives abc, and a username
            // template keeps its prefix and swaps <username> for the value.
            return helperTextTemplate.replaceAll("<.+>", url.trim());
        }

        private TextInputLayout getLayout() {
            // Same two-parent climb as in the contact form; it depends on the edit text sitting
            // directly inside TextInputLayout's inner container.
            return (TextInputLayout) ((ViewGroup) this.field.getParent()).getParent();
        }
    }
}
