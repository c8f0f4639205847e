/*
 * Shows a merchant's shop profile in three swipeable tabs and lets the user edit and save it. On
 * creation it posts to a store-info endpoint, parses the JSON reply into the shared shopInfo
 * field, fills the header views and hands the same object to all three tab fragments. The header's
 * right button toggles editMode. The first tap makes the first two fragments editable. The next
 * tap chains listeners on those two fragments, whose merged form values are posted to the update
 * endpoint, and a successful save resets the edit state and closes the screen.
 */
package com.star.merchant.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.net.ShopInfoResp;
import com.star.merchant.mine.regshop.BasicInfoEditFrg;
import com.star.merchant.mine.regshop.CredentialsDetailFrg;
import com.star.merchant.mine.regshop.ShopInfoEditFrg;
import com.star.merchant.validation.FormValidator;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopInfoAty extends BaseActivity {

    @Bind(R.id.head_iv)
    ImageView headIv;
    @Bind(R.id.shop_name)
    TextView shopName;
    @Bind(R.id.flag_iv)
    ImageView flagIv;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.title_rl)
    RelativeLayout titleRl;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private BasicInfoEditFrg basicInfoFrg;
    private ShopInfoEditFrg shopEditFrg;
    private CredentialsDetailFrg credentialsFrg;
    /**
     * 0 means viewing and 1 means editing; onClick sets it to 1, and only a non-empty save reply
     * sets it back to 0.
     */
    private int editMode;

    /**
     * Tab titles, in the same order as the fragments list; PageAdapter.getPageTitle indexes this
     * list by position, so both lists must keep the same length and order.
     */
    List<String> pageTitles = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_info);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        fragments = new ArrayList<>();
        // Each fragment is also kept in its own field so later calls can reach it directly; the
        // add order fixes the tab order.
        fragments.add(basicInfoFrg = new BasicInfoEditFrg());
        fragments.add(shopEditFrg = new ShopInfoEditFrg());
        fragments.add(credentialsFrg = new CredentialsDetailFrg());

        pageTitles.add("基本信息");
        pageTitles.add("店铺描述");
        pageTitles.add("证件信息");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set before this call.
        tabLayout.setupWithViewPager(viewPager);
        editMode = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void adjustTitleMargin() {
        super.adjustTitleMargin();
        // Moves the title bar down by the status bar height and keeps its other three margins.
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        int topMargin = getStatusBarHeight(this);
        rllp.setMargins(rllp.leftMargin, topMargin, rllp.rightMargin, rllp.bottomMargin);
    }

    @Override
    protected void onCreate(Bundle saveIns) {
        super.onCreate(saveIns);
        loadShopInfo();
    }

    @OnClick({R.id.right_ll})
    public void onClick() {
        if (editMode == 0) {
            //开关打开
            editMode = 1;
            rightTv.setText("保存");
            basicInfoFrg.setEditable(true);
            shopEditFrg.setEditable(true);
        } else {
            // In edit mode the tap does not save directly: it installs a listener on the
            // basic-info fragment. An errorCode of "1" means its object is a Map of form fields to
            // merge; any other code shows msg as a toast and leaves editMode at 1.
            basicInfoFrg.setValueListener(new FormValidator.SubmitListener() {
                @Override
                public void onResult(String errorCode, String msg, Object object) {
                    if ("1".equals(errorCode)) {
                        mergeEditFields((Map) object);
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @OnClick(R.id.back_ll)
    public void onBackClick() {
        finish();
    }

    private void mergeEditFields(final Map editFields) {
        // The basic-info fields are put into the description fragment's map with putAll, so on a
        // key clash the basic-info value wins; the combined map is then saved.
        shopEditFrg.setFormCallback(new FormValidator.SubmitListener() {
            @Override
            public void onResult(String errorCode, String msg, Object object) {
                if ("1".equals(errorCode)) {
                    Map targetMap = (Map) object;
                    targetMap.putAll(editFields);
                    saveShopInfo(targetMap);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void loadShopInfo() {
        HttpUtils.post("http://www.store-api.example:8080/app/app/store/getStoreInfoBs", getCommonParams(), new HttpCallback.DataCallback() {
            @Override
            public void onResponse(Object response) {
                handleData((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleData(String json) {
                // A reply that comes after the screen closed has no views left to fill.
                if (TextUtils.isEmpty(json) || isDestroyed()) {
                    return;
                }
                // Kept in a field because saveShopInfo later reads the store id and name from it.
                shopInfo = GsonUtils.fromJson(json, ShopInfoResp.class);
                bindShopInfo();
            }

        });
    }

    private void bindShopInfo() {
        // Joins the parts as "province/city/area", e.g. "A/B/C"; saveShopInfo splits this text
        // back into its parts.
        shopInfo.setShopAddress(shopInfo.getProvince() + "/" + shopInfo.getCity() + "/" + shopInfo.getArea());
        shopName.setText(shopInfo.getStore_name());
        Glide.with(this).load(shopInfo.getLogo()).into(headIv);
        // A store_type of "0" shows the person icon; any other value, null included, shows the
        // group flag.
        if ("0".equals(shopInfo.getStore_type())) {
            Glide.with(this).load(R.drawable.shop_person).into(flagIv);
        } else {
            Glide.with(this).load(R.drawable.group_flag).into(flagIv);
        }

        basicInfoFrg.setShopInfo(shopInfo);
        shopEditFrg.setShopInfo(shopInfo);
        credentialsFrg.setShopInfo(shopInfo);
    }

    private void saveShopInfo(Map formObj) {
        Map params = getCommonParams();
        // Form values are put over the common parameters, so a form key replaces a common one with
        // the same name.
        params.putAll(formObj); //增加表单要素

        // the address is edited as "province/city/area"
        String shopAddress = String.valueOf(params.get("shopAddress"));
        if (!TextUtils.isEmpty(shopAddress)) {
            // "A/B/C" gives province A, city B and area C; "A/B" sets only province and city, and
            // any area value already in params stays as it was.
            String[] addressArr = shopAddress.split("/");
            if (addressArr.length > 0) {
                params.put("province", addressArr[0]);
            }
            if (addressArr.length > 1) {
                params.put("city", addressArr[1]);
            }
            if (addressArr.length > 2) {
                params.put("area", addressArr[2]);
            }
        }

        // Store id and name come from the loaded shopInfo, not from the form. The form's
        // snake_case keys are copied to camelCase names, and if a key is missing its new entry is
        // null.
        params.put("storeId", shopInfo.getStore_id());
        params.put("storeName", shopInfo.getStore_name());
        params.put("descDetail", params.get("desc_detail"));
        params.put("bankAccount", params.get("bank_account"));
        // Every path in the callback below calls hideLoading, so the indicator is always closed.
        showLoading();
        HttpUtils.post("http://www.store-api.example:8080/app/app/store/updateStoreInfoBs", params, new HttpCallback.DataCallback() {
            @Override
            public void onResponse(Object response) {
                handleData((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            public void handleData(String json) {
                // An empty reply only hides the indicator; editMode stays 1 and the fragments stay
                // editable.
                if (TextUtils.isEmpty(json)) {
                    hideLoading();
                    return;
                }

                // Any non-empty reply counts as success, and its content is not parsed.
                hideLoading();
                editMode = 0;
                rightTv.setText("编辑");
                basicInfoFrg.setEditable(false);
                shopEditFrg.setEditable(false);
                ToastUtils.show("更新店铺数据成功！");
                finish();

            }
        });

    }

    /**
     * Null until the first load reply arrives; bindShopInfo and saveShopInfo both read it.
     */
    ShopInfoResp shopInfo;

    /**
     * An inner class, because getPageTitle reads the activity's pageTitles; page count and content
     * come from the list it is given.
     */
    public class PageAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        List<Fragment> fragments;

        public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

}
