/*
 * Checks two custom RecyclerView layout managers using fixed-size items from Boxes. A root view is
 * measured and laid out at an exact size, and the test then reads each child's position or the
 * list's measured height. AutoLineFeedLayoutManager must wrap items onto a new row when a row is
 * full. FullyLinearLayoutManager must measure every item when a ScrollView wraps it.
 */
package com.star.merchant.home.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screens' list layouts: the wrapping tag list and the list that opens out inside a scroll view. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LayoutManagersTest {

    /** Items of fixed size (px). */
    private static class Boxes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One width per item; the array length sets the item count, and every item shares the same
         * height.
         */
        final int[] widths;
        final int height;

        Boxes(int height, int... widths) {
            this.widths = widths;
            this.height = height;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Sizes come from layout params set at bind time, so each item measures to its given
            // width and height.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(widths[position], height));
        }

        @Override
        public int getItemCount() {
            return widths.length;
        }
    }

    /**
     * EXACTLY specs force the root to the given size, whatever its content asks for.
     */
    private static void layout(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    @Test
    public void tagsWrapToTheNextLineWhenTheRowIsFull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new AutoLineFeedLayoutManager());
        list.setAdapter(new Boxes(30, 120, 120, 100, 250));
        FrameLayout root = new FrameLayout(activity);
        // 300 px wide, the row width that the wrapping rule is checked against; the height wraps,
        // so it follows the lines laid out.
        root.addView(list, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout(root, 300, 800);

        // 120+120 fit in 300; the third (100) does not, so it starts line 2; 100+250 > 300: line 3
        int[][] expected = {{0, 0}, {120, 0}, {0, 30}, {0, 60}};
        for (int i = 0; i < expected.length; i++) {
            View child = list.getLayoutManager().findViewByPosition(i);
            assertEquals("left of item " + i, expected[i][0], child.getLeft());
            assertEquals("top of item " + i, expected[i][1], child.getTop());
        }
        // Three lines of 30 px each: 3 × 30 = 90.
        assertEquals("the list is as tall as its three lines", 90, list.getHeight());
    }

    @Test
    public void listInsideScrollViewShowsEveryItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FullyLinearLayoutManager(activity));
        // Five items of 300×200 px.
        list.setAdapter(new Boxes(200, 300, 300, 300, 300, 300));
        ScrollView scroll = new ScrollView(activity);
        // A ScrollView measures its child without a height limit, so the list is expected to take
        // the sum of its items' heights.
        scroll.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout(scroll, 300, 400);

        assertEquals("five items of 200px, not the 400px of the screen", 1000, list.getMeasuredHeight());
    }
}
