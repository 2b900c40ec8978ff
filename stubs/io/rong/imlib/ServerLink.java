// Stand-in for the RongCloud IM SDK (not served): the cloud between the in-memory client and the app
// server's stand-in running in this process (server.TabiServer). IM ids are "gl_tabi" + the server's
// uid. What the server sends a user (TabiServer.ImMessage: "text" and "official" become a
// TextMessage, any other type a CommandMessage of that name; the extra is kept) reaches the client
// while that user is connected and waits here until then. What the user sends goes to
// TabiServer.receiveIm (a TextMessage as "text", a CommandMessage by its name, other types by their
// MessageTag name with their JSON).
package io.rong.imlib;

import app.util.DebugFlags;

import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.TabiServer;

final class ServerLink {
    private static final Map<Long, List<TabiServer.ImMessage>> waiting = new HashMap<>();
    private static volatile TabiServer linked;

    /** The IM id of the token's user, or null when no server runs or it knows no such token. */
    static String login(String token) {
        TabiServer server = TabiServer.running();
        Long uid = server == null ? null : server.uidOfToken(token);
        if (uid == null) {
            return null;
        }
        if (linked != server) {
            linked = server;
            server.setImListener(ServerLink::arrived);
        }
        return imId(uid);
    }

    static void deliverWaiting(String imId) {
        List<TabiServer.ImMessage> list;
        synchronized (waiting) {
            list = waiting.remove(uid(imId));
        }
        if (list != null) {
            list.forEach(ServerLink::arrived);
        }
    }

    static boolean send(String fromId, String toId, MessageContent content) {
        TabiServer server = linked;
        if (server == null || server != TabiServer.running()) {
            return false;
        }
        String type;
        String data;
        if (content instanceof TextMessage) {
            type = "text";
            data = ((TextMessage) content).getContent();
        } else if (content instanceof CommandMessage) {
            type = ((CommandMessage) content).getName();
            data = ((CommandMessage) content).getData();
        } else {
            type = content.getClass().getAnnotation(MessageTag.class).value();
            data = new String(content.encode(), StandardCharsets.UTF_8);
        }
        server.receiveIm(uid(fromId), uid(toId), type, data, content.getExtra());
        return true;
    }

    private static void arrived(TabiServer.ImMessage message) {
        if (!imId(message.toUid).equals(RongIMClient.getInstance().currentUserId())) {
            synchronized (waiting) {
                waiting.computeIfAbsent(message.toUid, k -> new ArrayList<>()).add(message);
            }
            return;
        }
        MessageContent content = message.type.equals("text") || message.type.equals("official")
                ? TextMessage.obtain(message.content) : CommandMessage.obtain(message.type, message.content);
        content.setExtra(message.extra);
        RongIMClient.getInstance().receive(imId(message.fromUid), content, message.sentTime);
    }

    private static String imId(long uid) {
        return DebugFlags.getPrefix("gl_tabi") + uid;
    }

    private static long uid(String imId) {
        return Long.parseLong(imId.substring(DebugFlags.getPrefix("gl_tabi").length()));
    }
}
