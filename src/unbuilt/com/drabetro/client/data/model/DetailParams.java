/*
 * Carries the parameters for opening a content detail page and converts them to and from a
 * push-style JSON shape whose fields sit under a "data" object. Fields are set directly or through
 * one of the small constructors. toJson writes only the identifiers and mini-program fields, while
 * createDetailParamsFromJson also reads title, link and payload type, so a round trip does not
 * keep title or url.
 */
package com.drabetro.client.data.model;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field added later must itself be serializable; the ArrayList of urls
 * already is.
 */
public class DetailParams implements Serializable {
    //标题
    public String title;
    //详情链接
    public String url;
    //内容类型
    public String contentType;
    public boolean isMp;
    //payload中的类型
    public int localLiveType;
    //文章ID
    public String postId;
    public int cposition;
    //推送类型
    public String push_type;
    //推送id
    public String msgId;
    public boolean hideMore;
    public boolean hideTitle;
    public boolean openComment;
    public ArrayList<String> urls;
    public String current;
    public boolean capsule = false;
    public boolean is9466 = false;
    public String appId;

    public boolean isFromAiTeMe = false;
    public String shareLink;
    //稿件状态
    public String contributeStatus;
    //是不是新手任务
    public boolean isNewsTask;
    public boolean unCanNext = false;
    public String originId;
    public String realUrl;
    public String thumb;
    public String miniProgramType;

    public String linkType;

    public DetailParams() {
    }

    public DetailParams(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Overloads the two-String constructor; a call with a null second argument is ambiguous and
     * won't compile without a cast.
     */
    public DetailParams(String current, ArrayList<String> urls) {
        this.current = current;
        this.urls = urls;
    }

    public DetailParams(String postId) {
        this.postId = postId;
    }

    public DetailParams(boolean isMp, String postId, String contentType) {
        this.isMp = isMp;
        this.postId = postId;
        this.contentType = contentType;
    }

    public DetailParams(boolean isMp, String postId, String contentType, boolean openComment) {
        this.isMp = isMp;
        this.postId = postId;
        this.contentType = contentType;
        this.openComment = openComment;
    }

    /**
     * title, url, urls and openComment are not written, so parsing this output back leaves them at
     * their defaults.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put("content_type", contentType);
        dataObject.put("push_type", push_type);
        dataObject.put("_ALIYUN_NOTIFICATION_MSG_ID_", msgId);
        dataObject.put("post_id", postId);
        dataObject.put("mp", isMp);
        dataObject.put("miniapp_origin_id", originId);
        dataObject.put("miniapp_url", realUrl);
        JSONObject object = new JSONObject();
        object.put("data", dataObject);
        return object;
    }

    /**
     * Returns null when parsing fails before the bean exists, as with unparseable text. Once the
     * bean is created, a later failure, such as a missing "data" object, returns it with default
     * fields.
     */
    public static DetailParams createDetailParamsFromJson(String jsonStr) {
        DetailParams bean = null;
        try {
            JSONObject object = JSONObject.parseObject(jsonStr);
            JSONObject data = object.getJSONObject("data");
            bean = new DetailParams();
            bean.title = data.getString("title");
            bean.contentType = data.getString("content_type");
            bean.push_type = data.getString("push_type");
            bean.msgId = data.getString("_ALIYUN_NOTIFICATION_MSG_ID_");
            bean.postId = data.getString("post_id");
            // getBooleanValue yields false when "mp" is missing.
            bean.isMp = data.getBooleanValue("mp");
            bean.url = data.getString("post_id");
            bean.url = data.getString("content_link");
            // Mini-program ids are read only for the exact content type "mini_program".
            if ("mini_program".equals(bean.contentType)) {
                bean.originId = data.getString("miniapp_origin_id");
                bean.realUrl = data.getString("miniapp_url");
            }
            // Without a payload object, localLiveType stays at its default of 0.
            if (data.getJSONObject("payload") != null) {
                JSONObject payload = data.getJSONObject("payload");
                PayLoad payLoad = PayLoad.createPayLoadFromJson(payload);
                bean.localLiveType = payLoad.type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

}
