/*
 * Shows a shop's credential images and opens a preview when one is tapped. Data may arrive through
 * setShopInfo before or after the views exist. It is stored either way, drawn at once if the views
 * are bound, and drawn again on every onResume. Which images appear depends on the store type.
 */
package com.star.merchant.mine.regshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.mine.net.ShopInfoResp;
import com.prisalin.agentapp.R;

public class CredentialsDetailFrg extends BaseFragment {

    @Bind(R.id.head_iv)
    ImageView headIv;
    @Bind(R.id.back_iv) ImageView backIv;
    @Bind(R.id.group_iv)
    ImageView groupIv;

    /**
     * Set only by setShopInfo. onResume skips drawing while it is null.
     */
    private ShopInfoResp shopInfo;
    private int pickerIndex;
    @Override
    protected void initArgs() {
        pickerIndex = 0;
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(getActivity(),R.layout.fragment_credentials_detail);
    }

    @Override
    protected void initViews(View parentView) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (shopInfo != null){
            loadImages();
        }
    }

    public void setShopInfo(ShopInfoResp shopInfo){
        this.shopInfo = shopInfo;
        // headIv stands in for all three views. Before binding or after unbind, the data is kept
        // and onResume draws it later.
        if (headIv == null){
            return;
        }
        loadImages();

    }

    private void loadImages(){
        // Store type "0" shows the ID card front and back with local placeholder and error images.
        // Every other type shows only the business licence image. Only the views of the chosen
        // branch are made visible; the other branch's views are left as they are.
        if ("0".equals(shopInfo.getStore_type())){
            headIv.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(shopInfo.getIdcard_front()).error(R.drawable.icon_person).placeholder(R.drawable.icon_person).into(headIv);
            Glide.with(this).load(shopInfo.getIdcard_back()).error(R.drawable.icon_head).placeholder(R.drawable.icon_head).into(backIv);
        }else {
            groupIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(shopInfo.getBusiness_license()).into(groupIv);
        }
    }

    @OnClick({R.id.head_iv,R.id.back_iv,R.id.group_iv})
    public void onClick(View view) {
        // Each image previews the same URL it was loaded from.
        switch (view.getId()){
            case R.id.head_iv:
                showImagePreview(shopInfo.getIdcard_front());
                break;
            case R.id.back_iv:
                showImagePreview(shopInfo.getIdcard_back());
                break;
            case R.id.group_iv:
                showImagePreview(shopInfo.getBusiness_license());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
