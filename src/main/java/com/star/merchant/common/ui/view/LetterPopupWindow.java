/*
 * A generic SpinnerPopWindow that re-exposes its text callback as OnLetterSelectListener, which
 * receives the chosen text and its position.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;

import java.util.List;

/**
 * 下拉的字母列表（代收点字母），就是 SpinnerPopWindow；选中一项后关闭并回调 onSelect
 */
public class LetterPopupWindow<T> extends SpinnerPopWindow<T> {

    public LetterPopupWindow(Context context, List<T> letters) {
        super(context, letters);
    }

    public void setOnLetterSelectListener(final OnLetterSelectListener listener) {
        setSpinnerTextListener(new GetSpinnerTextListener() {
            @Override
            public void getText(String text, int position) {
                // A null listener still installs the wrapper, which then ignores every selection.
                if (listener != null) {
                    listener.onSelect(text, position);
                }
            }
        });
    }

    /**
     * 选中一个字母
     */
    public interface OnLetterSelectListener {
        void onSelect(String letter, int position);
    }
}
