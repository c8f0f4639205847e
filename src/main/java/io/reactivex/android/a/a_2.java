/*
 * Routes Scheduler lookups through optional hook functions held in volatile static fields, using
 * the scheduler directly when a hook is null. One hook turns a Callable into a scheduler and the
 * other replaces an existing scheduler. Failures inside a Callable or hook are rethrown as
 * unchecked exceptions.
 */
package io.reactivex.android.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class a_2 {

    private static volatile Function<Callable<Scheduler>, Scheduler> a;

    private static volatile Function<Scheduler, Scheduler> b_3;

    public static Scheduler a(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // The hook is read once into a local, so a concurrent change can't swap it between the
        // null test and the call.
        Function<Callable<Scheduler>, Scheduler> f = a;
        if (f == null) {
            return b(scheduler);
        }
        return a(f, scheduler);
    }

    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        Function<Scheduler, Scheduler> f = b_3;
        if (f == null) {
            return scheduler;
        }
        // Unlike the Callable path, the hook's result is returned here without a null check.
        return a(f, scheduler);
    }

    static Scheduler b(Callable<Scheduler> scheduler) {
        try {
            Scheduler call = scheduler.call();
            if (call == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return call;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> scheduler) {
        // raw arguments select the generic overload instead of this method
        Scheduler call = (Scheduler) a((Function) f, (Object) scheduler);
        if (call == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return call;
    }

    static <T, R> R a(Function<T, R> f, T v) {
        try {
            return f.apply(v);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
