/*
 * Opens a screen titled 公众号文章, taking all its behaviour from PlainTargetActivity.
 */
package com.drabetro.cloud.officialaccount.activity

import com.drabetro.cloud.activities.PlainTargetActivity

class PlatformNewsDetailActivity : PlainTargetActivity("公众号文章")
