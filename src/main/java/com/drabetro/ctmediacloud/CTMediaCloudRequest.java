/*
 * Every read and write goes through get or post into request. On the shared pool, request builds
 * the URL and sends it with call, answer reads the body, and parse checks the state and converts
 * "data". The result or the failure text is then handed to the subscriber's deliver. uploadFile
 * uses the same answer and parse steps over its own streamed connection and posts its callbacks to
 * the main thread. No state outlives a call except the pool.
 */
package com.drabetro.ctmediacloud;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.client.config.APPConfig;
import com.drabetro.client.utils.SwitchServerUtils;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the CMS server, whose address is the local domain of SwitchServerUtils. Each call
 * sends its parameters to one path (GET for reads, a POST form for writes) on a background thread.
 * The server answers {"state": true|false, "message": "...", "data": {...}}; "data" is parsed with
 * fastjson into the class the caller passes and handed to the subscriber. An IO error, an HTTP
 * status other than 200, unreadable JSON or a false state reaches onFailure with a message.
 */
public class CTMediaCloudRequest {
    /**
     * Created when the class loads; every caller shares it and its threads.
     */
    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();
    /**
     * At most three requests run at once and the rest wait in the queue. The threads are daemons,
     * so they never keep the process alive on their own.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, work -> {
        Thread thread = new Thread(work, "cms-request");
        thread.setDaemon(true);
        return thread;
    });

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    // ---- home channels and news

    public <T> void requestMenuList(Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("menu/list", clazz, subscriber);
    }

    /**
     * Sends a GET such as news/list?menuid=7&page=1&pagesize=20.
     */
    public <T> void requestNewsList(String menuId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("news/list", clazz, subscriber, "menuid", menuId, "page", page, "pagesize", pageSize);
    }

    public <T> void requestMoreNewsList(String memberId, String listId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("news/more", clazz, subscriber, "memberid", memberId, "listid", listId, "page", page, "pagesize", pageSize);
    }

    /**
     * Accepts the base CmsBackgroundSubscriber type that get takes for every call.
     */
    public <T> void requestHotSearchList(Class<T> clazz, CmsBackgroundSubscriber<T> subscriber) {
        get("search/hot", clazz, subscriber);
    }

    public <T> void fetchCounty(Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("county/list", clazz, subscriber);
    }

    // ---- short videos and details

    public <T> void requestVideoListByOffset(String menuId, String listId, int offset, int count, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("video/list", clazz, subscriber, "menuid", menuId, "listid", listId, "offset", offset, "count", count);
    }

    /**
     * Same path as requestVideoListByOffset, but paged by page and pagesize instead of offset and
     * count.
     */
    public <T> void requestVideoListByPage(String menuId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("video/list", clazz, subscriber, "menuid", menuId, "page", page, "pagesize", pageSize);
    }

    public <T> void requestVideoDetails(String id, String siteId, String place, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("content/detail", clazz, subscriber, "id", id, "siteid", siteId, "place", place);
    }

    /**
     * Same content/detail read as requestVideoDetails with memberid added.
     */
    public <T> void requestPostVideoDetailDatail(String memberId, String contentId, String siteId, String areas, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("content/detail", clazz, subscriber, "memberid", memberId, "id", contentId, "siteid", siteId, "place", areas);
    }

    /**
     * Sends no siteid or place.
     */
    public <T> void requestOAArticleDetail(String memberId, String contentId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("content/detail", clazz, subscriber, "memberid", memberId, "id", contentId);
    }

    /** A view count ping to a full stats URL; its answer is not read. */
    public void requestStartTJ(String url) {
        // Goes straight to call with an empty query, so the URL is used as given. The body is read
        // and dropped, its state is never checked, and any IOException, including a non-200
        // status, is swallowed.
        executor.execute(() -> {
            try {
                call(false, url, "");
            } catch (IOException ignored) {
            }
        });
    }

    public <T> void addLike(String id, String memberId, int appId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("content/like", clazz, subscriber, "id", id, "memberid", memberId, "appid", appId);
    }

    /**
     * Same path as addLike but without appid.
     */
    public <T> void requestZan(String contentId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("content/like", clazz, subscriber, "id", contentId, "memberid", memberId);
    }

    /**
     * appid goes as text here and as an int in the collect writes; both encode to the same form.
     */
    public <T> void isCollecteds(String id, String memberId, String appId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("collect/state", clazz, subscriber, "id", id, "memberid", memberId, "appid", appId);
    }

