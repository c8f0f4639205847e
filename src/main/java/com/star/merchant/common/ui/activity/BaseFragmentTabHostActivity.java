/*
 * Base for tabbed screens. During initViews it adds a subclass-built view into the
 * fragment_tab_host container of rootView and sets up its FragmentTabHost with the support
 * fragment manager. It then calls onTabHostReady so the subclass can add tabs. rootView must
 * already contain that container when initViews runs.
 */
package com.star.merchant.common.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.prisalin.agentapp.R;

/**
 * tab切换Activity
 */
public abstract class BaseFragmentTabHostActivity extends BaseActivity {
    public FragmentTabHost tabHost;
    public FragmentManager fragmentManager;
    public ViewGroup tabHostContainer;

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTabHost();
    }

    private void initTabHost() {
        tabHostContainer = rootView.findViewById(R.id.fragment_tab_host);
        View view = createTabContentView();
        tabHostContainer.addView(view);
        // The created view must contain android.R.id.tabhost and android.R.id.tabcontent.
        // Otherwise tabHost is null and setup fails.
        tabHost = view.findViewById(android.R.id.tabhost);
        fragmentManager = getSupportFragmentManager();
        tabHost.setup(this, fragmentManager, android.R.id.tabcontent);
        onTabHostReady();
    }

    /**
     * 创建只有tab内容的view
     *
     * @return tab content view
     */
    public abstract View createTabContentView();

    /**
     * Called only after setup, which FragmentTabHost requires before tabs are added.
     */
    protected abstract void onTabHostReady();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tabHost != null) {
            tabHost = null;
        }
    }
}
