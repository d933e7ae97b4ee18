package stubserver;

import static stubserver.StubApi.fail;
import static stubserver.StubApi.list;
import static stubserver.StubApi.map;
import static stubserver.StubApi.num;
import static stubserver.StubApi.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.StubStore.Account;
import stubserver.StubStore.Category;
import stubserver.StubStore.Movie;
import stubserver.StubStore.Season;
import stubserver.StubStore.Show;

/**
 * Video on demand and hotel assets. A list answers {"response_object": {"movies": [cards], "page",
 * "limit", "total_results", "total_pages"}}, a detail {"response_object": [card]}. An episode id
 * is show * 1000 + season * 100 + episode.
 */
final class StubVod {

    private final StubStore store;
    private final Random random = new Random();

    StubVod(StubStore store) {
        this.store = store;
    }

    /** The reply for a VOD path, or null for any other path. */
    Reply handle(Req r, String p, String[] seg) {
        Reply reply = switch (p) {
            case "apiv3/vod/vod_menu" -> menu(r, store.data.vod_menu, "vod_menu_carousels");
            case "apiv3/assets/assets_menu" -> menu(r, store.data.assets.menu, "assets_categories");
            case "apiv3/vod/vod_list" -> page(r, movies(r, null));
            case "apiv3/tv_show/tv_show_list" -> page(r, shows(r, null));
            case "apiv3/assets/assets_list" -> page(r, assets(r));
            case "apiv3/vod/get_random_movie" -> randomMovie(r);
            case "apiv2/vod/categories" -> categories(r);
            case "apiv2/vod/subtitles" -> subtitles(r);
            case "apiv2/vod/totalhits" -> hits(r);
            default -> null;
        };
        if (reply != null) return reply;
        if (p.matches("apiv3/vod/vod_details/\\d+")) return ok(list(movieCard(r, movie(r, seg[3]))), "Details");
        if (p.matches("apiv3/vod/vod_details/\\d+/recommendations")) return page(r, related(r, movie(r, seg[3]), false));
        if (p.matches("apiv3/vod/vod_details/\\d+/similar")) return page(r, related(r, movie(r, seg[3]), true));
        if (p.matches("apiv3/vod/vod_related/\\d+")) return ok(pageOf(r, related(r, movie(r, seg[3]), true)).get("movies"), "Related movies");
        if (p.matches("apiv3/vod/reaction/\\d+/-?\\d+")) return reaction(r, movie(r, seg[3]), num(seg[4]));
        if (p.matches("apiv3/tv_show/tv_show_details/\\d+")) return ok(list(showCard(r, show(r, num(seg[3])))), "Details");
        if (p.matches("apiv3/tv_show/episode_list/\\d+/\\d+")) return page(r, episodes(r, show(r, num(seg[3])), num(seg[4])));
        if (p.matches("apiv3/tv_show/episode_details/\\d+")) return ok(list(episode(r, num(seg[3]))), "Details");
        if (p.matches("apiv3/tv_show/related_shows/\\d+")) return ok(shows(r, show(r, num(seg[3]))), "Related shows");
        if (p.matches("apiv3/assets/asset_details/\\d+")) {
            store.user(r);
            return ok(list(assetCard(r, find(store.data.assets.items, num(seg[3]), "asset"))), "Details");
        }
        if (p.matches("subtitles/\\d+_en\\.vtt")) {
            return Reply.raw("text/vtt", StubMedia.subtitles(find(store.data.movies, num(seg[1].replace("_en.vtt", "")), "movie").title));
        }
        if (p.matches("streams/(vod|asset|show|episode)/\\d+\\.m3u8")) return stream(seg[1], num(seg[2].replace(".m3u8", "")));
        return null;
    }

    // ---- lookups ----

    private static Movie find(List<Movie> movies, int id, String what) {
        return movies.stream().filter(m -> m.id == id).findFirst().orElseThrow(() -> fail(404, 404, "There is no " + what + " " + id));
    }

    private boolean visible(Account a, int category) {
        Category c = StubStore.category(store.data.vod_categories, category);
        return c == null || !c.adult || a.showAdult;
    }

