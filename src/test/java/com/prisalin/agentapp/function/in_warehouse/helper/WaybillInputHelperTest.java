/*
 * Unit-tests the static pick-code helpers of the check-in form on plain views. It covers building
 * a code from shelf input and the waybill or phone by rule type, stepping a code on to the next
 * one, and deciding whether a rule needs a code typed in. Each call gets a fresh EditText, so
 * results do not leak between assertions.
 */
package com.prisalin.agentapp.function.in_warehouse.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pick-code rules of the warehouse entry form. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WaybillInputHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private EditText edit(String text) {
        EditText edit = new EditText(context);
        edit.setText(text);
        return edit;
    }

    /**
     * autoIncrementCode rewrites the field it is given, so the result is read back from that
     * field.
     */
    private String next(String type, String code) {
        EditText edit = edit(code);
        WaybillInputHelper.autoIncrementCode(edit, type, code);
        return edit.getText().toString();
    }

    @Test
    public void pickCodeIsBuiltFromShelfAndWaybillOrPhoneByType() {
        TextView letter = new TextView(context);
        letter.setText("B");
        // 1: shelf + last four of the waybill; 3: shelf + last four of the phone; 6: letter prefix
        assertEquals("A12" + "7890", WaybillInputHelper.buildWaybillCode("1", "YT1234567890", "13800138000", edit("A12"), letter));
        assertEquals("A12" + "8000", WaybillInputHelper.buildWaybillCode("3", "YT1234567890", "13800138000", edit("A12"), letter));
        // Type 6 puts the letter view's text before the typed code: B plus 1-0007.
        assertEquals("B1-0007", WaybillInputHelper.buildWaybillCode("6", "YT1234567890", "13800138000", edit("1-0007"), letter));
        assertEquals("3-1-2001", WaybillInputHelper.buildWaybillCode("0", "YT1234567890", "13800138000", edit("3-1-2001"), letter));
        // An empty type builds nothing.
        assertEquals("", WaybillInputHelper.buildWaybillCode("", "YT1234567890", "13800138000", edit("3-1-2001"), letter));
    }

    @Test
    public void pickCodeCountsUpInItsLastGroupAndWrapsAtItsWidth() {
        assertEquals("1-1-3002", next("0", "1-1-3001"));   // weekly: last three of the group
        // The three-digit counter 999 wraps to 000, while the leading 3 of the group stays.
        assertEquals("1-1-3000", next("0", "1-1-3999"));
        assertEquals("0328-0010", next("4", "0328-0009")); // dated: last four
        assertEquals("1-1-0000", next("5", "1-1-9999"));
        assertEquals("120010", next("5", "120009"));        // no dash: last four digits
        assertEquals("3000000010", next("5", "3000000009")); // ten digits, past an int
        assertEquals("3-1-", next("0", "3-1-"));            // nothing to count yet
        assertEquals("A-7", next("2", "A-7"));              // manual codes are left alone
    }

    @Test
    public void onlyCountingTypesNeedAPickCode() {
        // A counting type with an empty or blank field fails the check.
        assertFalse(WaybillInputHelper.checkPickupCode("0", edit("")));
        assertFalse(WaybillInputHelper.checkPickupCode("6", edit(" ")));
        assertTrue(WaybillInputHelper.checkPickupCode("0", edit("1-1-3001")));
        assertTrue(WaybillInputHelper.checkPickupCode("1", edit("")));   // shelf types build it
        assertTrue(WaybillInputHelper.checkPickupCode("3", edit("")));
    }
}
