/*
 * Maps incoming deep-link URIs to route handlers by regular expression. The constructor registers
 * four patterns, each paired with an injected route. handleRoute checks the URI's scheme against
 * an app string resource and rebuilds a host-plus-path string. It then tries the patterns and
 * passes the capture groups of the first match to that route.
 */
package us.calravo.android.services;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.data.Store;
import us.calravo.android.services.routes.ConfirmedEmailRoute;
import us.calravo.android.services.routes.InstallYappRoute;
import us.calravo.android.services.routes.ShowBroadcastRoute;
import us.calravo.android.services.routes.ShowYappPageRoute;
import us.calravo.android.services.routes.YappRoute;

public class URLRouter {

    /**
     * A HashMap, so patterns are tried in no fixed order. The four patterns registered below start
     * with different literal prefixes, so at most one can match a given string.
     */
    Map<Pattern, YappRoute> routeMap = new HashMap<Pattern, YappRoute>();
    Context context;
    Store store;

    @Inject
    public URLRouter(@ForApplication Context context,
                     Store store,
                     ShowBroadcastRoute broadcastRoute,
                     InstallYappRoute installRoute,
                     ConfirmedEmailRoute confirmedEmailRoute,
                     ShowYappPageRoute showYappPageRoute) {
        this.store = store;
        this.routeMap.put(Pattern.compile("^install/([a-zA-Z0-9]+)$"), installRoute);
        this.routeMap.put(Pattern.compile("^confirmed_email$"), confirmedEmailRoute);
        this.routeMap.put(Pattern.compile("^broadcasts/([a-fA-F0-9-]+)$"), broadcastRoute);
        // Unlike the others, this pattern has no end anchor. A string such as yapps/abc-12/more
        // still matches, and the route receives only abc-12.
        this.routeMap.put(Pattern.compile("^yapps/([a-fA-F0-9-]+)"),showYappPageRoute);
        this.context = context;

    }

    public boolean handleRoute(Uri uri) {
        String appScheme = context.getString(R.string.scheme);

        // Returns false without logging for a null URI, for a URI with no scheme, or for any
        // scheme other than the resource value.
        if(uri == null || uri.getScheme() == null || !uri.getScheme().equals(appScheme)) {
            return false;
        }

        String  url = uri.getHost() + uri.getPath();
        Timber.i("handleRoute for " + url);

        for(Map.Entry<Pattern, YappRoute> entry : routeMap.entrySet()) {
            Pattern pattern = entry.getKey();
            YappRoute yappRoute = entry.getValue();
            Matcher matcher = pattern.matcher(url);
            if(matcher.find()) {
                List<String> args = new ArrayList<>();
                // Group 0 is the whole match, so capture groups are numbered from 1.
                // confirmed_email has no groups, so its route gets an empty list.
                for(int i=0; i < matcher.groupCount(); i++) {
                    args.add(matcher.group(i+1));
                }
                yappRoute.handle(args);
                return true;
            }
        }
        return false;
    }

}
