package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Programme guide, generated (never stored) from the channel and the clock: time is cut into
 * two-hour blocks since the epoch and each block into one to three programmes by a pattern picked
 * from the block and channel numbers. The same programme therefore always gets the same id:
 * block * 4096 + channel * 4 + position, which also lets an id be turned back into its programme.
 * The guide covers 7 days back and 2 days ahead of now.
 */
final class StubEpg {

    static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    static final long BLOCK = 120 * MINUTE;
    static final long BACK = 7 * StubStore.DAY;
    static final long AHEAD = 2 * StubStore.DAY;
    private static final int[][] PATTERNS = {{120}, {60, 60}, {30, 90}, {90, 30}, {30, 30, 60}, {45, 75}, {60, 30, 30}};

    static final class Programme {
        int id;
        StubStore.Channel channel;
        long start, end;
        String title, description;

        boolean isLive(long now) {
            return start <= now && now < end;
        }
    }

    private final StubStore store;

    StubEpg(StubStore store) {
        this.store = store;
    }

    private List<Programme> block(StubStore.Channel c, long block) {
        List<Programme> list = new ArrayList<>();
        int[] pattern = PATTERNS[(int) Math.floorMod(block * 7 + c.number * 3L, (long) PATTERNS.length)];
        List<String> titles = store.titles(c);
        long start = block * BLOCK;
        for (int pos = 0; pos < pattern.length; pos++) {
            Programme p = new Programme();
            p.id = (int) (block * 4096 + (c.number % 1024) * 4 + pos);
            p.channel = c;
            p.start = start;
            p.end = start + pattern[pos] * MINUTE;
            p.title = titles.get((int) Math.floorMod(block * 3 + pos + c.number, (long) titles.size()));
            p.description = p.title + " on " + c.title + ", edition " + Math.floorMod(block, 1000L)
                    + ", " + pattern[pos] + " minutes.";
            list.add(p);
            start = p.end;
        }
        return list;
    }

    /** Programmes of a channel overlapping [from, to), clipped to the guide's range. */
    List<Programme> between(StubStore.Channel c, long from, long to) {
        List<Programme> list = new ArrayList<>();
        if (c.custom) return list;
        long now = System.currentTimeMillis();
        long lo = Math.max(from, now - BACK), hi = Math.min(to, now + AHEAD);
        for (long b = Math.floorDiv(lo, BLOCK); b * BLOCK < hi; b++) {
            for (Programme p : block(c, b)) if (p.end > lo && p.start < hi) list.add(p);
        }
        return list;
    }

    /** The programme on now and the one after it. */
    List<Programme> nowAndNext(StubStore.Channel c) {
        long now = System.currentTimeMillis();
        List<Programme> list = between(c, now, now + 4 * BLOCK);
        return list.size() > 2 ? new ArrayList<>(list.subList(0, 2)) : list;
    }

    /** The programme with this id, or null if the id names none in the guide's range. */
    Programme byId(int id) {
        if (id <= 0) return null;
        StubStore.Channel c = store.dataChannel((id % 4096) / 4);
        if (c == null) return null;
        List<Programme> list = block(c, id / 4096);
        int pos = id % 4;
        if (pos >= list.size()) return null;
        Programme p = list.get(pos);
        long now = System.currentTimeMillis();
        return p.end > now - BACK && p.start < now + AHEAD ? p : null;
    }

    // ---- time formats the app parses ----

    /** UTC with a literal Z, e.g. 2024-05-01T18:30:00.000Z (epgdata, osd). */
    static String iso(long ms) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", ms, 0);
    }

    /** Local time of a device offset in hours, e.g. 05/01/2024 20:30:00 (event, catch-up). */
    static String local(long ms, double offsetHours) {
        return format("MM/dd/yyyy HH:mm:ss", ms, offsetHours);
    }

    static String date(long ms) {
        return format("yyyy-MM-dd", ms, 0);
    }

    private static String format(String pattern, long ms, double offsetHours) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms + (long) (offsetHours * 3600_000)));
    }

    /** The device_timezone parameter (hours, e.g. "1.0"); 0 if absent or unreadable. */
    static double offset(StubServer.Req r) {
        try {
            double h = Double.parseDouble(r.p("device_timezone").trim());
            return Math.abs(h) <= 14 ? h : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
