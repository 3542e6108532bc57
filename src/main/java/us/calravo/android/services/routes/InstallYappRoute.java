/*
 * Handles a route whose first path segment is a yapp token by asking the Store to add the yapp for
 * that token. The listener then acts on the given context. On success it shows a toast and hands
 * the new yapp list to the context. When install is blocked it opens AddYappActivity, and on
 * failure or error it shows a dialog. Subclasses call installYapp with a token taken from
 * elsewhere.
 */
package us.calravo.android.services.routes;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.dagger.ForActivity;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.util.Threading;

/**
 * A route that installs a yapp from the token given as the first path segment
 */
public class InstallYappRoute implements YappRoute {
    Store store;
    Context context;
    YappHost yappHost;
    Session session;

    @Inject
    public InstallYappRoute(@ForActivity Context context, Store store, YappHost yappHost, Session session) {
        this.store = store;
        this.context = context;
        this.yappHost = yappHost;
        this.session = session;
    }

    @Override
    public void handle(List<String> path) {
        // Only the first segment is read, so an empty path throws IndexOutOfBoundsException and
        // any further segments are ignored.
        String token = path.get(0);
        installYapp(token);
    }

    protected void installYapp(String token) {
        store.addYappWithYappToken(token, new Store.AddYappListener() {
            @Override
            public void onYappAdded(Yapp yapp, List<Yapp> yapps) {
                Threading.assertUiThread();
                Toast.makeText(context, context.getString(R.string.yapp_added), Toast.LENGTH_SHORT).show();
                // The context must implement YappListChangedListener, or this cast throws
                // ClassCastException.
                Store.YappListChangedListener yappListChangedListener = (Store.YappListChangedListener) context;
                if (yappListChangedListener != null)
                    yappListChangedListener.onYappListChanged(yapps, true, false);
            }

            @Override
            public void onYappInstallBlocked(PrivateAppInstallFailed installFailed) {
                Intent intent = new Intent(context, AddYappActivity.class);
                // The failure object is passed as an intent extra, so AddYappActivity can read it
                // under the key InstallFailedException.
                intent.putExtra("InstallFailedException", installFailed);
                context.startActivity(intent);
            }

            @Override
            public void onYappInstallFailed(String errorTitle, String detailMsg) {
                // A null detail message falls back to the could_not_find_app string, so the dialog
                // always has text.
                if (detailMsg == null) {
                    detailMsg = context.getString(R.string.could_not_find_app);
                }
                SimpleDialog dialog = new SimpleDialog(context, detailMsg);
                dialog.show();
            }

            @Override
            public void onAlreadyInstalled() {

            }

            @Override
            public void onError(Exception e) {
                SimpleDialog dialog = new SimpleDialog(context, "Something went wrong");
                dialog.show();
            }
        });
    }

}
