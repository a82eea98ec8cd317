// Stand-in for the push-message (PMS) server the SDK in com.drataro.sdk talks to, and for the SDK's
// licence service: the *.m endpoints of IPMSConsts, spoken as APIManager speaks them. A request is
// a POST with form field "d": for deviceCert.m SA2Enc(params, default key); for the others
// SA2Enc({"id": appUserId, "data": SA2Enc(params, encKey)}, default key). Answers are JSON with
// "code"/"msg", encoded with the default key for deviceCert.m and with the device's encKey for the
// others; an answer to a request whose device is unknown goes out as plain JSON. The licence answer
// of deviceCert.m always refuses ("E"). Runs on 127.0.0.1 with a free port; holds devices and
// messages in memory and records every request it gets.
package standin;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.security.SA2Dec;
import com.drataro.sdk.common.security.SA2Enc;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
    /** A device registered by deviceCert.m, with what setConfig/loginPms/logoutPms keep for it. */
    public static class Device {
        public final String appUserId;
        public final String appKey;
        public final String uuid;
        public String encKey;
        public String pushToken, appVer, os, osVer, device;
        public String custId = "";
        public String msgFlag = "Y", notiFlag = "Y", mktFlag = "Y";

        Device(String appUserId, String appKey, String uuid) {
            this.appUserId = appUserId;
            this.appKey = appKey;
            this.uuid = uuid;
        }
    }

    /** A message held for a device (appUserId), a customer (custId) or, with to == null, everyone. */
    public static class Message {
        public final String to;
        public final String userMsgId;
        public final String msgId;
        public String msgGrpCd = "999999";
        public String msgType, pushTitle, pushMsg, msgText, appLink;
        public String notiImg = "";
        public String sound = "default";
        /** "Y" lets the app show its popup for the push. */
        public String popup = "Y";
        /** yyyyMMddHHmmss; "0" never expires. */
        public String expireDate = "0";
        public final String regDate;

        Message(String to, long userMsgId, String regDate) {
            this.to = to;
            this.userMsgId = String.valueOf(userMsgId);
            this.msgId = "M" + userMsgId + "-" + UUID.randomUUID().toString().substring(0, 8);
            this.regDate = regDate;
        }
    }

    /** One request as the server decoded it (params null when it could not be decoded) and the code it got. */
    public static class Received {
        public final String api;
        public final String appUserId;
        public final JsonObject params;
        public final String code;

        Received(String api, String appUserId, JsonObject params, String code) {
            this.api = api;
            this.appUserId = appUserId;
            this.params = params;
            this.code = code;
        }
    }

    private static final String APIS = IPMSConsts.API_DEVICE_CERT + " " + IPMSConsts.API_SET_CONFIG + " "
            + IPMSConsts.API_LOGIN_PMS + " " + IPMSConsts.API_LOGOUT_PMS + " " + IPMSConsts.API_NEW_MSG + " "
            + IPMSConsts.API_READ_MSG + " " + IPMSConsts.API_CLICK_MSG + " " + IPMSConsts.API_COLLECT_LOG + " "
            + IPMSConsts.API_GET_SIGNKEY;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** appKey -> {signKey, signPw} */
    private final Map<String, String[]> signKeys = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, List<String>> reads = new HashMap<>();
    private long nextUserMsgId = 1;
    private static final String COLLECT_API_LOG_FLAG = "Y";
    private static final String COLLECT_PRIVATE_LOG_FLAG = "N";
    private HttpServer server;

    /** Every request received, in order. */
    public final List<Received> received = new CopyOnWriteArrayList<>();

    public synchronized PushServer start() throws IOException {
        server = Http.start(this::handle);
        return this;
    }

    public synchronized void stop() {
        if (server != null)
            Http.stop(server);
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base the SDK appends endpoint names to (its "server_url"). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<Received> received(String api) {
        List<Received> list = new ArrayList<>();
        for (Received r : received)
            if (r.api.equals(api))
                list.add(r);
        return list;
    }

    public synchronized Device device(String appUserId) {
        return devices.get(appUserId);
    }

    /**
     * Holds a new message for {@code to} (an appUserId or custId; null for every device).
     * msgType "T" text, "H" html, "L" link (msgText then holds the URL).
     */
    public synchronized Message addMessage(String to, String msgType, String pushTitle, String pushMsg, String msgText, String appLink) {
        Message m = new Message(to, nextUserMsgId++, now());
        m.msgType = msgType;
        m.pushTitle = pushTitle;
        m.pushMsg = pushMsg;
        m.msgText = msgText;
        m.appLink = appLink == null ? "" : appLink;
        messages.add(m);
        return m;
    }

    /** The data map of the push for a held message, as the SDK's PushReceiver reads it. */
    public Map<String, String> pushData(Message m) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put(IPMSConsts.KEY_MSG_ID, m.msgId);
        data.put(IPMSConsts.KEY_MSG_TYPE, m.msgType);
        data.put(IPMSConsts.KEY_NOTI_TITLE, m.pushTitle);
        data.put(IPMSConsts.KEY_NOTI_MSG, m.pushMsg);
        data.put(IPMSConsts.KEY_MSG, m.msgText);
        data.put(IPMSConsts.KEY_SOUND, m.sound);
        data.put(IPMSConsts.KEY_NOTI_IMG, m.notiImg);
        data.put(IPMSConsts.KEY_NOT_POPUP, m.popup);
        JsonObject d = new JsonObject();
        d.addProperty("l", m.appLink.isEmpty() ? "belrivel://InAppMsg" : m.appLink);
        data.put(IPMSConsts.KEY_DATA, d.toString());
        return data;
    }

    /** The push as the messaging stand-in delivers it, from the sender id in the app's pms.properties. */
    public RemoteMessage push(Message m) throws IOException {
        return new RemoteMessage(senderId(), pushData(m));
    }

    /** gcm_project_id of src/main/assets/pms.properties (relative to the project root). */
    public static String senderId() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/" + IPMSConsts.PMS_PROPERY_NAME)) {
            p.load(in);
        }
        return p.getProperty(IPMSConsts.PRO_GCM_PROJECT_ID, "");
    }

    // ---- the protocol

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        String d = Http.form(new String(Http.body(exchange), StandardCharsets.UTF_8)).get(IPMSConsts.KEY_API_DEFAULT);
        String answer;
        synchronized (this) {
            answer = answer(api, d);
        }
        Http.sendText(exchange, 200, "text/plain", answer);
    }

    private String answer(String api, String d) {
        if (!(" " + APIS + " ").contains(" " + api + " "))
            return plain(api, null, null, IPMSConsts.CODE_API_INVALID, "unknown api");
        if (d == null || d.isEmpty())
            return plain(api, null, null, IPMSConsts.CODE_NULL_PARAM, "no d");
        String text;
        try {
            text = SA2Dec.decrypt(d, IPMSConsts.DEFAULT_ENC_KEY);
        } catch (Exception e) {
            return plain(api, null, null, IPMSConsts.CODE_DECRPYT_FAIL, "cannot decrypt");
        }
        JsonObject params;
        Device dev = null;
        try {
            JsonObject outer = JsonParser.parseString(text).getAsJsonObject();
            if (api.equals(IPMSConsts.API_DEVICE_CERT)) {
                params = outer;
            } else {
                dev = devices.get(str(outer, IPMSConsts.KEY_APP_USER_ID));
                if (dev == null)
                    return plain(api, str(outer, IPMSConsts.KEY_APP_USER_ID), null, IPMSConsts.CODE_WRONG_SESSION, "unknown device");
                String inner;
                try {
                    inner = SA2Dec.decrypt(str(outer, IPMSConsts.KEY_ENC_PARAM), dev.encKey);
                } catch (Exception e) {
                    return plain(api, dev.appUserId, null, IPMSConsts.CODE_WRONG_SESSION, "expired session");
                }
                params = JsonParser.parseString(inner).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return plain(api, null, null, IPMSConsts.CODE_PARSING_JSON_ERROR, "bad json");
        }

        JsonObject res = new JsonObject();
        String code;
        try {
            switch (api) {
                case IPMSConsts.API_DEVICE_CERT: code = deviceCert(params, res); dev = devices.get(str(res, "appUserId")); break;
                case IPMSConsts.API_SET_CONFIG: code = setConfig(dev, params); break;
                case IPMSConsts.API_LOGIN_PMS: code = loginPms(dev, params, res); break;
                case IPMSConsts.API_LOGOUT_PMS: dev.custId = ""; code = IPMSConsts.CODE_SUCCESS; break;
                case IPMSConsts.API_NEW_MSG: code = newMsg(dev, params, res); break;
                case IPMSConsts.API_READ_MSG: code = readMsg(dev, params); break;
                case IPMSConsts.API_CLICK_MSG: code = listOfObjects(params, "clicks"); break;
                case IPMSConsts.API_COLLECT_LOG: code = params.has("apiLogs") || params.has("privateLogs") ? IPMSConsts.CODE_SUCCESS : IPMSConsts.CODE_NULL_PARAM; break;
                default: code = getSignKey(params, res); break;
            }
        } catch (RuntimeException e) {
            code = IPMSConsts.CODE_WRONG_PARAM;
        }
        res.addProperty(IPMSConsts.KEY_API_CODE, code);
        res.addProperty(IPMSConsts.KEY_API_MSG, IPMSConsts.CODE_SUCCESS.equals(code) ? "success" : "refused");
        received.add(new Received(api, dev == null ? null : dev.appUserId, params, code));
        if (dev == null)
            return res.toString();
        return SA2Enc.encode(res.toString(), api.equals(IPMSConsts.API_DEVICE_CERT) ? IPMSConsts.DEFAULT_ENC_KEY : dev.encKey);
    }

    private String plain(String api, String appUserId, JsonObject params, String code, String msg) {
        received.add(new Received(api, appUserId, params, code));
        JsonObject res = new JsonObject();
        res.addProperty(IPMSConsts.KEY_API_CODE, code);
        res.addProperty(IPMSConsts.KEY_API_MSG, msg);
        return res.toString();
    }

    private String deviceCert(JsonObject p, JsonObject res) {
        String appKey = str(p, "appKey"), uuid = str(p, "uuid");
        if (appKey.isEmpty() || uuid.isEmpty())
            return IPMSConsts.CODE_NULL_PARAM;
        Device dev = null;
        for (Device each : devices.values())
            if (each.appKey.equals(appKey) && each.uuid.equals(uuid))
                dev = each;
        if (dev == null) {
            dev = new Device(hex(8), appKey, uuid);
            devices.put(dev.appUserId, dev);
        }
        dev.encKey = hex(16);
        dev.pushToken = str(p, "pushToken");
        dev.appVer = str(p, "appVer");
        dev.os = str(p, "os");
        dev.osVer = str(p, "osVer");
        dev.device = str(p, "device");
        if (!str(p, "custId").isEmpty())
            dev.custId = str(p, "custId");
        res.addProperty("appUserId", dev.appUserId);
        res.addProperty("encKey", dev.encKey);
        res.addProperty("msgFlag", dev.msgFlag);
        res.addProperty("notiFlag", dev.notiFlag);
        res.addProperty("mktFlag", dev.mktFlag);
        res.addProperty("collectApiLogFlag", COLLECT_API_LOG_FLAG);
        res.addProperty("collectPrivateLogFlag", COLLECT_PRIVATE_LOG_FLAG);
        res.addProperty("privateFlag", "N");
        res.addProperty("sdkHalt", "N");
        res.addProperty("license", IPMSConsts.LICENSE_EXPIRED);
        return IPMSConsts.CODE_SUCCESS;
    }

    private String setConfig(Device dev, JsonObject p) {
        String msg = str(p, "msgFlag"), noti = str(p, "notiFlag"), mkt = str(p, "mktFlag");
        if (!yn(msg) || !yn(noti) || !yn(mkt))
            return IPMSConsts.CODE_WRONG_PARAM;
        dev.msgFlag = msg;
        dev.notiFlag = noti;
        dev.mktFlag = mkt;
        return IPMSConsts.CODE_SUCCESS;
    }

    private String loginPms(Device dev, JsonObject p, JsonObject res) {
        if (str(p, "custId").isEmpty())
            return IPMSConsts.CODE_NULL_PARAM;
        dev.custId = str(p, "custId");
        res.addProperty("custId", dev.custId);
        res.addProperty("notiFlag", dev.notiFlag);
        res.addProperty("mktFlag", dev.mktFlag);
        return IPMSConsts.CODE_SUCCESS;
    }

    /** Messages for the device or its customer: "P" newest first (below reqUserMsgId unless -1), "N" above it. */
    private String newMsg(Device dev, JsonObject p, JsonObject res) {
        String type = str(p, "type");
        long req = Long.parseLong(str(p, "reqUserMsgId"));
        String grp = str(p, "msgGrpCd");
        int page = Integer.parseInt(str(p, "page")), row = Integer.parseInt(str(p, "row"));
        if (!type.equals(IPMSConsts.TYPE_PREV) && !type.equals(IPMSConsts.TYPE_NEXT) || page < 1 || row < 1)
            return IPMSConsts.CODE_WRONG_PARAM;
        String today = now();
        List<Message> found = new ArrayList<>();
        for (Message m : messages) {
            long id = Long.parseLong(m.userMsgId);
            boolean mine = m.to == null || m.to.equals(dev.appUserId) || !dev.custId.isEmpty() && m.to.equals(dev.custId);
            boolean inGroup = grp.isEmpty() || grp.equals("-1") || grp.equals(m.msgGrpCd);
            boolean inRange = type.equals(IPMSConsts.TYPE_NEXT) ? id > req : req < 0 || id < req;
            boolean live = m.expireDate.equals("0") || m.expireDate.isEmpty() || m.expireDate.compareTo(today) > 0;
            if (mine && inGroup && inRange && live)
                found.add(m);
        }
        Comparator<Message> byId = Comparator.comparingLong(m -> Long.parseLong(m.userMsgId));
        found.sort(type.equals(IPMSConsts.TYPE_NEXT) ? byId : byId.reversed());
        JsonArray msgs = new JsonArray();
        for (int i = (page - 1) * row; i < found.size() && i < page * row; i++) {
            Message m = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userMsgId", m.userMsgId);
            o.addProperty("msgId", m.msgId);
            o.addProperty("msgGrpCd", m.msgGrpCd);
            o.addProperty("pushTitle", m.pushTitle);
            o.addProperty("pushMsg", m.pushMsg);
            o.addProperty("msgText", m.msgText);
            o.addProperty("msgType", m.msgType);
            o.addProperty("appLink", m.appLink);
            o.addProperty("readYn", readBy(dev, m.msgId) ? IPMSConsts.FLAG_Y : IPMSConsts.FLAG_N);
            o.addProperty("expireDate", m.expireDate);
            o.addProperty("regDate", m.regDate);
            msgs.add(o);
        }
        res.add("msgs", msgs);
        return IPMSConsts.CODE_SUCCESS;
    }

    /** Entries must be {"msgId", "workday"} objects; a bare id string is refused with 104. */
    private String readMsg(Device dev, JsonObject p) {
        String code = listOfObjects(p, "reads");
        if (!code.equals(IPMSConsts.CODE_SUCCESS))
            return code;
        for (JsonElement e : p.getAsJsonArray("reads")) {
            String msgId = str(e.getAsJsonObject(), "msgId");
            reads.computeIfAbsent(dev.appUserId, k -> new ArrayList<>()).add(msgId);
            if (!dev.custId.isEmpty())
                reads.computeIfAbsent(dev.custId, k -> new ArrayList<>()).add(msgId);
        }
        return IPMSConsts.CODE_SUCCESS;
    }

    private boolean readBy(Device dev, String msgId) {
        return reads.getOrDefault(dev.appUserId, List.of()).contains(msgId)
                || !dev.custId.isEmpty() && reads.getOrDefault(dev.custId, List.of()).contains(msgId);
    }

    private String listOfObjects(JsonObject p, String name) {
        if (!p.has(name) || !p.get(name).isJsonArray() || p.getAsJsonArray(name).size() == 0)
            return IPMSConsts.CODE_NULL_PARAM;
        for (JsonElement e : p.getAsJsonArray(name))
            if (!e.isJsonObject() || str(e.getAsJsonObject(), "msgId").isEmpty())
                return IPMSConsts.CODE_PARSING_JSON_ERROR;
        return IPMSConsts.CODE_SUCCESS;
    }

    private String getSignKey(JsonObject p, JsonObject res) {
        String appKey = str(p, "appKey");
        if (appKey.isEmpty())
            return IPMSConsts.CODE_NULL_PARAM;
        String[] key = signKeys.computeIfAbsent(appKey, k -> new String[]{hex(32), hex(8)});
        res.addProperty("signKey", key[0]);
        res.addProperty("signPw", key[1]);
        return IPMSConsts.CODE_SUCCESS;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean yn(String flag) {
        return flag.equals(IPMSConsts.FLAG_Y) || flag.equals(IPMSConsts.FLAG_N);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Http.hex(b);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
