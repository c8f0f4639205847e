/*
 * Switches between five tab fragments that share one container and are driven by a RadioGroup. A
 * request to show a position either checks its radio button, whose listener calls showTab, or
 * calls showTab directly when that button is already checked. showTab hides every other created
 * fragment and shows or lazily adds the chosen one under a fixed tag. Tags let onCreate pick up
 * fragments the FragmentManager restored, so recreation does not stack duplicates. The tabs array,
 * currentTab and the RadioGroup state are kept in step only through showTab.
 */
package com.star.merchant.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.common.activity.UI;
import com.star.merchant.bushou.BushouFragment;
import com.star.merchant.home.fragment.StarHomeFragment;
import com.star.merchant.merchant_association.RecoveryFragment;
import com.star.merchant.mine.MineFragment;
import com.star.merchant.session.SessionListFragment;
import com.prisalin.agentapp.R;

/**
 * 商户端主页：底部标签 首页、求购、托盘回收、消息、我的。
 * int 型 extra "position" 选中对应标签，没有时显示首页。
 * 消息标签里的最近会话由 NIM 的 UI 放进它的容器，所以主页是 UI 的子类。
 */
public class StarHomeActivity extends UI implements RadioGroup.OnCheckedChangeListener {

    /**
     * 主页是否在前台（推送的自定义消息只在前台时转发）
     */
    public static boolean isForeground = false;

    /**
     * Array order defines each tab's position. The extra "position", createTab's switch and the
     * tags all index by it, so reordering here must be matched in createTab.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_bushou, R.id.rb_recovery, R.id.rb_message, R.id.rb_mine};

    /**
     * Filled lazily; a null slot means that tab was never created or restored.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means nothing shown yet, so the first showTab call never hits the same-tab shortcut.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_home);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            // After recreation the FragmentManager already holds previously added tabs; finding
            // them by tag reuses them, while never-created tabs stay null.
            tabs[i] = manager.findFragmentByTag(tabTag(i));
        }
        tabGroup = findViewById(R.id.rg_home_tab);
        tabGroup.setOnCheckedChangeListener(this);
        // An absent extra gives position 0, the home tab; an out-of-range value also falls back to
        // 0 in selectTab.
        selectTab(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras instead of the launch intent.
        setIntent(intent);
        // Without the extra the current tab is kept rather than reset to home.
        if (intent.hasExtra("position")) {
            selectTab(intent.getIntExtra("position", 0));
        }
    }

    /**
     * 选中标签；超出范围的位置按首页处理
     */
    public void selectTab(int position) {
        if (position < 0 || position >= TAB_IDS.length) {
            position = 0;
        }
        // RadioGroup.check does nothing for the id already checked, so no listener call would
        // come; showTab is called directly instead.
        if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[position]) {
            showTab(position);
        } else {
            // Checking fires onCheckedChanged, which maps the id back to a position and shows that
            // tab.
            tabGroup.check(TAB_IDS[position]);
        }
    }

    /**
     * Returns -1 until the first tab has been shown.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids not in TAB_IDS, including -1 when the group is cleared, are ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int position) {
        // Reselecting the visible tab commits nothing.
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Hides every other existing tab, including ones restored after recreation that were
            // never shown in this instance.
            if (i != position && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            // Added with its tag so a later recreation can find it in onCreate.
            transaction.add(R.id.fl_home_content, tabs[position], tabTag(position));
        } else {
            transaction.show(tabs[position]);
        }
        // Runs synchronously, so the fragment state matches currentTab at once. Allowing state
        // loss lets a switch from onNewIntent after onSaveInstanceState go through without
        // throwing, at the risk of that change not being saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = position;
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new StarHomeFragment();
            case 1:
                return new BushouFragment();
            case 2:
                return new RecoveryFragment();
            case 3:
                return new SessionListFragment();
            // Position 4 and any other value reach MineFragment; selectTab has already clamped the
            // position to 0..4.
            default:
                return new MineFragment();
        }
    }

    private static String tabTag(int position) {
        return "home_tab_" + position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag shared with code outside this activity; it is set only while this activity
        // is resumed.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the activity is
        // pausing.
        isForeground = false;
        super.onPause();
    }
}
