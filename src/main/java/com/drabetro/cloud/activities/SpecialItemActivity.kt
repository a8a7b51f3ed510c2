/*
 * Opens for appid 10 items with stype 1; shows 专题 when the item lacks a title.
 */
package com.drabetro.cloud.activities

class SpecialItemActivity : PlainTargetActivity("专题")
