package com.ldoublem.loadingviewlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading view library, which no registry serves: four dots that jump one after
 * another while the animation runs.
 */
public class LVCircularJump extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 4f);

    public LVCircularJump(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void setViewColor(int color) {
        paint.setColor(color);
    }

    public void startAnim() {
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 4f;
        float radius = Math.min(step, getHeight() / 2f) / 3f;
        float phase = (Float) animator.getAnimatedValue();
        for (int i = 0; i < 4; i++) {
            // The dot whose turn it is rises by up to two radii and falls back.
            float lift = Math.max(0f, 1f - Math.abs(phase - i - 0.5f) * 2f);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f + radius - lift * radius * 2f, radius, paint);
        }
    }
}
