/*
 * A feed item that travels whole between screens. It is Serializable, so ActivityUtils can put it
 * into an Intent bundle under "newItem", and fastjson fills its fields by name. Most fields are
 * nullable strings; counters and flags default to 0 or false when the data leaves them out.
 */
package com.drabetro.cloud.entities

import com.alibaba.fastjson.annotation.JSONField
import com.drabetro.cloud.listener.OnSlideClickListener
import java.io.Serializable

/**
 * 新闻列表条目。The companion holds the row view types that NewsTypeHelper maps feed items to.
 */
class NewItem : Serializable {
    var title: String? = null
    var summary: String? = null
    var contentid: String? = null
    var siteid: String? = null
    /**
     * ActivityUtils chooses the detail screen from this value. For example, 4 opens the vertical
     * player with this item as a one-entry list, and a value such as 1 that no case names falls
     * through to the article page.
     */
    var appid = 0
    var type = 0
    /**
     * This is nullable, so a missing stype is distinct from 0. ActivityUtils tests it with
     * Integer.valueOf(1).equals, so null never selects the special page.
     */
    var stype: Int? = null
    var thumb: String? = null
    var thumb_ratio = 0
    var url: String? = null
    var video: String? = null
    var published: String? = null
    var live_starttime: String? = null
    var pv = 0
    var digg = 0
    var comments = 0
    /**
     * Kotlin keeps this getter's name, isIs_digg(), and gives it the setter setIs_digg(). The
     * short-video adapter reads it to choose the liked or not-liked icon.
     */
    var isIs_digg = false
    var share_url: String? = null
    var share_image: String? = null
    var ontop = 0
    var appstyle: String? = null
    var component_type: String? = null
    var pageSource: String? = null
    var toid: String? = null
    var avatar: String? = null
    var author: String? = null
    var location: String? = null
    var reportid: String? = null
    var reporter_hand_status: String? = null
    var is_reporter = 0
    var brand: String? = null
    var flag: String? = null
    var broke_status: String? = null
    var enable_anonymity: String? = null
    var broke_video = false
    var broke_audio = false
    var broke_image = false
    var reply: Reply? = null
    var datas: Datas? = null
    @JvmField
    var editor_list: List<Reporter>? = null
    var slider: SlideNewsEntity? = null

    /** The headline slider row's tap listener; a screen, so never serialised. */
    @Transient
    @JSONField(serialize = false, deserialize = false)
    var listener: OnSlideClickListener? = null

    /**
     * From Java, passing null throws NullPointerException at Kotlin's non-null parameter check.
     */
    fun setEditor_list(list: List<Reporter>) {
        editor_list = list
    }

    /**
     * const val makes these compile-time constants that Java switch cases can use. Each one is a
     * distinct int from 1 to 52, so a new layout needs a new number; reusing one would make two
     * layouts share a view type.
     */
    companion object {
        const val ANONYMOUS_MESSAGE = 1
        const val ASK_ONLINE = 2
        const val ATTENTION_FOLLOWED = 3
        const val BROADCAST_NEWS = 4
        const val EVERYCHAT = 5
        const val FRIEND = 6
        const val GRID_VIEW_ICON = 7
        const val MSG_BOARD_ATLAS_ACTIVITY_REGISTRATION = 8
        const val MSG_BOARD_ATLAS_AD = 9
        const val MSG_BOARD_ATLAS_ARTICLE = 10
        const val MSG_BOARD_ATLAS_ATLAS = 11
        const val MSG_BOARD_ATLAS_AUDIO = 12
        const val MSG_BOARD_ATLAS_COMMUNITY_AFFAIRS = 13
        const val MSG_BOARD_ATLAS_LINK = 14
        const val MSG_BOARD_ATLAS_SPECIAL = 15
        const val MSG_BOARD_ATLAS_VIDEO = 16
        const val MSG_BOARD_BIG_PIC_ACTIVITY_REGISTRATION = 17
        const val MSG_BOARD_BIG_PIC_AD = 18
        const val MSG_BOARD_BIG_PIC_ARTICLE = 19
        const val MSG_BOARD_BIG_PIC_ATLAS = 20
        const val MSG_BOARD_BIG_PIC_AUDIO = 21
        const val MSG_BOARD_BIG_PIC_LINK = 22
        const val MSG_BOARD_BIG_PIC_LIVE = 23
        const val MSG_BOARD_BIG_PIC_SPECIAL = 24
        const val MSG_BOARD_BIG_PIC_VIDEO = 25
        const val MSG_BOARD_NO_PIC_ACTIVITY_REGISTRATION = 26
        const val MSG_BOARD_NO_PIC_ARTICLE = 27
        const val MSG_BOARD_NO_PIC_ATLAS = 28
        const val MSG_BOARD_NO_PIC_AUDIO = 29
        const val MSG_BOARD_NO_PIC_COMMUNITY_AFFAIRS = 30
        const val MSG_BOARD_NO_PIC_LINK = 31
        const val MSG_BOARD_NO_PIC_SPECIAL = 32
        const val MSG_BOARD_NO_PIC_VIDEO = 33
        const val MSG_BOARD_OFFICIAL_REPLY = 34
        const val MSG_BOARD_RIGHT_PIC_ACTIVITY_REGISTRATION = 35
        const val MSG_BOARD_RIGHT_PIC_AD = 36
        const val MSG_BOARD_RIGHT_PIC_ARTICLE = 37
        const val MSG_BOARD_RIGHT_PIC_ATLAS = 38
        const val MSG_BOARD_RIGHT_PIC_AUDIO = 39
        const val MSG_BOARD_RIGHT_PIC_LINK = 40
        const val MSG_BOARD_RIGHT_PIC_SPECIAL = 41
        const val MSG_BOARD_RIGHT_PIC_VIDEO = 42
        const val MSG_BOARD_VIDEO_VERTICAL = 43
        const val NEIGHBORHOOD = 44
        const val PUBLIC_ACCOUNT = 45
        const val QUESTION_ONLINE = 46
        const val RECOMD_TOPIC = 47
        const val RECOMD_TOPIC_ADDED = 48
        const val SEARCH_RESULT_WITH_CLASSIFICATION = 49
        const val TOP_NEWS = 50
        const val TWO_BUTTON = 51
        const val VOTE = 52
    }
}
