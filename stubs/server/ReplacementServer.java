// Replacement for the app's backend (the real server cannot be had): a small in-memory server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver, answering each endpoint the app calls with
// the shapes the app's code reads, plus the live-notification hub the SignalR client stand-in
// (stubs/microsoft/aspnet/signalr/client) talks to. Premium SMS reach it only through deliverSms,
// the carrier's part, which tests and runs call; nothing else credits points.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every path under /api/ through one handler: handle answers SignalR/poll and Images/
 * itself, and routes everything else by "METHOD path" while holding the server's monitor, so that
 * state is changed in series with deliverSms and the other synchronized Java calls. The auth
 * header resolves through caller either to a device's user or to a user code. A Refused thrown
 * anywhere becomes an HTTP 401, or a Data body with StatusCode 500; other answers are wrapped as
 * {"Data": {"StatusCode", "Status", ...}}, where 100 marks success. Users, comments, requests,
 * views and stored images all take their ids from the single nextId counter. push and send queue
 * live notifications on each channel, and poll returns everything queued at once; disconnect adds
 * an empty object only to wake a waiting poll, which then sees the channel closed. start must run
 * before url, which reads the bound port.
 */
public class ReplacementServer implements HttpHandler {

    static final String BASE = "/api/";
    static final long DAY = 24L * 60 * 60 * 1000;

    // premium SMS config, sent at auth / CheckAuth as PremiumSMS
    static final String SMS_NUMBER = "7100", SMS_PREFIX = "WC", SMS_KEYWORD = "WHO";
    static final double SMS_VALUE = 5.0;
    static final String SMS_CURRENCY = "EGP";
    static final int SMS_TYPE = 1, SMS_POINTS = 100;
    static final int FACEBOOK_REWARD = 50, VIDEO_REWARD = 10;
    // subscriptions catalogue: points per period type 0 (1 day), 1 (3 days), 2 (1 week)
    static final int[] PERIOD_DAYS = {1, 3, 7};
    static final int[][] PRICES = {{20, 50, 100}, {20, 50, 100}, {30, 75, 150}};

    static class Device {
        String token;
        long userId;
    }

    static class Contact {
        long id;
        String name;
        List<String> numbers = new ArrayList<>();
        List<String> emails = new ArrayList<>();
        List<String> phones = new ArrayList<>(); // numbers as "dialCode:national"
    }

    static class User {
        long id;
        String code, name, job, email, image, fbId;
        boolean verified;
        int dialCode, points;
        long number;
        long[] subscribedUntil = new long[3];
        List<Contact> contacts = new ArrayList<>();
    }

    static class Comment {
        long id, userId, wallUserId, number, date;
        int dialCode;
        String text;
    }

    static class Request {
        long id, fromId, toId, date;
        int type, status; // 0 pending, 1 accepted, 2 rejected
    }

    static class View {
        long id, viewerId, userId, date;
    }

    static class Channel {
        String auth;
        boolean closed;
        LinkedBlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
    }

