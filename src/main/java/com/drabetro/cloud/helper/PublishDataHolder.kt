package com.drabetro.cloud.helper

import com.drabetro.cloud.entities.FileEntity
import com.drabetro.cloud.entities.UploadFileEntity

/**
 * State of the post being published: the files still to upload, the local paths sent so far and
 * the upload results that go into the post.
 */
object PublishDataHolder {
    val uploadFiles = ArrayList<UploadFileEntity>()
    val uploadPaths = ArrayList<String?>()
    val publishFiles = ArrayList<FileEntity?>()
}
