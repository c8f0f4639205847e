// Stands in for the NetEase NIM UIKit's base activity (see api/NimUIKit): it shows the kit's fragments
// in their containers.
package com.netease.nim.uikit.common.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;

public class UI extends AppCompatActivity {

    /** Shows the fragment in its container; one already there under the same tag is kept and returned. */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = fragment.getClass().getName();
        TFragment present = (TFragment) manager.findFragmentByTag(tag);
        if (present != null) {
            return present;
        }
        manager.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }
}
