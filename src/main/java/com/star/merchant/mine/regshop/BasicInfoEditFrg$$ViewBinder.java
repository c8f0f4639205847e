/*
 * Connects BasicInfoEditFrg's annotated view fields to the views in a given source and wires the
 * two clickable fields to their handler methods. bind assigns each field by looking up its layout
 * id; unbind sets every one of them back to null. The fields are assigned directly, so they must
 * stay visible within the package rather than private.
 */
package com.star.merchant.mine.regshop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prisalin.agentapp.R;

public class BasicInfoEditFrg$$ViewBinder<T extends BasicInfoEditFrg> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a descriptive message if the id is missing from the source,
        // and castView reports the field name if the view has the wrong type.
        view = finder.findRequiredView(source, R.id.category_et, "field 'categoryEt' and method 'onClick'");
        target.categoryEt = finder.castView(view, R.id.category_et, "field 'categoryEt'");
        // DebouncingOnClickListener drops a click that follows too closely on the one before, so a
        // double tap opens the category picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The address view gets the same lookup and debounced click wiring, routed to
        // onAddressClick.
        view = finder.findRequiredView(source, R.id.shop_address_et, "field 'shopAddressEt' and method 'onAddressClick'");
        target.shopAddressEt = finder.castView(view, R.id.shop_address_et, "field 'shopAddressEt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClick();
            }
        });
        // The remaining six fields are only looked up and cast. They get no click handlers.
        target.addressEt = finder.castView(finder.findRequiredView(source, R.id.address_et, "field 'addressEt'"), R.id.address_et, "field 'addressEt'");
        target.scopeEt = finder.castView(finder.findRequiredView(source, R.id.scope_et, "field 'scopeEt'"), R.id.scope_et, "field 'scopeEt'");
        target.contactsEt = finder.castView(finder.findRequiredView(source, R.id.contacts_et, "field 'contactsEt'"), R.id.contacts_et, "field 'contactsEt'");
        target.phoneEt = finder.castView(finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'"), R.id.phone_et, "field 'phoneEt'");
        target.bankEt = finder.castView(finder.findRequiredView(source, R.id.bank_et, "field 'bankEt'"), R.id.bank_et, "field 'bankEt'");
        target.bankAccountEt = finder.castView(finder.findRequiredView(source, R.id.bank_account_et, "field 'bankAccountEt'"), R.id.bank_account_et, "field 'bankAccountEt'");
    }

    /**
     * After unbind every bound field is null, so fragment code that runs later must not touch
     * these views.
     */
    @Override
    public void unbind(T target) {
        target.categoryEt = null;
        target.shopAddressEt = null;
        target.addressEt = null;
        target.scopeEt = null;
        target.contactsEt = null;
        target.phoneEt = null;
        target.bankEt = null;
        target.bankAccountEt = null;
    }
}
