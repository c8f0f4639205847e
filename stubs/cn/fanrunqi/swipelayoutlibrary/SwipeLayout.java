// Stands in for fanrunqi's SwipeLayoutLibrary row (cn.fanrunqi.swipelayoutlibrary.SwipeLayout; no known
// Maven coordinate). It drags like the AndroidSwipeLayout stand-in it extends (last child the surface, the
// others behind it at the right edge). Rows registered with addSwipeView open one at a time: a registered
// row that starts to open closes the other open ones. removeSwipeView closes a row and forgets it.
package cn.fanrunqi.swipelayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    private static final Set<SwipeLayout> REGISTERED = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void addSwipeView(SwipeLayout layout) {
        REGISTERED.add(layout);
    }

    public static void removeSwipeView(SwipeLayout layout) {
        REGISTERED.remove(layout);
        layout.close();
    }

    @Override
    protected void startOpening() {
        if (REGISTERED.contains(this)) {
            for (SwipeLayout other : new ArrayList<>(REGISTERED)) {
                if (other != this) {
                    other.close();
                }
            }
        }
        super.startOpening();
    }
}
