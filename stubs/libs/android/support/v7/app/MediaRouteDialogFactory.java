/*
 * Stand-in for the support library's mediarouter (not served): makes the route chooser and
 * controller dialogs of a MediaRouteButton. With no routes on this host there is nothing to show.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory {

    public MediaRouteDialogFactory() {
    }
}
