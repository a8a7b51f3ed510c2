/*
 * Composes and submits a community post made of text, an optional topic and place, and either up
 * to nine images or one video. Intent extras seed mAddFileList, which backs a three-column grid.
 * Picker, topic and place screens report back through onActivityResult, and delete or add taps
 * edit the list in place. The activity-level type (0 none, 1 images, 2 video) decides which picker
 * the add tile opens and which publish call runs. Submitting queues every real file in
 * PublishDataHolder and uploads them one at a time through uploadFile; the post is sent only after
 * the queue empties.
 */
package com.drabetro.cloud.topic.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.entities.CommunityAffairsEntity
import com.drabetro.cloud.entities.FileEntity
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.entities.PlaceChooseEntity
import com.drabetro.cloud.entities.PostVideoEntity
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.entities.UploadFileEntity
import com.drabetro.cloud.entities.VideoSelectEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.helper.PublishDataHolder
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.topic.adapter.ImagePublishAdapter
import com.drabetro.cloud.views.BottomInDialog
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.ctmediacloud.base.UploadSubscriber
import com.cytero.librarys.utils.DialogUtils
import com.cytero.librarys.utils.ToastUtilss

import kotlinx.android.synthetic.main.aty_post.*

import yfdzb.ycnews.cn.R

/**
 * 发布动态
 */
class PostAty : BaseActivityKt(), OnItemClickListener, OnItemChildClickListener {

    private lateinit var adapter: ImagePublishAdapter
    private var topicEntity: RecommendItem? = null
    /**
     * Grid contents: the selected files plus at most one trailing placeholder whose isAdd is true
     * and type is "add". Picker results replace the whole list.
     */
    private var mAddFileList: ArrayList<ImageSelectEntity> = ArrayList()
    private lateinit var dialogLoading: Dialog
    private lateinit var dialogToMedia: BottomInDialog
    /**
     * Besides choosing the next picker, this value decides whether publishImagePost or
     * publishVideoPost runs once uploads finish.
     */
    private var type = 0 // 0 初始类型  1 图片  2 视频
    /**
     * Full place name sent with the post and handed to the place picker. The label may show a
     * shortened form, so this keeps the untruncated text.
     */
    private var entirePlace = "添加地点"

    override fun afterViewInit() {

    }

    override fun getLayoutId(): Int {
        return R.layout.aty_post
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts from an empty publishFiles list, because PublishDataHolder is shared state
        // outside this activity and publishImagePost serializes whatever it holds.
        PublishDataHolder.publishFiles.clear()
        val topic = intent.getSerializableExtra(TOPIC_KEY)
        if (topic != null) {
            // A topic passed in is fixed: the topic row stops responding to taps, so no other
            // topic can be picked.
            rl_topic.isEnabled = false
            topicEntity = topic as RecommendItem
            txt_topic.text = topicEntity!!.topic_name
            txt_topic_tip.visibility = View.GONE
        }
        val imageList = getIntent().getSerializableExtra("image_list")
        if (imageList != null) {
            type = 1
            mAddFileList = imageList as ArrayList<ImageSelectEntity>
            // Nine is the cap. A shorter list gets the add tile, so three images show four cells,
            // while nine images show no add tile.
            if (mAddFileList.size < 9) {
                mAddFileList.add(ImageSelectEntity().apply {
                    isAdd = true
                    type = "add"
                    path = ""
                })
            }
        } else {
            // Single-file entry: toPost is the path and fileType is "image" or "video"; any other
            // value leaves type at 0.
            val toPost = getIntent().getStringExtra("toPost")
            val fileType = getIntent().getStringExtra("fileType")
            type = when (fileType) {
                "image" -> 1
                "video" -> 2
                else -> 0
            }
            // This entry is added even when no extras were passed. Inside apply, type refers to
            // the entity's String field, not the activity's Int.
            mAddFileList.add(ImageSelectEntity().apply {
                path = toPost
                type = fileType
            })
            // Only images get an add tile; a video post holds one file.
            if ("image" == fileType) {
                mAddFileList.add(ImageSelectEntity().apply {
                    isAdd = true
                    path = ""
                    type = "add"
                })
            }
        }
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
    }

