// Stands in for the news CMS server that can't be had here: a plain HTTP server on 127.0.0.1 over a seeded in-memory store.
package cms.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers the paths CTMediaCloudRequest calls with {"state", "message", "data"}, every answer
 * computed from the store and the request: channels and their news, topics and posts, members
 * and who follows whom, reporters with their contents and tips, short videos, hot searches,
 * counties and uploaded files (served back under /files/). Use: {@code int port = new
 * CmsServer().start(0);} then store "http://127.0.0.1:" + port as the local and upload domains of
 * SwitchServerUtils. Seeded members are 1001 to 1004 (1004 and 1003 are reporters 1 and 2).
 */
public class CmsServer {
    private HttpServer server;
    private String base;
    private int nextId = 9000;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final List<JSONObject> menus = new ArrayList<>(), news = new ArrayList<>(), topics = new ArrayList<>(),
            posts = new ArrayList<>(), reporters = new ArrayList<>(), brokes = new ArrayList<>(), counties = new ArrayList<>();
    private final List<String> hotWords = Arrays.asList("春运返程", "天气预报", "新能源汽车", "乡村振兴", "高考志愿", "油价调整");
    /** member id -> ids it follows / topic ids it joined / content ids it collected; reporter id -> member ids following it. */
    private final Map<String, Set<String>> focus = new HashMap<>(), joined = new HashMap<>(), collected = new HashMap<>(), fans = new HashMap<>();

