// Stands in for RxPermissions (com.tbruyelle.rxpermissions2; JitPack only): request() answers, when
// subscribed, whether Android's permission check grants every permission asked for.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Callable<Context> context;

    public RxPermissions(final FragmentActivity activity) {
        this.context = new Callable<Context>() {
            @Override
            public Context call() {
                return activity;
            }
        };
    }

    public RxPermissions(final Fragment fragment) {
        this.context = new Callable<Context>() {
            @Override
            public Context call() {
                return fragment.requireContext();
            }
        };
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Context current = context.call();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(current, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
