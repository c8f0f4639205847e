/*
 * Generated ButterKnife binder for MineFragment. bind looks up vip_iv, tv_create_shop and
 * update_vip_tv, stores the first two in the fragment's fields and routes the two clicks to its
 * annotated methods. unbind clears only the fields.
 */
package com.star.merchant.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vip_iv, "field 'vipIv' and method 'onClick'");
        target.vipIv = finder.castView(view, R.id.vip_iv, "field 'vipIv'");
        // DebouncingOnClickListener drops a click that arrives right after one it just handled, so
        // a double tap opens a single screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvCreateShop = finder.castView(finder.findRequiredView(source, R.id.tv_create_shop, "field 'tvCreateShop'"), R.id.tv_create_shop, "field 'tvCreateShop'");
        view = finder.findRequiredView(source, R.id.update_vip_tv, "method 'onUpdateVipClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateVipClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.vipIv = null;
        target.tvCreateShop = null;
    }
}
