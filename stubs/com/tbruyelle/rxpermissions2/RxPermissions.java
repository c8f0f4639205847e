// Stands in for RxPermissions (com.tbruyelle.rxpermissions2; JitPack only): request() answers, when
// subscribed, true at once when Android's permission check already grants every permission asked for;
// otherwise it asks Android through a headless fragment (the system's permission request, which the
// user answers) and answers whether every one was granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Only request() is given; RxPermissions also has requestEach, ensure and
 * shouldShowRequestPermissionRationale.
 */
public class RxPermissions {

    private final Callable<Context> context;
    private final Callable<FragmentManager> fragments;

    public RxPermissions(final FragmentActivity activity) {
        this.context = () -> activity;
        this.fragments = activity::getSupportFragmentManager;
    }

    public RxPermissions(final Fragment fragment) {
        this.context = fragment::requireContext;
        this.fragments = fragment::getChildFragmentManager;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context current = context.call();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(current, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Each request that must ask adds its own fragment, which removes itself after
                    // the answer. RxPermissions instead keeps one fragment per activity or
                    // fragment for all its requests.
                    Request request = new Request();
                    request.permissions = permissions;
                    fragments.call().beginTransaction().add(request, null).commitAllowingStateLoss();
                    return request.answer;
                }
            }
            return Observable.just(true);
        });
    }

    /** The headless fragment that asks once it is created and answers with the user's choice. */
    public static class Request extends Fragment {
        String[] permissions;
        final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) { // re-created by the system: nobody waits for it
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean all = results.length == names.length;
            for (int result : results) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onNext(all);
            answer.onComplete();
        }
    }
}
