/*
 * Connects the fragment's layout to its fields. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. It also wires two image views
 * to the target's click handlers. unbind clears the same six fields.
 */
package com.star.merchant.mine.regshop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class ShopInfoEditFrg$$ViewBinder<T extends ShopInfoEditFrg> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The found view is kept in a local so that one lookup serves both the field assignment
        // and the click listener set below. The description string is what ButterKnife reports if
        // the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.shop_logo_iv, "field 'shopLogoIv' and method 'onLogoClick'");
        target.shopLogoIv = finder.castView(view, R.id.shop_logo_iv, "field 'shopLogoIv'");
        // The debouncing listener ignores a click that comes too soon after another, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
        target.rv_img = finder.castView(finder.findRequiredView(source, R.id.rv_img, "field 'rv_img'"), R.id.rv_img, "field 'rv_img'");
        view = finder.findRequiredView(source, R.id.close_shop_iv, "field 'closeShopIv' and method 'onLogoRemoveClick'");
        target.closeShopIv = finder.castView(view, R.id.close_shop_iv, "field 'closeShopIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoRemoveClick();
            }
        });
        target.characteristicEt = finder.castView(finder.findRequiredView(source, R.id.characteristic_et, "field 'characteristicEt'"), R.id.characteristic_et, "field 'characteristicEt'");
        target.introductionEt = finder.castView(finder.findRequiredView(source, R.id.introduction_et, "field 'introductionEt'"), R.id.introduction_et, "field 'introductionEt'");
        target.descDetailEt = finder.castView(finder.findRequiredView(source, R.id.desc_detail_et, "field 'descDetailEt'"), R.id.desc_detail_et, "field 'descDetailEt'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references lets the views be released after the layout is torn down.
        target.shopLogoIv = null;
        target.rv_img = null;
        target.closeShopIv = null;
        target.characteristicEt = null;
        target.introductionEt = null;
        target.descDetailEt = null;
    }
}
