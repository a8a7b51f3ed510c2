/*
 * Lists the device's videos from MediaStore in a four-column grid behind a leading shoot tile,
 * lets the user tick one and returns it to the caller as the "local_video" extra with RESULT_OK.
 * Tapping the shoot tile checks a permission through EasyPermissions and starts the camera with a
 * file name built from currentTime. onActivityResult rebuilds the path from that same currentTime,
 * and onSaveInstanceState keeps it across recreation. initView must assign the adapter before
 * getVideoResource runs, because that method hands the list to the adapter.
 */
package com.drabetro.cloud.topic.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.drabetro.client.config.APPConfig
import com.drabetro.cloud.base.AppConfig
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.VideoSelectEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.topic.adapter.VideoSelectAdapter
import com.cytero.librarys.utils.MediaUtils
import com.cytero.librarys.utils.ToastUtilss
import kotlinx.android.synthetic.main.aty_video_select.*
import pub.devrel.easypermissions.EasyPermissions
import yfdzb.ycnews.cn.R
import java.io.File

/**
 *
 * @Description: 选择视频
 */
class VideoSelectActivity : BaseActivity(), OnItemClickListener, OnItemChildClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the shoot tile first (added in initData), then every queried video, so grid position 0
     * is the shoot tile.
     */
    private var mList = ArrayList<VideoSelectEntity>()
    private lateinit var adapter: VideoSelectAdapter
    /**
     * Millisecond timestamp that names the recorded file; it stays 0 until the camera is first
     * started.
     */
    private var currentTime = 0L
    /**
     * Last entity whose tick was toggled; it is read only when at least one item is ticked, and
     * any tick assigns it.
     */
    private lateinit var mVideo: VideoSelectEntity
    /**
     * Position of the last toggled tile, used to let that same tile be unticked.
     */
    private var lastPos = 0

    override fun getLayoutId(): Int {
        return R.layout.aty_video_select
    }

    override fun afterViewInit() {
        getVideoResource()
    }

    /**
     * The shoot entity has no path; onItemClick relies on its isShoot flag instead.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
        // A screen rebuilt while the camera recorded gets back the file name it handed out.
        currentTime = savedInstanceState?.getLong(CURRENT_TIME) ?: 0L
        //拍摄选项
        val videoSelectEntity = VideoSelectEntity()
        videoSelectEntity.isShoot = true
        mList.add(videoSelectEntity)
    }

    override fun initView() {
        iv_return.setOnClickListener(this)
        txt_next_step.setOnClickListener(this)

        adapter = VideoSelectAdapter()
        rv_video_list.layoutManager = GridLayoutManager(this, 4)
        rv_video_list.adapter = adapter

        adapter.addChildClickViewIds(R.id.iv_sel_status)
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)
    }

    private fun getVideoResource() {
        // Columns are read back by index in this projection's order: 0 name, 1 duration, 2 size, 3
        // path. With no selection or sort order, the rows come in whatever order the provider
        // returns.
        val videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA), null, null, null)
        // A null cursor skips the loop, so the grid shows only the shoot tile.
        videoCursor?.let {
            while (videoCursor.moveToNext()) {
                val name = videoCursor.getString(0)//视频名
                val duration = videoCursor.getLong(1)//视频总时长
                val size = videoCursor.getLong(2)//视频大小
                val path = videoCursor.getString(3)//视频的路径
                //分别读取
                var video = VideoSelectEntity()
                video.name = name
                video.duration = duration
                video.size = size
                video.path = path
                mList.add(video)
            }
            videoCursor.close()
        }
        adapter.setList(mList)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_return -> {
                finish()
            }
            R.id.txt_next_step -> {
                var isCheck = false
                // Returning from the lambda only ends the current iteration, so the scan still
                // visits every item; the result is the same.
                adapter.data.forEach {
                    if (it.isCheck) {
                        isCheck = true
                        return@forEach
                    }
                }

                if (isCheck) {
                    var intent = Intent()
                    intent.putExtra("local_video", mVideo)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    ToastUtilss.toastText(this, "请选择一个视频")
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_sel_status -> {
                var list = adapter.data
                var videoSelectEntity = list[position] as VideoSelectEntity
                //难点1:判断是否为已经选择一个视频（排除当前点位）
                var isExist = false
                for (item in list) {
                    val entity = item as VideoSelectEntity
                    // A tap is refused whenever some tile is ticked and the tapped position
                    // differs from lastPos. Example: tick 3 (lastPos 3), then tap 5, which is
                    // refused; tap 3, which unticks it; then 5 is accepted.
                    if (entity.isCheck && position != lastPos) {
                        ToastUtilss.toastText(this, "只能选择一个视频")
                        isExist = true
                        break
                    }
                }

                if (!isExist) {
                    videoSelectEntity.isCheck = !videoSelectEntity.isCheck
                    // The icon is swapped on the visible view directly rather than by rebinding
                    // through notifyItemChanged.
                    var ivSel = adapter.getViewByPosition(position, R.id.iv_sel_status) as ImageView
                    //难点2:使用Glide
                    if (videoSelectEntity.isCheck) {
                        Glide.with(this).load(R.drawable.dwh_sel).into(ivSel)
                    } else {
                        Glide.with(this).load(R.drawable.dwh_unsel).into(ivSel)
                    }
                    mVideo = videoSelectEntity
                    lastPos = position
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val videoSelectEntity = adapter.data[position] as VideoSelectEntity
        if (videoSelectEntity.isShoot) {
            // Both the granted path here and onPermissionsGranted stamp currentTime just before
            // starting the camera, so the name and the later result path agree.
            if (EasyPermissions.hasPermissions(this, ImageSelectActivity.PERM[0])) {
                currentTime = System.currentTimeMillis()
                MediaUtils.startCamera(this, REQUEST_CODE_VIDEO, currentTime.toString() + ".mp4", true)
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "拍照需要摄像头权限", 100, ImageSelectActivity.PERM[0]
                )
            }
        } else {
            val intent =  Intent(Intent.ACTION_VIEW)
            // Any other tile opens its file in an external viewer, handed over by the app's
            // FileProvider; with no viewer for it the user is told so.
            try {
                // The file goes out as a content URI with a read grant; a failure here or a
                // missing viewer lands in the catch.
                intent.setDataAndType(FileProvider.getUriForFile(this, APPConfig.FILE_PROVIDER, File(videoSelectEntity.path)), "video/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtilss.toastText(this, resources.getString(R.string.no_player))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK) {
            val videoSelectEntity = VideoSelectEntity()
            // Uses the name handed to startCamera, e.g. currentTime 1234 gives VIDEO_FLODER_PATH +
            // "1234.mp4". This result skips the tick-and-next flow entirely.
            videoSelectEntity.path = AppConfig.VIDEO_FLODER_PATH + currentTime + ".mp4"
            var intent = Intent()
            intent.putExtra("local_video", videoSelectEntity)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(CURRENT_TIME, currentTime)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtilss.toastText(this, "请打开相机权限")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        currentTime = System.currentTimeMillis()
        MediaUtils.startCamera(this, REQUEST_CODE_VIDEO, currentTime.toString() + ".mp4", true)
    }

    companion object {
        const val REQUEST_CODE_VIDEO = 100
        private const val CURRENT_TIME = "current_time"
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
