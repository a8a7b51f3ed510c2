/*
 * Sets up a camera view for taking a photo or recording a video and hands the result to PostAty,
 * together with the topic the screen was opened with. initView wires the camera callbacks. A photo
 * is saved under a timestamp name and passed on as a file path. A video is passed on as the URL
 * the camera view reports. initData reads the topic extra and makes the window fullscreen, and the
 * capture callbacks read topicEntity when they fire. onPause and onResume pass the lifecycle on to
 * the camera view, and every resume also reloads the gallery thumbnail on the select button.
 */
package com.drabetro.cloud.topic.activity

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import camera.lib.core.listener.callback.ClickListener
import camera.lib.core.listener.callback.ErrorListener
import camera.lib.core.listener.callback.JCameraListener
import com.bumptech.glide.Glide
import com.drabetro.cloud.base.AppConfig
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.shot.camera.JCameraView
import com.drabetro.cloud.utils.BinarizationUtils
import com.drabetro.cloud.utils.FontUtils
import com.cytero.librarys.utils.ImageLoaderUtil
import com.cytero.librarys.utils.ToastUtilss
import kotlinx.android.synthetic.main.aty_shot.*
import kotlinx.coroutines.launch
import yfdzb.ycnews.cn.R
import java.io.File
import java.io.IOException

class ShotAty : BaseActivityKt() {
    override fun getLayoutId(): Int = R.layout.aty_shot

    override fun initView() {
        // Videos go into a "Post" folder under the app's external Movies directory.
        jcameraview?.apply {
            //设置视频保存路径
            setSaveVideoPath(
                ContextWrapper(applicationContext).getExternalFilesDir(
                    Environment.DIRECTORY_MOVIES
                ).toString() + File.separator + "Post")
        }
        with(jcameraview) {

            //JCameraView监听
            setFeatures(259)
            setMediaQuality(1600000)
            setErrorLisenter(object : ErrorListener {
                override fun onError() {
                    //错误监听
                }

                override fun AudioPermissionError() {
                }
            })

            // The photo row follows the camera view's state: it is shown again on reset and hidden
            // when a shot ends.
            setOnShotListener(object : JCameraView.OnShotListener {
                override fun onReset() {
                    ll_photo.visibility = View.VISIBLE
                }

                override fun onEnd() {
                    ll_photo.visibility = View.GONE
                }

            })

            //JCameraListener
            setjCameraListener(object : JCameraListener {
                // The same time value names the saved file and builds the forwarded path. For
                // example, time 12345 gives IMAGE_FLODER_PATH + "12345.png". That path only points
                // at the saved file if saveBitmapToFile writes under that folder and name.
                override fun captureSuccess(bitmap: Bitmap?) {
                    //获取图片bitmap
                    val time = System.currentTimeMillis()
                    // The save runs in the coroutine, so its failure is caught there.
                    launch {
                        try {
                            ImageLoaderUtil.saveBitmapToFile(this@ShotAty, bitmap, time.toString())
                            // The bitmap is recycled only after it has been saved, so nothing may
                            // use it past this point.
                            bitmap?.recycle()
                            val intent = Intent(this@ShotAty, PostAty::class.java)
                            val path = "${AppConfig.IMAGE_FLODER_PATH}$time.png"
                            intent.putExtra("toPost", path)
                            intent.putExtra("fileType", "image")
                            // Both branches forward the topic the screen was opened with.
                            intent.putExtra("topic", topicEntity)
                            startActivity(intent)
                            // Finishing after the start means going back from PostAty does not
                            // return to the camera.
                            finish()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }


                // The video path is forwarded as given, under the same extra keys as a photo; only
                // fileType differs.
                override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                    //获取视频路径
                    val intent = Intent(this@ShotAty, PostAty::class.java)
                    intent.putExtra("toPost", url)
                    intent.putExtra("fileType", "video")
                    intent.putExtra("topic", topicEntity)
                    startActivity(intent)
                    finish()
                }

            })

            //左边按钮监听
            setLeftClickListener(object : ClickListener {
                // The left button closes the screen without passing anything on.
                override fun onClick() {
                    finish()
                }
            })

            //右边按钮监听
            setRightClickListener(object : ClickListener {
                // The right button only shows a toast.
                override fun onClick() {
                    ToastUtilss.toastText(this@ShotAty, "右边")
                }
            })
            // The gallery thumbnail opens ImageSelectActivity for a result, passing 4 under
            // "jump_to_image_select" and using request code 3.
            select_iv.setOnClickListener {
                val intent = Intent(this@ShotAty, ImageSelectActivity::class.java)
                intent.putExtra("jump_to_image_select", 4)
                startActivityForResult(intent, 3)
            }
        }
        tv_photo_label?.typeface = FontUtils.getTypeface(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        window.decorView.setLayerType(View.LAYER_TYPE_NONE, BinarizationUtils.getBinarizationPaint())
        StatusBarHelper.setStatusBar(this, Color.TRANSPARENT, false, true)
        // The cast expects a RecommendItem; any other serializable under "topic" throws here. When
        // the extra is absent, topicEntity stays null and null is forwarded.
        val topic = intent.getSerializableExtra("topic")
        if (topic != null) {
            topicEntity = topic as RecommendItem
        }
        when {
            // On KitKat and later, immersive sticky mode keeps both bars hidden, and a swipe only
            // shows them for a moment. Older versions just hide the status bar.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            else -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }

    }

    /**
     * This is the topic forwarded with every captured photo or video; it is set only from the
     * launching intent.
     */
    private var topicEntity: RecommendItem? = null
    override fun afterViewInit() {

    }

    override fun onPause() {
        super.onPause()
        jcameraview?.onPause()

    }

    override fun onResume() {
        super.onResume()
        // The thumbnail is reloaded on every resume, so an image added while the screen was away
        // shows up on return.
        jcameraview?.onResume()
        getImageResource()
    }

    // 取相册中最新的一张图片作为选择入口的预览
    private fun getImageResource() {
        //content://xx/yy/images
        val resolver = contentResolver
        // Sorting by DATE_ADDED descending puts the newest image first. The projection order
        // (name, size, data) matches the column indices 0, 1 and 2 read below.
        val cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )
        if (cursor != null) {
            // Only the first row is read. An empty gallery or a null cursor leaves select_iv as it
            // was.
            if (cursor.moveToNext()) {
                val name = cursor.getString(0)
                val size = cursor.getLong(1)
                val path = cursor.getString(2)
                val imageEntity = ImageSelectEntity()
                imageEntity.name = name
                imageEntity.size = size
                imageEntity.path = path
                Glide.with(this).load(imageEntity.path).circleCrop().into(select_iv)
            }
            cursor.close()
        }
    }

    override fun onClick(v: View?) {

    }
}
