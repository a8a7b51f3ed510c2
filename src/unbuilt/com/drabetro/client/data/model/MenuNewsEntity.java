/*
 * Builds the model for a menu or news-list screen from a server JSONObject.
 * createMenuNewsEntityFromJson reads ads, banners, channels, style, accounts, sections and several
 * item lists. Each item list goes through filterNewsItem, which drops entries whose content type
 * needs nested content that is missing or empty. Several list keys also overwrite posts, so posts
 * holds whichever of them came last in the parse order. count falls back to total when the
 * response leaves it at zero.
 */
package com.drabetro.client.data.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuNewsEntity implements Serializable {
    public int postsCount;
    public String title;
    public String brief;
    public int count = 0;
    //弹窗广告
    public StartAdEntity popupAd;
    //大弹窗广告
    public StartAdEntity bigPopupAd;
    public List<MenuEntity> channels;
    //banner
    public BannerEntity banners;

    //文章列表
    public List<NewsItemEntity> posts;
    public List<NewsItemEntity> components;

    //标签列表
    public List<NewsItemEntity> labelLists;
    //top
    public BannerEntity tops;


    /**
     * Built once from the "posts" array, one BannerInfo per item in the same order; it is not
     * rebuilt when a later list replaces posts.
     */
    public List<BannerInfo> bannerInfos;

    public Style style;
    public List<BlogEntity> mps;
    public List<Section> sections;
    public List<KongoEntity> kongos;
    public ReportTopicEntity topic;

    public List<NewsItemEntity> channelList;

    public int total;

    public int mournStyle;

    public List<NewsItemEntity> collectList;

    public List<NewsItemEntity> collections;

    /**
     * A null object returns null. Construction is the first step in the try, so for any other
     * input a bean is returned even when a later step throws; fields after the failing step keep
     * their defaults.
     */
    public static MenuNewsEntity createMenuNewsEntityFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MenuNewsEntity bean = null;
        try {
            bean = new MenuNewsEntity();
            JSONObject popup_ad = object.getJSONObject("popup_ad");
            if (popup_ad != null) {
                bean.popupAd = StartAdEntity.createStartAdEntityFromJson(popup_ad);
            }
            JSONObject big_popup_ad = object.getJSONObject("big_popup_ad");
            if (big_popup_ad != null) {
                bean.bigPopupAd = StartAdEntity.createStartAdEntityFromJson(big_popup_ad);
            }
            bean.title = object.getString("title");
            bean.brief = object.getString("brief");
            bean.count = object.getIntValue("count");
            bean.postsCount = object.getIntValue("posts_count");
            bean.mournStyle = object.getIntValue("mourn_style");

            //banner
            JSONObject banners = object.getJSONObject("banners");
            if (banners != null) {
                bean.banners = BannerEntity.createBannerEntityFromJson(banners, false);
            }
            JSONArray array = object.getJSONArray("channels");
            if (array != null) {
                bean.channels = new ArrayList<>();
                // Channel entries are not filtered; whatever createMenuEntityFromJson returns for
                // each element is added.
                for (int i = 0; i < array.size(); i++) {
                    bean.channels.add(MenuEntity.createMenuEntityFromJson(array.getJSONObject(i)));
                }
            }
            //文章列表
            JSONArray posts = object.getJSONArray("posts");
            if (posts != null) {
                // posts may be replaced further down by label_list, channel_list, list or
                // collections, and the last of these present wins. For example, a response with
                // both posts and collections ends with posts holding the collections items, while
                // bannerInfos still mirrors the original posts.
                bean.posts = filterNewsItem(posts);
                List<BannerInfo> list = new ArrayList<>();
                for (int i = 0; i < bean.posts.size(); i++) {
                    list.add(new BannerInfo(bean.posts.get(i)));
                }
                bean.bannerInfos = list;
            }

            //components
            JSONArray components = object.getJSONArray("components");
            if (components != null) {
                // Component items are flagged mp after filtering; items from posts and
                // channel_list are left as parsed.
                List<NewsItemEntity> list = filterNewsItem(components);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).mp = true;
                }
                bean.components = list;
            }
            //标签列表
            JSONArray labels = object.getJSONArray("label_list");
            if (labels != null) {
                List<NewsItemEntity> list = filterNewsItem(labels);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).mp = true;
                }
                bean.labelLists = list;
                // posts and labelLists point to the same list instance, so a change made through
                // one shows in the other; the same sharing applies to channelList, collectList and
                // collections below.
                bean.posts = list;
            }
            // top
            if (object.getJSONObject("tops") != null) {
                bean.tops = BannerEntity.createBannerEntityFromJson(object.getJSONObject("tops"), true);
            }

            // Unlike the other nested objects, style is read without a null check, so
            // createStyleFromJson also receives null when the key is absent.
            bean.style = Style.createStyleFromJson(object.getJSONObject("style"));

            //mps列表
            JSONArray mps = object.getJSONArray("mps");
            if (mps != null) {
                bean.mps = new ArrayList<>();
                for (int i = 0; i < mps.size(); i++) {
                    bean.mps.add(BlogEntity.createBlogInfoFromJson(mps.getJSONObject(i)));
                }
            }

            JSONArray sections = object.getJSONArray("sections");
            if (sections != null) {
                bean.sections = new ArrayList<>();
                for (int i = 0; i < sections.size(); i++) {
                    bean.sections.add(Section.createSectionEntityFromJson(sections.getJSONObject(i)));
                }
            }
            JSONArray kongos = object.getJSONArray("kongos");
            if (kongos != null) {
                bean.kongos = new ArrayList<>();
                for (int i = 0; i < kongos.size(); i++) {
                    bean.kongos.add(KongoEntity.createDataFromJson(kongos.getJSONObject(i)));
                }
            }
            if (object.getJSONObject("topic") != null) {
                bean.topic = ReportTopicEntity.createReportTopicEntityFromJson(object.getJSONObject("topic"));
            }
            JSONArray channelList = object.getJSONArray("channel_list");
            if (channelList != null) {
                bean.channelList = filterNewsItem(channelList);
                bean.posts = bean.channelList;
            }
            JSONArray list = object.getJSONArray("list");
            if (list != null) {
                List<NewsItemEntity> collectList = filterNewsItem(list);
                for (int i = 0; i < collectList.size(); i++) {
                    collectList.get(i).mp = true;
                }
                bean.collectList = collectList;
                bean.posts = bean.collectList;
            }
            JSONArray collectionArray = object.getJSONArray("collections");
            if (collectionArray != null) {
                List<NewsItemEntity> collections = filterNewsItem(collectionArray);
                for (int i = 0; i < collections.size(); i++) {
                    collections.get(i).mp = true;
                }
                bean.collections = collections;
                bean.posts = bean.collections;
            }
            bean.total = object.getIntValue("total");
            // Fallback examples: count 0 with total 12 becomes 12; count 5 with total 12 stays 5;
            // total 0 leaves count at 0.
            if (bean.total > 0 && bean.count == 0) {
                bean.count = bean.total;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 过滤数据列表中的无效数据
     */
    static List<NewsItemEntity> filterNewsItem(JSONArray array) {
        // Keeps items in input order. kongo needs a non-empty extra.kongos. special_list, banner,
        // column, horizon_slide, focus_list, timeline, rank, news_letter, top and svideo_list need
        // a non-empty extra.posts. tv and radio need non-empty channels, and mp_account needs a
        // non-empty mpAccountList. So a "banner" item whose extra.posts is [] is dropped.
        List<NewsItemEntity> filtered = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            NewsItemEntity temp = NewsItemEntity.createNewsItemEntityFromJson(array.getJSONObject(i));
            // A null contentType makes this String switch throw NullPointerException;
            // createMenuNewsEntityFromJson catches it, which ends the rest of that parse.
            switch (temp.contentType) {
                case "kongo":
                    if (temp.extra != null && temp.extra.kongos != null && temp.extra.kongos.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "special_list":
                case "banner":
                    if (temp.extra != null && temp.extra.posts != null && temp.extra.posts.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "column":
                case "horizon_slide":
                    if (temp.extra != null && temp.extra.posts != null && temp.extra.posts.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "focus_list":
                case "timeline":
                case "rank":
                case "news_letter":
                case "top":
                    if (temp.extra != null && temp.extra.posts != null && temp.extra.posts.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "tv":
                case "radio":
                    if (temp.channels != null && temp.channels.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "mp_account":
                    if (temp.mpAccountList != null && temp.mpAccountList.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                case "svideo_list":
                    if (temp.extra != null && temp.extra.posts != null && temp.extra.posts.size() != 0) {
                        filtered.add(temp);
                    }
                    break;
                default:
                    // Any type not listed above, including unknown ones, is kept without a check.
                    filtered.add(temp);
                    break;
            }
        }
        return filtered;
    }
}
