/*
 * A PlainTargetActivity titled "图集" when no item is handed.
 */
package com.drabetro.cloud.activities

class DetailPicItemFiveActivity : PlainTargetActivity("图集")
