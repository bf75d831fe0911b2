package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.AppUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

/**
 * STAND-IN for the app's backend, a licence server, on loopback. It answers from the "backend"
 * section of the JSON data file it is started with (app_version and the devices: MAC address,
 * device key, expired_date, is_trial, parent_pin, parent_synced, playlists) and keeps the changes
 * in memory. Request bodies are {"data": payload} in com.google.gson.internal.AppUtils's payload
 * format.
 * <ul>
 *   <li>POST /api/authenticate ({"mac_address", ...}): the device with that MAC address, answered
 *       as {"data": payload of the AppInfoModel JSON} (app_version, device_key, expired_date,
 *       is_trial, is_google_pay false, parent_synced, result = its playlists {id, name, url,
 *       is_protected "0"/"1"}, and the data file's "languages" when it has them).</li>
 *   <li>POST /api/playlists ({"mac_address", "playlist_id" ("" adds), "playlist_name",
 *       "playlist_url"}): adds or edits the device's playlist, answered as {"id", "name", "url"}.</li>
 *   <li>POST /api/parent-control/update ({"device_id" (MAC address or device key), "parent_pin"}):
 *       stores the PIN and marks it synced, answered {"status": true}.</li>
 *   <li>Anything else, activation included, and unknown devices: {"status": false}.</li>
 * </ul>
 * As a licence server stand-in it never reports a device as activated: a data file whose device has
 * an expired_date that is not in the past, or is_trial 2, is refused at start. Playlist URLs in the
 * data file may name the portal as "{portal}"; answers put the portal's URL in its place.
 */
public final class BackendServer extends LoopbackServer {

    /** The portal address written in place of "{portal}". */
    public final String portalUrl;

    private final JsonObject backend;

    private BackendServer(JsonObject backend, String portalUrl, int port) throws IOException {
        super(port, 2);
        this.backend = backend;
        this.portalUrl = portalUrl;
        serve();
    }

    /** Starts the backend on a loopback port (0 = any free port); "{portal}" = http://127.0.0.1:8090. */
    public static BackendServer start(File dataFile, int port) throws IOException {
        return start(dataFile, port, "http://127.0.0.1:8090");
    }

    /**
     * Starts the backend on a loopback port (0 = any free port) with the data file's devices.
     *
     * @throws IllegalArgumentException when a device would be reported as activated
     */
    public static BackendServer start(File dataFile, int port, String portalUrl) throws IOException {
        JsonObject data = read(dataFile);
        JsonObject backend = data.getAsJsonObject("backend");
        for (JsonElement element : backend.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            if (!LocalDate.parse(device.get("expired_date").getAsString()).isBefore(LocalDate.now())
                    || device.get("is_trial").getAsInt() == 2) {
                throw new IllegalArgumentException("device " + device.get("mac_address").getAsString()
                        + ": expired_date must be past and is_trial not 2 (this stand-in never activates)");
            }
        }
        return new BackendServer(backend, portalUrl, port);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!exchange.getRequestMethod().equals("POST")) {
                Http.text(exchange, 405, "text/plain", "");
                return;
            }
            JsonObject request;
            try {
                String data = JsonParser.parseString(Http.body(exchange)).getAsJsonObject().get("data").getAsString();
                request = JsonParser.parseString(AppUtils.decode(data)).getAsJsonObject();
            } catch (RuntimeException e) {
                Http.json(exchange, 400, status(false));
                return;
            }
            JsonObject answer;
            synchronized (backend) {
                switch (path) {
                    case "/api/authenticate":
                        answer = authenticate(request);
                        break;
                    case "/api/playlists":
                        answer = savePlaylist(request);
                        break;
                    case "/api/parent-control/update":
                        answer = updatePin(request);
                        break;
                    default:
                        answer = status(false);
                }
            }
            Http.json(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private JsonObject authenticate(JsonObject request) {
        JsonObject device = device(request, "mac_address", false);
        if (device == null) {
            return status(false);
        }
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("app_version", backend.get("app_version").getAsString());
        appInfo.addProperty("mac_address", device.get("mac_address").getAsString());
        appInfo.addProperty("device_key", device.get("device_key").getAsString());
        appInfo.addProperty("expired_date", device.get("expired_date").getAsString());
        appInfo.addProperty("is_trial", device.get("is_trial").getAsInt());
        appInfo.addProperty("is_google_pay", false);
        appInfo.addProperty("parent_synced", device.get("parent_synced").getAsInt());
        JsonArray result = new JsonArray();
        for (JsonElement element : device.getAsJsonArray("playlists")) {
            JsonObject playlist = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", playlist.get("id").getAsString());
            entry.addProperty("name", playlist.get("name").getAsString());
            entry.addProperty("url", playlist.get("url").getAsString().replace("{portal}", portalUrl));
            entry.addProperty("is_protected", playlist.get("is_protected").getAsBoolean() ? "1" : "0");
            result.add(entry);
        }
        appInfo.add("result", result);
        if (backend.has("languages")) {
            appInfo.add("languages", backend.get("languages"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", AppUtils.encode(appInfo.toString()));
        return answer;
    }

    /** Adds a playlist (empty playlist_id, next free number as id) or edits the one with that id. */
    private JsonObject savePlaylist(JsonObject request) {
        JsonObject device = device(request, "mac_address", false);
        if (device == null) {
            return status(false);
        }
        JsonArray playlists = device.getAsJsonArray("playlists");
        String id = request.get("playlist_id").getAsString();
        JsonObject playlist = null;
        if (id.isEmpty()) {
            int next = 1;
            for (JsonElement element : playlists) {
                next = Math.max(next, element.getAsJsonObject().get("id").getAsInt() + 1);
            }
            id = String.valueOf(next);
            playlist = new JsonObject();
            playlist.addProperty("id", id);
            playlist.addProperty("is_protected", false);
            playlists.add(playlist);
        } else {
            for (JsonElement element : playlists) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    playlist = element.getAsJsonObject();
                }
            }
            if (playlist == null) {
                return status(false);
            }
        }
        playlist.addProperty("name", request.get("playlist_name").getAsString());
        playlist.addProperty("url", request.get("playlist_url").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("name", playlist.get("name").getAsString());
        answer.addProperty("url", playlist.get("url").getAsString().replace("{portal}", portalUrl));
        return answer;
    }

    private JsonObject updatePin(JsonObject request) {
        JsonObject device = device(request, "device_id", true);
        if (device == null) {
            return status(false);
        }
        device.addProperty("parent_pin", request.get("parent_pin").getAsString());
        device.addProperty("parent_synced", 1);
        return status(true);
    }

    /** The device whose MAC address (any letter case), or device key if allowed, is the field. */
    private JsonObject device(JsonObject request, String field, boolean byKey) {
        JsonElement value = request.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String id = value.getAsString();
        for (JsonElement element : backend.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            if (device.get("mac_address").getAsString().equalsIgnoreCase(id)
                    || (byKey && device.get("device_key").getAsString().equals(id))) {
                return device;
            }
        }
        return null;
    }

    private static JsonObject status(boolean ok) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok);
        return answer;
    }
}
