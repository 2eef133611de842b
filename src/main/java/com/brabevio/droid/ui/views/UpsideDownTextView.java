/*
 * Text view whose width is cut to one text size and whose height is the one TextView computes.
 * onDraw does not call TextView's drawing; it paints the whole text with a new Paint copying the
 * view's color, size and typeface.
 */
package com.brabevio.droid.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class UpsideDownTextView extends TextView {

    public UpsideDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpsideDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpsideDownTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the text size rounded up, so 14.2px gives 15.
        setMeasuredDimension((int) Math.ceil(getTextSize()), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());

        // Path runs right to left so the text is drawn upside down
        Path textPath = new Path();
        // With center alignment the text is centered at half the path's length, which is half the
        // text size.
        textPath.moveTo(getTextSize(), 0);
        textPath.lineTo(0, 0);
        canvas.drawTextOnPath(getText().toString(), textPath, 0, 0, textPaint);
    }
}
