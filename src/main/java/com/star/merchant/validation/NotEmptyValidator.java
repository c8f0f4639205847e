/*
 * A rule that fails on an empty string; since FormValidator trims the text first, input of only
 * spaces also fails.
 */
package com.star.merchant.validation;

import android.text.TextUtils;

public class NotEmptyValidator extends Validator {

    public NotEmptyValidator(String name) {
        super(name, "请填写正确");
    }

    @Override
    public boolean validate(String value) {
        return !TextUtils.isEmpty(value);
    }
}