    /** Starts serving on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    // ---- the store

    private void seed() {
        String[] names = {"小云", "阿南", "老周", "李明"};
        int[] credits = {100, 20, 5, 0};
        for (int i = 0; i < names.length; i++) {
            String id = String.valueOf(1001 + i);
            members.put(id, obj("id", id, "memberid", id, "nickname", names[i], "desc", names[i] + "的个人简介",
                    "thumb", image("avatar" + id, 0x4a90e2 + i * 0x202020), "credits", credits[i], "invite_index", "A" + id));
        }
        set(focus, "1001").add("1002");
        String[] menuNames = {"推荐", "本地", "县域", "天天聊", "小视频"};
        String[] menuTypes = {"news", "news", "county", "discuss", "video"};
        for (int i = 0; i < menuNames.length; i++) {
            menus.add(obj("menuid", i + 1, "name", menuNames[i], "title", menuNames[i], "type", menuTypes[i]));
        }
        for (int m = 1; m <= 3; m++) {
            for (int i = 1; i <= 8; i++) {
                String id = String.valueOf(m * 100 + i);
                news.add(obj("id", id, "contentid", id, "menuid", m, "siteid", "1", "appid", 1,
                        "title", menuNames[m - 1] + "新闻" + i, "summary", menuNames[m - 1] + "新闻" + i + "的摘要",
                        "thumb", image("news" + id, 0xe94b3c + i * 0x101010), "published", "2024-01-" + (20 - i) + " 08:00",
                        "ontop", i == 5 ? 1 : 0, "slide", i <= 3 ? 1 : 0, "listid", i % 2 == 0 ? "L" + m : null,
                        "reporterid", i % 3 == 0 ? "1004" : null, "author", i % 3 == 0 ? "李明" : "本报", "pv", 100 * i, "digg", i, "comments", i % 4));
            }
        }
        for (int i = 1; i <= 6; i++) {
            String id = String.valueOf(500 + i);
            news.add(obj("id", id, "contentid", id, "menuid", 5, "siteid", "1", "appid", 4, "listid", "L5",
                    "title", "小视频" + i, "summary", "小视频" + i + "的介绍", "thumb", image("video" + id, 0x2ecc71 + i * 0x0f0f0f),
                    "video", base + "/files/video" + id + ".mp4", "published", "2024-01-" + (20 - i) + " 09:00",
                    "pv", 300 + i, "digg", 10 + i, "comments", i, "shares", i, "collections", 0, "memberid", "100" + (i % 4 + 1),
                    "share_url", base + "/p/" + id + ".html", "share_image", base + "/files/video" + id + ".png"));
        }
        // A reporter's "more" list (listid L9) longer than one page of 20; reporters' ids are their member ids.
        for (int i = 1; i <= 22; i++) {
            news.add(obj("id", String.valueOf(600 + i), "contentid", String.valueOf(600 + i), "siteid", "1", "appid", 1, "listid", "L9",
                    "title", "李明报道" + i, "published", "2024-02-01 08:00", "reporterid", "1004", "author", "李明", "pv", i));
        }
        String[] topicNames = {"家乡美食", "城市随手拍", "周末去哪儿", "县域新鲜事", "运动打卡"};
        for (int i = 0; i < topicNames.length; i++) {
            topics.add(obj("topicid", String.valueOf(i + 1), "topic_name", topicNames[i], "title", topicNames[i],
                    "description", "聊聊" + topicNames[i], "thumb", image("topic" + (i + 1), 0xf39c12 + i * 0x101010)));
        }
        set(joined, "1001").addAll(Arrays.asList("1", "2"));
        set(joined, "1002").add("1");
        String[] texts = {"今天的米粉特别香", "江边的晚霞", "周末一起去爬山吧", "县里新开了图书馆", "晨跑五公里打卡", "夜市的烤串", "雨后的老街", "骑行去水库"};
        for (int i = 0; i < texts.length; i++) {
            JSONArray gallery = new JSONArray();
            for (int g = 0; g < i % 4; g++) {
                gallery.add(obj("url", image("post" + i + "_" + g, 0x9b59b6 + g * 0x202020), "description", ""));
            }
            JSONObject post = newPost("100" + (i % 4 + 1), texts[i], topics.get(i % topics.size()), gallery,
                    i == 3 ? base + "/files/video50" + (i + 1) + ".mp4" : null, "南昌市");
            post.put("ishot", i == 0);
            post.put("digg", 5 * i);
            post.put("published", "2024-01-" + (12 + i) + " 12:00");
            if (i == 0) {
                post.put("focus_comments", Arrays.asList(obj("reply_id", 0, "user", obj("nickname", "阿南"), "content", "看着就饿了"),
                        obj("reply_id", 1, "user", obj("nickname", "小云"), "to_user", obj("nickname", "阿南"), "content", "明天带你去")));
            }
        }
        reporters.add(obj("id", "1004", "memberid", "1004", "nickname", "李明", "profile", "跑民生线的记者", "thumb",
                members.get("1004").get("thumb"), "total_pv", 12000, "total_digg", 860, "label", Arrays.asList("民生", "县域")));
        reporters.add(obj("id", "1003", "memberid", "1003", "nickname", "老周", "profile", "摄影记者", "thumb",
                members.get("1003").get("thumb"), "total_pv", 5400, "total_digg", 310, "label", Arrays.asList("摄影")));
        set(fans, "1004").add("1002");
        String[] tips = {"小区路灯坏了", "菜市场占道经营", "公交站牌看不清", "河道有垃圾", "学校门口拥堵", "老旧小区加装电梯"};
        for (int i = 0; i < tips.length; i++) {
            JSONObject reporter = reporters.get(i % 2);
            brokes.add(obj("reportid", String.valueOf(700 + i), "title", tips[i], "brand", String.valueOf(i % 2 + 1),
                    "author", names[i % 3], "avatar", members.get("100" + (i % 3 + 1)).get("thumb"), "location", "南昌市",
                    "reporter_hand_status", String.valueOf(i % 3 + 1), "status", "1", "type", "1", "flag", "0",
                    "published", "2024-01-" + (15 - i) + " 10:00", "pv", String.valueOf(20 + i), "digg", String.valueOf(i), "comments", "0",
                    "datas", obj("text", tips[i] + "，希望有关部门关注。", "media", new JSONArray()), "xiaobian_list", Arrays.asList(reporter),
                    "memberid", reporter.get("memberid")));
        }
        String[] areas = {"南昌县", "进贤县", "安义县", "新建区"};
        for (int i = 0; i < areas.length; i++) {
            counties.add(obj("name", areas[i], "icon", image("county" + i, 0x1abc9c + i * 0x151515)));
        }
    }

    private JSONObject newPost(String memberId, String text, JSONObject topic, JSONArray gallery, String video, String place) {
        String id = String.valueOf(++nextId);
        JSONObject user = members.get(memberId);
        JSONObject post = obj("id", id, "contentid", id, "siteid", "1", "appid", 4, "type", "post", "memberid", memberId,
                "title", text, "detail", text, "content", text, "summary", text, "thumb", gallery.isEmpty() ? null : gallery.getJSONObject(0).get("url"),
                "user", obj("id", memberId, "memberid", memberId, "nickname", user.get("nickname"), "avatar", user.get("thumb"), "thumb", user.get("thumb")),
                "location", obj("place", place), "gallery", gallery, "gallery_count", gallery.size(), "published", "刚刚",
                "topic", topic == null ? new JSONArray() : Arrays.asList(obj("topicid", topic.get("topicid"), "topic_name", topic.get("topic_name"))),
                "digg", 0, "comments", 0, "pv", 0);
        if (video != null) {
            post.put("video", obj("vid", id, "url", video, "thumb", image("cover" + id, 0x34495e), "duration", "00:15"));
            post.put("videos", Arrays.asList(obj("url", video, "vid", id)));
        }
        posts.add(0, post);
        return post;
    }

    /** Adds a topic to the store (for long lists) and returns its id. */
    public synchronized String addTopic(String name) {
        String id = String.valueOf(topics.size() + 1);
        topics.add(obj("topicid", id, "topic_name", name, "title", name, "description", "聊聊" + name, "thumb", image("topic" + id, 0xf39c12)));
        return id;
    }

