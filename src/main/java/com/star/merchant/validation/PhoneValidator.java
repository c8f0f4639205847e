/*
 * A rule that accepts only 11-digit strings with a second digit from 3 to 9; the pattern is
 * compiled again on each call.
 */
package com.star.merchant.validation;

import java.util.regex.Pattern;

public class PhoneValidator extends Validator {

    public PhoneValidator(String name) {
        super(name, "请填写正确");
    }

    @Override
    public boolean validate(String value) {
        // 11-digit mobile number starting with 1
        Pattern p = Pattern.compile("^1[3456789]\\d{9}$");
        return p.matcher(value).matches();
    }
}
