// Camera device stand-in (plain): no camera is opened; the shutter hands over a plain frame and the record button writes a short placeholder file.
package com.drabetro.cloud.shot.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import camera.lib.core.listener.callback.ClickListener
import camera.lib.core.listener.callback.ErrorListener
import camera.lib.core.listener.callback.JCameraListener
import java.io.File
import java.io.IOException

class JCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * onReset is sent from onResume, and onEnd just before a photo or recording is handed to the
     * JCameraListener.
     */
    interface OnShotListener {
        fun onReset()
        fun onEnd()
    }

    private var saveVideoPath = ""
    private var errorListener: ErrorListener? = null
    private var shotListener: OnShotListener? = null
    private var jCameraListener: JCameraListener? = null
    private var leftClickListener: ClickListener? = null
    private var rightClickListener: ClickListener? = null
    /**
     * Declared before init, since Kotlin runs initializers in order and init adds these views;
     * each click reads its listener at tap time, so a listener set later still works.
     */
    private val leftButton = button("返回") { leftClickListener?.onClick() }
    private val capture = button("拍照") { capture() }
    private val record = button("录像") { record() }
    private val rightButton = button("更多") { rightClickListener?.onClick() }

    init {
        setBackgroundColor(Color.BLACK)
        addView(LinearLayout(context).apply {
            // Width 0 with weight 1 splits the bar into equal columns; a button set to GONE gives
            // its share to the others.
            listOf(leftButton, capture, record, rightButton).forEach { addView(it, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            // Above the album entry ShotAty lays over the bottom corner.
            bottomMargin = (100 * resources.displayMetrics.density).toInt()
        })
    }

    private fun button(text: String, click: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // The padding is in raw pixels, not dp.
        setPadding(0, 40, 0, 40)
        setOnClickListener { click() }
    }

    fun setSaveVideoPath(path: String) {
        saveVideoPath = path
    }

    // 257 photo only, 258 video only, 259 both
    fun setFeatures(state: Int) {
        // Any value other than 257 or 258 leaves both buttons shown.
        capture.visibility = if (state == 258) View.GONE else View.VISIBLE
        record.visibility = if (state == 257) View.GONE else View.VISIBLE
    }

    // No encoder in the stand-in, so the quality has nothing to set.
    fun setMediaQuality(quality: Int) {}

    fun setErrorLisenter(listener: ErrorListener) {
        errorListener = listener
    }

    fun setOnShotListener(listener: OnShotListener) {
        shotListener = listener
    }

    fun setjCameraListener(listener: JCameraListener) {
        jCameraListener = listener
    }

    fun setLeftClickListener(listener: ClickListener) {
        leftClickListener = listener
    }

    fun setRightClickListener(listener: ClickListener) {
        rightClickListener = listener
    }

    /**
     * Only tells the shot listener to reset.
     */
    fun onResume() {
        shotListener?.onReset()
    }

    fun onPause() {}

    /** A plain frame: the view's size in grey with the time written on it. */
    private fun frame(): Bitmap {
        // Width and height are 0 before layout, so the frame is at least 360 by 640; a 1080 by
        // 1920 view gives a frame of that size.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(360), height.coerceAtLeast(640), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.DKGRAY)
        // The current time in milliseconds, drawn as 40 px white text with its baseline 60 px
        // down.
        canvas.drawText(System.currentTimeMillis().toString(), 20f, 60f, Paint().apply { color = Color.WHITE; textSize = 40f })
        return bitmap
    }

    private fun capture() {
        // onEnd goes first, so the shot listener hears of the end before the result arrives.
        shotListener?.onEnd()
        jCameraListener?.captureSuccess(frame())
    }

    private fun record() {
        shotListener?.onEnd()
        try {
            // The millisecond time in the name gives each recording its own file in saveVideoPath.
            val file = File(saveVideoPath, "video_${System.currentTimeMillis()}.mp4")
            // Missing folders are made first; if that fails, the write below throws an
            // IOException.
            file.parentFile?.mkdirs()
            file.writeText("JCameraView stand-in recording")
            jCameraListener?.recordSuccess(file.path, frame())
        } catch (e: IOException) {
            // On a write failure the error listener is told, and recordSuccess is not called.
            errorListener?.onError()
        }
    }
}
