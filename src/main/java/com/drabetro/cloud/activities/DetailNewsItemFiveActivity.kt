/*
 * A PlainTargetActivity titled "新闻" when no item is handed.
 */
package com.drabetro.cloud.activities

class DetailNewsItemFiveActivity : PlainTargetActivity("新闻")
