/*
 * Checks that APPConfig builds its URLs from the addresses kept in SwitchServerUtils's shared
 * preferences, and uses its own domains once those are cleared. AppHost.startServer writes the
 * local server's http address into the local, upload and H5 keys, so the first URLs all start with
 * it.
 */
package com.drabetro.client.config;

import android.app.Activity;
import android.content.Context;

import com.drabetro.cloud.AppHost;
import com.drabetro.client.utils.SwitchServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** APPConfig's URLs on the server setting. */
@RunWith(RobolectricTestRunner.class)
public class APPConfigTest {

    @Test
    public void urlsFollowTheServerSetting() throws Exception {
        String url = AppHost.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(url + "/cape/v1/upload/", APPConfig.getUploadServer(activity));
        assertEquals(url + "/davmu/agreement/privacy_policy", APPConfig.getPrivacyUrl(activity));
        assertEquals("wss" + url.substring(4) + "/connection/websocket", APPConfig.getLiveWebSocketUrl(activity));

        // a switched server shows in the next URL; with no setting APPConfig's own domains are used
        activity.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SwitchServerUtils.KEY_H5_DOMAIN, "https://h5.switched.example").commit();
        // commit() writes synchronously, so the very next getFeedbackUrl call already reads the
        // switched H5 domain.
        assertEquals("https://h5.switched.example/davmu/feedback", APPConfig.getFeedbackUrl(activity));
        // clear() drops every key startServer wrote, so the following calls fall back to
        // APPConfig's defaults.
        activity.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(APPConfig.UPLOAD_DOMAIN + "/cape/v1/upload/", APPConfig.getUploadServer(activity));
        assertEquals("wss://api.platform.example/connection/websocket", APPConfig.getLiveWebSocketUrl(activity));
    }
}
