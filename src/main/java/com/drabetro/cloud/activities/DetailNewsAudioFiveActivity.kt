/*
 * A PlainTargetActivity titled "音频" when no item is handed.
 */
package com.drabetro.cloud.activities

class DetailNewsAudioFiveActivity : PlainTargetActivity("音频")
