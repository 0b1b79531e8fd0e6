/*
 * Stand-in for the live-chat service's server, which can't be had here. Own code, written from what
 * the app sends and reads: it serves the operators' secure WebSocket and the HTTPS ping on loopback,
 * keeps operators and enterprises (from data.json), who is online, the visitors on the site and the
 * rooms with their history, and plays the visitors from commands typed on its console.
 */
package chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class ChatServer extends WebSocketServer {

    private static final String HELP = "commands: ent ENTID | arrive NICK|- HREF [REFERRER] | leave GID | chat GID"
            + " | say CLIID TEXT | form CLIID TITLE FIELD=VALUE... | pay CLIID BILLID | email CLIID BILLID EMAIL | close CLIID";

    private final Map<String, JsonObject> operators = new LinkedHashMap<>();
    private final Map<String, JsonObject> enterprises = new LinkedHashMap<>();
    /** Operator id to status, for the operators online. */
    private final Map<String, String> statuses = new HashMap<>();
    private final Map<String, JsonObject> guests = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** GCM token to the time of its last ping. */
    private final Map<String, Long> pings = new HashMap<>();
    private final Map<String, Integer> offlineMessages = new HashMap<>();
    private final Set<WebSocket> keptAlive = new HashSet<>();
    private String entId;
    private int lastGuest;
    private int lastRoom;
    private int lastBill;

    private static class Room {
        JsonObject info;
        List<String> sellers = new ArrayList<>();
        JsonArray history = new JsonArray();
    }

    public ChatServer(int port, JsonObject data) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
        // Drops within seconds a peer that is gone without a close that reached the server.
        setConnectionLostTimeout(3);
        for (JsonElement operator : data.getAsJsonArray("operators")) {
            operators.put(string(operator, "id"), operator.getAsJsonObject());
        }
        for (JsonElement enterprise : data.getAsJsonArray("enterprises")) {
            enterprises.put(string(enterprise, "entId"), enterprise.getAsJsonObject());
        }
        entId = enterprises.keySet().iterator().next();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("chatserver.port", 8443);
        JsonObject data = JsonParser.parseReader(new FileReader(System.getProperty("chatserver.data", "stubs/server/data.json"))).getAsJsonObject();
        SSLContext sslContext = sslContext(System.getProperty("chatserver.keystore", "target/chatserver.jks"), "changeit");

        ChatServer server = new ChatServer(port, data);
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
        server.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/api/ping", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String token = query != null && query.startsWith("gcm_token=") ? URLDecoder.decode(query.substring(10), "UTF-8") : "";
            server.ping(token);
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        https.start();

        int keepAlive = Integer.getInteger("chatserver.keepAlive", 20);
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> server.broadcast("0"), keepAlive, keepAlive, TimeUnit.SECONDS);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                server.command(line.trim());
            }
        }
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(String keystore, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, password.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        return sslContext;
    }

    @Override
    public void onStart() {
        say("ready on wss://localhost:" + getPort() + "/chat/android/ and https://localhost:" + (getPort() + 1) + "/api/ping");
        say(HELP);
    }

    // ---- sign-in and presence

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        JsonObject operator = null;
        String reply;
        if (query.containsKey("login")) {
            for (JsonObject candidate : operators.values()) {
                if (query.get("login").equals(string(candidate, "login")) && query.get("password").equals(string(candidate, "password"))) {
                    operator = candidate;
                }
            }
            reply = operator != null ? "ValidLogin" : "InvalidLogin";
        } else {
            String token = query.getOrDefault("gtoken", "");
            reply = "notRegistered";
            for (JsonObject candidate : operators.values()) {
                if (token.equals(string(candidate, "gtoken"))) {
                    operator = candidate;
                    reply = "validToken";
                } else if (token.equals(string(candidate, "stale_gtoken"))) {
                    reply = "invalidToken";
                }
            }
        }
        send(conn, message(reply));
        if (query.containsKey("gtoken")) {
            say("google token " + query.get("gtoken") + ": " + reply);
        }
        if (operator != null) {
            String id = string(operator, "id");
            conn.setAttachment(id);
            boolean wasOnline = statuses.containsKey(id);
            statuses.putIfAbsent(id, "ready");
            say(string(operator, "nick") + " signed in with gcm token " + query.get("gcm_token"));
            if (!wasOnline) {
                for (String ent : enterprisesOf(id)) {
                    toEnterprise(ent, conn, message("sellerPeerOnline", "entId", ent, "selId", id, "nick", nick(id),
                            "roleId", string(operator, "role_id"), "status", statuses.get(id)));
                }
            }
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        conn.setAttachment(null);
        keptAlive.remove(conn);
        if (id != null && connectionsOf(id).isEmpty()) {
            offline(id);
        }
    }

    private void offline(String id) {
        if (statuses.remove(id) != null) {
            say(nick(id) + " went offline");
            for (String ent : enterprisesOf(id)) {
                toEnterprise(ent, null, message("sellerPeerOffline", "entId", ent, "selId", id, "nick", nick(id)));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception exception) {
        exception.printStackTrace();
    }

    synchronized void ping(String token) {
        pings.put(token, System.currentTimeMillis());
        say("ping from " + token);
    }

    // ---- what operators send

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        String id = conn.getAttachment();
        if (id != null && text.equals("1") && keptAlive.add(conn)) {
            say(nick(id) + " answers the keep-alive");
        }
        if (id == null || !text.startsWith("{")) {
            return;
        }
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        String cmd = string(in, "cmd");
        String ent = string(in, "entId");
        Room room = in.has("cliId") ? rooms.get(string(in, "cliId")) : null;
        String time = now();
        switch (cmd) {
            case "getUserInfo":
                JsonArray list = new JsonArray();
                for (String enterprise : enterprisesOf(id)) {
                    list.add(object("entId", enterprise));
                }
                send(conn, message("userInfo", "accountId", id, "enterpriseId", enterprisesOf(id).get(0), "nick", nick(id), "enterprises", list));
                send(conn, entStats(id));
                break;
            case "getEntStats":
                send(conn, entStats(id));
                break;
            case "sellerGetRooms":
                JsonArray roomList = new JsonArray();
                for (Room each : rooms.values()) {
                    if (ent.equals(string(each.info, "entId"))) {
                        roomList.add(roomInfo(each));
                    }
                }
                send(conn, message("sellerRooms", "entId", ent, "rooms", roomList));
                break;
            case "sellerRoomAccept":
                if (room != null) {
                    if (!room.sellers.contains(id)) {
                        String kind = room.sellers.isEmpty() ? "room_accepted_sel" : "room_joined_sel";
                        room.sellers.add(id);
                        history(room, id, nick(id) + (kind.equals("room_accepted_sel") ? " accepted the chat" : " joined the chat"), kind, time, null);
                        toEnterprise(ent, null, message(kind.equals("room_accepted_sel") ? "sellerRoomPeerAccepted" : "sellerRoomPeerJoined",
                                "entId", ent, "cliId", cliId(room), "selId", id, "nick", nick(id)));
                        say("room " + cliId(room) + ": " + nick(id) + (kind.equals("room_accepted_sel") ? " accepted the chat" : " joined the chat"));
                    }
                    send(conn, message("packets", "data", room.history));
                }
                break;
            case "sellerGetEntSettings":
                JsonObject settings = enterprises.get(ent).deepCopy();
                settings.addProperty("cmd", "sellerEntSettings");
                send(conn, settings);
                break;
            case "sellerPost":
                if (room != null) {
                    boolean priv = in.get("priv").getAsBoolean();
                    history(room, id, string(in, "text"), "room_message_sel", time, null).addProperty("priv", priv);
                    toRoom(room, conn, message("sellerPeerMessage", "cliId", cliId(room), "selId", id, "nick", nick(id),
                            "priv", priv, "text", string(in, "text"), "time", time));
                    if (!priv) {
                        say("room " + cliId(room) + " <- " + nick(id) + ": " + string(in, "text"));
                    }
                }
                break;
            case "sellerRoomLeave":
                if (room != null && room.sellers.remove(id)) {
                    toEnterprise(ent, null, message("sellerRoomPeerLeft", "entId", ent, "cliId", cliId(room), "selId", id));
                    say("room " + cliId(room) + ": " + nick(id) + " left the chat");
                }
                break;
            case "sellerGetSellers":
                JsonArray sellers = new JsonArray();
                for (String seller : statuses.keySet()) {
                    if (enterprisesOf(seller).contains(ent)) {
                        int count = 0;
                        for (Room each : rooms.values()) {
                            count += each.sellers.contains(seller) ? 1 : 0;
                        }
                        sellers.add(object("selId", seller, "nick", nick(seller), "role_id", string(operators.get(seller), "role_id"),
                                "status", statuses.get(seller), "count_rooms", String.valueOf(count)));
                    }
                }
                send(conn, message("sellerSellers", "entId", ent, "sellers", sellers));
                break;
            case "sellerRoomInvitePeer":
                String peer = string(in, "peerId");
                if (room != null && operators.containsKey(peer) && !room.sellers.contains(peer)) {
                    room.sellers.add(peer);
                    toEnterprise(ent, null, message("sellerRoomInvite", "entId", ent, "cliId", cliId(room), "selId", peer,
                            "nick", nick(peer), "inviterId", id, "inviterNick", nick(id)));
                    say("room " + cliId(room) + ": " + nick(id) + " invited " + nick(peer));
                }
                break;
            case "sellerStatus":
                statuses.put(id, string(in, "status"));
                say(nick(id) + " is " + string(in, "status"));
                toEnterprise(ent, conn, message("sellerPeerStatus", "entId", ent, "selId", id, "nick", nick(id), "status", string(in, "status")));
                break;
            case "sellerGetGuests":
                JsonArray guestList = new JsonArray();
                for (JsonObject guest : guests.values()) {
                    if (ent.equals(string(guest, "entId"))) {
                        guestList.add(guest);
                    }
                }
                send(conn, message("sellerGuests", "entId", ent, "guests", guestList));
                break;
            case "inviteGuest":
                JsonObject guest = guests.get(string(in, "gid"));
                if (guest != null) {
                    guest.addProperty("status", "invited");
                    send(conn, message("inviteGuest", "gid", string(in, "gid"), "selId", id, "nick", nick(id), "text", string(in, "text")));
                    say("guest " + string(in, "gid") + " <- " + nick(id) + " invites: " + string(in, "text"));
                }
                break;
            case "sellerBill":
                if (room != null) {
                    String billId = String.valueOf(++lastBill);
                    history(room, id, string(in, "shortdescr"), "room_new_bill_sel", time, billId);
                    toRoom(room, null, message("sellerNewBill", "cliId", cliId(room), "selId", id, "nick", nick(id), "billId", billId, "time", time));
                    say("room " + cliId(room) + " <- " + nick(id) + " bills #" + billId + ": " + string(in, "shortdescr") + ", "
                            + in.get("price").getAsBigDecimal().toPlainString() + " " + string(in, "currency") + " by " + string(in, "paymentType")
                            + ", " + string(in, "descr"));
                }
                break;
            case "setForm":
            case "clientTheme":
                if (room != null) {
                    boolean form = cmd.equals("setForm");
                    history(room, id, string(in, "title"), form ? "room_form_sel" : "room_subject_sel", time, null);
                    toRoom(room, null, message(form ? "setFormSeller" : "sellerClientTheme", "cliId", cliId(room), "selId", id,
                            "title", string(in, "title"), "time", time));
                    say("room " + cliId(room) + " <- " + nick(id) + (form ? " sends the form: " : " sets the subject: ") + string(in, "title"));
                }
                break;
            case "logout":
                conn.setAttachment(null);
                if (connectionsOf(id).isEmpty()) {
                    offline(id);
                }
                conn.close(1000);
                break;
            default:
                say("unknown command from " + nick(id) + ": " + cmd);
        }
    }

    private JsonObject entStats(String id) {
        int chats = 0;
        int robot = 0;
        int guestCount = 0;
        int sellers = 0;
        int offline = 0;
        for (String ent : enterprisesOf(id)) {
            for (Room room : rooms.values()) {
                if (ent.equals(string(room.info, "entId"))) {
                    chats += room.sellers.isEmpty() ? 0 : 1;
                    robot += room.sellers.isEmpty() ? 1 : 0;
                }
            }
            for (JsonObject guest : guests.values()) {
                guestCount += ent.equals(string(guest, "entId")) ? 1 : 0;
            }
            for (String seller : statuses.keySet()) {
                sellers += enterprisesOf(seller).contains(ent) ? 1 : 0;
            }
            offline += offlineMessages.getOrDefault(ent, 0);
        }
        return message("entStats", "chats", chats, "chats_robot", robot, "guests", guestCount, "sellers", sellers, "offline", offline);
    }

    // ---- the visitors, played on the console

    synchronized void command(String line) {
        String[] word = line.split(" +");
        String[] three = line.split(" +", 3);
        String rest = three.length > 2 ? three[2] : "";
        Room room = word.length > 1 ? rooms.get(word[1]) : null;
        String time = now();
        switch (word[0]) {
            case "ent":
                if (word.length > 1 && enterprises.containsKey(word[1])) {
                    entId = word[1];
                    say("visitors now come to enterprise " + entId);
                    return;
                }
                break;
            case "arrive":
                if (word.length > 2) {
                    String gid = "g" + (++lastGuest);
                    boolean known = !word[1].equals("-");
                    String path = word[2].replaceFirst("^[a-z]+://[^/]*", "");
                    JsonObject guest = object("gid", gid, "accId", known ? String.valueOf(500 + lastGuest) : null,
                            "referrer", word.length > 3 ? word[3] : null, "nick", known ? word[1] : null, "country_name", "Ukraine",
                            "city", "Kyiv", "language", "uk", "ip", "127.0.0." + lastGuest, "href", word[2],
                            "title", path.isEmpty() ? "/" : path,
                            "status", null, "entId", entId);
                    guests.put(gid, guest);
                    toEnterprise(entId, null, with(guest, "cmd", "guestOnSite"));
                    say("guest " + gid + " is on " + word[2]);
                    return;
                }
                break;
            case "leave":
                if (word.length > 1 && guests.containsKey(word[1])) {
                    JsonObject guest = guests.remove(word[1]);
                    toEnterprise(string(guest, "entId"), null, message("guestLeaveSite", "gid", word[1]));
                    say("guest " + word[1] + " left");
                    return;
                }
                break;
            case "chat":
                if (word.length > 1 && guests.containsKey(word[1])) {
                    JsonObject guest = guests.get(word[1]);
                    Room opened = new Room();
                    String cliId = String.valueOf(++lastRoom);
                    String nick = guest.get("nick").isJsonNull() ? "Guest " + word[1] : string(guest, "nick");
                    opened.info = object("entId", string(guest, "entId"), "cliId", cliId, "userId", string(guest, "accId"),
                            "nick", nick, "language", string(guest, "language"), "ip", string(guest, "ip"), "created_unixtime", time);
                    rooms.put(cliId, opened);
                    history(opened, string(guest, "accId"), nick + ", " + string(guest, "href"), "room_client_info", time, null);
                    toEnterprise(string(guest, "entId"), null, with(roomInfo(opened), "cmd", "sellerRoom"));
                    say("room " + cliId + " opened by " + nick);
                    return;
                }
                break;
            case "say":
                if (room != null && !rest.isEmpty()) {
                    clientEvent(room, rest, "room_message_cli", null, message("sellerClientMessage", "cliId", word[1],
                            "nick", string(room.info, "nick"), "text", rest, "time", time));
                    boolean anyone = false;
                    for (String seller : statuses.keySet()) {
                        anyone |= enterprisesOf(seller).contains(string(room.info, "entId"));
                    }
                    if (!anyone) {
                        offlineMessages.merge(string(room.info, "entId"), 1, Integer::sum);
                    }
                    return;
                }
                break;
            case "form":
                if (room != null && word.length > 3) {
                    JsonArray fields = new JsonArray();
                    for (int i = 3; i < word.length; i++) {
                        String[] field = word[i].split("=", 2);
                        fields.add(object("title", field[0], "value", field.length > 1 ? field[1] : ""));
                    }
                    String data = object("title", word[2], "fields", fields.toString()).toString();
                    clientEvent(room, data, "room_form_data", null, message("sellerClientFormData", "cliId", word[1], "data", data, "time", time));
                    return;
                }
                break;
            case "pay":
                if (room != null && word.length > 2) {
                    clientEvent(room, "", "bill_done_sentry", word[2], message("sellerBillDone", "cliId", word[1], "billId", word[2], "time", time));
                    return;
                }
                break;
            case "email":
                if (room != null && word.length > 3) {
                    clientEvent(room, word[3], "bill_send_email", word[2], message("sellerClientSendBill", "cliId", word[1],
                            "billId", word[2], "email", word[3], "time", time));
                    return;
                }
                break;
            case "close":
                if (room != null) {
                    rooms.remove(word[1]);
                    toEnterprise(string(room.info, "entId"), null, message("sellerRoomClientClosed", "entId", string(room.info, "entId"), "cliId", word[1]));
                    say("room " + word[1] + " closed");
                    return;
                }
                break;
            default:
        }
        say("? " + line + "\n" + HELP);
    }

    private void clientEvent(Room room, String text, String kind, String billId, JsonObject message) {
        history(room, string(room.info, "userId"), text, kind, string(message, "time"), billId);
        toEnterprise(string(room.info, "entId"), null, message);
        say("room " + cliId(room) + " -> " + kind);
    }

    // ---- helpers

    private JsonObject history(Room room, String selId, String text, String kind, String time, String billId) {
        String nick = operators.containsKey(selId) ? nick(selId) : string(room.info, "nick");
        JsonObject entry = object("cliId", cliId(room), "selId", selId, "nick", nick, "text", text, "event_kind", kind, "time", time);
        if (billId != null) {
            entry.addProperty("billId", billId);
        }
        room.history.add(entry);
        return entry;
    }

    private JsonObject roomInfo(Room room) {
        JsonArray sellers = new JsonArray();
        for (String seller : room.sellers) {
            sellers.add(object("selId", seller, "nick", nick(seller)));
        }
        return with(room.info, "sellers", sellers);
    }

    private List<String> enterprisesOf(String id) {
        List<String> list = new ArrayList<>();
        for (JsonElement ent : operators.get(id).getAsJsonArray("enterprises")) {
            list.add(ent.getAsString());
        }
        return list;
    }

    private List<WebSocket> connectionsOf(String id) {
        List<WebSocket> list = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            if (id.equals(conn.getAttachment())) {
                list.add(conn);
            }
        }
        return list;
    }

    private void toEnterprise(String ent, WebSocket except, JsonObject message) {
        for (WebSocket conn : getConnections()) {
            String id = conn.getAttachment();
            if (conn != except && id != null && enterprisesOf(id).contains(ent)) {
                send(conn, message);
            }
        }
    }

    private void toRoom(Room room, WebSocket except, JsonObject message) {
        for (String seller : room.sellers) {
            for (WebSocket conn : connectionsOf(seller)) {
                if (conn != except) {
                    send(conn, message);
                }
            }
        }
    }

    private static void send(WebSocket conn, JsonObject message) {
        if (conn.isOpen()) {
            conn.send(message.toString());
        }
    }

    private String nick(String id) {
        return string(operators.get(id), "nick");
    }

    private static String cliId(Room room) {
        return string(room.info, "cliId");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> query = new HashMap<>();
        String decoded = URLDecoder.decode(resource, StandardCharsets.UTF_8);
        if (decoded.contains("?")) {
            for (String pair : decoded.substring(decoded.indexOf('?') + 1).split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String string(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject message(String cmd, Object... keyValues) {
        return with(object(keyValues), "cmd", cmd);
    }

    private static JsonObject with(JsonObject object, String key, Object value) {
        JsonObject copy = object.deepCopy();
        copy.add(key, element(value));
        return copy;
    }

    private static JsonObject object(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.add((String) keyValues[i], element(keyValues[i + 1]));
        }
        return object;
    }

    private static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
