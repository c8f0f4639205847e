/*
 * Connects BasicInfoFrg's nine form fields to the views in its inflated layout, and wires two of
 * those views to click handlers. bind looks up each view by id in source, casts it to the field's
 * declared type and stores it on target. unbind clears the same fields so the fragment no longer
 * holds the views once they are gone. bind must run before any fragment code that reads these
 * fields.
 */
package com.star.merchant.mine.regshop;

import android.view.View;

import butterknife.ButterKnife;

import com.prisalin.agentapp.R;

public class BasicInfoFrg$$ViewBinder<T extends BasicInfoFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with the quoted description. The layout ids
    // and the field list must stay in step.
    view = finder.findRequiredView(source, R.id.detail_address_et, "field 'detailAddressEt'");
    target.detailAddressEt = finder.castView(view, R.id.detail_address_et, "field 'detailAddressEt'");
    view = finder.findRequiredView(source, R.id.storeName_et, "field 'storeNameEt'");
    target.storeNameEt = finder.castView(view, R.id.storeName_et, "field 'storeNameEt'");
    view = finder.findRequiredView(source, R.id.labelLv1_et, "field 'labelLv1Et' and method 'onClick'");
    target.labelLv1Et = finder.castView(view, R.id.labelLv1_et, "field 'labelLv1Et'");
    // The listener goes on the same view that was just cast. The debouncing wrapper drops a second
    // tap that arrives before the first is handled, so onClick is not run twice for one quick
    // double tap.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'onAddressClick'");
    target.addressEt = finder.castView(view, R.id.address_et, "field 'addressEt'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.scope_et, "field 'scopeEt'");
    target.scopeEt = finder.castView(view, R.id.scope_et, "field 'scopeEt'");
    view = finder.findRequiredView(source, R.id.contacts_et, "field 'contactsEt'");
    target.contactsEt = finder.castView(view, R.id.contacts_et, "field 'contactsEt'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.bank_et, "field 'bankEt'");
    target.bankEt = finder.castView(view, R.id.bank_et, "field 'bankEt'");
    view = finder.findRequiredView(source, R.id.bankAccount_et, "field 'bankAccountEt'");
    target.bankAccountEt = finder.castView(view, R.id.bankAccount_et, "field 'bankAccountEt'");
  }

  /**
   * Nulls exactly the fields that bind set, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.detailAddressEt = null;
    target.storeNameEt = null;
    target.labelLv1Et = null;
    target.addressEt = null;
    target.scopeEt = null;
    target.contactsEt = null;
    target.phoneEt = null;
    target.bankEt = null;
    target.bankAccountEt = null;
  }
}
