package stubs.server;

import java.io.File;

/**
 * Starts the two STAND-IN servers on loopback: the Xtream-style portal ({@link PortalServer}) and
 * the app backend ({@link BackendServer}), both from one data file, and runs until killed.
 * Arguments: [data file (stubs/data/example.json)] [portal port (8090)] [backend port (8091)].
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/data/example.json");
        int portalPort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        int backendPort = args.length > 2 ? Integer.parseInt(args[2]) : 8091;
        PortalServer portal = PortalServer.start(dataFile, portalPort);
        BackendServer backend = BackendServer.start(dataFile, backendPort, portal.url());
        System.out.println("portal  " + portal.url() + "  (player_api.php, get.php, /m3u, /live, /movie, /series, /timeshift)");
        System.out.println("backend " + backend.url() + "  (/api/authenticate, /api/playlists, /api/parent-control/update)");
        Thread.currentThread().join();
    }
}
