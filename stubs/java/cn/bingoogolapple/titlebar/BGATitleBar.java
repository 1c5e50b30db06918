package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Stand-in for the title bar library, which no registry serves: a bar with a left action, the
 * title and a right action in light text, their texts set from the layout (bgaLeftText,
 * bgaTitleText, bgaRightText). An action with no text is hidden. The layout gives the background.
 */
public class BGATitleBar extends LinearLayout {

    private final CheckedTextView leftCtv;
    private final CheckedTextView titleCtv;
    private final CheckedTextView rightCtv;

    public BGATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BGATitleBar);
        leftCtv = addText(array.getString(R.styleable.BGATitleBar_bgaLeftText), 0);
        titleCtv = addText(array.getString(R.styleable.BGATitleBar_bgaTitleText), 1);
        rightCtv = addText(array.getString(R.styleable.BGATitleBar_bgaRightText), 0);
        array.recycle();
        titleCtv.setGravity(Gravity.CENTER);
        titleCtv.setVisibility(VISIBLE);
    }

    private CheckedTextView addText(String text, float weight) {
        CheckedTextView textView = new CheckedTextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        addView(textView, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0,
                LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public CheckedTextView getLeftCtv() {
        return leftCtv;
    }

    public CheckedTextView getTitleCtv() {
        return titleCtv;
    }

    public CheckedTextView getRightCtv() {
        return rightCtv;
    }

    public void setTitleText(CharSequence text) {
        titleCtv.setText(text);
    }
}