    /** Adds a text post by the member into the topic (for long lists). */
    public synchronized void addPost(String memberId, String text, String topicId) {
        newPost(memberId, text, topic(topicId), new JSONArray(), null, "南昌市");
    }

    /** Adds a short video to the 小视频 channel (menu 5, list L5) (for long lists). */
    public synchronized void addVideo(String title) {
        String id = String.valueOf(++nextId);
        news.add(obj("id", id, "contentid", id, "menuid", 5, "siteid", "1", "appid", 4, "listid", "L5", "title", title,
                "video", base + "/files/video" + id + ".mp4", "published", "2024-01-01 09:00", "digg", 0, "comments", 0));
    }

    // ---- requests

    private Object route(String path, Map<String, String> p, byte[] body) {
        String member = p.getOrDefault("memberid", "");
        switch (path) {
            case "/menu/list":
                return obj("list", menus);
            case "/news/list":
                return obj("list", page(filter(news, n -> eq(n, "menuid", p.get("menuid"))), p, "lists"),
                        "slide", obj("lists", filter(news, n -> eq(n, "menuid", p.get("menuid")) && n.getIntValue("slide") == 1), "qtime", 5));
            case "/news/more":
                return page(filter(news, n -> eq(n, "listid", p.get("listid"))), p, "lists");
            case "/video/list": {
                List<JSONObject> videos = filter(news, n -> eq(n, "menuid", p.get("menuid")) && n.containsKey("video")
                        && (p.get("listid") == null || eq(n, "listid", p.get("listid"))));
                if (!p.containsKey("offset")) {
                    return obj("list", page(videos, p, "lists"), "total", videos.size());
                }
                int from = Math.min(num(p, "offset", 0), videos.size()), to = Math.min(from + num(p, "count", 1), videos.size());
                return obj("list", obj("lists", videos.subList(from, to), "nextpage", to < videos.size()), "offset", to, "total", videos.size());
            }
            case "/content/detail":
                return detail(content(p.get("id")), member);
            case "/content/like": {
                JSONObject item = content(p.get("id"));
                item.put("digg", item.getIntValue("digg") + 1);
                return obj("id", item.get("id"), "contentid", item.get("id"), "digg", item.get("digg"), "is_digg", true);
            }
            case "/collect/state":
            case "/collect/add":
            case "/collect/cancel": {
                JSONObject item = content(p.get("id"));
                if (!path.endsWith("state") && set(collected, member).contains(p.get("id")) != path.endsWith("cancel")) {
                    throw new IllegalStateException(path.endsWith("add") ? "已收藏" : "未收藏");
                }
                if (path.endsWith("add")) {
                    set(collected, member).add(p.get("id"));
                } else if (path.endsWith("cancel")) {
                    set(collected, member).remove(p.get("id"));
                }
                item.put("collections", collectors(p.get("id")));
                return obj("is_collected", set(collected, member).contains(p.get("id")), "collections", item.get("collections"));
            }
            case "/topic/list": {
                String keyword = p.getOrDefault("keyword", "");
                List<JSONObject> list = filter(topics, t -> t.getString("topic_name").contains(keyword)
                        && (!p.containsKey("joined") || set(joined, member).contains(t.getString("topicid"))));
                return page(views(list, member), p, "list");
            }
            case "/topic/join": {
                String topicId = topic(p.get("topicid")).getString("topicid");
                Set<String> mine = set(joined, member);
                boolean join = !mine.remove(topicId) && mine.add(topicId);
                return obj("is_join", join, "num", topic(topic(topicId), member).get("num"));
            }
            case "/topic/main": {
                JSONObject topic = topic(topic(p.get("topicid")), member);
                JSONObject page = page(postViews(filter(posts, x -> inTopic(x, topic.getString("topicid"))), member), p, "list");
                page.put("topic", topic);
                return page;
            }
            case "/post/everychat": {
                JSONObject page = page(postViews(posts, member), p, "list");
                if (num(p, "page", 1) == 1) {
                    List<JSONObject> mine = filter(topics, t -> set(joined, member).contains(t.getString("topicid")));
                    page.getJSONArray("list").add(0, obj("type", "recommend_topic", "title", "推荐话题", "data", views(topics, member)));
                    page.getJSONArray("list").add(1, obj("type", "my_joined_topic", "title", "我加入的话题", "data", views(mine, member), "record_count", mine.size()));
                }
                return page;
            }
            case "/post/publish": {
                member(member);
                JSONObject topic = p.getOrDefault("topicid", "").isEmpty() ? null : topic(p.get("topicid"));
                JSONArray gallery = new JSONArray();
                for (Object file : array(p.get("images"))) {
                    gallery.add(obj("url", base + "/files/" + ((JSONObject) file).getString("vid"), "description", ""));
                }
                JSONArray videos = array(p.get("videos"));
                String video = videos.isEmpty() ? null : base + "/files/" + videos.getJSONObject(0).getString("vid");
                if (p.getOrDefault("content", "").trim().isEmpty() && gallery.isEmpty() && video == null) {
                    throw new IllegalStateException("内容不能为空");
                }
                return newPost(member, p.get("content").trim(), topic, gallery, video, p.getOrDefault("place", ""));
            }
            case "/cape/v1/upload/": {
                String vid = ++nextId + "_" + p.getOrDefault("name", "file");
                files.put(vid, body);
                return obj("vid", vid, "url", base + "/files/" + vid, "file_identifier", p.get("type"), "size", body.length);
            }
            case "/member/info": {
                JSONObject m = member(member);
                return obj("member", m, "info", m);
            }
            case "/member/integral": {
                JSONObject m = member(member);
                if (!"SYS_READ".equals(p.get("action"))) {
                    throw new IllegalStateException("未知的积分规则");
                }
                m.put("credits", m.getIntValue("credits") + 1);
                return obj("credits", m.get("credits"));
            }
            case "/member/posts":
                return page(filter(posts, x -> eq(x, "memberid", member)).stream().map(CmsServer::profileRow).collect(Collectors.toList()), p, "list");
            case "/member/focus": {
                String target = member(p.get("targetid")).getString("id");
                if (p.containsKey("focus")) {
                    if (p.get("focus").equals("1")) {
                        set(focus, member(member).getString("id")).add(target);
                    } else {
                        set(focus, member).remove(target);
                    }
                }
                return obj("attentioned", set(focus, member).contains(target));
            }
            case "/reporter/detail":
                return reporter(p.get("reporterid"), member);
            case "/reporter/follow": {
                String id = reporter(p.get("reporterid"), member).getString("id");
                if (p.get("follow").equals("1") ? !set(fans, id).add(member) : !set(fans, id).remove(member)) {
                    throw new IllegalStateException(p.get("follow").equals("1") ? "已关注" : "未关注");
                }
                return obj("message", "success", "total_follow", set(fans, id).size());
            }
            case "/reporter/reward": {
                JSONObject giver = member(member), reporter = reporter(p.get("reporterid"), member);
                int credits = num(p, "credits", 0);
                if (credits <= 0 || giver.getIntValue("credits") < credits) {
                    throw new IllegalStateException("积分不足");
                }
                members.get(member).put("credits", giver.getIntValue("credits") - credits);
                JSONObject receiver = members.get(reporter.getString("memberid"));
                receiver.put("credits", receiver.getIntValue("credits") + credits);
                return obj("message", "success", "credits", giver.getIntValue("credits") - credits);
            }
            case "/reporter/content": {
                JSONObject page = page(filter(news, n -> eq(n, "reporterid", p.get("reporterid"))), p, "data");
                page.put("hasmore", page.get("nextpage"));
                return page;
            }
            case "/reporter/dynamic": {
                String memberId = reporter(p.get("reporterid"), member).getString("memberid");
                return obj("list", page(filter(posts, x -> eq(x, "memberid", memberId)), p, "lists"));
            }
            case "/broke/list": {
                List<JSONObject> list = filter(brokes, b -> p.containsKey("state")
                        ? eq(b, "memberid", member) && ("0".equals(p.get("state")) || eq(b, "reporter_hand_status", p.get("state")))
                        : p.getOrDefault("brand", "").isEmpty() || eq(b, "brand", p.get("brand")));
                JSONObject page = page(list, p, "list");
                page.put("lastupdate", System.currentTimeMillis() / 1000);
                return page;
            }
            case "/county/list":
                return obj("area_list", counties, "nowarea", counties.get(0).get("name"));
            case "/search/hot": {
                List<JSONObject> hot = filter(news, n -> !n.containsKey("video"));
                hot.sort((a, b) -> b.getIntValue("pv") - a.getIntValue("pv"));
                return obj("data", obj("img_url", image("hot_header", 0xc04835), "search_hot_list", Arrays.asList(
                        obj("type", "1", "name", "热搜词", "wordcensor", hotWords),
                        obj("type", "2", "name", "热文", "data", hot.subList(0, 12).stream()
                                .map(n -> ((JSONObject) n.clone()).fluentPut("type", "content")).collect(Collectors.toList())))));
            }
            default:
                return null;
        }
    }

