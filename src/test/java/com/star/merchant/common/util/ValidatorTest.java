/*
 * Accept and reject cases for the phone, waybill, shelf-code, ID-card, money and range checks in
 * Validator and PhoneUtils; each assertion pins one input to its expected verdict.
 */
package com.star.merchant.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.star.merchant.common.util2.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 运单号、货架号和手机号的校验规则 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValidatorTest {
  @Test
  public void phoneNumbersAreMobileUnlessLandlinesAreAllowed() {
    assertTrue(Validator.isPhoneNumber("13800138000", false));
    // Ten digits, one short of the eleven in the accepted number.
    assertFalse(Validator.isPhoneNumber("1380013800", false));
    assertFalse(Validator.isPhoneNumber("010-62345678", false));
    // The second argument admits landline numbers, such as this area-code form.
    assertTrue(Validator.isPhoneNumber("010-62345678", true));
    assertTrue(PhoneUtils.isTelephone("0755-82345678", false));
    assertFalse(PhoneUtils.isTelephone("13800138000", false));
  }

  @Test
  public void waybillAndShelfCodes() {
    // Surrounding spaces are accepted, while a hyphen makes the code invalid.
    assertTrue(Validator.isValidUsername(" YT1234567890 "));
    assertFalse(Validator.isValidUsername("YT-123"));
    assertTrue(Validator.isLpCode("lp00123"));
    assertFalse(Validator.isLpCode("YLP1"));
    assertTrue(Validator.isShelfCode("A-12"));
    assertFalse(Validator.isShelfCode("1234"));
    assertFalse(Validator.isShelfCode("A1-B2"));
  }

  @Test
  public void idCardsMoneyAndWeights() {
    // checkIdCard returns an empty string for a valid number; the second number differs only in
    // its last character, so the final character is what fails.
    assertTrue(PhoneUtils.checkIdCard("11010519491231002X").isEmpty());
    assertFalse(PhoneUtils.checkIdCard("110105194912310021").isEmpty());
    assertTrue(PhoneUtils.isValidMoney("12.5"));
    assertFalse(PhoneUtils.isValidMoney("12.345"));
    assertFalse(PhoneUtils.isPrice("0"));
    // 60 passes and 60.01 fails, so 60 itself lies inside the range.
    assertTrue(PhoneUtils.isInRange("60", 60f, 0.01f));
    assertFalse(PhoneUtils.isInRange("60.01", 60f, 0.01f));
  }
}
