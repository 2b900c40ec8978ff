// Stand-in for the RongCloud push SDK (not served): what a push notification tells of a message, the
// conversation it belongs to and the text to show.
package io.rong.push.notification;

/**
 * Only two fields here; the SDK's class carries more.
 */
public class PushNotificationMessage {
    private final String targetId;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String pushContent) {
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
