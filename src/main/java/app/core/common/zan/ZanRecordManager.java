package app.core.common.zan;

import android.content.Context;

import com.cytero.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.ZanData;

/**
 * Likes remembered on this device, one preference per content id and site.
 */
public class ZanRecordManager {
    private final XmlUtils xmlUtils;

    private ZanRecordManager(Context context) {
        xmlUtils = XmlUtils.getInstance(context);
    }

    public static ZanRecordManager getInstance(Context context) {
        return new ZanRecordManager(context);
    }

    public void save(ZanCallback<ZanData> callback, ZanData data) {
        xmlUtils.saveKey(key(data.getContentid(), data.getSiteid()), true);
        callback.onRecord(data);
    }

    /** Whether this device liked the content; a found like is handed to the callback. */
    public boolean isZanned(ZanCallback<ZanData> callback, String contentId, String siteId) {
        boolean zanned = xmlUtils.getKeyBooleanValue(key(contentId, siteId), false);
        if (zanned) {
            callback.onRecord(new ZanData(contentId, null, siteId));
        }
        return zanned;
    }

    private static String key(String contentId, String siteId) {
        return "zan_" + contentId + "_" + siteId;
    }
}