    override fun initView() {
        rv_add_image.layoutManager = GridLayoutManager(this, 3)
        adapter = ImagePublishAdapter()
        rv_add_image.adapter = adapter
        adapter.setList(mAddFileList)
        // One loading dialog is shared by the upload chain and both publish calls, which dismiss
        // it on their outcomes.
        dialogLoading = DialogUtils.getInstance(this).createProgressDialog(null)
        initListener()
        val view = View.inflate(this, R.layout.photo_video_choose_layout, null)
        view?.findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener { dismissMediaDialog() }
        // Photo option: placeholders are stripped from mAddFileList before it is passed, so the
        // picker receives only real selections. onActivityResult appends the tile again.
        view?.findViewById<TextView>(R.id.txt_photo)?.setOnClickListener {
            var intent = Intent(this@PostAty, ImageSelectActivity::class.java)
            val iterator = mAddFileList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isAdd) {
                    iterator.remove()
                }
            }
            intent.putExtra("jump_to_image_select", REQUEST_CODE_ADD_IMAGE)
            intent.putExtra("image_list", mAddFileList)
            startActivityForResult(intent, REQUEST_CODE_ADD_IMAGE)
            dismissMediaDialog()
        }
        view?.findViewById<TextView>(R.id.txt_video)?.setOnClickListener {
            // The video picker starts without the current list, since a chosen video replaces
            // everything.
            startActivityForResult(Intent(this@PostAty, VideoSelectActivity::class.java), REQUEST_CODE_ADD_VIDEO)
            dismissMediaDialog()
        }
        dialogToMedia = BottomInDialog(this, view)
        // Outside taps do not close the chooser; only cancel or one of the options does.
        dialogToMedia.setCanceledOnTouchOutside(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                val location = data?.getSerializableExtra("location")
                if (location != null) {
                    val entity = location as PlaceChooseEntity
                    // isShowLocation set means the place was cleared. The label, the stored place
                    // and the colours return to their defaults.
                    if (entity.isShowLocation) {
                        txt_location.text = resources.getString(R.string.add_place)
                        entirePlace = resources.getString(R.string.add_place)
                        txt_location.setTextColor(ContextCompat.getColor(this, R.color.color_6b6c6c))
                        iv_location.setImageResource(R.drawable.dwh_location)
                        rl_place.setBackgroundResource(R.color.color_f2f6f9)
                    } else {
                        // The full text is kept for publishing while the label is cut to eight
                        // characters; a twelve-character place shows its first eight characters
                        // followed by "...".
                        entirePlace = entity.place
                        var place = entity.place
                        if (place != null && place.length > 8) {
                            place = place.substring(0, 8) + "..."
                        }
                        txt_location.text = place
                        txt_location.setTextColor(ContextCompat.getColor(this, R.color.color_1677ff))
                        iv_location.setImageResource(R.drawable.dwh_location_sel)
                        rl_place.setBackgroundResource(R.color.color_eff9ff)
                    }
                }
            }
            REQUEST_CODE_ADD_VIDEO -> {
                if (data != null) {
                    var localVideo = data.getSerializableExtra("local_video")
                    if (localVideo != null) {
                        // A chosen video replaces all images and the add tile, so the grid holds
                        // one item and type becomes 2.
                        type = 2
                        localVideo = localVideo as VideoSelectEntity
                        mAddFileList.clear()
                        mAddFileList.add(ImageSelectEntity().apply {
                            path = localVideo.path
                            type = "video"
                        })
                        adapter.setList(mAddFileList)
                    }
                }
            }
            TOPIC_CHOOSE_CODE -> {
                // Only a confirmed result changes the topic. A null topic resets the label to the
                // choose prompt and shows the tip again.
                if (resultCode == Activity.RESULT_OK) {
                    var topic = data?.getSerializableExtra("topic_choose")
                    if (topic != null) {
                        topicEntity = topic as RecommendItem
                        txt_topic.text = topicEntity!!.topic_name
                        txt_topic_tip.visibility = View.GONE
                    } else {
                        txt_topic.text = resources.getString(R.string.topic_choose)
                        txt_topic_tip.visibility = View.VISIBLE
                    }
                }
            }
            REQUEST_CODE_ADD_IMAGE -> {
                val imageList = data?.getSerializableExtra("image_list")
                if (imageList != null) {
                    imageList as ArrayList<ImageSelectEntity>
                    type = 1
                    // The returned list becomes the backing list itself and gets the same
                    // nine-item tile rule as initData.
                    mAddFileList = imageList
                    if (mAddFileList.size < 9) {
                        mAddFileList.add(ImageSelectEntity().apply {
                            isAdd = true
                            type = "add"
                            path = ""
                        })
                    }
                    adapter.setList(mAddFileList)
                } else {
                    // The picker closed without a choice: the grid still holds the files and the
                    // "add" tile stripped before it opened.
                    mAddFileList = ArrayList(adapter.data)
                }

            }
        }
    }

    private fun initListener() {
        txt_commit.setOnClickListener(this)
        rl_topic.setOnClickListener(this)
        iv_return.setOnClickListener(this)
        rl_place.setOnClickListener(this)
        adapter.setOnItemClickListener(this)
        // Only the delete icon in each cell is registered for child clicks; taps elsewhere in a
        // cell go to onItemClick.
        adapter.addChildClickViewIds(R.id.iv_del)
        adapter.setOnItemChildClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_commit -> {
                // The topic check compares the label with fixed prompt text rather than testing
                // topicEntity.
                if ("选择话题" == txt_topic.text.toString()) {
                    ToastUtilss.toastText(this, "请选择话题！")
                    return
                }
                // If the user is not logged in, login opens and the draft stays as it is.
                if (!AccountUtils.isLogin(this@PostAty)) {
                    ActivityUtils.startLoginActivity(this@PostAty, LoginType.TOPIC_SQUARE)
                    return
                }
                // A single-item list outside video mode is posted without uploading, for example
                // text with only the add tile, so publishFiles is sent as it stands.
                if (mAddFileList.size == 1 && type != 2) {
                    publishImagePost()
                } else if (mAddFileList.size == 1 && type == 2 && mAddFileList[0].isAdd) {
                    publishVideoPost(null)
                } else {
                    // Both shared lists are reset before queuing, so files from an earlier attempt
                    // are neither uploaded again nor published twice.
                    PublishDataHolder.uploadFiles.clear()
                    PublishDataHolder.publishFiles.clear()
                    dialogLoading.show()
                    for (i in 0 until mAddFileList.size) {
                        // Placeholders are skipped. Each queued entry keeps its grid index i,
                        // which the retry prompt uses to name a failed file.
                        if (!mAddFileList[i].isAdd) {
                            val uri = mAddFileList[i].path
                            // This local type shadows the activity field only inside the loop.
                            val type = mAddFileList[i].type
                            PublishDataHolder.uploadFiles.add(UploadFileEntity(uri, type, i))
                        }
                    }
                    uploadFile()
                }
            }
            R.id.rl_topic -> {
                startActivityForResult(Intent(this@PostAty, SelectTopicActivity::class.java), TOPIC_CHOOSE_CODE)
            }
            R.id.iv_return -> {
                finish()
            }
            R.id.rl_place -> {
                var intent = Intent(this, PlaceChooseActivity::class.java)
                // The stored full place goes to the picker under location_choose.
                intent.putExtra("location_choose", entirePlace)
                startActivityForResult(intent, REQUEST_CODE_LOCATION)
            }
        }
    }

    /**
     * 发布图片
     */
    private fun publishImagePost() {
        // The location label is compared with fixed text. While it reads that text no place is
        // sent; otherwise the full entirePlace is sent.
        val place = if (txt_location.text.toString() == "添加地点") "" else entirePlace
        // Empty text is sent as a single space and a missing topic id as an empty string. The
        // upload results go as JSON in the files argument, and the video argument stays empty.
        CTMediaCloudRequest.getInstance().publishPost(AccountUtils.getMemberId(this),
                if (TextUtils.isEmpty(et_idea.text)) " " else et_idea.text.toString(),
                topicEntity?.topicid ?: "", JSON.toJSONString(PublishDataHolder.publishFiles) ?: "", "",
                place,
                CommunityAffairsEntity::class.java, object : CmsSubscriber<CommunityAffairsEntity>(this) {
            override fun onFailure(errStr: String?) {
                // On failure the loading dialog closes and the server message is shown, while the
                // screen stays open for another try.
                dialogLoading.dismiss()
                ToastUtilss.toastText(this@PostAty, errStr)
            }

            override fun onSuccess(entity: CommunityAffairsEntity?) {
                ToastUtilss.toastText(this@PostAty, "发布成功！")
                dialogLoading.dismiss()
                finish()
            }

        })
    }

    /**
     * 发布视频
     */
    private fun publishVideoPost(fileEntity: FileEntity?) {
        val place = if (txt_location.text.toString() == "添加地点") "" else entirePlace
        // One video entry is always sent. Its vid is null when no upload result is passed, as on
        // the submit path that skips uploading.
        val list = mutableListOf<PostVideoEntity>()
        list.add(PostVideoEntity().apply {
            vid = fileEntity?.vid
        })
        // Matches publishImagePost except that the files argument is empty and the video list JSON
        // fills the next argument.
        CTMediaCloudRequest.getInstance().publishPost(AccountUtils.getMemberId(this),
                if (TextUtils.isEmpty(et_idea.text)) " " else et_idea.text.toString(),
                topicEntity?.topicid ?: "", "", JSON.toJSONString(list) ?: "",
                place,
                CommunityAffairsEntity::class.java, object : CmsSubscriber<CommunityAffairsEntity>(this) {
            override fun onFailure(errStr: String?) {
                dialogLoading.dismiss()
                ToastUtilss.toastText(this@PostAty, errStr)
            }

            override fun onSuccess(entity: CommunityAffairsEntity?) {
                ToastUtilss.toastText(this@PostAty, "发布成功！")
                dialogLoading.dismiss()
                finish()
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_del) {
            val tmpList = adapter.data as ArrayList<ImageSelectEntity>
            // The entry is removed from the adapter's data and from mAddFileList at the same
            // position, so the two lists must line up index for index.
            val deleteEntity = adapter.data[position] as ImageSelectEntity
            tmpList.removeAt(position)
            mAddFileList.removeAt(position)
            // Size after removal, which is also the position where an appended placeholder lands.
            val countAfterRemoval = tmpList.size
            when (deleteEntity.type) {
                "video" -> {
                    val imageSelectEntity = ImageSelectEntity().apply {
                        isAdd = true
                        type = "add"
                        path = ""
                    }
                    // Removing the video returns to type 0 and adds the add tile, so the next tap
                    // opens the media chooser.
                    type = 0
                    mAddFileList.add(imageSelectEntity)
                    tmpList.add(imageSelectEntity)

                }
                "image" -> {
                    // With one item left, type returns to 0, so the add tile opens the media
                    // chooser instead of the image picker.
                    if (tmpList.size == 1) {
                        type = 0
                    }
                    // A full grid has no add tile. Deleting one of nine images leaves eight with
                    // an image last, so a tile is appended to make nine cells again.
                    if (tmpList.size < 9) {
                        if ("add" != tmpList[tmpList.size - 1].type) {
                            val imageSelectEntity = ImageSelectEntity().apply {
                                isAdd = true
                                type = "add"
                                path = ""
                            }
                            tmpList.add(imageSelectEntity)
                            mAddFileList.add(imageSelectEntity)
                        }
                    }
                }
                else -> {
                }
            }
            // Removal is announced first; an insertion follows only when a placeholder was
            // appended.
            adapter.notifyItemRemoved(position)
            // A placeholder appended above is announced too, so the grid shows what the list holds.
            if (tmpList.size > countAfterRemoval) adapter.notifyItemInserted(countAfterRemoval)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data[position] as ImageSelectEntity
        when (data.type) {
            "add" -> {
                // With type 2 the add tile does nothing.
                when (type) {
                    0 -> showMediaDialog()
                    1 -> {
                        var intent = Intent(this@PostAty, ImageSelectActivity::class.java)
                        // Same stripping as the chooser's photo option: placeholders leave the
                        // list before it goes to the picker.
                        val iterator = mAddFileList.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().isAdd) {
                                iterator.remove()
                            }
                        }
                        intent.putExtra("jump_to_image_select", REQUEST_CODE_ADD_IMAGE)
                        intent.putExtra("image_list", mAddFileList)
                        startActivityForResult(intent, REQUEST_CODE_ADD_IMAGE)
                        dismissMediaDialog()
                    }
                    else -> {
                    }
                }
            }
            "video" -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(data.path), "video/*")
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtilss.toastText(this, resources.getString(R.string.no_player))
                }
            }
            "image" -> {
                val intent = Intent(this, ImagePreviewActivity::class.java)
                // The whole entity goes to the preview screen, not just its path.
                intent.putExtra("image_preview", data)
                startActivity(intent)
            }
            else -> {
            }
        }
    }


    /**
     * 打开图片选择框
     */
    private fun showMediaDialog() {
        // Guarded so that a repeated add tap does not show the chooser again while it is already
        // open.
        if (!dialogToMedia.isShowing) {
            dialogToMedia.show()
        }
    }

    /**
     * 关闭图片选择框
     */
    private fun dismissMediaDialog() {
        if (dialogToMedia.isShowing) {
            dialogToMedia.dismiss()
        }
    }


    private fun continueToUploadFile() {
        // Asks whether to retry after an upload fails. The failed file is still at the head of
        // uploadFiles, and its index plus one numbers it in the message, so index 2 shows as 3.
        val alertDialog = DialogUtils.getInstance(this).createAlertDialog(null, String.format(getString(R.string.attach_upload_fail), PublishDataHolder.uploadFiles[0].index + 1),
                getString(R.string.continue_to_upload), null,
                object : DialogUtils.OnAlertDialogListener {
                    // Retrying resumes with that same file, and results already in publishFiles
                    // are kept.
                    override fun onPositiveClick(dl: Dialog, v: View) {
                        dl.dismiss()
                        dialogLoading.show()
                        uploadFile()
                    }

                    override fun onNegativeClick(dl: Dialog, v: View) {
                        // Declining ends the chain. The queue and partial results stay until the
                        // next submit clears them.
                        dl.dismiss()
                        dialogLoading.dismiss()
                    }
                })
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * 附件上传方法
     */
    fun uploadFile() {
        // Uploads only the queue head; each success removes it and calls uploadFile again, so
        // files go one at a time in grid order. Callers must leave uploadFiles non-empty. The path
        // is recorded before the request and dropped on failure.
        PublishDataHolder.uploadPaths.add(PublishDataHolder.uploadFiles[0].path)
        CTMediaCloudRequest.getInstance().uploadFile(PublishDataHolder.uploadFiles[0].type,
                PublishDataHolder.uploadFiles[0].path, TemplateManager.getApiVersion(this),
                FileEntity::class.java, object : UploadSubscriber<FileEntity?>() {
            override fun onFailure(e: Throwable) {
                dialogLoading.dismiss()
                // The last path is the one added for this attempt, so only paths of attempts that
                // did not fail remain.
                PublishDataHolder.uploadPaths.removeAt(PublishDataHolder.uploadPaths.size - 1)
                continueToUploadFile()
            }

            override fun onLoading(current: Long, total: Long) {}
            override fun onSuccess(entity: FileEntity?) {
                // The server result is tagged with the local path and the queue entry's type
                // before it joins the list that publishImagePost serializes.
                entity?.path = PublishDataHolder.uploadFiles[0].path
                entity?.file_identifier = PublishDataHolder.uploadFiles[0].type
                PublishDataHolder.publishFiles.add(entity)
                PublishDataHolder.uploadFiles.removeAt(0)
                // After the last file, dispatch goes by type; a video post uses this final
                // result's vid.
                if (PublishDataHolder.uploadFiles.isEmpty()) {
                    dialogLoading.show()
                    when (type) {
                        1 -> publishImagePost()
                        2 -> publishVideoPost(entity)
                    }
                } else {
                    // The next upload starts from this callback, so at most one request is in
                    // flight.
                    uploadFile()
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A topic delivered to the running screen updates the label like a chosen topic but does
        // not change whether the topic row is enabled.
        if (intent != null) {
            val topic = intent.getSerializableExtra("topic_choose")
            if (topic != null) {
                topicEntity = topic as RecommendItem
                txt_topic.text = topicEntity!!.topic_name
                txt_topic_tip.visibility = View.GONE
            }
        }
    }

    /**
     * The request codes must stay distinct because onActivityResult dispatches on them. TOPIC_KEY
     * is the extra that initData reads.
     */
    companion object {
        const val TOPIC_KEY = "topic"
        const val TOPIC_CHOOSE_CODE = 0x123
        const val REQUEST_CODE_LOCATION = 1
        const val REQUEST_CODE_ADD_VIDEO = 2
        const val REQUEST_CODE_ADD_IMAGE = 3
    }

}
