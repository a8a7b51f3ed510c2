package com.drabetro.cloud.entities

/**
 * An uploaded file: the server's url and vid, tagged with the local path and file type.
 */
class FileEntity {
    var url: String? = null
    var vid: String? = null
    var path: String? = null
    var file_identifier: String? = null
}
