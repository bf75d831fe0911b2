package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for an Xtream Codes IPTV portal: the server behind an Xtream playlist URL. It runs on
 * loopback and answers from the "portal" section of the JSON data file it is started with:
 * <ul>
 *   <li>{@code player_api.php?username&password[&action]}: no action gives user_info (status
 *       "Expired" once exp_date has passed; an account without exp_date answers null and never
 *       expires) and server_info; the actions get_live_categories,
 *       get_vod_categories, get_series_categories, get_live_streams, get_vod_streams, get_series,
 *       get_vod_info, get_series_info, get_simple_data_table and get_short_epg answer from the
 *       catalogue. Wrong credentials answer, as Xtream does, HTTP 200 {"user_info":{"auth":0}}.</li>
 *   <li>EPG: each channel's daily schedule ("epg": stream id to [{start "HH:mm", title,
 *       description}]) is laid out over the days from epg_days_back before today to epg_days_ahead
 *       after it, in this JVM's time zone; title and description are sent in Base64, now_playing and
 *       has_archive (channel with tv_archive 1, programme ended within tv_archive_duration days)
 *       follow the current time.</li>
 *   <li>{@code get.php?username&password&type=m3u_plus[&output=ts|m3u8]} and
 *       {@code /m3u/NAME.m3u} (the account named by "m3u_files") give the M3U of the catalogue, with
 *       URLs to this server's stream paths.</li>
 *   <li>Streams {@code /live/U/P/ID.ts|.m3u8}, {@code /movie/U/P/ID.ext}, {@code /series/U/P/ID.ext}
 *       and {@code /timeshift/U/P/MINUTES/yyyy-MM-dd:HH-mm/ID.ts} (archive window checked) send the
 *       small media file named by "media" (the example's sample.ts: an MPEG-TS, PAT, PMT and ten
 *       silent MPEG-1 Layer III frames on PID 0x100); .m3u8 sends a one-segment HLS playlist.
 *       Wrong credentials or unknown ids answer 401 or 404.</li>
 * </ul>
 * Every request path (with its query) is appended to {@link #requests}.
 */
public final class PortalServer extends LoopbackServer {

    private static final DateTimeFormatter LISTING_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIMESHIFT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");

    /** The paths (with query) of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject portal;
    private final byte[] media;
    private final ZoneId zone = ZoneId.systemDefault();

    private PortalServer(JsonObject portal, byte[] media, int port) throws IOException {
        super(port, 4);
        this.portal = portal;
        this.media = media;
        serve();
    }

    /** Starts the portal on a loopback port (0 = any free port) with the data file's catalogue. */
    public static PortalServer start(File dataFile, int port) throws IOException {
        JsonObject data = read(dataFile);
        JsonObject portal = data.getAsJsonObject("portal");
        File mediaFile = new File(dataFile.getAbsoluteFile().getParentFile(), portal.get("media").getAsString());
        return new PortalServer(portal, Files.readAllBytes(mediaFile.toPath()), port);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Http.query(exchange);
            String[] parts = path.substring(1).split("/");
            if (path.equals("/player_api.php")) {
                playerApi(exchange, query);
            } else if (path.equals("/get.php")) {
                JsonObject account = account(query.get("username"), query.get("password"));
                if (account == null) {
                    Http.text(exchange, 401, "text/plain", "");
                } else {
                    Http.text(exchange, 200, "audio/x-mpegurl", m3u(exchange, account, query.get("type"), query.get("output")));
                }
            } else if (parts.length == 2 && parts[0].equals("m3u") && parts[1].endsWith(".m3u")) {
                JsonElement user = portal.getAsJsonObject("m3u_files").get(parts[1].substring(0, parts[1].length() - 4));
                JsonObject account = user == null ? null : accountByName(user.getAsString());
                if (account == null) {
                    Http.text(exchange, 404, "text/plain", "");
                } else {
                    Http.text(exchange, 200, "audio/x-mpegurl", m3u(exchange, account, "m3u_plus", "ts"));
                }
            } else {
                stream(exchange, parts);
            }
        } catch (RuntimeException e) {
            // A data file without a field the answer needs: report it to the client and the log.
            e.printStackTrace();
            Http.text(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- player_api.php ----

    private void playerApi(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject account = account(query.get("username"), query.get("password"));
        if (account == null) {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            JsonObject answer = new JsonObject();
            answer.add("user_info", userInfo);
            Http.json(exchange, 200, answer);
            return;
        }
        String action = query.getOrDefault("action", "");
        JsonElement answer;
        switch (action) {
            case "":
                answer = login(exchange, account);
                break;
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                answer = categories(action.substring("get_".length()));
                break;
            case "get_live_streams":
                answer = list("live_streams", "stream_type", "live", null);
                break;
            case "get_vod_streams":
                answer = list("vod_streams", "stream_type", "movie", "info");
                break;
            case "get_series":
                answer = list("series", null, null, "seasons");
                break;
            case "get_vod_info":
                answer = vodInfo(query.get("vod_id"));
                break;
            case "get_series_info":
                answer = seriesInfo(query.get("series_id"));
                break;
            case "get_simple_data_table":
            case "get_short_epg":
                answer = epg(query.get("stream_id"), action.equals("get_short_epg"), query.get("limit"));
                break;
            default:
                answer = new JsonArray();
        }
        Http.json(exchange, 200, answer);
    }

    private JsonObject login(HttpExchange exchange, JsonObject account) {
        long now = System.currentTimeMillis() / 1000L;
        boolean expiring = account.has("exp_date");
        long expires = expiring ? LocalDate.parse(account.get("exp_date").getAsString()).atStartOfDay(zone).toEpochSecond() : Long.MAX_VALUE;
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("username", account.get("username").getAsString());
        userInfo.addProperty("password", account.get("password").getAsString());
        userInfo.addProperty("message", "");
        userInfo.addProperty("auth", 1);
        userInfo.addProperty("status", expires > now ? account.get("status").getAsString() : "Expired");
        userInfo.addProperty("exp_date", expiring ? String.valueOf(expires) : null);
        // The trial flag and open-connection count are fixed at "0" for every account, whatever
        // the data file holds and however many streams are open; a real portal reports the
        // account's own trial state and its current connections.
        userInfo.addProperty("is_trial", "0");
        userInfo.addProperty("active_cons", "0");
        userInfo.addProperty("max_connections", account.get("max_connections").getAsString());
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        userInfo.add("allowed_output_formats", formats);
        String host = host(exchange);
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("url", host.substring(0, host.lastIndexOf(':')));
        serverInfo.addProperty("port", String.valueOf(port()));
        serverInfo.addProperty("server_protocol", "http");
        serverInfo.addProperty("timezone", zone.getId());
        serverInfo.addProperty("timestamp_now", now);
        serverInfo.addProperty("time_now", LocalDateTime.now(zone).format(LISTING_TIME));
        JsonObject answer = new JsonObject();
        answer.add("user_info", userInfo);
        answer.add("server_info", serverInfo);
        return answer;
    }

    private JsonArray categories(String key) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : portal.getAsJsonArray(key)) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("parent_id", 0);
            answer.add(category);
        }
        return answer;
    }

    /** The catalogue list under key, numbered, with one field added and one left out. */
    private JsonArray list(String key, String addName, String addValue, String leaveOut) {
        JsonArray answer = new JsonArray();
        int num = 1;
        for (JsonElement element : portal.getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("num", num++);
            if (addName != null) {
                item.addProperty(addName, addValue);
            }
            if (leaveOut != null) {
                item.remove(leaveOut);
            }
            answer.add(item);
        }
        return answer;
    }

    private JsonObject vodInfo(String vodId) {
        JsonObject movie = find("vod_streams", "stream_id", vodId);
        JsonObject answer = new JsonObject();
        if (movie == null) {
            // Xtream answers an unknown id with empty arrays.
            answer.add("info", new JsonArray());
            answer.add("movie_data", new JsonArray());
            return answer;
        }
        JsonObject info = movie.getAsJsonObject("info").deepCopy();
        info.addProperty("name", movie.get("name").getAsString());
        info.addProperty("movie_image", movie.get("stream_icon").getAsString());
        JsonObject movieData = new JsonObject();
        for (String field : new String[] {"stream_id", "name", "category_id", "container_extension"}) {
            movieData.add(field, movie.get(field));
        }
        answer.add("info", info);
        answer.add("movie_data", movieData);
        return answer;
    }

    private JsonObject seriesInfo(String seriesId) {
        JsonObject series = find("series", "series_id", seriesId);
        JsonObject answer = new JsonObject();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        if (series != null) {
            for (JsonElement element : series.getAsJsonArray("seasons")) {
                JsonObject season = element.getAsJsonObject();
                int number = season.get("season_number").getAsInt();
                JsonArray seasonEpisodes = new JsonArray();
                for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                    JsonObject episode = episodeElement.getAsJsonObject().deepCopy();
                    episode.addProperty("season", number);
                    seasonEpisodes.add(episode);
                }
                JsonObject seasonInfo = new JsonObject();
                seasonInfo.addProperty("id", number);
                seasonInfo.addProperty("season_number", number);
                seasonInfo.addProperty("name", season.get("name").getAsString());
                seasonInfo.addProperty("episode_count", seasonEpisodes.size());
                seasonInfo.addProperty("cover", series.get("cover").getAsString());
                seasons.add(seasonInfo);
                episodes.add(String.valueOf(number), seasonEpisodes);
            }
            JsonObject info = series.deepCopy();
            info.remove("seasons");
            answer.add("info", info);
        }
        answer.add("seasons", seasons);
        answer.add("episodes", episodes);
        return answer;
    }

    /**
     * The EPG listings of a channel, in time order: all of them (get_simple_data_table), or the
     * one playing now and those after it, at most limit (default 4) (get_short_epg).
     */
    private JsonObject epg(String streamId, boolean shortEpg, String limit) {
        JsonArray listings = new JsonArray();
        JsonObject channel = find("live_streams", "stream_id", streamId);
        JsonArray schedule = channel == null ? null : portal.getAsJsonObject("epg").getAsJsonArray(streamId);
        if (schedule != null && schedule.size() > 0) {
            long now = System.currentTimeMillis() / 1000L;
            boolean archive = channel.get("tv_archive").getAsInt() == 1;
            long archiveFrom = now - channel.get("tv_archive_duration").getAsLong() * 86400L;
            int max = shortEpg ? (limit == null ? 4 : Integer.parseInt(limit)) : Integer.MAX_VALUE;
            LocalDate today = LocalDate.now(zone);
            LocalDate day = today.minusDays(portal.get("epg_days_back").getAsLong());
            LocalDate last = today.plusDays(portal.get("epg_days_ahead").getAsLong());
            Base64.Encoder base64 = Base64.getEncoder();
            for (; !day.isAfter(last) && listings.size() < max; day = day.plusDays(1)) {
                for (int i = 0; i < schedule.size() && listings.size() < max; i++) {
                    JsonObject programme = schedule.get(i).getAsJsonObject();
                    ZonedDateTime start = day.atTime(LocalTime.parse(programme.get("start").getAsString())).atZone(zone);
                    ZonedDateTime stop = i + 1 < schedule.size()
                            ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsJsonObject().get("start").getAsString())).atZone(zone)
                            : day.plusDays(1).atTime(LocalTime.parse(schedule.get(0).getAsJsonObject().get("start").getAsString())).atZone(zone);
                    long startSeconds = start.toEpochSecond();
                    long stopSeconds = stop.toEpochSecond();
                    if (shortEpg && stopSeconds <= now) {
                        continue;
                    }
                    JsonObject listing = new JsonObject();
                    listing.addProperty("id", streamId + "-" + startSeconds);
                    listing.addProperty("epg_id", streamId);
                    listing.addProperty("title", base64.encodeToString(programme.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                    listing.addProperty("lang", "en");
                    listing.addProperty("start", start.format(LISTING_TIME));
                    listing.addProperty("end", stop.format(LISTING_TIME));
                    listing.addProperty("description", base64.encodeToString(programme.get("description").getAsString().getBytes(StandardCharsets.UTF_8)));
                    listing.addProperty("channel_id", channel.get("epg_channel_id").getAsString());
                    listing.addProperty("start_timestamp", String.valueOf(startSeconds));
                    listing.addProperty("stop_timestamp", String.valueOf(stopSeconds));
                    listing.addProperty("now_playing", startSeconds <= now && now < stopSeconds ? 1 : 0);
                    listing.addProperty("has_archive", archive && stopSeconds <= now && startSeconds >= archiveFrom ? 1 : 0);
                    listings.add(listing);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("epg_listings", listings);
        return answer;
    }

    // ---- M3U ----

    /** The M3U list of the catalogue for an account; type "m3u" leaves out the tvg attributes. */
    private String m3u(HttpExchange exchange, JsonObject account, String type, String output) {
        boolean plus = !"m3u".equals(type);
        String base = "http://" + host(exchange);
        String credentials = account.get("username").getAsString() + "/" + account.get("password").getAsString() + "/";
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : portal.getAsJsonArray("live_streams")) {
            JsonObject channel = element.getAsJsonObject();
            entry(m3u, plus, channel.get("name").getAsString(), channel.get("stream_icon").getAsString(),
                    categoryName("live_categories", channel),
                    base + "/live/" + credentials + channel.get("stream_id").getAsString() + "." + ("m3u8".equals(output) ? "m3u8" : "ts"));
        }
        for (JsonElement element : portal.getAsJsonArray("vod_streams")) {
            JsonObject movie = element.getAsJsonObject();
            entry(m3u, plus, movie.get("name").getAsString(), movie.get("stream_icon").getAsString(),
                    categoryName("vod_categories", movie),
                    base + "/movie/" + credentials + movie.get("stream_id").getAsString() + "." + movie.get("container_extension").getAsString());
        }
        for (JsonElement element : portal.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            for (JsonElement seasonElement : series.getAsJsonArray("seasons")) {
                JsonObject season = seasonElement.getAsJsonObject();
                for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                    JsonObject episode = episodeElement.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", series.get("name").getAsString(),
                            season.get("season_number").getAsInt(), episode.get("episode_num").getAsInt());
                    entry(m3u, plus, name, series.get("cover").getAsString(), categoryName("series_categories", series),
                            base + "/series/" + credentials + episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString());
                }
            }
        }
        return m3u.toString();
    }

    private static void entry(StringBuilder m3u, boolean plus, String name, String logo, String group, String url) {
        m3u.append("#EXTINF:-1");
        if (plus) {
            m3u.append(" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        m3u.append(',').append(name).append('\n').append(url).append('\n');
    }

    private String categoryName(String key, JsonObject item) {
        JsonObject category = find(key, "category_id", item.get("category_id").getAsString());
        return category == null ? "" : category.get("category_name").getAsString();
    }

    // ---- streams ----

    private void stream(HttpExchange exchange, String[] parts) throws IOException {
        boolean timeshift = parts.length == 6 && parts[0].equals("timeshift");
        if (!timeshift && (parts.length != 4 || !List.of("live", "movie", "series").contains(parts[0]))) {
            Http.text(exchange, 404, "text/plain", "");
            return;
        }
        if (account(parts[1], parts[2]) == null) {
            Http.text(exchange, 401, "text/plain", "");
            return;
        }
        String file = parts[parts.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String extension = dot < 0 ? "" : file.substring(dot + 1);
        boolean found;
        switch (parts[0]) {
            case "live":
                found = find("live_streams", "stream_id", id) != null && (extension.equals("ts") || extension.equals("m3u8"));
                break;
            case "movie":
                found = find("vod_streams", "stream_id", id) != null;
                break;
            case "series":
                found = episodeExists(id);
                break;
            default:
                found = extension.equals("ts") && inArchive(find("live_streams", "stream_id", id), parts[3], parts[4]);
        }
        if (!found) {
            Http.text(exchange, 404, "text/plain", "");
        } else if (extension.equals("m3u8")) {
            // A one-segment live HLS playlist whose segment is the .ts of the same channel.
            Http.text(exchange, 200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:0.261,\n" + id + ".ts\n");
        } else {
            // The same bytes go out for every live channel, film, episode and catch-up request,
            // whatever the id, and the time-shift start and minutes do not change them. A real
            // portal streams the item itself, from the requested point for catch-up.
            Http.send(exchange, 200, "video/mp2t", media);
        }
    }

    private boolean episodeExists(String id) {
        for (JsonElement element : portal.getAsJsonArray("series")) {
            for (JsonElement season : element.getAsJsonObject().getAsJsonArray("seasons")) {
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (episode.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether a catch-up request lies in the channel's archive: started, within its days. */
    private boolean inArchive(JsonObject channel, String minutes, String start) {
        if (channel == null || channel.get("tv_archive").getAsInt() != 1) {
            return false;
        }
        try {
            long from = LocalDateTime.parse(start, TIMESHIFT_START).atZone(zone).toEpochSecond();
            long now = System.currentTimeMillis() / 1000L;
            return Long.parseLong(minutes) > 0 && from <= now
                    && from >= now - channel.get("tv_archive_duration").getAsLong() * 86400L;
        } catch (DateTimeParseException | NumberFormatException e) {
            return false;
        }
    }

    // ---- data look-ups ----

    private JsonObject account(String username, String password) {
        JsonObject account = accountByName(username);
        return account != null && account.get("password").getAsString().equals(password) ? account : null;
    }

    private JsonObject accountByName(String username) {
        for (JsonElement element : portal.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement element : portal.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The host and port the client addressed (Host header), so stream URLs reach this server. */
    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null && host.contains(":") ? host : "127.0.0.1:" + port();
    }
}
