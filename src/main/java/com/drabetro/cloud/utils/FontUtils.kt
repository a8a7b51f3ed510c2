package com.drabetro.cloud.utils

import android.content.Context
import android.graphics.Typeface

/**
 * The app's title typeface: the system's medium-weight sans-serif.
 */
object FontUtils {
    private val typeface: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }

    @JvmStatic
    fun getTypeface(context: Context): Typeface = typeface
}
