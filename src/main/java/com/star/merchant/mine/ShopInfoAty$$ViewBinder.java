/*
 * Wires ShopInfoAty's view fields and its two click handlers to the inflated layout through
 * ButterKnife's Finder, and clears those fields again in unbind.
 */
package com.star.merchant.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class ShopInfoAty$$ViewBinder<T extends ShopInfoAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from source, so
    // every id bound here must exist in the layout; castView then converts the view to the field's
    // type.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.flag_iv, "field 'flagIv'");
    target.flagIv = finder.castView(view, R.id.flag_iv, "field 'flagIv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    // Taps on the right-hand row reach target.onClick through DebouncingOnClickListener, which
    // filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'");
    target.titleRl = finder.castView(view, R.id.title_rl, "field 'titleRl'");
    // back_ll is looked up only to attach the back handler; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_ll, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity no longer holds its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.headIv = null;
    target.shopName = null;
    target.flagIv = null;
    target.rightTv = null;
    target.rightLl = null;
    target.rlTop = null;
    target.titleRl = null;
  }
}
