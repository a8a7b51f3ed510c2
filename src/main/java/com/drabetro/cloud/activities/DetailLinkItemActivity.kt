/*
 * A PlainTargetActivity titled "链接" when no item is handed.
 */
package com.drabetro.cloud.activities

class DetailLinkItemActivity : PlainTargetActivity("链接")
