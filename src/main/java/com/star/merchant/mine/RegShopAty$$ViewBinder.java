/*
 * Binds RegShopAty's views by finding title_rl into titleRl and wiring taps on back_ll and last_ll
 * to onClick and onLastClick. findRequiredView fails when one of these ids is missing from the
 * layout. unbind clears only titleRl because the click handlers are not kept in fields.
 */
package com.star.merchant.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class RegShopAty$$ViewBinder<T extends RegShopAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'"), R.id.title_rl, "field 'titleRl'");

        View view;

        view = (View) finder.findRequiredView(source, R.id.back_ll, "method 'onClick'");
        // DebouncingOnClickListener ignores further taps until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        target.onClick();

                                    }
                                }
        );


        view = (View) finder.findRequiredView(source, R.id.last_ll, "method 'onLastClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        target.onLastClick();

                                    }
                                }
        );
    }

    @Override
    public void unbind(T target) {
        target.titleRl = null;
    }
}
