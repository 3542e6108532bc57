package us.calravo.android.util;

import android.util.Log;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import timber.log.Timber;

/**
 * Sends warnings and errors logged through Timber to Sentry: a throwable as an exception event,
 * otherwise the message as a message event. Lower priorities are not sent.
 */
public class SentryTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Anything above ERROR, such as ASSERT, is sent as FATAL.
        SentryLevel level = priority == Log.WARN ? SentryLevel.WARNING
                : priority == Log.ERROR ? SentryLevel.ERROR : SentryLevel.FATAL;
        if (t != null) {
            Sentry.captureException(t, scope -> {
                scope.setLevel(level);
                // For exceptions the tag goes on the event's scope. For messages it goes in front
                // of the text.
                if (tag != null) scope.setTag("tag", tag);
            });
        } else {
            Sentry.captureMessage(tag == null ? message : tag + ": " + message, level);
        }
    }
}
