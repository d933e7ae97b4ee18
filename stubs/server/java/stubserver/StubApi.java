package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.StubStore.Account;

/**
 * Routes each path to its handler: login, settings, menus, account, payment, hotel, analytics and
 * pages here; live TV in {@link StubTv}, VOD in {@link StubVod}. Any method is accepted on a path.
 */
final class StubApi {

    private final StubStore store;
    private final StubTv tv;
    private final StubVod vod;
    private final SecureRandom random = new SecureRandom();

    StubApi(StubStore store) {
        this.store = store;
        this.tv = new StubTv(store);
        this.vod = new StubVod(store);
    }

    static Reply ok(Object responseObject, String message) {
        return Reply.json(StubServer.envelope(200, message, responseObject));
    }

    static Fail fail(int http, int code, String message) {
        return new Fail(http, code, message);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw fail(400, 400, "Not a number: " + s);
        }
    }

    private String companyName(int id) {
        StubStore.Company c = store.company(id);
        return c == null ? "company " + id : c.company_name;
    }

    static Reply html(String title, String body) {
        return Reply.raw("text/html; charset=utf-8", StubMedia.html(title, body));
    }

    Reply handle(Req r) {
        String p = r.path.toLowerCase();
        String[] seg = r.path.split("/");
        Reply reply = switch (p) {
            case "apiv2/credentials/login", "apiv2/credentials/login_account_kit" -> login(r);
            case "apiv2/credentials/login_device_mac" -> loginByMac(r);
            case "apiv2/credentials/company_list" -> companies(r);
            case "apiv2/credentials/logout" -> logout(r, false);
            case "apiv2/credentials/logout_user" -> logout(r, true);
            case "apiv2/password/forgot" -> forgotPassword(r);
            case "apiv2/sites_web/registration", "apiv2/sites_web/yesnet/registration" -> signUp(r);
            case "apiv2/sites_web/yesnet/send_message" -> sendSms(r);
            case "apiv2/sites_web/yesnet/confirmnewaccounttoken" -> confirmSms(r);
            case "apiv2/qrcode" -> ok(list(map("url", r.base + "apiv2/htmlContent/remotedeviceloginform?googleid=" + r.p("token"))),
                    "Open the link to log in device " + r.p("token"));
            case "apiv2/network/gcm" -> firebase(r);
            case "apiv2/settings/settings" -> settings(r);
            case "apiv2/settings/upgrade" -> upgrade(r);
            case "apiv2/main/device_menu" -> menu(r);
            case "apiv2/welcomemessage" -> welcome(r);
            // Loaded by the web views with no auth header, as a public page.
            case "api/htmlcontentapp/1" -> html("News", "<p>" + store.data.channels.size() + " channels and "
                    + store.data.movies.size() + " movies.</p>");
            case "apiv2/help_support" -> html("Help", "<p>Support of " + companyName(r.i(1, "company_id")) + ".</p>");
            case "apiv2/htmlcontent/remotedeviceloginform" -> html("Log in device " + r.p("googleid"),
                    "<form method=\"post\" action=\"/apiv2/credentials/login\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>");
            case "apiv2/geoip/mytimezone" -> Reply.json(map("status", true, "geo_data", map("timezone", TimeZone.getDefault().getID())));
            case "apiv2/network/dbtest" -> ok(list(map("ip", r.remote, "users", store.accounts.size())), "Server reached from " + r.remote);
            case "apiv2/command/response" -> ok(list(), "Command response of " + store.user(r).username + " received");
            case "apiv2/customer_app/user_data" -> ok(list(store.user(r).profile), "User data");
            case "apiv2/customer_app/update_user_data" -> updateUserData(r);
            case "apiv2/customer_app/settings" -> ok(list(userSettings(store.user(r))), "User settings");
            case "apiv2/customer_app/update_user_settings" -> updateUserSettings(r);
            case "apiv2/customer_app/change_password" -> changePassword(r);
            case "apiv2/customer_app/reset_pin" -> resetPin(r);
            case "apiv2/customer_app/subscription" -> subscription(r);
            case "apiv2/customer_app/salereport" -> ok(store.user(r).sales, store.user(r).sales.size() + " purchases");
            case "apiv2/payments/paypal" -> paymentPage(r);
            case "apiv2/combos/list" -> ok(store.data.combos, store.data.combos.size() + " combos");
            case "apiv2/voucher/activate" -> voucher(r);
            case "apiv2/pallycon/tokenissue" -> ok(list(map("token", StubAuth.sign(store.user(r).username + "|drm|"
                    + System.currentTimeMillis() / 3600_000, store.data.encryption_key))), "DRM token");
            case "apiv2/events/event", "apiv2/events/timing", "apiv2/events/screen" -> event(r, seg[2]);
            case "apiv3/hospitality/hotelinfo" -> hotelInfo(r, r.i(0, "company_id"));
            default -> null;
        };
        if (reply == null) reply = tv.handle(r, p, seg);
        if (reply == null) reply = vod.handle(r, p, seg);
        if (reply != null) return reply;
        if (p.matches("apiv3/hospitality/hotelinfo/\\d+")) return hotelInfo(r, num(seg[3]));
        if (p.matches("apiv3/hospitality/(customerbooking|customerorders|customercheckout)/\\d+/[^/]+")) {
            return hotelRoom(r, p.split("/")[2], num(seg[3]), seg[4]);
        }
        if (p.matches("apiv3/homepage/\\d+")) return hotelDashboard(r, num(seg[2]));
        if (p.matches("apiv3/weather(/[^/]+)?")) return weather(seg.length > 2 ? seg[2] : r.remote);
        if (p.matches("images/[a-z0-9_]+\\.png")) return Reply.raw("image/png", StubMedia.png(seg[1]));
        if (p.equals("files/" + store.data.upgrade.get("file"))) {
            return Reply.raw("application/octet-stream", ("package " + store.upgradeVersion).getBytes(StandardCharsets.UTF_8));
        }
        throw fail(404, 404, "No such path: /" + r.path);
    }

    // ---- credentials ----

    private Reply login(Req r) {
        Account a = store.credentials(r);
        if (a == null) throw fail(401, 702, "Wrong username or password");
        int company = r.i(a.companies.get(0), "company_id");
        if (!a.companies.contains(company)) throw fail(403, 702, "User " + a.username + " has no account with company " + company);
        if (!store.device(r).isEmpty()) a.devices.add(store.device(r));
        return ok(list(map("encryption_key", store.data.encryption_key, "company_id", company)), "Welcome " + a.username);
    }

    private Reply loginByMac(Req r) {
        String mac = r.p("macaddress", "mac_address", "mac");
        for (StubStore.Room room : store.data.hotel.rooms) {
            if (room.mac.equalsIgnoreCase(mac)) return ok(list(map("encryption_key", store.data.encryption_key,
                    "username", room.room, "company_id", store.data.hotel.company_id)), "Room " + room.room + " logged in");
        }
        throw fail(401, 702, "Device " + mac + " is not registered");
    }

    private Reply companies(Req r) {
        Account a = store.credentials(r);
        if (a == null) throw fail(401, 702, "Wrong username or password");
        List<Object> list = new ArrayList<>();
        for (int id : a.companies) list.add(map("id", id, "company_name", companyName(id)));
        return ok(list, a.username + " has " + list.size() + " companies");
    }

    /** Logs out this device, or (others) every other device of the user. */
    private Reply logout(Req r, boolean others) {
        Account a = store.user(r);
        String device = store.device(r);
        int count = a.devices.size();
        a.devices.removeIf(d -> others != d.equals(device));
        if (!others) a.firebaseId = null;
        return ok(list(), (count - a.devices.size()) + " devices of " + a.username + " logged out");
    }

    private Reply forgotPassword(Req r) {
        String name = r.p("username", "email");
        for (Account a : store.accounts.values()) {
            if (a.username.equals(name) || a.profile.get("email").equalsIgnoreCase(name) && !name.isEmpty()) {
                return ok(list(), "A reset link was sent to " + a.profile.get("email").replaceAll("(?<=.).(?=[^@]*@)", "*"));
            }
        }
        throw fail(404, 702, "There is no account " + name);
    }

    private Reply signUp(Req r) {
        String username = r.p("username").trim(), password = r.p("password");
        if (username.isEmpty() || password.isEmpty()) throw fail(400, 400, "Username and password are required");
        if (store.accounts.containsKey(username)) throw fail(409, 409, "The username " + username + " is taken");
        if (!r.p("email").matches("|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, 400, "The email address is not valid");
        int company = store.company(r.i(1, "company_id")) == null ? 1 : r.i(1, "company_id");
        Account a = store.newAccount(username, password, List.of(company));
        a.profile.replaceAll((k, v) -> r.p(k));
        a.smsCode = String.format("%06d", random.nextInt(1_000_000)); // the SMS check's code, sent on registration
        return ok(list(), "Account " + username + " created");
    }

    private Reply sendSms(Req r) {
        Account a = store.accounts.get(r.p("username"));
        if (a == null) throw fail(404, 404, "There is no account " + r.p("username"));
        a.smsCode = String.format("%06d", random.nextInt(1_000_000));
        return Reply.json(map("status", "sent", "response_code", 200, "extra_data", "A code was sent to " + a.profile.get("telephone")));
    }

    /** The phone's code check: 404 {"status":"incorrect_code"} when wrong, as the app reads it. */
    private Reply confirmSms(Req r) {
        Account a = store.accounts.get(r.p("username"));
        if (a == null || a.smsCode == null || !a.smsCode.equals(r.p("token", "code").trim())) {
            Reply reply = Reply.json(map("status", "incorrect_code", "response_code", 404, "extra_data", "The code is not right"));
            reply.http = 404;
            return reply;
        }
        a.smsCode = null;
        return Reply.json(map("status", "confirmed", "response_code", 200, "extra_data", a.username + " confirmed",
                "response_object", map("company_id", a.companies.get(0))));
    }

    private Reply firebase(Req r) {
        Account a = store.user(r);
        a.firebaseId = r.p("google_app_id", "token");
        if (a.firebaseId.isEmpty()) throw fail(400, 400, "No firebase id sent");
        return ok(list(), "Firebase id of " + a.username + " stored");
    }

    // ---- settings, menus ----

    private Reply settings(Req r) {
        Account a = store.user(r);
        int days = a.daysLeft();
        return ok(list(map("auto_timezone", a.autoTimezone, "timezone", (int) Double.parseDouble(a.timezone),
                "record_count", store.setting("record_count"), "daysleft", days,
                "days_left_message", days == 0 ? "The subscription of " + a.username + " has ended" : days + " days left",
                "player", a.player, "pin", a.pin, "showadult", a.showAdult, "logo_url", r.base + "images/logo.png",
                "background_url", r.base + "images/background.png", "portrait_background_url", r.base + "images/portrait_background.png",
                "vod_background_url", r.base + "images/vod_background.png", "activity_timeout", store.setting("activity_timeout"),
                "channel_log_time", store.setting("channel_log_time"), "available_upgrade", newer(store.upgradeVersion, r.p("appversion")),
                "log_event_interval", store.setting("log_event_interval"), "get_ads", 0, "vast_ad_url", "",
                "online_payment_url", r.base + "apiv2/payments/paypal?username=" + a.username,
                "ad_channel_url", "", "ad_playing_duration", 0)), "Settings of " + a.username);
    }

    /** True if version a is above version b, number by number ("1.10" > "1.9"); false if b has no number. */
    static boolean newer(String a, String b) {
        if (!b.matches(".*\\d.*")) return false;
        String[] x = a.replaceAll("^\\D+", "").split("\\D+"), y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? Long.parseLong(x[i]) : 0, v = i < y.length ? Long.parseLong(y[i]) : 0;
            if (u != v) return u > v;
        }
        return false;
    }

    private Reply upgrade(Req r) {
        store.user(r);
        if (!newer(store.upgradeVersion, r.p("appversion"))) return ok(list(), "No upgrade for version " + r.p("appversion"));
        return ok(list(map("location", r.base + "files/" + store.data.upgrade.get("file"), "version", store.upgradeVersion)),
                "Version " + store.upgradeVersion + " is available");
    }

    private Reply menu(Req r) {
        store.user(r);
        int company = r.i(1, "company_id");
        List<Object> list = new ArrayList<>();
        for (StubStore.MenuEntry m : store.data.menu) {
            if (m.company == 0 || m.company == company) {
                list.add(map("id", m.id != null ? m.id : String.valueOf(list.size() + 1), "title", m.title, "icon", r.base + "images/menu_" + m.code + ".png",
                        "menucode", m.code, "url", m.url != null && m.url.startsWith("/") ? r.base + m.url.substring(1) : m.url, "menu_description", m.title, "parent_id", m.parent));
            }
        }
        return ok(list, list.size() + " menu entries");
    }

    private Reply welcome(Req r) {
        Account a = store.user(r);
        String text = "Hello " + a.profile.get("firstname") + ", welcome to " + companyName(r.i(a.companies.get(0), "company_id"));
        return ok(list(map("welcome_message", text)), text);
    }

    // ---- account ----

    private Reply updateUserData(Req r) {
        Account a = store.user(r);
        if (!r.p("email").matches("|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, 400, "The email address is not valid");
        a.profile.replaceAll((k, v) -> r.params.getOrDefault(k, v));
        return ok(list(a.profile), "User data of " + a.username + " saved");
    }

    private Map<String, Object> userSettings(Account a) {
        return map("password", a.password, "timezone", a.timezone, "player", a.player, "pin", a.pin,
                "auto_timezone", a.autoTimezone, "get_messages", a.getMessages, "show_adult", a.showAdult);
    }

    /** Saves the fields sent; "password" is the password to keep (the new one on a change). */
    private Reply updateUserSettings(Req r) {
        Account a = store.user(r);
        if (!r.p("pin").matches("|\\d{4}")) throw fail(400, 400, "The PIN must have 4 digits");
        if (!r.p("timezone").matches("|-?\\d+(\\.\\d+)?")) throw fail(400, 400, "The time zone must be a number of hours");
        a.pin = r.p("pin").isEmpty() ? a.pin : r.p("pin");
        a.password = r.p("password").isEmpty() ? a.password : r.p("password");
        a.player = r.p("player").isEmpty() ? a.player : r.p("player");
        a.timezone = r.p("timezone").isEmpty() ? a.timezone : r.p("timezone");
        a.showAdult = r.p("show_adult").isEmpty() ? a.showAdult : Boolean.parseBoolean(r.p("show_adult"));
        a.autoTimezone = r.p("auto_timezone").isEmpty() ? a.autoTimezone : Boolean.parseBoolean(r.p("auto_timezone"));
        a.getMessages = r.p("get_messages").isEmpty() ? a.getMessages : Boolean.parseBoolean(r.p("get_messages"));
        return ok(list(userSettings(a)), "Settings of " + a.username + " saved");
    }

    /** The credentials carry the old password; "password" is the new one. */
    private Reply changePassword(Req r) {
        Account a = store.user(r);
        String password = r.p("password");
        if (password.length() < 4) throw fail(400, 400, "The new password must have at least 4 characters");
        if (password.equals(a.password)) throw fail(400, 400, "The new password is the old one");
        a.password = password;
        return ok(list(), "Password of " + a.username + " changed");
    }

    private Reply resetPin(Req r) {
        Account a = store.user(r);
        a.pin = String.format("%04d", random.nextInt(10_000));
        return ok(list(), "A new PIN was sent to " + a.profile.get("email"));
    }

    private Reply subscription(Req r) {
        Account a = store.user(r);
        if (a.daysLeft() == 0) return ok(list(), "The subscription of " + a.username + " has ended");
        return ok(list(map("package_name", companyName(a.companies.get(0)) + " package",
                "start_date", StubEpg.date(a.paidFrom), "end_date", StubEpg.date(a.paidUntil))), a.daysLeft() + " days left");
    }

    // ---- payment ----

    private Reply paymentPage(Req r) {
        Account a = store.credentials(r);
        a = a != null ? a : store.accounts.get(r.p("username"));
        if (a == null) return html("Payment", "<p>Unknown account.</p>");
        StringBuilder b = new StringBuilder("<p>" + StubMedia.esc(a.username) + ": " + (a.daysLeft() == 0
                ? "unpaid, the subscription has ended." : "paid until " + StubEpg.date(a.paidUntil) + ".") + "</p><ul>");
        for (StubStore.Combo c : store.data.combos) b.append("<li>").append(StubMedia.esc(c.name));
        return html("Payment", b + "</ul><p>Online payment is not available.</p>");
    }

    /** No voucher is valid: every code is refused. */
    private Reply voucher(Req r) {
        Account a = store.user(r);
        String code = r.p("voucher_code").trim();
        throw fail(code.isEmpty() ? 400 : 404, code.isEmpty() ? 400 : 404,
                code.isEmpty() ? "Please enter a voucher code" : "Voucher " + code + " is not valid for " + a.username);
    }

    private Reply event(Req r, String kind) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("kind", kind);
        Account a = store.credentials(r);
        e.put("username", a == null ? "" : a.username);
        r.params.forEach((k, v) -> {
            if (k.startsWith("event_") || k.endsWith("_name") || k.startsWith("stream_") || k.equals("content_id")) e.put(k, v);
        });
        store.events.add(e);
        return ok(list(), kind + " " + store.events.size() + " recorded");
    }

    // ---- hotel ----

    private StubStore.Hotel hotel(int company) {
        StubStore.Company c = store.company(company);
        if (c == null || !c.hotel) throw fail(404, 404, "Company " + company + " has no hotel");
        return store.data.hotel;
    }

    private Reply hotelInfo(Req r, int company) {
        store.user(r);
        return ok(hotel(company).info, hotel(company).info.size() + " entries");
    }

    private Reply hotelRoom(Req r, String what, int company, String name) {
        Account a = store.user(r);
        hotel(company);
        StubStore.Room room = store.room(name);
        if (room == null || !room.room.equals(a.username)) throw fail(404, 404, "No booking for room " + name);
        if (what.equals("customerorders")) {
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> o : room.orders) {
                // The rows the app's HotelOrders reads: description, datetime, status.
                orders.add(map("description", ((Number) o.get("quantity")).intValue() + " x " + o.get("item") + ", " + o.get("price"),
                        "datetime", o.get("datetime"), "status", o.get("status")));
            }
            return ok(orders, orders.size() + " orders");
        }
        if (what.equals("customercheckout")) {
            if (room.checkedOut) throw fail(409, 409, "Room " + name + " is already checked out");
            room.checkedOut = true;
            // CheckoutDialog shows the first element of response_object.
            return ok(list("Room " + name + " checked out, goodbye " + room.guest), "Room " + name + " checked out");
        }
        if (room.checkedOut) return ok(list(), "Room " + name + " is checked out");
        return ok(list(map("room_number", room.room, "guest_name", room.guest, "room_type", room.room_type,
                "checkin_date", room.checkin, "checkout_date", room.checkout)), "Booking of room " + name);
    }

    /** The hotel home page: a bare object in response_object. */
    private Reply hotelDashboard(Req r, int company) {
        Account a = store.user(r);
        StubStore.Hotel h = hotel(company);
        StubStore.Room room = store.room(a.username);
        return ok(map("customer_name", room == null ? a.profile.get("firstname") : room.guest, "room_number", room == null ? "" : room.room,
                "welcome_message", h.welcome_message, "wifi_password", h.wifi_password, "contact_info", h.contact_info,
                "contact_phone", h.contact_phone, "video_url", r.base + "streams/hotel/welcome.m3u8"), "Hotel home page");
    }

    /** Today's weather and a forecast of the next three days (the app lists entries 1 to 3). */
    private Reply weather(String ip) {
        Map<String, Object> w = store.data.weather;
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 4; d++) {
            double delta = d == 0 ? 0 : d % 2 == 0 ? -d : d;
            days.add(map("date", StubEpg.date(System.currentTimeMillis() + d * 86_400_000L) + " 12:00:00", "city", w.get("city"),
                    "weather", map("description", w.get("description"), "main", w.get("main"), "icon", w.get("icon")),
                    "main", map("temp", ((Number) w.get("temp")).doubleValue() + delta, "temp_min", w.get("temp_min"), "temp_max", w.get("temp_max"))));
        }
        return ok(days, "Weather for " + ip);
    }
}
