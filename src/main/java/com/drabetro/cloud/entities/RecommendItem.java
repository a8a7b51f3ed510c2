/*
 * Every field is public except attentioned and is_join, which sit behind getters and setters, so
 * follow and join state change only through those methods. Each nested bean is Serializable, like
 * the row itself, so a row and its children can go into a bundle together.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.helper.NewsTypeHelper;

import java.io.Serializable;
import java.util.List;

/**
 * One feed row: a post, a topic, a content item or a recommended-topics block (data holds the
 * topics). Its row view type comes from NewsTypeHelper.
 */
public class RecommendItem implements Serializable {

    public String type;
    public int appid;
    public String id;
    public String content_id;
    public String siteid;
    /**
     * This is a nullable Integer, so a missing stype stays null instead of becoming 0.
     */
    public Integer stype;
    public String title;
    public String description;
    public String summary;
    public String detail;
    public String thumb;
    public int thumb_ratio;
    public String url;
    public String share_url;
    public int pv;
    public String published;
    public String status;
    public String trace_id;
    /**
     * This is passed unchanged to NewsTypeHelper as part of choosing the row layout, together with
     * type, thumb_ratio, appid and trace_id.
     */
    public int user_video;
    public boolean ishot;
    private boolean attentioned;
    private boolean is_join;
    public String topicid;
    public String topic_name;
    public String topic_count;
    public String num;
    public String total;
    public int record_count;
    public List<RecommendItem> data;
    public List<GalleryBean> gallery;
    public int gallery_count;
    public VideoBean video;
    public UserBean user;
    public LocationBean location;
    public StateBean state;
    public List<TopicBean> topic;
    public List<CommentBean> focus_comments;

    public int getItemType() {
        // A null type or trace_id becomes an empty string before the lookup, so NewsTypeHelper
        // never gets null for them, and the last argument is always false here. For example, a row
        // with type null, thumb_ratio 0 and no trace_id is looked up as ("", 0, appid, "",
        // user_video, false).
        return NewsTypeHelper.get(type == null ? "" : type, thumb_ratio, appid, trace_id == null ? "" : trace_id, user_video, false);
    }

    public boolean isIshot() {
        return ishot;
    }

    public boolean isAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public boolean isIs_join() {
        return is_join;
    }

    public void setIs_join(boolean is_join) {
        this.is_join = is_join;
    }

    public static class GalleryBean implements Serializable {
        public String url;
    }

    public static class VideoBean implements Serializable {
        public String vid;
        public String url;
        public String thumb;
        public String duration;
    }

    public static class UserBean implements Serializable {
        public String id;
        public String nickname;
        public String avatar;
        /**
         * This defaults to false; isIs_closed below returns it unchanged.
         */
        public boolean is_closed;

        public boolean isIs_closed() {
            return is_closed;
        }
    }

    public static class LocationBean implements Serializable {
        public String place;
    }

    public static class StateBean implements Serializable {
        public String start_time;

        /** The live start time (the callers read it under this name). */
        public String isStart_time() {
            return start_time;
        }
    }

    public static class TopicBean implements Serializable {
        public String topicid;
        public String topic_name;
    }

    public static class CommentBean implements Serializable {
        /**
         * This is an int, so a comment without a reply_id reads as 0.
         */
        public int reply_id;
        public String content;
        public UserBean user;
        public UserBean to_user;
    }
}
