package com.drabetro.cloud.views

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A tab title in its normal colour, and in its selected colour while its page shows.
 */
class ColorTitleView(context: Context?) : SimplePagerTitleView(context)
