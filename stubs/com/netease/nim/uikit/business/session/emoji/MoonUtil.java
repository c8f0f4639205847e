// Stands in for the NetEase NIM UIKit's emoji helper (see api/NimUIKit): the kit's emoji art is not
// here, so the text is shown as written, links made clickable.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    /**
     * The align argument is ignored here because no emoji images are placed; the kit uses it to
     * align the emoji images it inserts.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            TextView view = (TextView) textView;
            view.setText(value);
            Linkify.addLinks(view, Linkify.WEB_URLS);
        }
    }
}
