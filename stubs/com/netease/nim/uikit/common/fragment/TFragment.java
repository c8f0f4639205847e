// Stands in for the NetEase NIM UIKit's base fragment (see api/NimUIKit): a fragment that knows the
// container it is shown in.
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

public class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
