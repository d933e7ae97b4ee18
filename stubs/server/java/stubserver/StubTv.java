package stubserver;

import static stubserver.StubApi.fail;
import static stubserver.StubApi.list;
import static stubserver.StubApi.map;
import static stubserver.StubApi.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubEpg.Programme;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.StubStore.Account;
import stubserver.StubStore.Category;
import stubserver.StubStore.Channel;

/** Live TV: categories, channels, the user's own channels, favourites, EPG, catch-up, tokens, streams. */
final class StubTv {

    private final StubStore store;
    private final StubEpg epg;

    StubTv(StubStore store) {
        this.store = store;
        this.epg = new StubEpg(store);
    }

    /** The reply for a live TV path, or null for any other path. */
    Reply handle(Req r, String p, String[] seg) {
        Reply reply = switch (p) {
            case "apiv2/channels/genre" -> categories(r, false);
            case "apiv2/customer_app/genre", "customer_app/genre" -> categories(r, true);
            case "apiv2/channels/list" -> channelList(r);
            case "apiv2/customer_app/channel_list" -> customerChannels(r);
            case "apiv2/customer_app/add_channel" -> addChannel(r);
            case "apiv2/customer_app/edit_channel" -> editChannel(r);
            case "apiv2/customer_app/delete_channel" -> deleteChannel(r);
            case "apiv2/channels/favorites" -> favourite(r);
            case "apiv2/channels/epgdata" -> epgData(r);
            case "apiv2/channels/event" -> nowAndNext(r, false);
            case "apiv2/channels/osd" -> nowAndNext(r, true);
            case "apiv2/channels/program_info" -> programInfo(r);
            case "apiv2/channels/schedule" -> schedule(r);
            case "apiv2/channels/catchup_events" -> catchupEvents(r);
            case "apiv2/channels/catchup_stream" -> catchupStream(r);
            default -> null;
        };
        if (reply != null) return reply;
        if (p.startsWith("apiv2/token/")) return token(r);
        if (p.matches("streams/(live/\\d+|catchup/\\d+/[\\w-]+|hotel/welcome)\\.m3u8")) return stream(seg);
        return null;
    }

    private Category category(int id) {
        return StubStore.category(store.data.categories, id);
    }

