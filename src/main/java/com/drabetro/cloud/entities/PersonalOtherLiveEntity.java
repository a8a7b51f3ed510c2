/*
 * Holds one page of item records as a plain mutable bean. The top-level object carries a boolean
 * flag, an int total, a version string and a list of ListDTO entries. Each ListDTO points at small
 * nested holder classes for location, state, user, video and gallery data. No method does more
 * than read or write its own field, so there is no validation, no copying and no required call
 * order. Every reference field stays null, and every int or boolean stays at its Java default,
 * until a setter runs.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * Defaults when nothing is set are nextpage false, total 0, and version and list null, so callers
 * reading the list must be ready for null.
 */
public class PersonalOtherLiveEntity {

    /**
     * Reads as false unless setNextpage(true) has been called.
     */
    private boolean nextpage;
    /**
     * Nothing keeps total equal to list.size(), so a total of 40 with a list of 10 entries is
     * accepted as is.
     */
    private int total;
    private String version;
    private List<ListDTO> list;

    /**
     * Returns the stored reference itself, so changes a caller makes through it are seen by every
     * other holder of this entity.
     */
    public List<ListDTO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show
     * through getList().
     */
    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested class, so an entry can be created on its own without an outer
     * PersonalOtherLiveEntity instance.
     */
    public static class ListDTO {

        private String action_type;
        private String app_id;
        private int appid;
        private boolean attentioned;
        /**
         * Counter-like fields such as click_pv, comments, likes, likes_app and shares are held as
         * String, while digg, pv and thumb_ratio are int. Code doing arithmetic on the String ones
         * must convert them and handle null first.
         */
        private String click_pv;
        private String comments;
        private String content;
        private String content_enable;
        private String content_id;
        private String created_at;
        private String description;
        private String detail;
        private int digg;
        private String extra;
        /**
         * The entry id is a String, while UserDTO.id below is an int, so matching the two needs a
         * conversion.
         */
        private String id;
        private String likes;
        private String likes_app;
        /**
         * The nested objects location, state, user and video are separate references and stay null
         * until set, so callers must null-check before reading their fields.
         */
        private LocationDTO location;
        private String member_id;
        private String published;
        private int pv;
        private String salt;
        private String shares;
        private String site_id;
        private StateDTO state;
        private String status;
        private String thumb;
        private int thumb_ratio;
        private String title;
        private String type;
        private UserDTO user;
        private int user_video;
        private VideoDTO video;
        /**
         * The bean property here is hot, not isHot, because the accessors are isHot() and setHot()
         * and the JavaBeans pattern derives the name from them.
         */
        private boolean isHot;
        /**
         * Set independently of gallery, so nothing ties gallery_count to gallery.size().
         */
        private int gallery_count;
        /**
         * RecommendItem is used without an import, so it resolves to a class in this same package.
         * Its nested CommentBean and TopicBean types supply the elements of focus_comments and
         * topic.
         */
        private List<RecommendItem.CommentBean> focus_comments;
        private List<GalleryDTO> gallery;
        /**
         * Wildcard element type, so reads yield Object and the compiler lets nothing but null be
         * added through this reference. Changing the contents means passing a new list to
         * setThumbs.
         */
        private List<?> thumbs;
        private List<RecommendItem.TopicBean> topic;

        public String getAction_type() {
            return action_type;
        }

        public String getApp_id() {
            return app_id;
        }

        public int getAppid() {
            return appid;
        }

        public String getClick_pv() {
            return click_pv;
        }

        public String getComments() {
            return comments;
        }

        public String getContent() {
            return content;
        }

