/*
 * TextView that cuts its text to maxLines lines ending in "...". setText stores the caller's text
 * as fullText, and each layout pass measures fullText with a StaticLayout at the current content
 * width, then shows the cut form if it differs from what is displayed. The ellipsizing flag keeps
 * that internal setText from overwriting fullText.
 */
package com.bridetra.game.strategy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bridetra.game.strategy.g41562.R;

/**
 * 超过maxLines行的文字以省略号结尾
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "...";

    private int maxLines;

    private CharSequence fullText;

    private boolean ellipsizing;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ellipsizing);
        // Without the attribute the limit is Integer.MAX_VALUE, so the text is never cut.
        maxLines = typedArray.getInt(R.styleable.ellipsizing_maxLines, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ellipsizing) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Width is 0 before the first measure, so nothing is cut until there is room to lay out.
        if (fullText == null || width <= 0) {
            return;
        }
        Layout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        CharSequence shown = fullText;
        if (layout.getLineCount() > maxLines) {
            // Example: with maxLines 2 and the second line ending at index 40, the first 37
            // characters are kept and "..." is added; Math.max stops a very short text from giving
            // a negative end.
            int end = Math.max(0, layout.getLineEnd(maxLines - 1) - ELLIPSIS.length());
            shown = fullText.subSequence(0, end) + ELLIPSIS;
        }
        // Setting text triggers another layout pass, where shown then equals getText, so this
        // comparison is what stops a setText and layout loop.
        if (!shown.toString().equals(getText().toString())) {
            ellipsizing = true;
            setText(shown);
            ellipsizing = false;
        }
    }
}