    private Reply categories(Req r, boolean forOwnChannels) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (Category c : store.data.categories) {
            if (c.adult && !a.showAdult || forOwnChannels && c.id == StubStore.FAVOURITES) continue;
            list.add(map("id", c.id, "name", c.name, "icon", r.base + "images/genre_" + c.id + ".png",
                    "pin_protected", c.pin_protected, "is_adult", c.adult));
        }
        return ok(list, list.size() + " categories");
    }

    private Map<String, Object> channelJson(Req r, Account a, Channel c) {
        Category cat = category(c.genre);
        return map("id", c.number, "genre_id", String.valueOf(c.genre), "channel_number", c.number, "title", c.title,
                "icon_url", c.icon.isEmpty() ? r.base + "images/channel_" + c.number + ".png" : c.icon, "channel_mode", "live",
                "stream_source_id", 1, "stream_url", c.custom ? c.stream : r.base + "streams/live/" + c.number + ".m3u8",
                "stream_format", "hls", "token", c.token ? 1 : 0, "token_url", c.token ? r.base + "apiv2/token/live/" + c.number : "",
                "encryption", "0", "encryption1", "0", "favorite_channel", a.favourites.contains(c.number) ? "1" : "0",
                "encryption_url", "", "pin_protected", String.valueOf(cat.pin_protected || cat.adult), "drm_platform", "none",
                "company_id", a.companies.get(0), "catchup", c.catchup);
    }

    private Reply channelList(Req r) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (Channel c : store.channels(a)) list.add(channelJson(r, a, c));
        return ok(list, list.size() + " channels");
    }

    private static Map<String, Object> ownJson(Channel c) {
        return map("channel_number", String.valueOf(c.number), "title", c.title, "genre_id", c.genre,
                "description", c.description, "stream_url", c.stream, "icon_url", c.icon);
    }

    private Reply customerChannels(Req r) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (Channel c : a.channels) list.add(ownJson(c));
        return ok(list, list.size() + " channels of " + a.username);
    }

    /** Applies the fields sent (title, description, stream, icon_url, genre_id) to one of the user's channels. */
    private Reply saveChannel(Req r, Account a, Channel c) {
        String title = r.p("title").trim().isEmpty() ? c.title : r.p("title").trim();
        String stream = r.p("stream", "stream_url").isEmpty() ? c.stream : r.p("stream", "stream_url").trim();
        int genre = r.i(c.genre, "genre_id");
        Category cat = category(genre);
        if (title == null || stream == null) throw fail(400, 400, "A channel needs a title and a stream");
        if (!stream.matches("(?i)(https?|rtmp|rtsp|udp)://.+")) throw fail(400, 400, "The stream is not a URL: " + stream);
        if (cat == null || genre == StubStore.FAVOURITES || cat.adult && !a.showAdult) {
            throw fail(400, 400, "Category " + genre + " cannot hold your channels");
        }
        c.title = title;
        c.stream = stream;
        c.genre = genre;
        c.description = r.params.getOrDefault("description", c.description);
        c.icon = r.p("icon_url").isEmpty() ? c.icon : r.p("icon_url");
        if (!a.channels.contains(c)) a.channels.add(c);
        return ok(list(ownJson(c)), "Channel " + c.number + " saved");
    }

    private Reply addChannel(Req r) {
        Account a = store.user(r);
        Channel c = new Channel();
        c.custom = true;
        c.number = a.channels.stream().mapToInt(o -> o.number).max().orElse(900) + 1;
        c.genre = store.data.categories.get(0).id;
        return saveChannel(r, a, c);
    }

    private Channel ownChannel(Req r, Account a) {
        String id = r.p("channel_id", "channel_number", "channelNumber").trim();
        return a.channels.stream().filter(c -> String.valueOf(c.number).equals(id)).findFirst()
                .orElseThrow(() -> fail(404, 404, "You have no channel " + id));
    }

    private Reply editChannel(Req r) {
        Account a = store.user(r);
        return saveChannel(r, a, ownChannel(r, a));
    }

    private Reply deleteChannel(Req r) {
        Account a = store.user(r);
        Channel c = ownChannel(r, a);
        a.channels.remove(c);
        a.favourites.remove(c.number);
        return ok(list(), "Channel " + c.number + " deleted");
    }

    /** action "1" adds the channel to the favourites (category 666), "0" removes it. */
    private Reply favourite(Req r) {
        Account a = store.user(r);
        Channel c = channelParam(r, a);
        boolean add = r.p("action").equals("1") || r.p("action").equalsIgnoreCase("true");
        if (add) a.favourites.add(c.number);
        else a.favourites.remove(c.number);
        return ok(list(), c.title + (add ? " added to" : " removed from") + " favourites");
    }

    private Channel channelParam(Req r, Account a) {
        int number = r.i(-1, "channelNumber", "channel_number");
        Channel c = store.channel(a, number);
        if (c == null) throw fail(404, 404, "There is no channel " + number);
        return c;
    }

    /**
     * A bare JSON array, one entry per channel of channelnumbers (default all) with its programmes
     * from _start to _end minutes around now (default one day back to two days ahead).
     */
    private Reply epgData(Req r) {
        Account a = store.user(r);
        long now = System.currentTimeMillis();
        long from = now + r.i(-24 * 60, "_start") * StubEpg.MINUTE, to = now + r.i(48 * 60, "_end") * StubEpg.MINUTE;
        List<Channel> channels = new ArrayList<>();
        for (String n : r.p("channelnumbers").split(",")) {
            Channel c = n.trim().matches("\\d+") ? store.channel(a, Integer.parseInt(n.trim())) : null;
            if (c != null) channels.add(c);
        }
        if (r.p("channelnumbers").isEmpty()) channels = store.channels(a);
        List<Object> out = new ArrayList<>();
        for (Channel c : channels) {
            List<Object> events = new ArrayList<>();
            for (Programme p : epg.between(c, from, to)) {
                events.add(map("id", p.id, "channel_number", c.number, "title", p.title, "long_description", p.description,
                        "program_start", StubEpg.iso(p.start), "program_end", StubEpg.iso(p.end)));
            }
            out.add(map("channel_number", c.number, "title", c.title, "icon_url", channelJson(r, a, c).get("icon_url"), "epg_data", events));
        }
        return Reply.json(out);
    }

    /** The programme on now and the next one: OSDObject (UTC times) or EpgObject (device local times). */
    private Reply nowAndNext(Req r, boolean osd) {
        Account a = store.user(r);
        Channel c = channelParam(r, a);
        double offset = StubEpg.offset(r);
        List<Object> list = new ArrayList<>();
        for (Programme p : epg.nowAndNext(c)) {
            list.add(osd ? map("id", p.id, "title", p.title, "short_name", p.title, "short_description", p.title,
                    "long_description", p.description, "program_start", StubEpg.iso(p.start), "program_end", StubEpg.iso(p.end),
                    "duration_seconds", (p.end - p.start) / 1000, "channel", map("title", c.title, "channel_number", c.number))
                    : map("id", p.id, "title", p.title, "description", p.description,
                    "programstart", StubEpg.local(p.start, offset), "programend", StubEpg.local(p.end, offset)));
        }
        return ok(list, list.isEmpty() ? "No programme information for " + c.title : c.title);
    }

    private Programme programme(Req r) {
        int id = r.i(-1, "program_id", "programId");
        Programme p = epg.byId(id);
        if (p == null) throw fail(404, 404, "There is no programme " + id);
        return p;
    }

    private Reply programInfo(Req r) {
        Account a = store.user(r);
        Programme p = programme(r);
        long now = System.currentTimeMillis();
        return ok(list(map("genre", category(p.channel.genre).name, "program_title", p.title, "program_description", p.description,
                "status", p.start > now ? "future" : p.end > now ? "live" : "catchup", "scheduled", String.valueOf(a.scheduled.contains(p.id)),
                "has_catchup", String.valueOf(p.channel.catchup && p.end <= now))), p.title);
    }

    /** Sets a reminder for a coming programme, or removes the one set. */
    private Reply schedule(Req r) {
        Account a = store.user(r);
        Programme p = programme(r);
        if (p.start <= System.currentTimeMillis()) throw fail(400, 400, p.title + " has already started");
        boolean set = a.scheduled.add(p.id) || !a.scheduled.remove(p.id);
        return ok(list(map("program_id", p.id, "scheduled", set)), (set ? "Reminder set for " : "Reminder removed for ") + p.title);
    }

    /** Programmes that started already on one day (0 = today, days back, in the device's time zone). */
    private Reply catchupEvents(Req r) {
        Account a = store.user(r);
        Channel c = channelParam(r, a);
        if (!c.catchup) return ok(list(), c.title + " has no catch-up");
        double offset = StubEpg.offset(r);
        long shift = (long) (offset * 3600_000), now = System.currentTimeMillis();
        long dayStart = Math.floorDiv(now + shift, StubStore.DAY) * StubStore.DAY - shift
                - Math.max(0, Math.min(7, r.i(0, "day"))) * StubStore.DAY;
        List<Object> list = new ArrayList<>();
        for (Programme p : epg.between(c, dayStart, dayStart + StubStore.DAY)) {
            if (p.start < dayStart || p.start >= now) continue;
            list.add(map("id", p.id, "title", p.title, "description", p.description, "programstart", StubEpg.local(p.start, offset),
                    "programend", StubEpg.local(p.end, offset), "duration", String.valueOf((p.end - p.start) / 1000)));
        }
        return ok(list, list.size() + " programmes of " + c.title);
    }

    private Reply catchupStream(Req r) {
        Account a = store.user(r);
        Channel c = channelParam(r, a);
        if (!c.catchup) throw fail(404, 404, c.title + " has no catch-up");
        String start = r.p("timestart").replaceAll("[^\\w-]", "_");
        if (start.isEmpty()) throw fail(400, 400, "No start time sent");
        return ok(list(map("streamurl", r.base + "streams/catchup/" + c.number + "/" + start + ".m3u8", "token", c.token,
                "token_url", c.token ? r.base + "apiv2/token/catchup/" + c.number : "")), "Catch-up of " + c.title);
    }

    /** A stream token, only for a paid subscription; extra_data is what the app appends to the URL. */
    private Reply token(Req r) {
        Account a = store.user(r);
        if (a.daysLeft() == 0) throw fail(403, 705, "The subscription of " + a.username + " has ended");
        long expires = System.currentTimeMillis() / 1000 + 3600;
        String token = "?token=" + StubAuth.sign(a.username + "|" + r.path + "|" + expires, store.data.encryption_key) + "&expires=" + expires;
        return ok(list(map("token", token)), token);
    }

    private Reply stream(String[] seg) {
        if (seg[1].equals("hotel")) return Reply.raw("application/vnd.apple.mpegurl", StubMedia.playlist("Welcome", false));
        Channel c = store.dataChannel(Integer.parseInt(seg[2].replace(".m3u8", "")));
        if (c == null || seg[1].equals("catchup") && !c.catchup) throw fail(404, 404, "No such stream /" + String.join("/", seg));
        return Reply.raw("application/vnd.apple.mpegurl", StubMedia.playlist(c.title, seg[1].equals("live")));
    }
}
