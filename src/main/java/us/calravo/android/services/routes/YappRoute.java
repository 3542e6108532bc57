/*
 * Contract for route handlers that act on the segments of a path.
 */
package us.calravo.android.services.routes;

import java.util.List;

public interface YappRoute {
    void handle(List<String> path);
}
