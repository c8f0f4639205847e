/*
 * Checks that the company picker lists one row per name in R.array.company and returns the tapped
 * name under the express extra. The name, code and icon arrays must be the same length, because
 * callers turn a returned name back into its code by position.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.prisalin.agentapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the company list offers every company, in the order of their codes, and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExpressCompanyActivityTest {

    @Test
    public void theTappedCompanyIsReturnedAndPairsWithItsCode() {
        ExpressCompanyActivity activity = Robolectric.setupActivity(ExpressCompanyActivity.class);
        ListView list = activity.findViewById(R.id.lv_express_company);
        String[] names = activity.getResources().getStringArray(R.array.company);
        String[] codes = activity.getResources().getStringArray(R.array.express);
        assertEquals(names.length, list.getAdapter().getCount());
        // the screens map a returned name back to its code by position
        assertEquals(codes.length, names.length);
        assertEquals(names.length, activity.getResources().obtainTypedArray(R.array.company_icon).length());

        // Taps the third row; its code, express_zhongtong, is the one the delivery tests send
        // notices under.
        shadowOf(list).performItemClick(2);
        // Tapping finishes the screen at once, with the result already set.
        assertTrue(activity.isFinishing());
        assertEquals(names[2], shadowOf(activity).getResultIntent().getStringExtra("express"));
        assertEquals("express_zhongtong", codes[2]);
    }
}
