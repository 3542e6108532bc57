package us.calravo.android;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * A finished test's app is gone, as a process that ends: what its threads still hand the main thread is dropped.
 * Run while the next test starts, before its application is there, it would fail that test.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class EndsWithTheTest extends ShadowPausedMessageQueue {
    @Implementation
    @Override
    protected boolean enqueueMessage(Message message, long when) {
        // With no activity thread, no application is up. Only posts from other threads are
        // dropped, and main-thread posts go through as usual.
        if (RuntimeEnvironment.getActivityThread() == null && Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        return super.enqueueMessage(message, when);
    }
}
