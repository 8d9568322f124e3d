package co.ronash.pushe;

import android.content.Context;

/**
 * Stand-in for the push-notification service's client library, which no registry serves. The
 * service itself is not rebuilt: initialize registers nothing and no push message ever arrives.
 */
public class Pushe {

    public static void initialize(Context context, boolean showDialog) {
    }
}
