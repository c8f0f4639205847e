// Stands in for the express-bill scanner SDK's screen helper (com.pelrofen.exp.sdk.key.ScreenUtil), which its
// copy in the tree uses but does not hold.
package com.pelrofen.exp.sdk.key;

import android.content.Context;

public class ScreenUtil {

    /** dp to pixels on this display, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