        public String getContent_enable() {
            return content_enable;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDescription() {
            return description;
        }

        public String getDetail() {
            return detail;
        }

        public int getDigg() {
            return digg;
        }

        public String getExtra() {
            return extra;
        }

        public String getId() {
            return id;
        }

        public String getLikes() {
            return likes;
        }

        public String getLikes_app() {
            return likes_app;
        }

        public LocationDTO getLocation() {
            return location;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getPublished() {
            return published;
        }

        public int getPv() {
            return pv;
        }

        public String getSalt() {
            return salt;
        }

        public String getShares() {
            return shares;
        }

        public String getSite_id() {
            return site_id;
        }

        public StateDTO getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }

        public String getThumb() {
            return thumb;
        }

        public int getThumb_ratio() {
            return thumb_ratio;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public UserDTO getUser() {
            return user;
        }

        public int getUser_video() {
            return user_video;
        }

        public VideoDTO getVideo() {
            return video;
        }

        public int getGallery_count() {
            return gallery_count;
        }

        public boolean isAttentioned() {
            return attentioned;
        }

        public boolean isHot() {
            return isHot;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier.
         */
        public void setHot(boolean hot) {
            isHot = hot;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setAttentioned(boolean attentioned) {
            this.attentioned = attentioned;
        }

        public void setClick_pv(String click_pv) {
            this.click_pv = click_pv;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_enable(String content_enable) {
            this.content_enable = content_enable;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDigg(int digg) {
            this.digg = digg;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public void setLikes_app(String likes_app) {
            this.likes_app = likes_app;
        }

        public void setLocation(LocationDTO location) {
            this.location = location;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setState(StateDTO state) {
            this.state = state;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setThumb_ratio(int thumb_ratio) {
            this.thumb_ratio = thumb_ratio;
        }

        public List<?> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<?> thumbs) {
            this.thumbs = thumbs;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        public void setUser_video(int user_video) {
            this.user_video = user_video;
        }

        public void setVideo(VideoDTO video) {
            this.video = video;
        }

        public List<GalleryDTO> getGallery() {
            return gallery;
        }

        public void setGallery(List<GalleryDTO> gallery) {
            this.gallery = gallery;
        }

        public void setGallery_count(int gallery_count) {
            this.gallery_count = gallery_count;
        }

        public List<RecommendItem.CommentBean> getFocus_comments() {
            return focus_comments;
        }

        public void setFocus_comments(List<RecommendItem.CommentBean> focus_comments) {
            this.focus_comments = focus_comments;
        }

        public List<RecommendItem.TopicBean> getTopic() {
            return topic;
        }

        public void setTopic(List<RecommendItem.TopicBean> topic) {
            this.topic = topic;
        }

        /**
         * Coordinates are int, so a caller holding a fractional value must round or truncate it
         * before calling setLatitude or setLongitude. Both read as 0 when unset.
         */
        public static class LocationDTO {

            private int latitude;
            private int longitude;
            private String place;

            public int getLatitude() {
                return latitude;
            }

            public int getLongitude() {
                return longitude;
            }

            public String getPlace() {
                return place;
            }

            public void setLatitude(int latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(int longitude) {
                this.longitude = longitude;
            }

            public void setPlace(String place) {
                this.place = place;
            }
        }

        /**
         * Times are kept as raw strings with no parsing or ordering check, so an end_time earlier
         * than start_time is accepted. status is an int that defaults to 0, unlike the String
         * status of the enclosing entry.
         */
        public static class StateDTO {

            private String end_time;
            private String start_time;
            private int status;

            public String getEnd_time() {
                return end_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getStatus() {
                return status;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * This id is an int that defaults to 0, so an unset user id cannot be told apart from a
         * real 0 by this field alone.
         */
        public static class UserDTO {

            private String avatar;
            private int id;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * All four values are plain strings, duration included, so any numeric use of duration
         * requires conversion by the caller. This thumb is separate from the enclosing entry's
         * thumb, and the two are not kept in step.
         */
        public static class VideoDTO {

            private String duration;
            private String thumb;
            private String url;
            private String vid;

            public String getDuration() {
                return duration;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUrl() {
                return url;
            }

            public String getVid() {
                return vid;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }
        }

        /**
         * One gallery element pairing a url with its description. No check ties the number of
         * these elements to gallery_count.
         */
        public static class GalleryDTO {

            private String description;
            private String url;

            public String getDescription() {
                return description;
            }

            public String getUrl() {
                return url;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
