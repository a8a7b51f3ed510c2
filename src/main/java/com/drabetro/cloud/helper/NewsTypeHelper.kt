/*
 * Turns a feed item's type string and its numeric hints into one of the integer constants on
 * NewItem. The static get operator on the companion is the only entry point, and it keeps no
 * state, so every call depends only on its arguments. It branches first on type. For "community",
 * "media" and "content" it then branches on appid. Most of those inner cases then pick from
 * thumb_ratio: 0 gives the atlas variant, 1 the right-picture variant, 2 the big-picture variant,
 * and any other value the no-picture variant. Unknown inputs at any level end in a fixed fallback
 * constant rather than an error.
 */
package com.drabetro.cloud.helper

import com.drabetro.cloud.entities.NewItem

class NewsTypeHelper {

    companion object {
        /**
         * Together with operator, this lets Kotlin callers write NewsTypeHelper[type, ...] and
         * Java callers write NewsTypeHelper.get(...). Arguments a branch does not read are
         * ignored, so callers must still pass placeholder values for them.
         */
        @JvmStatic
        operator fun get(type: String, thumb_ratio: Int, appid: Int, trace_id: String, user_video: Int, isInCommunityList: Boolean): Int {
            // A type that matches no case, including an empty string, falls through to
            // MSG_BOARD_NO_PIC_ARTICLE.
            when (type) {
                "recommend_topic" -> return NewItem.RECOMD_TOPIC
                "community" -> {
                    // A non-empty trace_id takes priority over isInCommunityList, so
                    // ANONYMOUS_MESSAGE comes back only when trace_id is empty and the flag is
                    // true. Example: appid 2 with trace_id "" and the flag true gives
                    // ANONYMOUS_MESSAGE, while the same call with any non-empty trace_id gives
                    // MSG_BOARD_ATLAS_COMMUNITY_AFFAIRS. thumb_ratio and user_video are not read
                    // in this branch, and any appid other than 1, 2 or 4 ignores both flags.
                    return when (appid) {
                        1 -> if (trace_id.isNotEmpty()) NewItem.MSG_BOARD_NO_PIC_COMMUNITY_AFFAIRS else if (isInCommunityList) NewItem.ANONYMOUS_MESSAGE else NewItem.MSG_BOARD_NO_PIC_COMMUNITY_AFFAIRS
                        2 -> if (trace_id.isNotEmpty()) NewItem.MSG_BOARD_ATLAS_COMMUNITY_AFFAIRS else if (isInCommunityList) NewItem.ANONYMOUS_MESSAGE else NewItem.MSG_BOARD_ATLAS_COMMUNITY_AFFAIRS
                        4 -> if (trace_id.isNotEmpty()) NewItem.MSG_BOARD_VIDEO_VERTICAL else if (isInCommunityList) NewItem.ANONYMOUS_MESSAGE else NewItem.MSG_BOARD_VIDEO_VERTICAL
                        else -> NewItem.MSG_BOARD_NO_PIC_COMMUNITY_AFFAIRS
                    }
                }
                "grid_view_icon" -> return NewItem.GRID_VIEW_ICON
                "friend" -> return NewItem.FRIEND
                "lively" -> return NewItem.MSG_BOARD_BIG_PIC_LIVE
                "search_classification" -> return NewItem.SEARCH_RESULT_WITH_CLASSIFICATION
                "recommend_news_roll" -> return NewItem.TOP_NEWS
                "cloudvote" -> return NewItem.VOTE
                "attention" -> return NewItem.ATTENTION_FOLLOWED
                "two_button" -> return NewItem.TWO_BUTTON
                "ad" -> return when (thumb_ratio) {
                    0 -> NewItem.MSG_BOARD_ATLAS_AD
                    1 -> NewItem.MSG_BOARD_RIGHT_PIC_AD
                    2 -> NewItem.MSG_BOARD_BIG_PIC_AD
                    else -> NewItem.MSG_BOARD_NO_PIC_ARTICLE
                }
                "post" -> return NewItem.EVERYCHAT
                "media" -> {
                    // Here appid picks the content kind and thumb_ratio picks the layout. An appid
                    // with no case returns MSG_BOARD_NO_PIC_ARTICLE; this includes 10, which only
                    // the "content" branch handles.
                    when (appid) {
                        1 -> return when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ARTICLE
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ARTICLE
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ARTICLE
                            else -> NewItem.MSG_BOARD_NO_PIC_ARTICLE
                        }
                        2 -> return when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ATLAS
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ATLAS
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ATLAS
                            else -> NewItem.MSG_BOARD_NO_PIC_ATLAS
                        }
                        3 -> return when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_LINK
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_LINK
                            2 -> NewItem.MSG_BOARD_BIG_PIC_LINK
                            else -> NewItem.MSG_BOARD_NO_PIC_LINK
                        }
                        // When user_video is exactly 1, thumb_ratio is ignored. Example: appid 4,
                        // user_video 1, thumb_ratio 2 and isInCommunityList false gives
                        // MSG_BOARD_VIDEO_VERTICAL, not MSG_BOARD_BIG_PIC_VIDEO. Any other
                        // user_video value falls back to the thumb_ratio table.
                        4 -> return if (user_video == 1) {
                            if (isInCommunityList) NewItem.ANONYMOUS_MESSAGE else NewItem.MSG_BOARD_VIDEO_VERTICAL
                        } else {
                            when (thumb_ratio) {
                                0 -> NewItem.MSG_BOARD_ATLAS_VIDEO
                                1 -> NewItem.MSG_BOARD_RIGHT_PIC_VIDEO
                                2 -> NewItem.MSG_BOARD_BIG_PIC_VIDEO
                                else -> NewItem.MSG_BOARD_NO_PIC_VIDEO
                            }
                        }
                        5 -> return when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_AUDIO
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_AUDIO
                            2 -> NewItem.MSG_BOARD_BIG_PIC_AUDIO
                            else -> NewItem.MSG_BOARD_NO_PIC_AUDIO
                        }
                        // Live items always get the big-picture constant, whatever the
                        // thumb_ratio.
                        11 -> return NewItem.MSG_BOARD_BIG_PIC_LIVE
                        12 -> return when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ACTIVITY_REGISTRATION
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ACTIVITY_REGISTRATION
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ACTIVITY_REGISTRATION
                            else -> NewItem.MSG_BOARD_NO_PIC_ACTIVITY_REGISTRATION
                        }
                        else -> return NewItem.MSG_BOARD_NO_PIC_ARTICLE
                    }
                }
                "online_task" -> return NewItem.QUESTION_ONLINE
                "broadcast_news" -> return NewItem.BROADCAST_NEWS
                "neighborhood" -> return NewItem.NEIGHBORHOOD
                "content" -> {
                    // This table repeats the "media" mapping for appid 1 to 5, 11 and 12 and adds
                    // appid 10. The two tables are written out separately, so an edit to one does
                    // not carry over to the other.
                    return when (appid) {
                        1 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ARTICLE
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ARTICLE
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ARTICLE
                            else -> NewItem.MSG_BOARD_NO_PIC_ARTICLE
                        }
                        2 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ATLAS
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ATLAS
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ATLAS
                            else -> NewItem.MSG_BOARD_NO_PIC_ATLAS
                        }
                        3 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_LINK
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_LINK
                            2 -> NewItem.MSG_BOARD_BIG_PIC_LINK
                            else -> NewItem.MSG_BOARD_NO_PIC_LINK
                        }
                        // This follows the same rule as "media": user_video == 1 overrides
                        // thumb_ratio, and isInCommunityList chooses between ANONYMOUS_MESSAGE and
                        // the vertical video constant.
                        4 -> {
                            if (user_video == 1) {
                                if (isInCommunityList) NewItem.ANONYMOUS_MESSAGE else NewItem.MSG_BOARD_VIDEO_VERTICAL
                            } else {
                                when (thumb_ratio) {
                                    0 -> NewItem.MSG_BOARD_ATLAS_VIDEO
                                    1 -> NewItem.MSG_BOARD_RIGHT_PIC_VIDEO
                                    2 -> NewItem.MSG_BOARD_BIG_PIC_VIDEO
                                    else -> NewItem.MSG_BOARD_NO_PIC_VIDEO
                                }
                            }
                        }
                        5 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_AUDIO
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_AUDIO
                            2 -> NewItem.MSG_BOARD_BIG_PIC_AUDIO
                            else -> NewItem.MSG_BOARD_NO_PIC_AUDIO
                        }
                        // Appid 10 is mapped only for "content". The same appid under "media"
                        // reaches that branch's else and returns MSG_BOARD_NO_PIC_ARTICLE.
                        10 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_SPECIAL
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_SPECIAL
                            2 -> NewItem.MSG_BOARD_BIG_PIC_SPECIAL
                            else -> NewItem.MSG_BOARD_NO_PIC_SPECIAL
                        }
                        // Like the "media" branch, appid 11 returns the live constant without
                        // reading thumb_ratio.
                        11 -> NewItem.MSG_BOARD_BIG_PIC_LIVE
                        12 -> when (thumb_ratio) {
                            0 -> NewItem.MSG_BOARD_ATLAS_ACTIVITY_REGISTRATION
                            1 -> NewItem.MSG_BOARD_RIGHT_PIC_ACTIVITY_REGISTRATION
                            2 -> NewItem.MSG_BOARD_BIG_PIC_ACTIVITY_REGISTRATION
                            else -> NewItem.MSG_BOARD_NO_PIC_ACTIVITY_REGISTRATION
                        }
                        else -> NewItem.MSG_BOARD_NO_PIC_ARTICLE
                    }
                }
                "message" -> return NewItem.MSG_BOARD_OFFICIAL_REPLY
                "recommend_account" -> return NewItem.PUBLIC_ACCOUNT
                "online_task_single" -> return NewItem.ASK_ONLINE
                "my_joined_topic" -> return NewItem.RECOMD_TOPIC_ADDED
                else -> return NewItem.MSG_BOARD_NO_PIC_ARTICLE
            }
        }

    }
}
