/*
 * Shows one image passed in the intent under "image_preview". initData sets a white status bar,
 * reads the ImageSelectEntity and loads its path into the preview view with Glide. The return
 * button closes the screen.
 */
package com.drabetro.cloud.topic.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.wondertek.cj_yun.R

class ImagePreviewActivity : BaseActivity()  {
    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.aty_image_preview
    }
    private lateinit var mImage: ImageSelectEntity

    override fun initView() {
        // The activity itself is the listener, so the tap is routed to onClick below.
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(this)
    }

    override fun afterViewInit() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
        intent.getSerializableExtra("image_preview")?.let { mImage = it as ImageSelectEntity }
        Glide.with(this).load(mImage.path).into(findViewById<ImageView>(R.id.iv_preview))
    }
    override fun onClick(v: View?) {
        // A null view matches no branch, so it does nothing.
        when (v?.id) {
            yfdzb.ycnews.cn.R.id.iv_return -> finish()
        }
    }
}
