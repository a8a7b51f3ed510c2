/*
 * Supplies the app's fixed constants and the URLs it calls. Base domains are public static,
 * non-final strings, four per service (api, upload, h5, stat, article): a main, pre-release,
 * experience and demo variant. Because they are not final, they can be reassigned at runtime. The
 * URL getters don't read those fields directly. Each takes a Context, asks SwitchServerUtils for
 * the current local, upload or H5 domain, and appends a fixed path, so the result follows whatever
 * domain that helper returns at call time.
 */
package com.drabetro.client.config;

import android.content.Context;

import com.drabetro.client.utils.SwitchServerUtils;

public class APPConfig {
    public static final int MENU_MAIN = 0;
    public static final int MENU_BLOG = 1;


    public static final String AD_CACHE_NAME = "menu_ad_cache";
    public static final String LOGIN_SETTING = "login_setting_cache";
    /**
     * Written like a FileProvider authority; an Android FileProvider authority must match,
     * character for character, the one declared for the provider in the manifest.
     */
    public static final String FILE_PROVIDER = "yfdzb.ycnews.cn.fileprovider";

    public static final String SEARCH_HISTORY_HOT_FILE = "search_history_hot_file";

    //本地域名
    public static String LOCAL_DOMAIN = "https://api.platform.example";
    //本地预发布域名
    public static String LOCAL_DOMAIN_PRE_RELEASE = "https://api.r.platform.example";
    //本地体验域名
    public static String LOCAL_DOMAIN_EXPERIENCE = "https://api2-x.platform-exp.example";
    //本地demo域名
    public static String LOCAL_DOMAIN_DEMO = "https://api.client.example";
    //上传域名
    public static String UPLOAD_DOMAIN = "https://upload.platform.example";
    //上传预发布域名
    public static String UPLOAD_DOMAIN_PRE_RELEASE = "https://upload.r.platform.example";
    //上传体验域名
    public static String UPLOAD_DOMAIN_EXPERIENCE = "https://upload-x.platform-exp.example";
    //上传demo域名
    public static String UPLOAD_DOMAIN_DEMO = "https://upload.client.example";

    //h5域名
    public static String H5_DOMAIN = "https://h5.platform.example";
    //h5预发布域名
    public static String H5_DOMAIN_PRE_RELEASE = "https://h5.r.platform.example";
    //h5体验域名
    public static String H5_DOMAIN_EXPERIENCE = "https://h52-x.platform-exp.example";
    //h5 demo域名
    public static String H5_DOMAIN_DEMO = "https://h5.client.example";

    //统计域名
    public static String TJ_DOMAIN = "https://stat.platform.example";
    //统计预发布域名
    public static String TJ_DOMAIN_PRE_RELEASE = "https://stat.r.platform.example";
    //统计体验域名
    public static String TJ_DOMAIN_EXPERIENCE = "https://stat-x.platform-exp.example";
    //统计demo域名
    public static String TJ_DOMAIN_DEMO = "https://stat.client.example";

    //文章域名
    public static String WZ_DOMAIN = "https://wz.platform.example";
    //文章预发布域名
    public static String WZ_DOMAIN_PRE_RELEASE = "https://wz.r.platform.example";
    //文章体验域名
    public static String WZ_DOMAIN_EXPERIENCE = "https://wz2-x.platform-exp.example";
    //文章demo域名
    public static String WZ_DOMAIN_DEMO = "https://wz.client.example";

    public static String getLiveWebSocketUrl(Context context) {
        String localDomain = SwitchServerUtils.getLocalDomain(context);
        // substring(start, length()) is the same as substring(start), so any path already on the
        // domain is kept ahead of the socket path.
        return "wss" + localDomain.substring(localDomain.indexOf("://"), localDomain.length()) + "/connection/websocket";
    }


    //获取上传接口
    public static String getUploadServer(Context context) {
        // The returned address ends in a slash, so anything a caller appends goes straight after
        // "upload/".
        return SwitchServerUtils.getUploadDomain(context) + "/cape/v1/upload/";
    }

    public static String getReportUploadServer(Context context) {
        // Uses the same upload domain as getUploadServer; only the first path segment differs.
        return SwitchServerUtils.getUploadDomain(context) + "/maple/v1/upload/";
    }

    //政务云链接
    public static String getPoliticalUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/political";
    }

    //金币商城链接
    public static String getPointsMallUrl(Context context) {
        // Unlike the other H5 pages here, this path ends with a slash.
        return SwitchServerUtils.getH5Domain(context) + "/kodakh5/";
    }

    //服务链接
    public static String getServiceUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/nav";
    }

    //银行卡链接
    public static String getBankCardUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/bank";
    }

    //意见反馈链接
    public static String getFeedbackUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/feedback";
    }

    //隐私政策
    public static String getPrivacyUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/agreement/privacy_policy";
    }

    //第三方信息共享名录
    public static String getThirdPartyInformationSharingListUrl(Context context) {
        // This path uses hyphens where the other agreement pages use underscores; the server path
        // has to match exactly.
        return SwitchServerUtils.getH5Domain(context) + "/davmu/agreement/third-parties-information";
    }

    //用户协议
    public static String getAgreementUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/agreement/user_agreement";
    }

    //关于我们
    public static String getAboutUsUrl(Context context) {
        // The version query parameter is a fixed literal, so it only changes when this string is
        // edited.
        return SwitchServerUtils.getH5Domain(context) + "/davmu/aboutus?version=3.2.2";
    }

    //注销账户
    public static String getCancelAccountNoticeUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/agreement/cancellation_policy";
    }

    //邀请有奖
    public static String getInviteUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/invite";
    }

    //签到规则
    public static String getSignRulesUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/agreement/signin_remark";
    }

    //我的收藏
    public static String getCollectUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/collection";
    }

    //我的评论
    public static String getCommentUrl(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/comment";
    }

    //个人认证申请
    public static String getBlogAuthentication(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/apply/form";
    }

    //机构记者认证申请
    public static String getBlogInstitutionAuthentication(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/apply/upgrade";
    }

    //个人认证状态链接
    public static String getBlogState(Context context) {
        return SwitchServerUtils.getH5Domain(context) + "/davmu/apply/state";
    }


}