    private Movie movie(Req r, String id) {
        Movie m = find(store.data.movies, num(id), "movie");
        if (!visible(store.user(r), m.category)) throw fail(404, 404, "There is no movie " + id);
        return m;
    }

    private Show show(Req r, int id) {
        Account a = store.user(r);
        return store.data.tv_shows.stream().filter(s -> s.id == id && visible(a, s.category)).findFirst()
                .orElseThrow(() -> fail(404, 404, "There is no TV show " + id));
    }

    private Reply stream(String kind, int id) {
        String title = switch (kind) {
            case "vod" -> find(store.data.movies, id, "movie").title;
            case "asset" -> find(store.data.assets.items, id, "asset").title;
            default -> store.data.tv_shows.stream().filter(s -> s.id == (kind.equals("show") ? id : id / 1000)).findFirst()
                    .orElseThrow(() -> fail(404, 404, "No such stream " + id)).title + " " + id;
        };
        return Reply.raw("application/vnd.apple.mpegurl", StubMedia.playlist(title, false));
    }

    // ---- cards ----

    /** The keys of the app's models.Card; pin_protected is 1 or 0, genres are named objects. */
    private Map<String, Object> card(Req r, String kind, int id, String title, String description, int category,
                                     int year, double rating, String type, String streamType) {
        Category c = StubStore.category(store.data.vod_categories, category);
        String image = r.base + "images/" + kind + "_" + id;
        return map("id", id, "title", title, "overview", description, "icon", image + ".png", "poster_path", image + ".png",
                "backdrop_path", image + "_background.png", "release_date", year + "-01-01", "vote_average", rating,
                "genres", c == null ? list() : list(map("name", c.name)), "pin_protected", c != null && c.pin_protected ? 1 : 0,
                "is_adult", c != null && c.adult, "default_language", "English", "vod_type", type, "actions", list(),
                "vod_stream", map("stream_format", "hls", "url", r.base + "streams/" + kind + "/" + id + ".m3u8", "token", true,
                        "token_url", r.base + "apiv2/token/" + kind + "/" + id, "encryption", false, "encryption_url", "",
                        "drm_platform", "none", "stream_type", streamType));
    }

    private static Map<String, Object> action(String name, String description) {
        return map("name", name, "description", description, "label", description);
    }

    /** A paid subscription may play a movie (its stream with a token); an unpaid one is offered the payment page. */
    private Map<String, Object> movieCard(Req r, Movie m) {
        Account a = store.user(r);
        Map<String, Object> card = card(r, "vod", m.id, m.title, m.description, m.category, m.year, m.rating, "film", m.stream_type);
        card.put("cast", m.cast);
        card.put("director", m.director);
        card.put("runtime", m.duration);
        card.put("trailer_url", "https://www.youtube.com/watch?v=" + String.format("trailer%04d", m.id)); // opened by the YouTube app
        card.put("vod_subtitles", list(map("id", m.id * 10 + 1, "title", "English", "url", r.base + "subtitles/" + m.id + "_en.vtt", "vodid", m.id)));
        card.put("movie_reaction", map("resume_position", 0, "reaction", a.reactions.getOrDefault(m.id, 0)));
        card.put("payment_url", r.base + "apiv2/payments/paypal?username=" + a.username + "&vod_id=" + m.id);
        card.put("actions", list(a.daysLeft() > 0 ? action("play", "Play") : action("buy", "Buy"), action("trailer", "Trailer"),
                action("thumbup", "Like"), action("thumbdown", "Dislike"), action("related", "Related")));
        if (a.daysLeft() == 0) {
            // Nothing to play before paying: no stream and no token to ask for.
            @SuppressWarnings("unchecked") Map<String, Object> stream = (Map<String, Object>) card.get("vod_stream");
            stream.putAll(map("url", "", "token", false, "token_url", ""));
        }
        return card;
    }