    public void addCollected(String memberId, String siteId, int appId, String id, CmsSubscriber subscriber) {
        // A null class makes parse return the raw data JSONObject, which the raw subscriber type
        // accepts unchecked.
        post("collect/add", null, subscriber, "memberid", memberId, "siteid", siteId, "appid", appId, "id", id);
    }

    public void cancelCollected(String memberId, String siteId, int appId, String id, String type, CmsSubscriber subscriber) {
        post("collect/cancel", null, subscriber, "memberid", memberId, "siteid", siteId, "appid", appId, "id", id, "type", type);
    }

    // ---- topics and posts

    public <T> void requestTopicSearch(String memberId, String name, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("topic/list", clazz, subscriber, "memberid", memberId, "keyword", name, "page", page, "pagesize", pageSize);
    }

    public <T> void requestTopicListData(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("topic/list", clazz, subscriber, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    /**
     * The topic/list read of requestTopicListData with joined=1 added.
     */
    public <T> void requestJoinedTopicListData(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("topic/list", clazz, subscriber, "memberid", memberId, "joined", 1, "page", page, "pagesize", pageSize);
    }

    public <T> void requestJoinTopic(String memberId, String topicId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("topic/join", clazz, subscriber, "memberid", memberId, "topicid", topicId);
    }

    public <T> void requestTopicMain(String memberId, String topicId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("topic/main", clazz, subscriber, "memberid", memberId, "topicid", topicId, "page", page, "pagesize", pageSize);
    }

    public <T> void requestEveryChatData(String menuId, String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("post/everychat", clazz, subscriber, "menuid", menuId, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    public <T> void publishPost(String memberId, String content, String topicId, String images, String videos, String place, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // images and videos are one string field each, so several items must already be joined by
        // the caller.
        post("post/publish", clazz, subscriber, "memberid", memberId, "content", content, "topicid", topicId, "images", images, "videos", videos, "place", place);
    }

    /** Sends a local file to the upload server; progress is reported while its bytes are written. */
    public <T> void uploadFile(String type, String path, String apiVersion, Class<T> clazz, UploadSubscriber<T> subscriber) {
        // Bound to the main looper, so every callback below runs on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                File file = new File(path);
                // Type, file name and version ride in the URL query, while the body carries the
                // raw file bytes, not a form.
                String url = APPConfig.getUploadServer(context()) + "?" + query("type", type, "name", file.getName(), "version", apiVersion);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Sets Content-Length to the file size and streams the body instead of buffering
                // it.
                connection.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[64 * 1024];
                    long sent = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        // sent changes on every pass, so its value is copied into current for the
                        // posted lambda. A 150 KiB file reports 64, 128 and 150 KiB.
                        long current = sent += n;
                        main.post(() -> subscriber.onLoading(current, file.length()));
                    }
                }
                // The same 200 and state checks as every other call apply; a null clazz yields the
                // data JSONObject.
                T result = parse(answer(connection), clazz);
                main.post(() -> subscriber.onSuccess(result));
            } catch (Exception e) {
                // Every failure, from opening the file to parsing, reaches onFailure as the
                // exception itself, not a message.
                main.post(() -> subscriber.onFailure(e));
            }
        });
    }

    // ---- members

    public <T> void getMember(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("member/info", clazz, subscriber, "memberid", memberId);
    }

    /** Earns the member the credits of an action such as "SYS_READ". */
    public void addIntegral(String memberId, String action, CmsSubscriber subscriber) {
        // With no class given, the subscriber receives the data JSONObject.
        post("member/integral", null, subscriber, "memberid", memberId, "action", action);
    }

    /**
     * Sends exactly the member/info read of getMember.
     */
    public <T> void myDyanListmember(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("member/info", clazz, subscriber, "memberid", memberId);
    }

    public <T> void myDyanList(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("member/posts", clazz, subscriber, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    /**
     * Sends exactly what myDyanList sends.
     */
    public <T> void otherDyanList(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("member/posts", clazz, subscriber, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    public <T> void isFocus(String memberId, String targetId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("member/focus", clazz, subscriber, "memberid", memberId, "targetid", targetId);
    }

    /**
     * focus=1 adds and focus=0 removes; isFocus reads the same path with GET.
     */
    public <T> void myFocus(String memberId, String targetId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("member/focus", clazz, subscriber, "memberid", memberId, "targetid", targetId, "focus", 1);
    }

    public <T> void canclemyFocus(String memberId, String targetId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("member/focus", clazz, subscriber, "memberid", memberId, "targetid", targetId, "focus", 0);
    }

    // ---- reporters and tips

    public <T> void fetchReporterDetail(String reporterId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("reporter/detail", clazz, subscriber, "reporterid", reporterId, "memberid", memberId);
    }

    public <T> void followReporter(String reporterId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // follow=1 here and follow=0 in unfollowReporter, on the same path.
        post("reporter/follow", clazz, subscriber, "reporterid", reporterId, "memberid", memberId, "follow", 1);
    }

    public <T> void unfollowReporter(String reporterId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("reporter/follow", clazz, subscriber, "reporterid", reporterId, "memberid", memberId, "follow", 0);
    }

    public <T> void reward(String memberId, String reporterId, int credits, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("reporter/reward", clazz, subscriber, "memberid", memberId, "reporterid", reporterId, "credits", credits);
    }

    public <T> void fetchContentList(String reporterId, String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("reporter/content", clazz, subscriber, "reporterid", reporterId, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    public <T> void fetchDynamicList(int type, String reporterId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("reporter/dynamic", clazz, subscriber, "type", type, "reporterid", reporterId, "page", page, "pagesize", pageSize);
    }

    /**
     * Filters broke/list by brand; fetchToolList reads the same path by state and memberid.
     */
    public <T> void fetchBrokeList(String brandId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("broke/list", clazz, subscriber, "brand", brandId, "page", page, "pagesize", pageSize);
    }

    /** Tips handed to the reporter memberId: tab 0 all of them, 1 pending, 2 in hand, 3 handled. */
    public <T> void fetchToolList(int tab, String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("broke/list", clazz, subscriber, "state", tab, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    // ---- the one request helper

    private <T> void get(String path, Class<T> clazz, CmsBackgroundSubscriber<T> subscriber, Object... params) {
        // get and post only pick the method; both run through request.
        request(false, path, clazz, subscriber, params);
    }

    private <T> void post(String path, Class<T> clazz, CmsBackgroundSubscriber<T> subscriber, Object... params) {
        request(true, path, clazz, subscriber, params);
    }

    /** Sends name/value pairs to path and hands the parsed "data" (a JSONObject when clazz is null) to the subscriber. */
    private <T> void request(boolean post, String path, Class<T> clazz, CmsBackgroundSubscriber<T> subscriber, Object... params) {
        executor.execute(() -> {
            try {
                // The host is read from SwitchServerUtils on every call, so a server change
                // applies to the next request. The path follows a slash, as in domain +
                // "/news/list".
                T result = parse(call(post, SwitchServerUtils.getLocalDomain(context()) + "/" + path, query(params)), clazz);
                subscriber.deliver(() -> subscriber.onSuccess(result));
            } catch (Exception e) {
                // Exceptions without a message, such as a bare NullPointerException, fall back to
                // toString, so onFailure always gets text.
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                subscriber.deliver(() -> subscriber.onFailure(message));
            }
        });
    }

    private static String call(boolean post, String url, String query) throws IOException {
        // A GET appends the query unless it is empty. A POST keeps the bare URL and writes the
        // query as the body, so "page", 2 becomes …?page=2 for a GET but a form field for a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The stream is closed before answer asks for the response code, which ends the
            // request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        }
        return answer(connection);
    }

    private static String answer(HttpURLConnection connection) throws IOException {
        try {
            // Any status other than 200 fails before the body is read, with the code in the
            // message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("服务器错误 " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the server names.
            return body.toString("UTF-8");
        } finally {
            // Runs after success and after failure alike, so each connection is released once
            // answered.
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Class<T> clazz) throws IOException {
        JSONObject answer = JSON.parseObject(text);
        // A missing state reads as false, so such an answer fails too, with the server's message
        // as its text.
        if (answer == null || !answer.getBooleanValue("state")) {
            throw new IOException(answer == null ? "服务器应答为空" : answer.getString("message"));
        }
        // With a class, "data" is turned back into text and parsed into that class; without one,
        // the raw JSONObject is cast to T.
        return clazz == null ? (T) answer.getJSONObject("data") : JSON.parseObject(answer.getString("data"), clazz);
    }

    private static String query(Object... params) throws IOException {
        StringBuilder query = new StringBuilder();
        // params alternates name and value, so ("keyword", "a b", "page", 1) becomes
        // keyword=a+b&page=1. Names are sent as written, only values are URL-encoded, and a null
        // value is sent empty.
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
        }
        return query.toString();
    }

    /** The application, whose stored settings give the server address. */
    private static Context context() {
        return ActivityThread.currentApplication();
    }
}
