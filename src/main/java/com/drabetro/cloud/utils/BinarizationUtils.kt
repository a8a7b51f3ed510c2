/*
 * Builds two drawing helpers. One is a Paint whose colour filter sets saturation, giving a grey
 * image at the default 0. The other is an ARGB int that puts a 0..1 alpha onto a base colour's
 * RGB.
 */
package com.drabetro.cloud.utils

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

class BinarizationUtils {

    companion object {

        /**
         * 改变饱和度
         * @param sat
         * @return
         */
        fun getBinarizationPaint(sat: Float = 0.0f): Paint {
            val paint = Paint()
            val cm = ColorMatrix()
            //sat为0，表示灰度图像
            cm.setSaturation(sat)
            paint.setColorFilter(ColorMatrixColorFilter(cm))
            return paint
        }

        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            val a: Int = (255.coerceAtMost(
                0.coerceAtLeast(
                    (alpha * 255).toInt()
                )
            )) shl 24
            val rgb: Int = 0x00ffffff and baseColor
            // Adding acts like OR because the alpha byte and the rgb bits never overlap; alpha 0.5
            // gives (127.5).toInt() = 127 shifted into the top byte.
            return a + rgb
        }
    }
}
