/*
 * Offers a small action menu for a phone number, an email address or a link passed from the web
 * layer. Each action in execute builds an AlertDialog whose item array lines up by index with the
 * cases of a switch. A choice either starts a system activity through startActivity or copies the
 * text through setClipboard, then answers with an object whose optionSelected names the choice.
 * setCancelListener answers "cancel" when the dialog is backed out of, and each dialog is shown on
 * the UI thread.
 */
package us.calravo.android.plugin;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;

public class ContextMenuPlugin extends YappCordovaPlugin{

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        if ("showForPhoneNumber".equals(action)) {

            // The cast throws ClassCastException if the first argument is not a JSON string, for
            // example a number.
            final String phoneNumber = (String)args.get(0);

            // Order matters: index 0 dials, 1 opens messaging and 2 copies, and the switch below
            // keys on these positions.
            String[] items = new String[]{"Call " + phoneNumber, "Message " + phoneNumber, "Copy to clipboard"};

            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
            // The listener runs after the user taps, well after execute has returned true, so the
            // callback is answered later.
            builder.setItems(items, (dialogInterface, selectedIndex) -> {
                try {
                    JSONObject contextResult = new JSONObject();
                    switch (selectedIndex) {
                        case 0: {

                            String phoneUri = "tel:" + phoneNumber ;
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri));
                            startActivity(intent);
                            contextResult.put("optionSelected", "call");

                            break;
                        }
                        case 1: {

                            Uri smsUri = Uri.parse("smsto:" + phoneNumber);
                            // ACTION_SENDTO with an smsto: Uri targets messaging apps, with the
                            // number as recipient.
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                            startActivity(smsIntent);
                            contextResult.put("optionSelected", "message");

                            break;
                        }

                        case 2: {

                            setClipboard("Phone number", phoneNumber);
                            contextResult.put("optionSelected", "copy");

                            break;
                        }
                    }
                    // If startActivity throws ActivityNotFoundException, an error is sent instead
                    // of success.
                    callbackContext.success(contextResult);
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            });

            // Registered before show, so a back press or outside tap still answers the page.
            setCancelListener(builder, callbackContext);

            // The builder is prepared on the calling thread, but show has to run on the UI thread.
            cordova.getActivity().runOnUiThread(() -> builder.show());

            return true;
        }
        else if ("showForEmailAddress".equals(action)) {

            final String emailAddress = (String)args.get(0);

            String[] items = new String[]{"Email " + emailAddress, "Copy to clipboard"};

            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity() );
            builder.setItems(items, (dialogInterface, selectedIndex) -> {
                try {
                    JSONObject contextResult = new JSONObject();
                    switch (selectedIndex) {
                        case 0: {

                            String url = "mailto:" + emailAddress ;
                            // A mailto: Uri with ACTION_SENDTO limits the handlers to email apps.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            startActivity(intent);
                            contextResult.put("optionSelected", "email");

                            break;
                        }

                        case 1: {

                            setClipboard("Email address", emailAddress);
                            contextResult.put("optionSelected", "copy");

                            break;
                        }
                    }
                    callbackContext.success(contextResult);
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            });

            setCancelListener(builder, callbackContext);

            cordova.getActivity().runOnUiThread(() -> builder.show());

            return true;
        }
        else if ("showForLink".equals(action)) {

            final String link = (String)args.get(0);

            String[] items = new String[]{"Visit link", "Copy to clipboard"};

            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity() );
            builder.setItems(items, (dialogInterface, selectedIndex) -> {
                try {
                    JSONObject contextResult = new JSONObject();
                    switch (selectedIndex) {
                        case 0: {

                            // Uri.parse does not validate the text. If no app can view the result,
                            // startActivity throws ActivityNotFoundException, which the catch
                            // below turns into an error.
                            Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link) );
                            startActivity(linkIntent);

                            contextResult.put("optionSelected", "email");
                            break;
                        }

                        case 1: {

                            setClipboard("Link", link);
                            contextResult.put("optionSelected", "copy");
                            break;
                        }
                    }
                    callbackContext.success(contextResult);
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            });

            setCancelListener(builder, callbackContext);

            cordova.getActivity().runOnUiThread(() -> builder.show());

            return true;
        }

        return false;
    }

    /**
     * Launches from the Cordova activity. An intent that no installed app handles throws
     * ActivityNotFoundException to the caller.
     */
    private void startActivity(Intent intent) {
        cordova.getActivity().startActivity(intent);
    }

    private void setClipboard(String name, String data) {
        ClipboardManager manager = (ClipboardManager)cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // name becomes the clip's label, and data is stored as plain text only.
        ClipData clipData = ClipData.newPlainText(name, data);
        manager.setPrimaryClip( clipData );
    }

    private boolean checkPermission(String manifestPermission) {
        return ContextCompat.checkSelfPermission(cordova.getActivity(), manifestPermission) == PackageManager.PERMISSION_GRANTED;
    }

    private void setCancelListener(AlertDialog.Builder builder, CallbackContext callbackContext) {
        // Cancel is reported as a success with "cancel" rather than an error, so the page handles
        // it alongside real choices. A JSON failure here is only logged and leaves the callback
        // unanswered.
        builder.setOnCancelListener(dialog -> {
            JSONObject cancelResult = new JSONObject();
            try {
                cancelResult.put("optionSelected", "cancel");
                callbackContext.success(cancelResult);
            } catch (JSONException e) {
                Timber.tag("Yapp").e(e, "ContextMenuPlugin Error");
            }
        });
    }

}