    /** Thrown to answer HTTP 401 (no or unknown auth header) or Data.StatusCode 500 (not verified). */
    static class Refused extends RuntimeException {
        final int code;
        Refused(int code) {
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final Map<Long, byte[]> images = new HashMap<>();
    private final List<String> creditedFacebookRequests = new ArrayList<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private long nextId = 1;
    private JsonObject latestVersion;
    private int latestVersionCode;
    private HttpServer http;
    private ExecutorService executor;

    // ---------------------------------------------------------------- Java API for tests and runs

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext(BASE, this);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base URL the app uses (the serverUrl setting), ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    /**
     * The carrier hands over a premium SMS sent from fromNumber (international, "+CC...") to the
     * short code. A verification SMS ("... verify lang version userId code") verifies that user
     * with fromNumber as the user's number; a recharge SMS ("... points lang version userCode")
     * credits the premium_sms RewardedPoints. Returns whether the SMS counted.
     */
    public synchronized boolean deliverSms(String fromNumber, String toShortCode, String body) {
        String[] words = body == null ? new String[0] : body.trim().split("\\s+");
        if (!SMS_NUMBER.equals(toShortCode) || words.length < 4
                || !(words[0].equalsIgnoreCase(SMS_PREFIX) || words[0].equalsIgnoreCase(SMS_KEYWORD)))
            return false;
        int at = 0;
        while (at < words.length && !words[at].equals("verify") && !words[at].equals("points"))
            at++;
        if (at + 3 >= words.length)
            return false;
        if (words[at].equals("verify") && at + 4 < words.length) {
            User user = users.get(toLong(words[at + 3]));
            String key = phoneKey(fromNumber, 0);
            if (user == null || user.verified || !user.code.equals(words[at + 4]) || key == null)
                return false;
            String[] phone = key.split(":");
            for (User other : users.values())
                if (other.verified && other.dialCode == Integer.parseInt(phone[0]) && other.number == Long.parseLong(phone[1])) {
                    // the number moved to the new account
                    other.dialCode = 0;
                    other.number = 0;
                }
            user.verified = true;
            user.dialCode = Integer.parseInt(phone[0]);
            user.number = Long.parseLong(phone[1]);
            push(user.id, 7, 0, 0, new String[0], "userJson", userJson(user, true, true).toString(), "userCode", user.code);
            return true;
        }
        if (words[at].equals("points")) {
            User user = userByCode(words[at + 3]);
            if (user == null || !user.verified)
                return false;
            user.points += SMS_POINTS;
            push(user.id, 6, 0, user.id, new String[0], "title", "Points", "message",
                    SMS_POINTS + " points were added to your account", "total", String.valueOf(user.points),
                    "points", String.valueOf(SMS_POINTS));
            return true;
        }
        return false;
    }

    /** Registers a new app version: Updates answers it to older versions, and live clients are told. */
    public synchronized void registerVersion(int versionCode, String title, String description, String updateUrl, boolean required) {
        latestVersionCode = versionCode;
        latestVersion = data(100, "OK");
        latestVersion.addProperty("title", title);
        latestVersion.addProperty("description", description);
        latestVersion.addProperty("updateUrl", updateUrl);
        latestVersion.addProperty("isRequired", required);
        for (Channel channel : channels.values())
            send(channel, 4, 0, 0, new String[0], "text", description, "updateUrl", updateUrl, "isMandatory", String.valueOf(required));
    }

    /**
     * Sends a general message to every live client; kind travels as the notification id, which the
     * app reads as the message icon (0 success, 1 warning, 2 error).
     */
    public synchronized void sendMessage(int kind, String title, String message) {
        for (Channel channel : channels.values())
            send(channel, 5, kind, 0, new String[0], "title", title, "message", message);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            String method = ex.getRequestMethod();
            Map<String, String> query = decode(ex.getRequestURI().getRawQuery(), "UTF-8");
            String auth = ex.getRequestHeaders().getFirst("auth");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("SignalR/poll")) {
                poll(ex, query.get("id"));
                return;
            }
            if (path.startsWith("Images/")) {
                byte[] image;
                synchronized (this) {
                    image = images.get(toLong(path.substring(7)));
                }
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                reply(ex, image == null ? 404 : 200, image);
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement answer;
            synchronized (this) {
                answer = route(method, path, query, auth, contentType, body);
            }
            if (answer == null) {
                reply(ex, 404, null);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused refused) {
            if (refused.code == 401) {
                reply(ex, 401, null);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                reply(ex, 200, wrap(data(500, "The user is not verified")).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, wrap(data(200, "Server error: " + e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, String auth, String contentType, byte[] body) {
        // the client's putForm sends ISO-8859-1, its postForm UTF-8
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? decode(new String(body, StandardCharsets.ISO_8859_1), method.equals("PUT") ? "ISO-8859-1" : "UTF-8")
                : new HashMap<String, String>();
        String key = method + " " + path;
        switch (key) {
            case "POST auth": return auth(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "POST CheckAuth": return checkAuth(form);
            case "GET Updates": return updates(query);
            case "GET Contacts": return lookup(auth, query);
            case "POST Contacts": return sync(auth, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "POST Users": return createUser(auth, multipart(contentType, body));
            case "GET Users": return userCard(auth, toLong(query.get("userId")));
            case "POST Verify": return verify(auth, form);
            case "POST Profile": return saveProfile(auth, multipart(contentType, body));
            case "GET Comments": return listComments(auth, query);
            case "POST Comments": return postComment(auth, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "POST Requests": return askDetails(auth, form);
            case "GET Requests": return listRequests(auth);
            case "PUT Requests": return answerRequest(auth, form);
            case "DELETE Requests": return cancelRequest(auth, toLong(query.get("requestId")));
            case "GET ProfileViews": return profileViews(auth);
            case "GET PeopleKnowsYou": return peopleKnowsYou(auth);
            case "POST Subscribe": return subscribe(auth, form);
            case "POST Facebook": return linkFacebook(auth, form);
            case "GET FacebookRequests": return facebookRequests(auth, query);
            case "POST SignalR/connect": return connect(auth);
            case "POST SignalR/disconnect": return disconnect(query.get("id"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- devices and users

    private JsonElement auth(JsonObject body) {
        String blob = str(body, "auth");
        if (blob == null || blob.trim().isEmpty())
            return wrap(data(200, "Missing device data"));
        // the blob is RSA-encrypted device info: opaque here, it only stands for a new device
        Device device = new Device();
        device.token = UUID.randomUUID().toString();
        User user = users.get(body.has("userId") ? body.get("userId").getAsLong() : 0);
        if (user != null && user.verified && user.code.equals(str(body, "userCode")))
            device.userId = user.id;
        devices.put(device.token, device);
        JsonObject data = session(device);
        data.addProperty("Token", device.token);
        return wrap(data);
    }

    private JsonElement checkAuth(Map<String, String> form) {
        Device device = devices.get(form.get("token"));
        if (device == null)
            return wrap(data(500, "Unknown device"));
        return wrap(session(device));
    }

    private JsonObject session(Device device) {
        JsonObject data = data(100, "OK");
        User user = users.get(device.userId);
        if (user != null && user.verified)
            data.add("User", userJson(user, true, true));
        JsonObject sms = new JsonObject();
        sms.addProperty("Type", SMS_TYPE);
        sms.addProperty("Prefix", SMS_PREFIX);
        sms.addProperty("Keyword", SMS_KEYWORD);
        sms.addProperty("Value", SMS_VALUE);
        sms.addProperty("Currency", SMS_CURRENCY);
        sms.addProperty("Number", SMS_NUMBER);
        sms.addProperty("RewardedPoints", SMS_POINTS);
        sms.addProperty("Help", "Send the SMS to " + SMS_NUMBER + " (" + SMS_VALUE + " " + SMS_CURRENCY
                + ") and get " + SMS_POINTS + " points.");
        data.add("PremiumSMS", sms);
        JsonArray subscriptions = new JsonArray();
        for (int type = 0; type < PRICES.length; type++) {
            JsonArray periods = new JsonArray();
            for (int period = 0; period < PERIOD_DAYS.length; period++)
                periods.add(obj("type", period, "points", PRICES[type][period]));
            JsonObject group = obj("type", type);
            group.add("periods", periods);
            subscriptions.add(group);
        }
        data.add("Subscriptions", subscriptions);
        JsonObject extras = new JsonObject();
        extras.add("Facebook", obj("Reward", FACEBOOK_REWARD));
        extras.add("SponsorVideo", obj("Reward", VIDEO_REWARD));
        data.add("Extras", extras);
        return data;
    }

    private JsonElement updates(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        answer.add("Data", latestVersion != null && latestVersionCode > toLong(query.get("versionCode"))
                ? latestVersion : null);
        return answer;
    }

    private JsonElement createUser(String auth, Map<String, byte[]> parts) {
        Device device = devices.get(auth);
        if (device == null)
            throw new Refused(401);
        User user = new User();
        user.id = nextId++;
        user.code = text(parts, "code");
        user.name = text(parts, "name");
        user.job = text(parts, "job");
        user.email = text(parts, "email");
        if (user.code == null || user.code.isEmpty() || userByCode(user.code) != null)
            return wrap(data(200, "A new code is needed"));
        user.image = storeImage(parts.get("file"));
        users.put(user.id, user);
        device.userId = user.id;
        JsonObject data = data(100, "OK");
        data.addProperty("Code", user.code);
        data.addProperty("UserId", user.id);
        return wrap(data);
    }

    private JsonElement verify(String auth, Map<String, String> form) {
        caller(auth);
        User user = users.get(toLong(form.get("userId")));
        if (user == null || !user.code.equals(form.get("code")))
            return wrap(data(200, "Unknown user or code"));
        if (!user.verified)
            return wrap(data(300, "The SMS has not been received yet"));
        JsonObject data = data(100, "OK");
        data.addProperty("Code", user.code);
        data.add("User", userJson(user, true, true));
        return wrap(data);
    }

    private JsonElement saveProfile(String auth, Map<String, byte[]> parts) {
        User user = verifiedCaller(auth);
        if (user.id != toLong(text(parts, "userId")) || !user.code.equals(text(parts, "code")))
            throw new Refused(500);
        user.name = text(parts, "name");
        user.job = text(parts, "job");
        user.email = text(parts, "email");
        if ("true".equals(text(parts, "removeImage")))
            user.image = null;
        if (parts.containsKey("file"))
            user.image = storeImage(parts.get("file"));
        JsonObject data = data(100, "OK");
        data.add("User", userJson(user, true, true));
        return wrap(data);
    }

    private JsonElement userCard(String auth, long userId) {
        User viewer = caller(auth);
        User user = users.get(userId);
        if (user == null || !user.verified)
            return wrap(data(200, "User not found"));
        boolean self = viewer != null && viewer.id == user.id;
        Request request = viewer == null ? null : lastRequest(viewer.id, user.id);
        // a refused request (2) leaves the viewer free to ask again, as askDetails allows
        int requestStatus = self ? 1 : request == null || request.status == 2 ? 0 : request.status;
        JsonObject json = userJson(user, requestStatus == 1, self);
        json.addProperty("requestStatus", requestStatus);
        JsonObject data = data(100, "OK");
        data.add("User", json);
        data.addProperty("RequestId", request != null && request.status == 0 ? request.id : 0);
        if (viewer != null && viewer.verified && !self) {
            View view = new View();
            view.id = nextId++;
            view.viewerId = viewer.id;
            view.userId = user.id;
            view.date = System.currentTimeMillis();
            views.add(view);
            int count = 0;
            for (View v : views)
                if (v.userId == user.id)
                    count++;
            // who viewed is shown only to a user with the profile-views subscription
            boolean shown = subscribed(user, 0);
            push(user.id, 1, view.id, shown ? viewer.id : 0, shown ? new String[]{viewer.name} : new String[0],
                    "image", shown ? nonNull(imageUrl(viewer)) : "", "type", String.valueOf(count));
        }
        return wrap(data);
    }

    private JsonElement linkFacebook(String auth, Map<String, String> form) {
        User user = verifiedCaller(auth);
        String fbId = form.get("fbId");
        if (user.id != toLong(form.get("userId")) || !user.code.equals(form.get("code")) || fbId == null || fbId.isEmpty())
            return wrap(data(200, "Could not link the Facebook account"));
        user.fbId = fbId;
        JsonObject data = data(100, "OK");
        data.add("User", userJson(user, true, true));
        return wrap(data);
    }

    private JsonElement facebookRequests(String auth, Map<String, String> query) {
        User user = verifiedCaller(auth);
        String requestId = query.get("requestId");
        List<String> invited = new ArrayList<>();
        for (String id : nonNull(query.get("fbInvitedIds")).split(","))
            if (!id.trim().isEmpty() && !invited.contains(id.trim()))
                invited.add(id.trim());
        if (user.fbId == null || !user.fbId.equals(query.get("fbUserId")))
            return wrap(data(200, "The Facebook account is not linked"));
        if (requestId == null || requestId.isEmpty() || creditedFacebookRequests.contains(requestId))
            return wrap(data(200, "This request was already rewarded"));
        if (invited.size() < 10)
            return wrap(data(200, "Invite at least 10 friends"));
        creditedFacebookRequests.add(requestId);
        user.points += FACEBOOK_REWARD;
        JsonObject data = data(100, "OK");
        data.addProperty("RewardedPoints", FACEBOOK_REWARD);
        data.addProperty("Total", user.points);
        data.add("User", userJson(user, true, true));
        return wrap(data);
    }

    private JsonElement subscribe(String auth, Map<String, String> form) {
        User user = verifiedCaller(auth);
        if (!user.code.equals(form.get("userCode")))
            throw new Refused(500);
        int type = (int) toLong(form.get("type")), period = (int) toLong(form.get("periodType"));
        if (type < 0 || type >= PRICES.length || period < 0 || period >= PERIOD_DAYS.length)
            return wrap(data(200, "Unknown subscription"));
        if (user.points < PRICES[type][period])
            return wrap(data(700, "Not enough points"));
        user.points -= PRICES[type][period];
        user.subscribedUntil[type] = Math.max(System.currentTimeMillis(), user.subscribedUntil[type]) + PERIOD_DAYS[period] * DAY;
        JsonObject data = data(100, "OK");
        data.add("User", userJson(user, true, true));
        return wrap(data);
    }

    // ---------------------------------------------------------------- lookup and contacts sync

    private JsonElement lookup(String auth, Map<String, String> query) {
        caller(auth);
        long number = toLong(query.get("number"));
        String email = query.get("email");
        String phone = number > 0 ? query.get("dialCode") + ":" + number : null;
        if (email != null && (email.equals("null") || email.isEmpty()))
            email = null;
        JsonObject data = data(100, "OK");
        for (User user : users.values()) {
            if (user.verified && (phone != null && phone.equals(user.dialCode + ":" + user.number)
                    || email != null && email.equalsIgnoreCase(user.email))) {
                data.addProperty("Name", user.name);
                data.addProperty("Job", user.job);
                data.addProperty("ImageUrl", imageUrl(user));
                return wrap(searched(data, phone, email));
            }
        }
        // otherwise the name most users' synced contacts hold it under
        Map<String, Integer> names = new HashMap<>();
        for (User user : users.values())
            for (Contact contact : user.contacts)
                if (contact.name != null && (phone != null && contact.phones.contains(phone)
                        || email != null && containsIgnoreCase(contact.emails, email)))
                    names.put(contact.name, names.containsKey(contact.name) ? names.get(contact.name) + 1 : 1);
        if (names.isEmpty()) {
            data = data(200, "No match");
            data.addProperty("Error", "No match found");
            return wrap(data);
        }
        String best = null;
        for (String name : names.keySet())
            if (best == null || names.get(name) > names.get(best))
                best = name;
        data.addProperty("Name", best);
        return wrap(searched(data, phone, email));
    }

    private JsonObject searched(JsonObject data, String phone, String email) {
        if (phone != null)
            data.addProperty("Number", "+" + phone.replace(":", ""));
        if (email != null)
            data.addProperty("Email", email);
        return data;
    }

    private JsonElement sync(String auth, JsonObject body) {
        User user = verifiedCaller(auth);
        if (!subscribed(user, 2))
            return wrap(data(600, "Subscribe to sync your contacts"));
        user.contacts.clear();
        JsonArray records = new JsonArray();
        for (JsonElement item : body.getAsJsonArray("Contacts")) {
            JsonObject json = item.getAsJsonObject();
            Contact contact = new Contact();
            contact.id = json.get("Id").getAsLong();
            contact.name = str(json, "Name");
            if (json.has("Numbers") && json.get("Numbers").isJsonArray())
                for (JsonElement number : json.getAsJsonArray("Numbers")) {
                    contact.numbers.add(number.getAsString());
                    String phone = phoneKey(number.getAsString(), user.dialCode);
                    if (phone != null)
                        contact.phones.add(phone);
                }
            if (json.has("Emails") && json.get("Emails").isJsonArray())
                for (JsonElement email : json.getAsJsonArray("Emails"))
                    contact.emails.add(email.getAsString());
            user.contacts.add(contact);
            // a contact that is a registered user gets what that user's profile holds and it lacks
            for (User other : users.values()) {
                if (!other.verified || other.id == user.id || !(contact.phones.contains(other.dialCode + ":" + other.number)
                        || other.email != null && containsIgnoreCase(contact.emails, other.email)))
                    continue;
                JsonArray actions = new JsonArray();
                if (other.number > 0 && !contact.phones.contains(other.dialCode + ":" + other.number))
                    actions.add(obj("Type", 1, "Field", 1, "Value", "+" + other.dialCode + other.number));
                if (other.email != null && !other.email.isEmpty() && !containsIgnoreCase(contact.emails, other.email))
                    actions.add(obj("Type", 1, "Field", 4, "Value", other.email));
                if (other.image != null)
                    actions.add(obj("Type", 1, "Field", 6, "Value", imageUrl(other)));
                if (actions.size() > 0) {
                    JsonObject record = obj("Id", other.id, "OriginalContactId", contact.id);
                    record.add("OriginalNumbers", gson.toJsonTree(contact.numbers));
                    record.add("OriginalEmails", gson.toJsonTree(contact.emails));
                    record.add("Actions", actions);
                    records.add(record);
                }
                break;
            }
        }
        JsonObject data = data(100, "OK");
        data.add("Records", records);
        return wrap(data);
    }

    private JsonElement peopleKnowsYou(String auth) {
        User me = verifiedCaller(auth);
        if (!subscribed(me, 1))
            return wrap(data(600, "Subscribe to see who knows you"));
        JsonArray list = new JsonArray();
        for (User user : users.values()) {
            if (!user.verified || user.id == me.id)
                continue;
            for (Contact contact : user.contacts) {
                if (contact.phones.contains(me.dialCode + ":" + me.number)
                        || me.email != null && containsIgnoreCase(contact.emails, me.email)) {
                    list.add(obj("userId", user.id, "name", nonNull(user.name), "job", nonNull(user.job),
                            "imageUrl", nonNull(imageUrl(user))));
                    break;
                }
            }
        }
        JsonObject data = data(100, "OK");
        data.add("Contacts", list);
        return wrap(data);
    }

    private JsonElement profileViews(String auth) {
        User me = verifiedCaller(auth);
        if (!subscribed(me, 0))
            return wrap(data(600, "Subscribe to see who viewed your profile"));
        JsonArray list = new JsonArray();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            User viewer = users.get(view.viewerId);
            if (view.userId == me.id)
                list.add(obj("userId", viewer.id, "name", viewer.name, "date", view.date, "image", imageUrl(viewer)));
        }
        JsonObject data = data(100, "OK");
        data.add("Views", list);
        return wrap(data);
    }

    // ---------------------------------------------------------------- comments and requests

    private JsonElement listComments(String auth, Map<String, String> query) {
        caller(auth);
        long wallUserId = toLong(query.get("userId"));
        int dialCode = (int) toLong(query.get("dialCode"));
        long number = toLong(query.get("number"));
        if (wallUserId > 0 ? !users.containsKey(wallUserId) : number <= 0)
            return wrap(data(200, "Nothing to show comments for"));
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment comment = comments.get(i);
            if (wallUserId > 0 ? comment.wallUserId == wallUserId
                    : comment.wallUserId == 0 && comment.dialCode == dialCode && comment.number == number)
                list.add(commentJson(comment));
        }
        JsonObject data = data(100, "OK");
        data.add("Comments", list);
        return wrap(data);
    }

    private JsonElement postComment(String auth, JsonObject body) {
        User poster = verifiedCaller(auth);
        Comment comment = new Comment();
        comment.wallUserId = body.has("userId") ? body.get("userId").getAsLong() : 0;
        comment.dialCode = body.has("dialCode") ? body.get("dialCode").getAsInt() : 0;
        comment.number = body.has("number") ? body.get("number").getAsLong() : 0;
        comment.text = str(body, "text");
        User wall = users.get(comment.wallUserId);
        if (comment.text == null || comment.text.trim().isEmpty()
                || (comment.wallUserId > 0 ? wall == null : comment.number <= 0))
            return wrap(data(200, "Nothing to comment on"));
        comment.id = nextId++;
        comment.userId = poster.id;
        comment.date = System.currentTimeMillis();
        comments.add(comment);
        if (wall != null && wall.id != poster.id)
            push(wall.id, 0, comment.id, poster.id, new String[]{poster.name}, "text", comment.text,
                    "image", nonNull(imageUrl(poster)), "commentId", String.valueOf(comment.id),
                    "profileUserId", String.valueOf(wall.id));
        JsonObject data = data(100, "OK");
        data.add("Comment", commentJson(comment));
        return wrap(data);
    }

    private JsonObject commentJson(Comment comment) {
        User author = users.get(comment.userId);
        return obj("id", comment.id, "userId", author.id, "date", comment.date, "name", author.name,
                "text", comment.text, "image", imageUrl(author));
    }

    private JsonElement askDetails(String auth, Map<String, String> form) {
        User me = verifiedCaller(auth);
        User user = users.get(toLong(form.get("userId")));
        if (user == null || !user.verified || user.id == me.id)
            return wrap(data(200, "User not found"));
        Request request = lastRequest(me.id, user.id);
        if (request == null || request.status == 2) {
            request = new Request();
            request.id = nextId++;
            request.fromId = me.id;
            request.toId = user.id;
            request.type = (int) toLong(form.get("type"));
            request.date = System.currentTimeMillis();
            requests.add(request);
            push(user.id, 2, request.id, me.id, new String[]{me.name}, "image", nonNull(imageUrl(me)));
        }
        JsonObject data = data(100, "OK");
        data.addProperty("RequestId", request.id);
        return wrap(data);
    }

    private JsonElement listRequests(String auth) {
        User me = verifiedCaller(auth);
        // the app opens the profile-views unlock screen on 600 here: that subscription shows them
        if (!subscribed(me, 0))
            return wrap(data(600, "Subscribe to see who asked for your details"));
        JsonArray list = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request request = requests.get(i);
            User asker = users.get(request.fromId);
            if (request.toId == me.id && request.status == 0)
                list.add(obj("id", request.id, "userId", asker.id, "userName", asker.name,
                        "userImage", nonNull(imageUrl(asker)), "date", request.date, "type", request.type));
        }
        JsonObject data = data(100, "OK");
        data.add("Requests", list);
        return wrap(data);
    }

    private JsonElement answerRequest(String auth, Map<String, String> form) {
        User me = verifiedCaller(auth);
        int status = (int) toLong(form.get("Status"));
        Request request = findRequest(toLong(form.get("RequestId")));
        if (request == null || request.toId != me.id || request.status != 0 || (status != 1 && status != 2))
            return wrap(data(200, "Request not found"));
        request.status = status;
        if (status == 1)
            push(request.fromId, 3, request.id, me.id, new String[]{me.name}, "image", nonNull(imageUrl(me)));
        return wrap(data(100, "OK"));
    }

    private JsonElement cancelRequest(String auth, long requestId) {
        User me = verifiedCaller(auth);
        Request request = findRequest(requestId);
        if (request == null || request.fromId != me.id || request.status != 0)
            return wrap(data(200, "Request not found"));
        requests.remove(request);
        return wrap(data(100, "OK"));
    }

    private Request lastRequest(long fromId, long toId) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).fromId == fromId && requests.get(i).toId == toId)
                return requests.get(i);
        return null;
    }

    private Request findRequest(long id) {
        for (Request request : requests)
            if (request.id == id)
                return request;
        return null;
    }

    // ---------------------------------------------------------------- hub (live notifications)
    // connect: POST SignalR/connect (auth header) -> {"ConnectionId"}; poll: GET SignalR/poll?id=
    // waits up to 15 s and answers a JSON array of {"H","M","A"} messages (404 once closed);
    // disconnect: POST SignalR/disconnect?id=.

    private JsonElement connect(String auth) {
        caller(auth);
        Channel channel = new Channel();
        channel.auth = auth;
        String id = UUID.randomUUID().toString();
        channels.put(id, channel);
        return obj("ConnectionId", id);
    }

    private JsonElement disconnect(String id) {
        Channel channel = channels.remove(id);
        if (channel != null) {
            channel.closed = true;
            channel.queue.add(new JsonObject());
        }
        return new JsonObject();
    }

    private void poll(HttpExchange ex, String id) throws IOException {
        Channel channel;
        synchronized (this) {
            channel = channels.get(id);
        }
        JsonArray messages = new JsonArray();
        try {
            JsonObject first = channel == null ? null : channel.queue.poll(15, TimeUnit.SECONDS);
            if (first != null) {
                List<JsonObject> rest = new ArrayList<>();
                channel.queue.drainTo(rest);
                messages.add(first);
                for (JsonObject message : rest)
                    messages.add(message);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (channel == null || channel.closed) {
            reply(ex, 404, null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(ex, 200, messages.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends newNotification(type, id, userId, names, 0, data) to each live connection of the user. */
    private void push(long toUserId, int type, long id, long userId, String[] names, String... data) {
        for (Channel channel : channels.values()) {
            Device device = devices.get(channel.auth);
            User user = device != null ? users.get(device.userId) : userByCode(channel.auth);
            if (user != null && user.id == toUserId)
                send(channel, type, id, userId, names, data);
        }
    }

    private void send(Channel channel, int type, long id, long userId, String[] names, String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < data.length; i += 2)
            map.put(data[i], data[i + 1]);
        JsonArray args = new JsonArray();
        args.add(type);
        args.add(id);
        args.add(userId);
        args.add(gson.toJsonTree(names));
        args.add(0);
        args.add(gson.toJsonTree(map));
        JsonObject message = obj("H", "NotificationsHub", "M", "newNotification");
        message.add("A", args);
        channel.queue.add(message);
    }

    // ---------------------------------------------------------------- helpers

    /** The user the auth header (a device token or a user code) names; null for a device with none. */
    private User caller(String auth) {
        Device device = auth == null ? null : devices.get(auth);
        if (device != null)
            return users.get(device.userId);
        User user = auth == null ? null : userByCode(auth);
        if (user == null)
            throw new Refused(401);
        return user;
    }

    private User verifiedCaller(String auth) {
        User user = caller(auth);
        if (user == null || !user.verified)
            throw new Refused(500);
        return user;
    }

    private User userByCode(String code) {
        for (User user : users.values())
            if (user.code.equals(code))
                return user;
        return null;
    }

    private boolean subscribed(User user, int type) {
        return user.subscribedUntil[type] > System.currentTimeMillis();
    }

    private JsonObject userJson(User user, boolean contactDetails, boolean points) {
        JsonObject json = obj("id", user.id, "type", 0, "name", user.name, "job", user.job);
        if (contactDetails) {
            json.addProperty("email", user.email);
            json.addProperty("dialCode", user.dialCode);
            json.addProperty("number", user.number);
        }
        json.addProperty("image", imageUrl(user));
        if (points)
            json.addProperty("points", user.points);
        return json;
    }

    private String imageUrl(User user) {
        return user.image == null ? null : url() + "Images/" + user.image;
    }

    private String storeImage(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;
        long id = nextId++;
        images.put(id, bytes);
        return String.valueOf(id);
    }

    /** "dialCode:national" for a phone number, read in the country of defaultDialCode unless it has "+". */
    static String phoneKey(String number, int defaultDialCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, util.getRegionCodeForCountryCode(defaultDialCode));
            return parsed.getCountryCode() + ":" + parsed.getNationalNumber();
        } catch (Exception e) {
            return null;
        }
    }

    static boolean containsIgnoreCase(List<String> values, String value) {
        for (String v : values)
            if (v.equalsIgnoreCase(value))
                return true;
        return false;
    }

    static JsonObject data(int code, String status) {
        return obj("StatusCode", code, "Status", status);
    }

    static JsonObject wrap(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("Data", data);
        return answer;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number)
                json.addProperty((String) pairs[i], (Number) value);
            else
                json.addProperty((String) pairs[i], (String) value);
        }
        return json;
    }

    static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    static String nonNull(String value) {
        return value == null ? "" : value;
    }

    static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    static Map<String, String> decode(String encoded, String charset) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return values;
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    values.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** multipart/form-data parts by name; the part with a filename (the photo) under "file". */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find())
            return parts;
        // ISO-8859-1 maps each byte to one char, so binary parts come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || !part.endsWith("\r\n"))
                continue;
            boolean file = part.substring(0, split).contains("filename=");
            parts.put(file ? "file" : name.group(1),
                    part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