    private JSONObject member(String id) {
        JSONObject m = members.get(id);
        if (m == null) {
            throw new IllegalStateException("用户不存在");
        }
        long fansCount = focus.values().stream().filter(s -> s.contains(id)).count();
        m.put("total_fans", String.valueOf(fansCount));
        m.put("total_attention", String.valueOf(set(focus, id).size()));
        return m;
    }

    /** A post as a row of its member's profile feed: ids under the feed's names, app_id by kind (4 video, 2 pictures, 1 text). */
    private static JSONObject profileRow(JSONObject post) {
        return ((JSONObject) post.clone()).fluentPut("content_id", post.get("id")).fluentPut("site_id", post.get("siteid"))
                .fluentPut("action_type", "1").fluentPut("content_enable", "1").fluentPut("status", "1")
                .fluentPut("app_id", post.containsKey("video") ? "4" : post.getIntValue("gallery_count") > 0 ? "2" : "1");
    }

    private JSONObject topic(String id) {
        return filter(topics, t -> eq(t, "topicid", id)).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("话题不存在"));
    }

    /** The topic as the member sees it, with its current counts. */
    private JSONObject topic(JSONObject t, String member) {
        JSONObject view = new JSONObject(t);
        String id = t.getString("topicid");
        long num = joined.values().stream().filter(s -> s.contains(id)).count();
        view.put("num", String.valueOf(num));
        view.put("topic_count", String.valueOf(filter(posts, x -> inTopic(x, id)).size()));
        view.put("total", view.get("topic_count"));
        view.put("is_join", set(joined, member).contains(id));
        view.put("share_url", base + "/topic/" + id + ".html");
        return view;
    }

    /** Posts as the member sees them: whether the member follows each author. */
    private List<JSONObject> postViews(List<JSONObject> list, String member) {
        return list.stream().map(x -> ((JSONObject) x.clone()).fluentPut("attentioned", set(focus, member).contains(x.getString("memberid"))))
                .collect(Collectors.toList());
    }

    private List<JSONObject> views(List<JSONObject> list, String member) {
        return list.stream().map(t -> topic(t, member)).collect(Collectors.toList());
    }

    private JSONObject reporter(String id, String member) {
        JSONObject r = filter(reporters, x -> eq(x, "id", id)).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("记者不存在"));
        r.put("total_follow", String.valueOf(set(fans, id).size()));
        JSONObject view = new JSONObject(r);
        view.put("is_follow", set(fans, id).contains(member));
        return view;
    }

    private JSONObject content(String id) {
        List<JSONObject> all = new ArrayList<>(news);
        all.addAll(posts);
        return filter(all, x -> eq(x, "id", id)).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("内容不存在"));
    }

    /** A content's detail in the shapes the detail screens read (short video, post, platform article). */
    private JSONObject detail(JSONObject item, String member) {
        JSONObject d = (JSONObject) item.clone();
        JSONObject author = members.get(item.getString("memberid"));
        String video = item.containsKey("videos") ? item.getJSONArray("videos").getJSONObject(0).getString("url") : item.getString("video");
        d.put("video", video);
        d.put("videos", Arrays.asList(obj("url", video, "video", video)));
        d.put("collections", collectors(item.getString("id")));
        d.put("is_collected", set(collected, member).contains(item.getString("id")));
        d.put("share_url", base + "/p/" + item.getString("id") + ".html");
        d.put("share_image", item.get("thumb"));
        if (author != null) {
            d.put("authorinfo", obj("id", author.get("id"), "nickname", author.get("nickname"), "thumb", author.get("thumb")));
            d.put("user", obj("memberid", author.get("id"), "nickname", author.get("nickname"), "thumb", author.get("thumb")));
            d.put("account", obj("accountId", author.get("id"), "avatar", author.get("thumb"), "name", author.get("nickname")));
        }
        d.put("content", obj("contentId", item.get("id"), "title", item.get("title"), "digg", item.getString("digg"),
                "praise", item.get("comments"), "videos", Arrays.asList(obj("video", video))));
        return d;
    }

    private int collectors(String id) {
        return (int) collected.values().stream().filter(s -> s.contains(id)).count();
    }

    private static boolean inTopic(JSONObject post, String topicId) {
        return post.getJSONArray("topic").stream().anyMatch(t -> eq((JSONObject) t, "topicid", topicId));
    }

    /** One page (page, pagesize; 1-based) of all, under the key listKey, with nextpage and total. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p, String listKey) {
        int size = num(p, "pagesize", 20), from = Math.min((num(p, "page", 1) - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return obj(listKey, new JSONArray(new ArrayList<Object>(all.subList(from, to))), "nextpage", to < all.size(), "next_page", to < all.size(), "total", all.size());
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static boolean eq(JSONObject o, String key, String value) {
        return value != null && value.equals(o.getString(key));
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        return p.containsKey(key) && !p.get(key).isEmpty() ? Integer.parseInt(p.get(key)) : fallback;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    private static JSONArray array(String json) {
        return json == null || json.trim().isEmpty() ? new JSONArray() : JSON.parseArray(json);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.put((String) kv[i], kv[i + 1]);
            }
        }
        return o;
    }

    /** Keeps a small solid-colour PNG under /files/ and returns its URL. */
    private String image(String name, int rgb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, new Color(rgb & 0xffffff).getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name + ".png", png.toByteArray());
        return base + "/files/" + name + ".png";
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if (!path.startsWith("/cape/")) {
            params.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        byte[] answer;
        int status = HttpURLConnection.HTTP_OK;
        synchronized (this) {
            if (path.startsWith("/files/")) {
                answer = files.get(path.substring("/files/".length()));
            } else {
                JSONObject envelope;
                try {
                    Object data = route(path, params, body);
                    envelope = data == null ? null : obj("state", true, "message", "", "data", data);
                } catch (IllegalStateException refused) {
                    envelope = obj("state", false, "message", refused.getMessage());
                }
                answer = envelope == null ? null : JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (answer == null) {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            answer = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        in.close();
        return all.toByteArray();
    }
}
