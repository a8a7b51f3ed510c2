/*
 * A PlainTargetActivity titled "直播" when no item is handed.
 */
package com.drabetro.cloud.activities

class DetailLiveActivity : PlainTargetActivity("直播")
