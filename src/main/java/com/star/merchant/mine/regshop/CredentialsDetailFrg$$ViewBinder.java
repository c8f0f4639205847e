/*
 * Binds CredentialsDetailFrg's three image views by id and sends taps on all of them to the single
 * onClick(View) handler, which tells them apart by the tapped view's id. unbind clears the three
 * fields.
 */
package com.star.merchant.mine.regshop;

import android.view.View;

import butterknife.ButterKnife;

import com.prisalin.agentapp.R;

public class CredentialsDetailFrg$$ViewBinder<T extends CredentialsDetailFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onClick'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    // Each listener passes the tapped view through because onClick switches on its id. Debouncing
    // drops a repeat tap that arrives before the first is handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_iv, "field 'groupIv' and method 'onClick'");
    target.groupIv = finder.castView(view, R.id.group_iv, "field 'groupIv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Once these are null, setShopInfo finds headIv null and only stores the data.
   */
  @Override public void unbind(T target) {
    target.headIv = null;
    target.backIv = null;
    target.groupIv = null;
  }
}