    private Map<String, Object> showCard(Req r, Show s) {
        Map<String, Object> card = card(r, "show", s.id, s.title, s.description, s.category, s.year, s.rating, "tv_series", "normal");
        List<Object> seasons = new ArrayList<>();
        for (Season season : s.seasons) {
            seasons.add(map("season_number", season.number, "title", "Season " + season.number, "episode_count", season.episodes.size()));
        }
        card.put("seasons", seasons);
        card.put("last_watched", map("season_number", s.seasons.get(0).number, "episode_number", 0));
        card.put("actions", list(action("seasons", "Seasons"), action("episodes", "Episodes"), action("related", "Related")));
        return card;
    }

    private Map<String, Object> episodeCard(Req r, Show s, Season season, int e) {
        String name = season.episodes.get(e - 1);
        Map<String, Object> card = card(r, "episode", s.id * 1000 + season.number * 100 + e, "S" + season.number + " E" + e + ": " + name,
                name + ", episode " + e + " of season " + season.number + " of " + s.title + ".", s.category, s.year, s.rating, "tv_episode", "normal");
        card.put("tv_show_id", s.id);
        card.put("season_number", season.number);
        card.put("episode_number", e);
        return card;
    }

    private Map<String, Object> assetCard(Req r, Movie m) {
        Map<String, Object> card = card(r, "asset", m.id, m.title, m.description, 0, 0, 0, "assets", "normal");
        card.put("name", m.title);
        card.put("short_description", m.description);
        card.put("long_description", "<p>" + m.description + "</p>");
        card.put("price", m.price);
        card.put("asset_type", m.type);
        card.put("actions", list(action("back", "Back")));
        return card;
    }

    // ---- lists ----

    private static boolean matches(String query, String... texts) {
        for (String t : texts) if (t.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /** Movies the user may see, by category_id and search, in the "order" asked (latest, rating, most_watched, title). */
    private List<Map<String, Object>> movies(Req r, Movie except) {
        Account a = store.user(r);
        int category = r.i(0, "category_id");
        List<Movie> found = new ArrayList<>();
        for (Movie m : store.data.movies) {
            if (m != except && visible(a, m.category) && (category == 0 || m.category == category)
                    && matches(r.p("search", "query"), m.title, m.description, m.cast, m.director)) found.add(m);
        }
        Comparator<Movie> order = switch (r.p("order")) {
            case "latest" -> Comparator.comparingInt((Movie m) -> -m.year);
            case "rating" -> Comparator.comparingDouble((Movie m) -> -m.rating);
            case "most_watched" -> Comparator.comparingInt((Movie m) -> -store.hits.getOrDefault(m.id, 0));
            case "title" -> Comparator.comparing((Movie m) -> m.title);
            default -> null;
        };
        if (order != null) found.sort(order);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Movie m : found) cards.add(movieCard(r, m));
        return cards;
    }

    private List<Map<String, Object>> shows(Req r, Show except) {
        Account a = store.user(r);
        int category = r.i(0, "category_id");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Show s : store.data.tv_shows) {
            if (s != except && visible(a, s.category) && (category == 0 || s.category == category)
                    && matches(r.p("search", "query"), s.title, s.description)) cards.add(showCard(r, s));
        }
        return cards;
    }

