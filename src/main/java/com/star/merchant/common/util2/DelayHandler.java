package com.star.merchant.common.util2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper class to address issues with memory leaks and handler callbacks.
 * Similar to {@linkplain Handler}, internally this uses
 * {@linkplain WeakHandler}, which holds the callback only weakly.
 */
public class DelayHandler {

    private final WeakHandler handler;

    /**
     * This strong reference keeps the callback reachable for as long as this DelayHandler is, even
     * though WeakHandler holds it only weakly.
     */
    private final Handler.Callback callback;

    /**
     * Head sentinel with a null runnable. All nodes share the same lock.
     */
    private final HandlerNode headNode;
    private final Lock lock = new ReentrantLock();

    public DelayHandler() {
        callback = null;
        // Handler() binds to the calling thread's Looper, so this must be built on a thread that
        // has one.
        handler = new WeakHandler();
        headNode = new HandlerNode(lock, null);
    }

    public DelayHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakHandler(new WeakReference<Handler.Callback>(callback));
        headNode = new HandlerNode(lock, null);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final Message obtainMessage(int what, int arg1, int arg2)
    {
        return handler.obtainMessage(what,arg1,arg2);

    }

    public final Message obtainMessage()
    {
        return handler.obtainMessage();

    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeCallbacks(Object runnable) {
        // Removes pending callbacks and messages whose token is this object. Passing null clears
        // everything queued.
        handler.removeCallbacksAndMessages(runnable);
    }

    private static class WeakHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        WeakHandler() {
            this.callbackRef = null;
        }

        WeakHandler(WeakReference<Handler.Callback> ref)
        {
            this.callbackRef = ref;
        }
        @Override
        public void handleMessage(Message msg) {
            // Don't call super since it is empty
            if (this.callbackRef == null) {
                return;
            }

            final Handler.Callback callback = this.callbackRef.get();
            // When the callback has been collected, the message is dropped silently.
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }

    /**
     * Runnable that holds its target and its node only weakly.
     */
    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;

        private final WeakReference<HandlerNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> ref, WeakReference<HandlerNode> nodeRef) {
            this.runnableRef = ref;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = this.runnableRef.get();
            final HandlerNode node = this.nodeRef.get();

            // Run this first so that this node gets cleaned up regardless if
            // the overall
            // runnable
            // object stills exists.
            if (node != null) {
                // Unlinking first frees the node even when the runnable was already collected.
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Node in a doubly-linked list of runnables.
     */
    static class HandlerNode {
        // The wrapped runnable.
        final Runnable runnable;
        // The lock we are supposed to be under.
        final Lock lock;
        // Weak wrapper around the runnable, returned by unlink().
        final WeakRunnable task;
        HandlerNode prev;
        HandlerNode next;

        public HandlerNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The task holds this node only weakly, so the node does not keep itself alive through
            // its task. The node itself holds the runnable strongly.
            this.task = new WeakRunnable(new WeakReference<Runnable>(runnable),
                    new WeakReference<HandlerNode>(this));
        }

        /**
         * Unlinks this node and returns the {@linkplain WeakRunnable}.
         */
        public WeakRunnable unlink() {
            this.lock.lock();
            try {
                // A second call finds prev and next null and changes nothing.
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                this.next = this.prev = null;
            } finally {
                this.lock.unlock();
            }

            return this.task;
        }
    }
}
