/*
 * A PlainTargetActivity screen built with one fixed title string.
 */
package com.drabetro.cloud.broken.activities

import com.drabetro.cloud.activities.PlainTargetActivity

class BrokeEditActivity : PlainTargetActivity("爆料")
