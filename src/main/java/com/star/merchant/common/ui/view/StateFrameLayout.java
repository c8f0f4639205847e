/*
 * A frame that switches by visibility between its own layout children and three inflated state
 * pages: loading, empty and error. The first setState call creates the state pages and records the
 * children present at that moment as the content. Before that call, everything shows as laid out.
 * Clicks on the empty and error pages are forwarded to OnReloadListener.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带状态的页面：布局里的子 view 是内容，另有加载中、空数据、加载失败三个状态页。
 * 状态：1 加载中，2 显示内容，3 空数据，4 加载失败。
 * 点击空数据或失败页时回调 OnReloadListener.reload()。
 */
public class StateFrameLayout extends FrameLayout {
    public static final int STATE_LOADING = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_ERROR = 4;

    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * Starts as STATE_CONTENT even though no state views exist yet.
     */
    private int state = STATE_CONTENT;
    private OnReloadListener onReloadListener;

    public StateFrameLayout(Context context) {
        this(context, null);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * 切换状态，见类说明
     */
    public void setState(int state) {
        ensureStateViews();
        this.state = state;
        for (View view : contentViews) {
            // Any value other than the four constants hides every view.
            view.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    public void showState(int state) {
        setState(state);
    }

    /**
     * 第一次切换状态时，记下布局里的内容 view，再加入三个状态页
     */
    private void ensureStateViews() {
        // A non-null loadingView doubles as the flag that setup has already run.
        if (loadingView != null) {
            return;
        }
        // Children added after the first setState are not in this list and keep whatever
        // visibility they have.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The pages are inflated against this layout for their layout params. They are attached by
        // the addView calls below, after the content, so they draw above it.
        loadingView = inflater.inflate(R.layout.layout_state_loading, this, false);
        emptyView = inflater.inflate(R.layout.layout_state_empty, this, false);
        errorView = inflater.inflate(R.layout.layout_state_error, this, false);
        OnClickListener reload = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        };
        // The loading page gets no listener, so taps on it never reload. The click reads the field
        // at click time, so a listener set later still takes effect.
        emptyView.setOnClickListener(reload);
        errorView.setOnClickListener(reload);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
    }

    /**
     * 重新加载
     */
    public interface OnReloadListener {
        void reload();
    }
}
