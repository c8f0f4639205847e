/*
 * Checks that FormValidator reports the first failing field, in addField order, and hands the
 * field values over once all of them pass. The listener copies its code, message and object into
 * arrays, because a lambda can only capture effectively final locals.
 */
package com.star.merchant.validation;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 表单校验：首个不合格的字段成为提示，全部合格时交出字段值 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FormValidatorTest {
  @Test
  public void reportsTheFirstBadFieldOrHandsOverTheValues() {
    EditText name = new EditText(RuntimeEnvironment.getApplication());
    EditText phone = new EditText(RuntimeEnvironment.getApplication());
    FormValidator form = FormValidator.create(RuntimeEnvironment.getApplication())
        .addField(name, "name", new NotEmptyValidator("店名"))
        .addField(phone, "phone", new PhoneValidator("手机号"));
    String[] result = new String[2];
    Object[] params = new Object[1];
    FormValidator.SubmitListener listener = (code, message, object) -> {
      result[0] = code;
      result[1] = message;
      params[0] = object;
    };

    // The name is still empty and the phone invalid; the name was added first, so it is the one
    // reported, with code 0.
    phone.setText("12345678901");
    form.validate(true).submit(listener);
    assertEquals("0", result[0]);
    assertEquals("请填写正确的店名", result[1]);

    name.setText("小店");
    form.validate(true).submit(listener);
    assertEquals("请填写正确的手机号", result[1]);

    phone.setText(" 13800138000 ");
    // With both fields valid the code is 1 and the object is a map keyed by field name, with the
    // phone trimmed.
    form.validate(false).submit(listener);
    assertEquals("1", result[0]);
    assertEquals("13800138000", ((Map<?, ?>) params[0]).get("phone"));
  }
}
