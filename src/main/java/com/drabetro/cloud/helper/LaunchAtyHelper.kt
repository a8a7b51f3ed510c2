/*
 * Opens the detail screen that fits a tapped recommendation. startActivity switches first on the
 * item's type string and, for content, community and media items, on its numeric appid. Most
 * branches turn the item into a NewItem through recommendItemToNewItem and pass it under
 * "newItem". Short videos (appid 4) get a NewLiveLyEntity.ListBean under "list" with extra flags
 * instead. Media items from closed accounts show a toast, and a type or appid with no branch opens
 * nothing.
 */
package com.drabetro.cloud.helper

import android.app.Activity
import android.content.Intent
import com.drabetro.cloud.activities.DetailLinkItemActivity
import com.drabetro.cloud.activities.DetailLiveActivity
import com.drabetro.cloud.activities.DetailNewsAudioFiveActivity
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity
import com.drabetro.cloud.activities.DetailPicItemFiveActivity
import com.drabetro.cloud.activities.SpecialItemActivity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewLiveLyEntity
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity
import com.drabetro.cloud.topic.activity.TikTokVideoActivity
import com.cytero.librarys.utils.ToastUtilss
import kotlin.jvm.JvmStatic

class LaunchAtyHelper {

    companion object {

        /**
         * Builds a new NewItem by copying fields one by one: description becomes summary and id
         * becomes contentid. Every branch that sends "newItem" goes through here, so a field the
         * detail screens need has to be added in this one place.
         */
        private fun recommendItemToNewItem(recommendItem: RecommendItem): NewItem {
            val newItem = NewItem()
            newItem.title = recommendItem.title
            newItem.summary = recommendItem.description
            newItem.contentid = recommendItem.id
            // Only this converter applies the fallback; the ListBean branches copy siteid as is,
            // so a null stays null there.
            newItem.siteid = recommendItem.siteid ?: "10001"//siteId 为空时设置默认值
            newItem.thumb = recommendItem.thumb
            newItem.url = recommendItem.url
            newItem.thumb_ratio = recommendItem.thumb_ratio
            newItem.appid = recommendItem.appid
            newItem.pv = recommendItem.pv
            newItem.published = recommendItem.published
            // Null when the recommendation has no state, and the same holds for toid and avatar
            // when it has no user.
            newItem.live_starttime = recommendItem.state?.isStart_time
            newItem.toid = recommendItem.user?.id
            newItem.avatar = recommendItem.user?.avatar
            newItem.stype = recommendItem.stype
            return newItem
        }

        @JvmStatic
        fun startActivity(activity: Activity, recommendItem: RecommendItem) {
            // Matching is exact on the type string; a null or any type without a branch below
            // falls through and nothing is started.
            when (recommendItem.type) {
                "lively" -> {
                    val newItem = recommendItemToNewItem(recommendItem)
                    activity.startActivity(Intent(activity, DetailLiveActivity::class.java).apply {
                        putExtra("newItem", newItem)
                    })
                }
                "content" -> {
                    // Within content, appid picks the screen: 3, 8 and 12 share
                    // DetailLinkItemActivity, 11 shares the live screen, and 10 depends on stype.
                    // Any appid without a branch, such as 6, opens nothing.
                    when (recommendItem.appid) {
                        1 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailNewsItemFiveActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        2 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailPicItemFiveActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        3 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailLinkItemActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        // Short video does not use NewItem: only the video url and duration, user
                        // id and avatar, place and the ids are copied, so fields such as title are
                        // not sent.
                        4 -> {
                            val listBean = NewLiveLyEntity.ListBean().apply {
                                video = NewLiveLyEntity.ListBean.VideoBean().apply {
                                    url = recommendItem.video?.url
                                    duration = recommendItem.video?.duration
                                }
                                user = NewLiveLyEntity.ListBean.UserBean().apply {
                                    id = recommendItem.user?.id
                                    avatar = recommendItem.user?.avatar
                                }
                                location = NewLiveLyEntity.ListBean.LocationBean().apply {
                                    // The location id is filled from the user id, as in the media
                                    // branch; the community branch leaves it unset.
                                    id = recommendItem.user?.id
                                    place = recommendItem.location?.place
                                }
                                this.id = recommendItem.id
                                this.siteid = recommendItem.siteid
                                this.appid = recommendItem.appid
                            }
                            activity.startActivity(Intent(activity, TikTokVideoActivity::class.java).apply {
                                putExtra("list", listBean)
                                // flag is sent as the string "0", not a number, and all three
                                // TikTokVideoActivity launches send the same value.
                                putExtra("flag", "0")
                            })
                        }
                        5 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailNewsAudioFiveActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        8 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailLinkItemActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        10 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            // stype is copied unchanged by recommendItemToNewItem; only the value
                            // 1 opens SpecialItemActivity, and any other value, null included,
                            // opens the link page.
                            if (newItem.stype == 1) {
                                activity.startActivity(Intent(activity, SpecialItemActivity::class.java).apply {
                                    putExtra("newItem", newItem)
                                })
                            } else {
                                activity.startActivity(Intent(activity, DetailLinkItemActivity::class.java).apply {
                                    putExtra("newItem", newItem)
                                })
                            }
                        }
                        // appid 11 reuses the same screen and extra as the "lively" type.
                        11 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailLiveActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                        12 -> {
                            val newItem = recommendItemToNewItem(recommendItem)
                            activity.startActivity(Intent(activity, DetailLinkItemActivity::class.java).apply {
                                putExtra("newItem", newItem)
                            })
                        }
                    }
                }
                "community" -> {
                    //短视频
                    if (recommendItem.appid == 4) {
                        // Same ListBean as the content short-video branch, except that location
                        // gets no id and contentid is also filled.
                        val listBean = NewLiveLyEntity.ListBean().apply {
                            video = NewLiveLyEntity.ListBean.VideoBean().apply {
                                url = recommendItem.video?.url
                                duration = recommendItem.video?.duration
                            }
                            user = NewLiveLyEntity.ListBean.UserBean().apply {
                                id = recommendItem.user?.id
                                avatar = recommendItem.user?.avatar
                            }
                            location = NewLiveLyEntity.ListBean.LocationBean().apply {
                                place = recommendItem.location?.place
                            }
                            this.id = recommendItem.id
                            // If content_id is null, the item's own id is used instead, each
                            // converted with toInt; for example, with content_id null and an id
                            // that converts to 57, contentid becomes 57.
                            this.contentid = recommendItem.content_id?.toInt() ?: recommendItem.id.toInt()
                            this.siteid = recommendItem.siteid
                            this.appid = recommendItem.appid
                        }
                        activity.startActivity(Intent(activity, TikTokVideoActivity::class.java).apply {
                            putExtra("list", listBean)
                            putExtra("flag", "0")
                            // isCommunity true is the only extra that sets this launch apart from
                            // the content short-video one.
                            putExtra("isCommunity", true)
                        })
                    }
                    //其他类型进入新闻详情
                    else {
                        // Every community item that is not appid 4, whatever its appid, opens the
                        // news detail screen with a converted NewItem.
                        activity.startActivity(Intent(activity, DetailNewsItemFiveActivity::class.java).apply {
                            putExtra("newItem", recommendItemToNewItem(recommendItem))
                        })
                    }
                }
                "media" -> {
                    // A closed account shows a toast and opens nothing, whether the item is a
                    // video or an article. An item without a user is not closed.
                    if (recommendItem.user?.isIs_closed != true) {
                        // For an open account, appid 4 is handled as a short video and every other
                        // appid as an article.
                        if (recommendItem.appid == 4) {
                            val listBean = NewLiveLyEntity.ListBean().apply {
                                video = NewLiveLyEntity.ListBean.VideoBean().apply {
                                    url = recommendItem.video?.url
                                    duration = recommendItem.video?.duration
                                }
                                user = NewLiveLyEntity.ListBean.UserBean().apply {
                                    id = recommendItem.user?.id
                                    avatar = recommendItem.user?.avatar
                                }
                                location = NewLiveLyEntity.ListBean.LocationBean().apply {
                                    id = recommendItem.user?.id
                                    place = recommendItem.location?.place
                                }
                                this.id = recommendItem.id
                                this.siteid = recommendItem.siteid
                                this.appid = recommendItem.appid
                            }
                            activity.startActivity(Intent(activity, TikTokVideoActivity::class.java).apply {
                                putExtra("list", listBean)
                                // isMedia true is the only extra that differs from the content
                                // short-video launch; list and flag are the same.
                                putExtra("isMedia", true)
                                putExtra("flag", "0")
                            })
                        } else {
                            // Media articles send only the recommendation id under "contentid",
                            // not a NewItem, so PlatformNewsDetailActivity receives none of the
                            // other fields.
                            activity.startActivity(Intent(activity, PlatformNewsDetailActivity::class.java).apply {
                                putExtra("contentid", recommendItem.id)
                            })
                        }
                    } else {
                        // The caller activity is used as the toast's context, and no screen is
                        // started on this path.
                        ToastUtilss.toastText(activity, "该公众号已被封号")
                    }
                }
                "ad" -> {
                    // Ads always open the link page with a converted NewItem, whatever their
                    // appid.
                    val newItem = recommendItemToNewItem(recommendItem)
                    activity.startActivity(Intent(activity, DetailLinkItemActivity::class.java).apply {
                        putExtra("newItem", newItem)
                    })
                }
                "post" -> {
                    val newItem = recommendItemToNewItem(recommendItem)
                    // Posts always open the news detail screen, whatever their appid, and the
                    // user's closed state is not checked here.
                    activity.startActivity(Intent(activity, DetailNewsItemFiveActivity::class.java).apply {
                        putExtra("newItem", newItem)
                    })
                }
            }
        }
    }
}
