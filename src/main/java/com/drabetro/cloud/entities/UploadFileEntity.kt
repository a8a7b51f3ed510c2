package com.drabetro.cloud.entities

/**
 * A file waiting for upload; index is its place in the post grid.
 */
data class UploadFileEntity(var path: String?, var type: String?, var index: Int)
