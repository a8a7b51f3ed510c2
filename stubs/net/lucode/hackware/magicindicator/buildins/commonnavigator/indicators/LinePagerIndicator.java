// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is lineWidth wide, centred under the title; in mode 0 it spans the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** Only the first colour is used. */
    public void setColors(int... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) return;
        float left = selectedTitle.getLeft(), right = selectedTitle.getRight();
        // Mode 1 falls through to the full title span here, whereas the library's wrap-content
        // mode fits the line to the title's text width.
        if (mode == MODE_EXACTLY) {
            left = (left + right - lineWidth) / 2;
            right = left + lineWidth;
        }
        canvas.drawRoundRect(left, getHeight() - lineHeight, right, getHeight(), roundRadius, roundRadius, paint);
    }
}
