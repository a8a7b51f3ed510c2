/*
 * A PlainTargetActivity titled "编辑资料" when no item is handed.
 */
package com.drabetro.cloud.activities

class EditAccountActivity : PlainTargetActivity("编辑资料")
