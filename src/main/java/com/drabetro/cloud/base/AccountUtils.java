package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cytero.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.SocialLoginEntity;

/**
 * The signed-in member, kept in the app's preferences. An empty member id means nobody is signed
 * in.
 */
public class AccountUtils {
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_ACCOUNT = "member_account";

    public static String getMemberId(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue(KEY_MEMBER_ID, "");
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getMemberId(context));
    }

    /** The member's account as saved at sign-in, or null when nobody is signed in. */
    public static SocialLoginEntity.Info getAccountEntity(Context context) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(KEY_ACCOUNT, "");
        return isLogin(context) && !json.isEmpty() ? JSON.parseObject(json, SocialLoginEntity.Info.class) : null;
    }

    /** Signs the member in with their account; an empty id signs out. */
    public static void saveMember(Context context, String memberId, SocialLoginEntity.Info account) {
        XmlUtils.getInstance(context).saveKey(KEY_MEMBER_ID, memberId);
        XmlUtils.getInstance(context).saveKey(KEY_ACCOUNT, account == null ? "" : JSON.toJSONString(account));
    }
}
