/*
 * Draws a pill-shaped button: a bitmap scaled to 90x36 dp fills a rounded rectangle, and white
 * text, a plus sign then a label, is painted over it. Each constructor runs init, which builds the
 * paints and works out the text positions once from the view's text size and typeface. onMeasure
 * then sizes the rectangle, and onDraw paints background and text without calling the superclass,
 * so the regular TextView text is not drawn.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.drabetro.cloud.utils.FontUtils

import kotlin.properties.Delegates

import yfdzb.ycnews.cn.R

class ExpandPublishTextView : AppCompatTextView {
    private lateinit var mBitmap: Bitmap
    private lateinit var mShader: Shader
    private lateinit var mBackgroundPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mDesRectF: RectF
    /**
     * Replaced in init by a value that centers the plus sign on 18 dp.
     */
    private var textX: Float = 1.0f * dip2px(context, 18f)
    /**
     * The label starts at a fixed 36 dp, not placed from the plus sign's measured width.
     */
    private var textX2: Float = 1.0f * dip2px(context, 36f)
    /**
     * Assigned only in init; reading it earlier throws.
     */
    private var textY: Float by Delegates.notNull()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mDesRectF = RectF(0F, 0F, 0F, 0F)
        val srcBitmap = (resources.getDrawable(R.drawable.ic_i_want_photo) as BitmapDrawable).bitmap
        mBitmap = Bitmap.createScaledBitmap(srcBitmap, dip2px(context, 90F), dip2px(context, 36F), true)
        // CLAMP stretches the bitmap's edge pixels over any area of the rectangle beyond 90x36 dp.
        mShader = BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mBackgroundPaint.shader = mShader

        mTextPaint = Paint()
        mTextPaint.typeface = FontUtils.getTypeface(context)
        mTextPaint.isAntiAlias = true
        mTextPaint.isDither = true
        mTextPaint.textSize = textSize
        mTextPaint.color = Color.WHITE
        // Baseline offset that vertically centers the text around the given y
        val metrics = mTextPaint.fontMetricsInt
        // Example: top -30, bottom 8 gives 38/2 - 8 = 11, so the baseline sits 11 px below the 18
        // dp center line.
        val middent = ((metrics.bottom - metrics.top) / 2) - metrics.bottom
        textY = (middent + dip2px(context, 18f)).toFloat()
        // Center the "+" sign horizontally at 18dp
        textX = dip2px(context, 18F).toFloat() - mTextPaint.measureText("＋") / 2
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adds 0.5 before truncating to round; 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // Both corner radii equal the full view height, giving the rectangle fully rounded
            // ends.
            drawRoundRect(mDesRectF, height.times(1f), height.times(1f), mBackgroundPaint)
            drawText("＋", textX, textY, mTextPaint)
            drawText("我要拍", textX2, textY, mTextPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val specWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // The rectangle takes its size from the incoming specs, not from the measured size set by
        // super.
        mDesRectF.right = 1.0f * specWidth
        mDesRectF.bottom = 1.0f * specHeight
    }
}
