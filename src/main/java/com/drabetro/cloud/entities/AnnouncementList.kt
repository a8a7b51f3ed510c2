/*
 * Adds a nullable Announcement list and a CertList.Meta value to the success and msg fields
 * inherited from BaseBean.
 */
package com.drabetro.cloud.entities

class AnnouncementList : BaseBean() {
    var data: List<Announcement>? = null
    var meta: CertList.Meta? = null

    /**
     * Because it is an inner class, creating an Announcement requires an enclosing
     * AnnouncementList instance.
     */
    inner class Announcement {
        var id: Int = 0
        var is_top: Int = 0
        var title: String = ""
        var content: String = ""
        var created_at: String = ""
    }
}
