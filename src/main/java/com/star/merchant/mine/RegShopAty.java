/*
 * Runs a three-step store registration, with one fragment per page in a ViewPager. The next button
 * asks the fragment on the current page to submit. The activity then reacts to EventBus KeyValue
 * messages keyed "reg1", "reg2" and "reg3": the first two store their form map and move forward
 * one page, and the third merges all three maps and posts them with the auth parameters to create
 * the store. EventBus registration starts when the content is set and ends in onDestroy.
 */
package com.star.merchant.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.regshop.BasicInfoFrg;
import com.star.merchant.mine.regshop.ShopInfoFrg;
import com.star.merchant.mine.regshop.UploadCredentialsFrg;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegShopAty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title_rl)
    RelativeLayout titleRl;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private UploadCredentialsFrg accountInfoFrg;
    private BasicInfoFrg basicInfoFrg;
    private ShopInfoFrg shopInfoFrg;
    private View nextView;
    private Map<String, Object> reg1Data;
    private Map<String, Object> reg2Data;
    private Map<String, Object> reg3Data;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_reg_shop);

        // The order of this list sets the step order, and it matches the page indices used by
        // submitCurrentStep and onGetMessage.
        fragments = new ArrayList<>();

        fragments.add(accountInfoFrg = new UploadCredentialsFrg());
        fragments.add(basicInfoFrg = new BasicInfoFrg());
        fragments.add(shopInfoFrg = new ShopInfoFrg());
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));

        nextView = findView(R.id.tv_next);

        nextView.setOnClickListener(this);

        // Paired with the unregister in onDestroy; the subscriber gets messages on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Sets the title bar's top margin to the status bar height so the bar sits below it; the
        // other margins stay as they were.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();

        int statusBarHeight = getStatusBarHeight(this);

        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                submitCurrentStep();
                break;
        }
    }

    private void submitCurrentStep() {
        int currentItem = viewPager.getCurrentItem();
        // Any page index above 1 is treated as the last step.
        if (currentItem == 0) {
            accountInfoFrg.submitForm();
        } else if (currentItem == 1) {
            basicInfoFrg.saveBasicInfo();
        } else {
            shopInfoFrg.submitForm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(KeyValue m) {
        String key = m.key;
        if ("reg1".equals(key)) {
            // The unchecked casts require each message value to be a Map<String, Object>.
            reg1Data = (Map<String, Object>) m.value;
            viewPager.setCurrentItem(1);
        } else if ("reg2".equals(key)) {
            reg2Data = (Map<String, Object>) m.value;
            viewPager.setCurrentItem(2);
        } else if ("reg3".equals(key)) {
            reg3Data = (Map<String, Object>) m.value;

            // Each putAll overwrites existing keys, so a key found in several steps keeps the reg1
            // value first, then the reg2 value, then the reg3 value. reg3Data itself is changed
            // and then sent.
            reg3Data.putAll(reg2Data);
            reg3Data.putAll(reg1Data);

            createStore(reg3Data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_ll)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.last_ll)
    public void onLastClick() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            // Moves back one page; on the first page this button closes the screen instead.
            viewPager.setCurrentItem(--currentItem);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getItem returns the same instances held in accountInfoFrg, basicInfoFrg and shopInfoFrg, so
     * submitCurrentStep calls the fragments created in initContentView.
     */
    public class FragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void createStore(Map args) {
        // The form values are put over the auth parameters, so a form key with the same name
        // replaces the auth value.
        Map params = getAuthParams();
        params.putAll(args);

        showLoadingDialog();
        HttpUtils.post("http://api.example:8080/app/app/store/createStoreBs", params,
                new HttpCallback.DataCallback() {

                    @Override
                    public void onResponse(String response) {
                        // An empty body only hides the dialog and keeps the screen open without a
                        // message; any non-empty body counts as success and closes the screen.
                        if(TextUtils.isEmpty(response)){
                            hideLoadingDialog();
                            return;
                        }

                        hideLoadingDialog();
                        ToastUtils.show("创建店铺成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                        hideLoadingDialog();
                    }
                });
    }

}
