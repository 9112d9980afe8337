/*
 * Messages of the stand-in server (part of the stand-in of the app's server, which can't be had).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account's conversations: each account gets a welcome message from the message
 * assistant (uid 112056314) and from the service (uid 37535164) when first asked. Actions: 40101
 * the conversations (the newest message with each partner, newest first; uid is the partner's),
 * 40102 the messages with one partner (Uid; uid is each message's sender), 40103 send a message
 * (Uid, Msg; the assistant takes none), 40104 the service's quick questions.
 */
final class MessageApi {
    static final int CONVERSATIONS = 40101;
    static final int CONVERSATION = 40102;
    static final int SEND = 40103;
    static final int QUICK_TIPS = 40104;
    static final String ASSISTANT = "112056314";
    static final String SERVICE = "37535164";
    static final String[] QUICK_QUESTIONS = {"How do I buy chapters?", "Where are my coins?"};

    private final StubServer server;
    /** By account user id: the messages, oldest first; each {msgId_s, uid (sender), to, msg, ts_long}. */
    private final Map<Long, List<JSONObject>> byUser = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private long nextId = 1;

    MessageApi(StubServer server) {
        this.server = server;
        names.put(ASSISTANT, "Message assistant");
        names.put(SERVICE, "Reader service");
    }

    JSONObject answer(int act, Map<String, String> p) {
        List<JSONObject> messages = messages();
        String uid = p.getOrDefault("Uid", "");
        switch (act) {
            case CONVERSATIONS: {
                Map<String, JSONObject> last = new LinkedHashMap<>();
                for (JSONObject m : messages) {
                    String other = String.valueOf(server.userId).equals(m.getString("uid")) ? m.getString("to") : m.getString("uid");
                    last.remove(other);
                    last.put(other, entry(m, other).fluentPut("uid", other));
                }
                JSONArray list = new JSONArray();
                list.addAll(last.values());
                java.util.Collections.reverse(list);
                return StubServer.ok().fluentPut("messages", list);
            }
            case CONVERSATION: {
                if (!names.containsKey(uid)) {
                    return StubServer.error(AccountApi.REFUSED, "No such conversation");
                }
                JSONArray list = new JSONArray();
                for (JSONObject m : messages) {
                    if (uid.equals(m.getString("uid")) || uid.equals(m.getString("to"))) {
                        list.add(entry(m, uid));
                    }
                }
                return StubServer.ok().fluentPut("nickName", names.get(uid)).fluentPut("messages", list);
            }
            case SEND: {
                String text = p.getOrDefault("Msg", "").trim();
                if (!names.containsKey(uid) || ASSISTANT.equals(uid)) {
                    return StubServer.error(AccountApi.REFUSED, "This conversation takes no messages");
                }
                if (text.isEmpty()) {
                    return StubServer.error(AccountApi.REFUSED, "The message is empty");
                }
                JSONObject m = add(messages, String.valueOf(server.userId), uid, text);
                return StubServer.ok().fluentPut("msgId_s", m.getLongValue("msgId_s")).fluentPut("ts_long", m.getLongValue("ts_long"));
            }
            case QUICK_TIPS: {
                JSONArray list = new JSONArray();
                for (String q : QUICK_QUESTIONS) {
                    list.add(new JSONObject().fluentPut("name", q).fluentPut("isRedNotice", true));
                }
                return StubServer.ok().fluentPut("problemList", list);
            }
            default:
                return StubServer.error(StubServer.NOT_SERVED, "action " + act + " is not served");
        }
    }

    private List<JSONObject> messages() {
        List<JSONObject> list = byUser.get(server.userId);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(server.userId, list);
            String me = String.valueOf(server.userId);
            add(list, ASSISTANT, me, "Welcome, " + server.nickName + "! Your new books and rewards are announced here.");
            add(list, SERVICE, me, "Hello " + server.nickName + ", ask us anything about your account.");
        }
        return list;
    }

    private JSONObject add(List<JSONObject> list, String from, String to, String text) {
        JSONObject m = new JSONObject().fluentPut("msgId_s", nextId++).fluentPut("uid", from).fluentPut("to", to)
                .fluentPut("msg", text).fluentPut("ts_long", System.currentTimeMillis());
        list.add(m);
        return m;
    }

    /** A message as the app reads it, with the conversation partner's name. */
    private JSONObject entry(JSONObject m, String other) {
        return new JSONObject().fluentPut("msgId_s", m.get("msgId_s")).fluentPut("uid", m.get("uid"))
                .fluentPut("msg", m.get("msg")).fluentPut("ts_long", m.get("ts_long"))
                .fluentPut("nickName", names.get(other));
    }
}
