package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The data file, read once, and the per-user state the server keeps while it runs. */
final class StubStore {

    static final long DAY = TimeUnit.DAYS.toMillis(1);
    static final int FAVOURITES = 666;

    // ---- data.json, bound by Gson ----
    static final class Data {
        String encryption_key;
        Map<String, Integer> settings;
        Map<String, String> upgrade;
        List<Company> companies;
        List<Category> categories, vod_categories;
        List<Channel> channels;
        Map<String, List<String>> programme_titles;
        List<MenuEntry> menu;
        List<VodMenu> vod_menu;
        List<Movie> movies;
        List<Show> tv_shows;
        Assets assets;
        Hotel hotel;
        Map<String, Object> weather;
        List<Combo> combos;
    }

    static final class Combo { int id, duration, value; String product_id, name; }
    static final class Company { int company_id; String company_name; boolean hotel; }
    static final class Seed { String username, password, pin, player; List<Integer> companies, favourites; boolean show_adult; }
    static final class Category { int id; String name; boolean pin_protected, adult; }
    static final class Channel { int number, genre; String title, description = "", stream, icon = ""; boolean catchup, token, custom; }
    static final class MenuEntry { String id, code, title, url = ""; int company, parent; }
    static final class VodMenu { int id; String name; boolean adult, pin_protected; List<Carousel> carousels; }
    static final class Carousel { String description, url; }
    static final class Movie { int id, category, year, duration; double rating; String title, director = "", cast = "", description, stream_type = "normal", price = "", type = ""; }
    static final class Show { int id, category, year; double rating; String title, description; List<Season> seasons; }
    static final class Season { int number; List<String> episodes; }
    static final class Assets { List<VodMenu> menu; List<Movie> items; }
    static final class Hotel { int company_id; String wifi_password, contact_phone, contact_info, welcome_message; List<Map<String, String>> info; List<Room> rooms; }
    static final class Room { String room, guest, room_type, checkin, checkout, mac; List<Map<String, Object>> orders; boolean checkedOut; }

    /** One user's state. */
    static final class Account {
        String username, password, pin = "0000", player = "default", timezone = "0", smsCode, firebaseId;
        final Map<String, String> profile = new LinkedHashMap<>();
        final List<Integer> companies = new ArrayList<>();
        final Set<Integer> favourites = new LinkedHashSet<>(), scheduled = new LinkedHashSet<>();
        final Map<Integer, Integer> reactions = new LinkedHashMap<>();
        final List<Channel> channels = new ArrayList<>();
        final List<Map<String, Object>> sales = new ArrayList<>();
        final Set<String> devices = new LinkedHashSet<>();
        boolean showAdult, autoTimezone = true, getMessages = true;
        long paidFrom, paidUntil;

        int daysLeft() {
            long left = paidUntil - System.currentTimeMillis();
            return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
        }
    }

    final Data data;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Map<String, String>> events = new ArrayList<>();
    final Map<Integer, Integer> hits = new LinkedHashMap<>();
    String upgradeVersion;

    StubStore() {
        JsonObject json;
        try (InputStream in = StubStore.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/data.json is not on the class path");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        data = StubServer.GSON.fromJson(json, Data.class);
        upgradeVersion = data.upgrade.get("version");
        for (JsonElement e : json.getAsJsonArray("users")) {
            Seed s = StubServer.GSON.fromJson(e, Seed.class);
            Account a = newAccount(s.username, s.password, s.companies);
            a.pin = s.pin;
            a.player = s.player;
            a.showAdult = s.show_adult;
            a.favourites.addAll(s.favourites);
            for (String k : a.profile.keySet()) a.profile.put(k, e.getAsJsonObject().get(k).getAsString());
        }
    }

    Account newAccount(String username, String password, List<Integer> companies) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.companies.addAll(companies);
        for (String k : "firstname lastname email address city country telephone".split(" ")) a.profile.put(k, "");
        accounts.put(username, a);
        return a;
    }

    Account require(String username) {
        Account a = accounts.get(username);
        if (a == null) throw new IllegalArgumentException("no user " + username);
        return a;
    }

    private Map<String, String> auth(StubServer.Req r) {
        return StubAuth.parseAuth(r.p("auth"), data.encryption_key);
    }

    /** The user the request's credentials (auth, else username/password) name, if right; else null. */
    Account credentials(StubServer.Req r) {
        Map<String, String> auth = auth(r);
        String name = auth != null ? auth.getOrDefault("username", "") : r.p("username");
        Account a = accounts.containsKey(name) ? accounts.get(name) : accounts.values().stream()
                .filter(o -> !name.isEmpty() && o.profile.get("email").equalsIgnoreCase(name)).findFirst().orElse(null);
        String password = auth != null ? auth.getOrDefault("password", "") : r.p("password");
        return a != null && a.password.equals(password) ? a : null;
    }

    /** Device id of a request: the boxid in auth, else its MAC address. */
    String device(StubServer.Req r) {
        Map<String, String> auth = auth(r);
        String box = auth == null ? "" : auth.getOrDefault("boxid", "");
        return box.isEmpty() ? r.p("macaddress", "mac_address", "mac") : box;
    }

    /**
     * The user of a request that needs a login; refused with 704 (log in again) if none, in an
     * HTTP 200 reply with no rows: the menus and live TV read 704 from a successful reply.
     */
    Account user(StubServer.Req r) {
        Account a = credentials(r);
        if (a == null) throw new StubServer.Fail(200, 704, "Your session is not valid, please log in again");
        return a;
    }

    void setPaid(Account a, boolean paid) {
        long now = System.currentTimeMillis();
        a.paidFrom = paid ? now : 0;
        a.paidUntil = paid ? now + 30 * DAY : 0;
        Combo combo = data.combos.get(0);
        if (paid) a.sales.add(StubApi.map("combo_name", combo.name, "distributorname", "Test payment",
                "sale_date", StubEpg.date(now), "combo_duration", String.valueOf(combo.duration)));
    }

    Company company(int id) {
        return data.companies.stream().filter(c -> c.company_id == id).findFirst().orElse(null);
    }

    static Category category(List<Category> list, int id) {
        return list.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** The channels a user sees: the company's, then the user's own; adult ones only if allowed. */
    List<Channel> channels(Account a) {
        List<Channel> list = new ArrayList<>();
        for (Channel c : data.channels) if (a.showAdult || !category(data.categories, c.genre).adult) list.add(c);
        list.addAll(a.channels);
        return list;
    }

    Channel channel(Account a, int number) {
        return channels(a).stream().filter(c -> c.number == number).findFirst().orElse(null);
    }

    /** A channel of the data file by number, whoever asks (streams, EPG ids). */
    Channel dataChannel(int number) {
        return data.channels.stream().filter(c -> c.number == number).findFirst().orElse(null);
    }

    List<String> titles(Channel c) {
        List<String> t = data.programme_titles.get(String.valueOf(c.genre));
        return t == null || t.isEmpty() ? List.of(c.title + " Hour") : t;
    }

    Room room(String name) {
        return data.hotel.rooms.stream().filter(r -> r.room.equals(name)).findFirst().orElse(null);
    }

    int setting(String name) {
        return data.settings.getOrDefault(name, 0);
    }
}
