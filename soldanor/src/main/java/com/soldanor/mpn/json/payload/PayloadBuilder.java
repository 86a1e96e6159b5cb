package com.soldanor.mpn.json.payload;

import com.soldanor.mpn.cache.NestedPropertyMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The payload of an APNs notification: the filled notification format,
 * whose <code>aps.alert</code> is the content and <code>aps.badge</code> the badge.
 * The badge may also be an option, such as <code>auto</code> (the device's badge plus one).
 */
public class PayloadBuilder extends NestedPropertyMap {

    private static final String APS = "aps";

    private static final String ALERT = "alert";

    private static final String BADGE = "badge";

    /**
     * @param pushData the filled notification format; its <code>aps</code> part is copied, so that changes stay here
     */
    public PayloadBuilder(Map<String, Object> pushData) {
        super(pushData);
        root.put(APS, new HashMap<>(resolvePath(APS)));
    }

    public Object getContent() {
        return resolvePath(APS).get(ALERT);
    }

    public void setContent(Object content) {
        if (content == null) {
            resolvePath(APS).remove(ALERT);
        } else {
            resolvePath(APS).put(ALERT, content);
        }
    }

    /**
     * @return the badge when it is given as text (a number or an option), otherwise null
     */
    public String getBadgeOption() {
        Object badge = resolvePath(APS).get(BADGE);
        return badge instanceof String ? (String) badge : null;
    }

    /**
     * @return the badge, or null if there is none
     * @throws NumberFormatException the badge is not a number
     */
    public Integer getBadge() {
        Object badge = resolvePath(APS).get(BADGE);
        if (badge == null) {
            return null;
        }
        if (badge instanceof Number) {
            return ((Number) badge).intValue();
        }
        return Integer.valueOf(badge.toString().trim());
    }

    /**
     * @param badge the badge, or null to leave it out
     */
    public void setBadge(Integer badge) {
        if (badge == null) {
            resolvePath(APS).remove(BADGE);
        } else {
            resolvePath(APS).put(BADGE, badge);
        }
    }

    /**
     * @return the payload
     */
    public Map<String, Object> build() {
        return getView();
    }
}