    private List<Map<String, Object>> assets(Req r) {
        store.user(r);
        int category = r.i(0, "category_id");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Movie m : store.data.assets.items) {
            if ((category == 0 || m.category == category) && matches(r.p("search", "query"), m.title, m.description)) cards.add(assetCard(r, m));
        }
        return cards;
    }

    private List<Map<String, Object>> related(Req r, Movie m, boolean sameCategory) {
        r.params.put("category_id", sameCategory ? String.valueOf(m.category) : "0");
        r.params.put("order", "rating");
        r.params.remove("search");
        return movies(r, m);
    }

    private List<Map<String, Object>> episodes(Req r, Show s, int number) {
        Season season = s.seasons.stream().filter(o -> o.number == number).findFirst()
                .orElseThrow(() -> fail(404, 404, s.title + " has no season " + number));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int e = 1; e <= season.episodes.size(); e++) cards.add(episodeCard(r, s, season, e));
        return cards;
    }

    private Map<String, Object> episode(Req r, int id) {
        Show s = show(r, id / 1000);
        Season season = s.seasons.stream().filter(o -> o.number == id % 1000 / 100).findFirst().orElse(null);
        if (season == null || id % 100 < 1 || id % 100 > season.episodes.size()) throw fail(404, 404, "There is no episode " + id);
        return episodeCard(r, s, season, id % 100);
    }

    /** One page; page counts from 1, limit defaults to the settings' record_count. */
    private Map<String, Object> pageOf(Req r, List<Map<String, Object>> all) {
        int limit = Math.max(1, Math.min(100, r.i(store.setting("record_count"), "limit"))), page = Math.max(1, r.i(1, "page"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return map("movies", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))), "page", page, "limit", limit,
                "total_results", all.size(), "total_pages", (all.size() + limit - 1) / limit);
    }

    private Reply page(Req r, List<Map<String, Object>> all) {
        Map<String, Object> page = pageOf(r, all);
        return ok(page, "Page " + page.get("page") + " of " + page.get("total_pages") + ", " + all.size() + " results");
    }

    private Reply menu(Req r, List<StubStore.VodMenu> menus, String carouselKey) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (StubStore.VodMenu m : menus) {
            if (m.adult && !a.showAdult) continue;
            List<Object> carousels = new ArrayList<>();
            for (StubStore.Carousel c : m.carousels) {
                carousels.add(map("id", m.id * 100 + carousels.size() + 1, "description", c.description, "url", c.url,
                        "order", carousels.size() + 1, "isavailable", true));
            }
            list.add(map("id", m.id, "pin_protected", m.pin_protected ? 1 : 0, "name", m.name, "description", m.name, carouselKey, carousels,
                    "isavailable", true, "order", list.size() + 1, "is_adult", m.adult, "icon_url", r.base + "images/vod_menu_" + m.id + ".png",
                    "small_icon_url", r.base + "images/vod_menu_" + m.id + "_small.png"));
        }
        return ok(list, list.size() + " menu entries");
    }

    private Reply randomMovie(Req r) {
        Account a = store.user(r);
        List<Movie> allowed = store.data.movies.stream().filter(m -> visible(a, m.category)).toList();
        Movie m = allowed.get(random.nextInt(allowed.size()));
        return ok(list(movieCard(r, m)), m.title);
    }

    private Reply reaction(Req r, Movie m, int reaction) {
        if (reaction < -1 || reaction > 2) throw fail(400, 400, "Unknown reaction " + reaction);
        store.user(r).reactions.put(m.id, reaction);
        return Reply.json(map("resume_position", 0, "reaction", reaction));
    }

    private Reply categories(Req r) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (Category c : store.data.vod_categories) {
            if (visible(a, c.id)) list.add(map("id", String.valueOf(c.id), "name", c.name, "pay", "free",
                    "password", c.pin_protected ? "True" : "False", "sorting", list.size() + 1,
                    "IconUrl", r.base + "images/vod_category_" + c.id + ".png", "small_icon_url", r.base + "images/vod_category_" + c.id + ".png"));
        }
        return ok(list, list.size() + " categories");
    }

    private Reply subtitles(Req r) {
        Account a = store.user(r);
        List<Object> list = new ArrayList<>();
        for (Movie m : store.data.movies) {
            if (visible(a, m.category)) list.add(map("id", m.id * 10 + 1, "title", "English", "url", r.base + "subtitles/" + m.id + "_en.vtt", "vodid", m.id));
        }
        return ok(list, list.size() + " subtitles");
    }

    /** Counts a view of vod_id when it names a movie; answers the watched movies, most watched first. */
    private Reply hits(Req r) {
        Account a = store.user(r);
        store.data.movies.stream().filter(m -> String.valueOf(m.id).equals(r.p("vod_id")) && visible(a, m.category))
                .forEach(m -> store.hits.merge(m.id, 1, Integer::sum));
        List<Object> list = new ArrayList<>();
        store.hits.entrySet().stream().filter(e -> visible(a, find(store.data.movies, e.getKey(), "movie").category))
                .sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> list.add(map("id_vod", e.getKey(), "hits", e.getValue())));
        return ok(list, list.size() + " movies watched");
    }
}
