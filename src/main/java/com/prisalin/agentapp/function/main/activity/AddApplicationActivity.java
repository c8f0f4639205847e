/*
 * Lets the user choose which menus appear on the home page, using two grids backed by currentMenus
 * and otherMenus, the screen's only state. splitMenus fills both lists from the "currentMenu"
 * extra in initLayout, and refresh first draws them at the end of initViews. In edit mode a tap on
 * either grid moves one code between the lists and redraws both. Tapping the edit label while
 * editing uploads currentMenus and leaves edit mode, and a successful upload closes the screen.
 */
package com.prisalin.agentapp.function.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.adapter.AddApplicationAdapter;
import com.prisalin.agentapp.function.main.menu.MainMenu;
import com.prisalin.agentapp.function.main.net.UpdateMenusReq;
import com.prisalin.agentapp.function.main.net.UpdateMenusRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多应用：上面是首页已有的菜单，下面是其余菜单。点“编辑”后点减号移出首页、点加号加入首页，
 * 点“完成”把首页菜单上传（updateMenus），回到首页时重新读取菜单。extra currentMenu 为首页菜单编号
 */
public class AddApplicationActivity extends BaseActivity {

    /**
     * The order of currentMenus is the order uploaded for the home page; a menu added from the
     * other grid is appended at the end, and a removed one goes to the end of otherMenus.
     */
    private final List<Integer> currentMenus = new ArrayList<>();
    private final List<Integer> otherMenus = new ArrayList<>();
    private AddApplicationAdapter currentAdapter;
    private AddApplicationAdapter otherAdapter;
    private TextView editView;
    private boolean editMode;

    /**
     * Only a successful result closes the screen; a null body or failed result shows a toast and
     * stays. Edit mode was already switched off when the upload started, so sending again means
     * entering edit mode and tapping the label once more.
     */
    private HttpTask updateTask = new HttpTask<UpdateMenusReq, UpdateMenusRes>(this) {
        @Override
        public void onTrueMsg(UpdateMenusReq req, UpdateMenusRes res) {
            UpdateMenusRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            finish();
        }
    };

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_add_application);
        // The extra may be absent; splitMenus treats null as an empty home list, so every menu
        // then lands in the other grid.
        splitMenus(getIntent().getIntegerArrayListExtra("currentMenu"), currentMenus, otherMenus);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_add_application));
    }

    @Override
    protected void initViews() {
        super.initViews();
        editView = findViewById(R.id.tv_edit);
        RecyclerView currentGrid = findViewById(R.id.rv_current_menu);
        RecyclerView otherGrid = findViewById(R.id.rv_other_menu);

        currentAdapter = new AddApplicationAdapter(this, getLayoutInflater());
        currentAdapter.setShowAdd(true);
        otherAdapter = new AddApplicationAdapter(this, getLayoutInflater());
        otherAdapter.setShowAdd(false);
        currentGrid.setLayoutManager(new GridLayoutManager(this, 4));
        otherGrid.setLayoutManager(new GridLayoutManager(this, 4));
        currentGrid.setAdapter(currentAdapter);
        otherGrid.setAdapter(otherAdapter);

        // 首页菜单里点减号移出，其余菜单里点加号加入首页
        AddApplicationAdapter.OnEditClickListener listener = new AddApplicationAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(Boolean flag, int position) {
                // A true flag removes the code from currentMenus and appends it to otherMenus;
                // false does the reverse, e.g. with current [3,5,7] a true tap at position 1
                // leaves [3,7] and adds 5 to the end of others.
                if (flag) {
                    otherMenus.add(currentMenus.remove(position));
                } else {
                    currentMenus.add(otherMenus.remove(position));
                }
                // Both adapters are reset from the lists after every move, so the position in the
                // next tap indexes the updated list.
                refresh();
            }
        };
        currentAdapter.setOnEditClickListener(listener);
        otherAdapter.setOnEditClickListener(listener);

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload happens only when leaving edit mode; entering it just toggles the
                // flag.
                if (editMode) {
                    MainNetManager.updateMenus(updateTask, currentMenus);
                }
                setEditMode(!editMode);
            }
        });
        refresh();
    }

    /**
     * Keeps the label text and both adapters' edit state in step with the flag.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editView.setText(editMode ? R.string.text_finish : R.string.text_edit);
        currentAdapter.setEditMode(editMode);
        otherAdapter.setEditMode(editMode);
    }

    private void refresh() {
        currentAdapter.setItems(currentMenus);
        otherAdapter.setItems(otherMenus);
    }

    /**
     * 首页菜单保留顺序，去掉“更多”(-1)和不认识的编号；其余菜单为 MainMenu 里不在首页的菜单
     */
    static void splitMenus(List<Integer> home, List<Integer> current, List<Integer> others) {
        List<Integer> all = MainMenu.getAllMenu();
        if (home != null) {
            for (Integer code : home) {
                if (code != null && all.contains(code) && !current.contains(code)) {
                    current.add(code);
                }
            }
        }
        for (Integer code : all) {
            if (!current.contains(code)) {
                others.add(code);
            }
        }
    }
}
