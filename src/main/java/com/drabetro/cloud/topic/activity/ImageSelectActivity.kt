/*
 * Builds a grid from the MediaStore image query, with a shoot tile first, and keeps the checked
 * pictures in chosen. Taps toggle a picture within the limit, or launch the camera from the shoot
 * tile once the camera permission is held. Both the next button and a returned photo end in done,
 * which hands chosen on and closes the screen.
 */
package com.drabetro.cloud.topic.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytero.librarys.utils.MediaUtils
import com.cytero.librarys.utils.ToastUtilss
import com.drabetro.cloud.base.AppConfig
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.topic.adapter.ImageListAdapter
import kotlinx.android.synthetic.main.aty_image_select.*
import pub.devrel.easypermissions.EasyPermissions
import yfdzb.ycnews.cn.R

/**
 * 选择图片: a shoot tile, then the device's pictures, newest first; up to 9 can be checked, and
 * those of the "image_list" handed in start checked. With "jump_to_image_select" 4 (from the
 * camera) the choice opens the composer; otherwise it goes back as the result "image_list".
 */
class ImageSelectActivity : BaseActivityKt(), OnItemClickListener {
    private val adapter = ImageListAdapter()
    private var chosen = ArrayList<ImageSelectEntity>()
    private var jumpFrom = 0
    /**
     * The name given to the camera, kept so its result can rebuild the photo's path.
     */
    private var photoName = ""

    override fun getLayoutId(): Int = R.layout.aty_image_select

    @Suppress("UNCHECKED_CAST")
    override fun initData(savedInstanceState: Bundle?) {
        jumpFrom = intent.getIntExtra("jump_to_image_select", 0)
        (intent.getSerializableExtra("image_list") as? ArrayList<ImageSelectEntity>)?.let { chosen = it }
    }

    override fun initView() {
        iv_return.setOnClickListener(this)
        txt_next_step.setOnClickListener(this)
        rv_image_list.layoutManager = GridLayoutManager(this, 4)
        rv_image_list.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun afterViewInit() {
        // The shoot tile always sits at position 0.
        val list = arrayListOf(ImageSelectEntity().apply { isShoot = true })
        // Pictures are matched by path, since the grid's entries are new objects.
        val chosenPaths = chosen.map { it.path }
        // With no cursor, the grid holds only the shoot tile.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                list.add(ImageSelectEntity().apply {
                    name = it.getString(0)
                    size = it.getLong(1)
                    path = it.getString(2)
                    type = "image"
                    isCheck = path in chosenPaths
                })
            }
        }
        adapter.setList(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as ImageSelectEntity
        if (item.isShoot) {
            // Without the camera permission it is asked for; the next tap takes the photo.
            if (EasyPermissions.hasPermissions(this, PERM[0])) {
                photoName = "${System.currentTimeMillis()}.png"
                MediaUtils.startCamera(this, REQUEST_CODE_PHOTO, photoName, false)
            } else {
                EasyPermissions.requestPermissions(this, "拍照需要摄像头权限", REQUEST_CODE_PHOTO, PERM[0])
            }
            return
        }
        // Unchecking is always allowed; checking a tenth picture only shows a toast.
        if (!item.isCheck && chosen.size >= 9) {
            ToastUtilss.toastText(this, "最多选择9张图片")
            return
        }
        item.isCheck = !item.isCheck
        // Removal goes by path, so a picture handed in already checked is dropped even though
        // chosen holds a different object for it.
        if (item.isCheck) chosen.add(item) else chosen.removeAll { it.path == item.path }
        adapter.notifyItemChanged(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A photo just taken joins the choice, which is handed on at once.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK && chosen.size < 9) {
            chosen.add(ImageSelectEntity().apply {
                // The path joins AppConfig.IMAGE_FLODER_PATH and the name handed to
                // MediaUtils.startCamera.
                path = AppConfig.IMAGE_FLODER_PATH + photoName
                type = "image"
                isCheck = true
            })
            done()
        }
    }

    private fun done() {
        // Either way, the whole chosen list goes under "image_list" and this screen finishes.
        if (jumpFrom == 4) {
            startActivity(Intent(this, PostAty::class.java).putExtra("image_list", chosen))
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("image_list", chosen))
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_return -> finish()
            // Next with nothing chosen only shows a toast.
            R.id.txt_next_step -> if (chosen.isEmpty()) ToastUtilss.toastText(this, "请选择图片") else done()
        }
    }

    companion object {
        /** Camera first: the pickers ask for PERM[0] alone to take a photo; short videos need all. */
        @JvmField
        val PERM = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        /**
         * Used both for the permission request and for the camera launch.
         */
        const val REQUEST_CODE_PHOTO = 100
    }
}
