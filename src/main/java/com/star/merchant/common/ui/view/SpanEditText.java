/*
 * Keeps placeholder tokens such as [abc] as plain text marked with coloured PlaceholderSpan spans.
 * formatPlaceholders marks every token in a string before setText, insertPlaceholder inserts and
 * marks one token at the cursor, and handleDeleteKey, which the owner's key handling must call,
 * deletes a marked token in a single press. The spans only colour and mark the text, so getText()
 * still returns the raw token text.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信模版的输入框：[运单号] 这样的占位符整体显示成另一种颜色，删除时整个删掉。
 * 文字内容仍是原样的占位符文字，取内容时不用转换。
 */
public class SpanEditText extends EditText {
    /**
     * Matches a "[" followed by one or more characters other than brackets and then a closing "]".
     * So "[]" does not match, and in "a[b[c]]" only "[c]" is marked.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int PLACEHOLDER_COLOR = 0xFF1E88E5;

    public SpanEditText(Context context) {
        super(context);
    }

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在光标处插入占位符（有选中的文字时替换掉）
     */
    public void insertPlaceholder(String placeholder) {
        Editable text = getText();
        // The selection can run backwards, or be -1 when none exists. min/max put it in order and
        // clamp it to 0, so with no cursor the token goes at the start.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, placeholder);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the token from joining its
        // span.
        text.setSpan(new PlaceholderSpan(), start, start + placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + placeholder.length());
    }

    /**
     * 把文字里的占位符都标出来，用于 setText
     */
    public CharSequence formatPlaceholders(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Matcher matcher = PLACEHOLDER.matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new PlaceholderSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 按下删除键时调用：光标紧跟在一个占位符后面就删掉整个占位符
     *
     * @return 删掉了占位符时为 true（这次按键已处理）
     */
    public static boolean handleDeleteKey(Editable text) {
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // Only a collapsed cursor qualifies. When a range is selected, this returns false so the
        // normal delete can run.
        if (start < 0 || start != end) {
            return false;
        }
        PlaceholderSpan[] spans = text.getSpans(0, start, PlaceholderSpan.class);
        for (PlaceholderSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // For example, in "ab[no]" with the cursor at 6, the span from 2 to 6 ends at the
            // cursor, so the span and its four characters are removed, leaving "ab". Empty spans
            // are skipped.
            if (spanEnd == start && spanStart < spanEnd) {
                text.removeSpan(span);
                text.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }

    /**
     * 占位符的标记
     */
    private static class PlaceholderSpan extends ForegroundColorSpan {
        PlaceholderSpan() {
            super(PLACEHOLDER_COLOR);
        }
    }
}
