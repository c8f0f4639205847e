/*
 * Binds ShopInfoFrg's views once its layout is inflated. bind looks up each required view by
 * resource ID and casts it into the matching target field. It also attaches debounced click
 * listeners that forward the logo image to onClick and the close icon to onCloseClick. unbind
 * nulls the same six fields.
 */
package com.star.merchant.mine.regshop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class ShopInfoFrg$$ViewBinder<T extends com.star.merchant.mine.regshop.ShopInfoFrg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the ID is absent from source, so every
    // ID listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.characteristic_et, "field 'characteristicEt'");
    target.characteristicEt = finder.castView(view, R.id.characteristic_et, "field 'characteristicEt'");
    view = finder.findRequiredView(source, R.id.introduction_et, "field 'introductionEt'");
    target.introductionEt = finder.castView(view, R.id.introduction_et, "field 'introductionEt'");
    view = finder.findRequiredView(source, R.id.desc_detail_et, "field 'descDetailEt'");
    target.descDetailEt = finder.castView(view, R.id.desc_detail_et, "field 'descDetailEt'");
    view = finder.findRequiredView(source, R.id.shop_logo_iv, "field 'shopLogoIv' and method 'onClick'");
    target.shopLogoIv = finder.castView(view, R.id.shop_logo_iv, "field 'shopLogoIv'");
    // The debouncing listener filters rapid repeat clicks before calling doClick, so a quick
    // double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_img, "field 'rv_img'");
    target.rv_img = finder.castView(view, R.id.rv_img, "field 'rv_img'");
    view = finder.findRequiredView(source, R.id.close_shop_iv, "field 'closeShopIv' and method 'onCloseClick'");
    target.closeShopIv = finder.castView(view, R.id.close_shop_iv, "field 'closeShopIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the fragment from holding on to views after they are released.
    target.characteristicEt = null;
    target.introductionEt = null;
    target.descDetailEt = null;
    target.shopLogoIv = null;
    target.rv_img = null;
    target.closeShopIv = null;
  }
}
