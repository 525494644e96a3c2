/*
 * ProductStandIn: a plain stand-in for the networked TV/speaker product that the app controls,
 * for runs and tests on this machine only. It is not the product and not a copy of its software;
 * it was written from the app's client code (com.alsato.beonetremoteclient).
 *
 * What it does, all on 127.0.0.1:
 *  - serves the HTTP API the app's client services call, keeping state (volume, mute, sources,
 *    modes, presets, snapshots, friendly name, power state ...) and answering later reads from it;
 *  - serves /BeoNotify/Notifications as a long-poll stream, one JSON object a line;
 *  - announces itself over mDNS (JmDNS) as _beoremote._tcp.local. with the TXT keys the app reads;
 *  - listens on a UDP port for the wake-on-LAN magic packet and prints the MAC it woke.
 * Every HTTP request is printed on one line as "METHOD path body" and kept in requests().
 *
 * Start:  java -cp <classes and app dependencies> standin.ProductStandIn [settings file] [key=value ...]
 * In-JVM: ProductStandIn s = ProductStandIn.start("stubs/product.properties", overrides); ... s.stop();
 *
 * It needs nothing of the app's own code: only the JDK, Gson and JmDNS.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Keeps all product state in one object guarded by lock. Each HTTP request is parsed outside that
 * lock; route then dispatches by path prefix while holding it, and returns a Reply, null for a
 * 404, or the LONG_POLL marker. handle streams the LONG_POLL case only after the lock is released.
 * Every change the app should see goes through notice, which appends to a list capped at 200
 * entries and wakes waiting long-polls with notifyAll. stop sets stopped under the same lock, so
 * those waits end too. A fixed-rate ticker moves the volume one step per tick while a continuous
 * action is set, and clears the action at either end of the range.
 */
public final class ProductStandIn {

    static final String LOOPBACK = "127.0.0.1";
    static final String MDNS_TYPE = "_beoremote._tcp.local.";
    static final String ZONE = "/BeoZone/Zone";

    /** Keys of the press/release commands: POST /BeoZone/Zone/Root/Key[/Release]. */
    static final Map<String, Set<String>> ZONE_KEYS = new HashMap<String, Set<String>>();
    static {
        ZONE_KEYS.put("Cursor", set("Select", "Up", "Down", "Left", "Right", "Exit", "Back", "Clear", "PageUp", "PageDown"));
        ZONE_KEYS.put("Menu", set("Root", "Setup", "Contents", "Favorites", "ElectronicProgramGuide", "VideoOnDemand", "Text", "HbbTv"));
        ZONE_KEYS.put("Stream", set("Play", "Stop", "Pause", "Wind", "Rewind", "Forward", "Backward"));
        ZONE_KEYS.put("List", set("StepUp", "StepDown", "PreviousElement", "Shuffle", "Repeat"));
        ZONE_KEYS.put("Generic", set("Green", "Yellow", "Red", "Blue"));
        ZONE_KEYS.put("Record", set("Record"));
        ZONE_KEYS.put("Device", set("Information", "Eject", "TogglePower", "Languages", "Subtitles", "OneWayJoin", "DiscTrack", "Mots"));
    }

    /** Commands accepted by POST /BeoOneWay/Input. */
    static final Set<String> ONE_WAY_COMMANDS = set("RECORD", "VOLUME_UP", "VOLUME_DOWN", "MUTE",
            "DIGIT_0", "DIGIT_1", "DIGIT_2", "DIGIT_3", "DIGIT_4", "DIGIT_5", "DIGIT_6", "DIGIT_7", "DIGIT_8", "DIGIT_9",
            "CHANNEL_SWAP", "CURSOR_UP", "CURSOR_DOWN", "CURSOR_LEFT", "CURSOR_RIGHT", "STEP_UP", "STEP_DOWN",
            "REWIND", "WIND", "SELECT", "YELLOW", "GREEN", "BLUE", "RED", "STAND", "SPEAKER", "SOUND_MODE", "TEXT",
            "MENU", "BACK", "EXIT", "PANEL_OFF", "MOTS", "TRACK", "RANDOM", "REPEAT", "JOIN", "STANDBY",
            "ALL_STANDBY", "SLEEP", "PLAY", "STOP", "PICTURE_FORMAT", "PICTURE_MODE", "PICTURE_SIZE", "PMUTE",
            "FORMAT_3D", "FORMAT_2D", "CONTINUE", "RELEASE");

    /** Controls accepted by POST /BeoInput/Control. */
    static final Set<String> INPUT_CONTROLS = set("DONE", "BACKSPACE", "CLEAR", "HOME", "END", "CURSOR_UP",
            "CURSOR_DOWN", "CURSOR_LEFT", "CURSOR_RIGHT", "PREVIOUS_FIELD", "NEXT_FIELD", "PAGE_UP", "PAGE_DOWN");

    static final Set<String> KEYBOARD_KINDS = set("NONE", "STANDARD", "WWW", "EMAIL");

    /** Defaults for every setting except productType, which must come from the settings. */
    static Properties defaults() {
        Properties d = new Properties();
        d.setProperty("http.port", "8090");
        d.setProperty("udp.port", "9009");
        d.setProperty("name", "Stand-in TV");
        d.setProperty("mac", "02:00:00:00:00:01");
        d.setProperty("software.version", "1.4.2");
        d.setProperty("hardware.version", "1.0");
        d.setProperty("productFamily", "core");
        d.setProperty("mdns.enabled", "true");
        d.setProperty("log.requests", "true");
        d.setProperty("services", "BeoZone,BeoDevice,BeoNotify,BeoOneWay,BeoInput");
        d.setProperty("sources", "TV:1001|TV|TV,HDMI_1:1002|HDMI 1|HDMI,RADIO:1003|Radio|RADIO,MUSIC:2001|Music|MUSIC|borrowed");
        d.setProperty("source.primary", "TV:1001");
        d.setProperty("groups", "Cursor,Digits,Device,Generic,List,Menu,Picture,Record,Sound,Stand,Stream,Snapshot,Custom,Cinema");
        d.setProperty("features.Cursor", "CURSOR,BACK,CLEAR,PAGE_TAB");
        d.setProperty("features.Digits", "DIGITS");
        d.setProperty("features.Device", "INFORMATION,EJECT,TOGGLE_POWER,LANGUAGES,SUBTITLES,ONEWAY_JOIN,DISC_TRACK,MOTS");
        d.setProperty("features.Generic", "GENERIC");
        d.setProperty("features.List", "STEP,PREVIOUS_ELEMENT,SHUFFLE,REPEAT");
        d.setProperty("features.Menu", "ROOT,SETUP,CONTENTS,FAVORITES,ELECTRONIC_PROGRAM_GUIDE,VIDEO_ON_DEMAND,TEXT,HBB_TV");
        d.setProperty("features.Picture", "PICTURE_MODE,PICTURE_FORMAT,PICTURE_MUTE,PAP,TWOD_THREED");
        d.setProperty("features.Record", "RECORD");
        d.setProperty("features.Sound", "VOLUME,VOLUME_LEVEL,VOLUME_CONTINUOUS,SOUND_MODE,SPEAKER_GROUP");
        d.setProperty("features.Stand", "STAND");
        d.setProperty("features.Stream", "PLAY,STOP,PAUSE,WIND,SKIP");
        d.setProperty("features.Snapshot", "FAVOURITES");
        d.setProperty("features.Custom", "CUSTOM");
        d.setProperty("features.Cinema", "CINEMA");
        d.setProperty("features.OTHER", "");
        d.setProperty("volume.level", "20");
        d.setProperty("volume.default", "30");
        d.setProperty("volume.minimum", "0");
        d.setProperty("volume.maximum", "90");
        d.setProperty("powerStates", "on,sleep,shallowSleep,deepSleep,standby,allStandby");
        d.setProperty("power.state", "on");
        d.setProperty("soundModes", "Adaptive,Movie,Music,Speech");
        d.setProperty("speakerGroups", "Default,Dining");
        d.setProperty("pictureModes", "Standard,Movie,Game");
        d.setProperty("pictureFormats", "Auto,Wide,Zoom");
        d.setProperty("twoDThreeD", "2D,3D");
        d.setProperty("cinemaModes", "Off,On");
        d.setProperty("standPresets", "Home,Left,Right");
        d.setProperty("standMotions", "tilt,turn,rotate,lift");
        d.setProperty("snapshots", "1");
        d.setProperty("customCommands", "lights|Lights|home|lights,blinds|Blinds|home|blinds");
        d.setProperty("notify.holdSeconds", "25");
        d.setProperty("volume.rampMillis", "250");
        return d;
    }

    // ------------------------------------------------------------------ settings

    private final Properties settings;
    private final String mac;
    private final String productType;
    private final boolean logRequests;

    // ------------------------------------------------------------------ state (guarded by lock)

    private final Object lock = new Object();
    private String friendlyName;
    private String powerState;
    private final List<String> powerStates;
    private int volumeLevel;
    private final int volumeDefault;
    private int volumeMinimum;
    private int volumeMaximum;
    private boolean muted;
    private String continuousAction = "none";
    private final Map<String, Source> sources = new LinkedHashMap<String, Source>();
    private String primarySource;
    private String secondarySource = "";
    private final ActiveList soundModes;
    private final ActiveList speakerGroups;
    private final ActiveList pictureModes;
    private final ActiveList pictureFormats;
    private final ActiveList twoDThreeD;
    private final ActiveList cinemaModes;
    private final ActiveList standPresets;
    private final List<String> standMotions;
    private final Map<String, String> standDirections = new LinkedHashMap<String, String>();
    private boolean pictureMuted;
    private String papAction = "swapSize";
    private int treble;
    private int bass;
    private final List<Snapshot> snapshots = new ArrayList<Snapshot>();
    private int nextSnapshotId = 1;
    private final List<String[]> customCommands = new ArrayList<String[]>();
    private final List<String> dispatched = new ArrayList<String>();
    private final StringBuilder typedText = new StringBuilder();
    private final List<Notice> notices = new ArrayList<Notice>();
    private int nextNoticeId = 1;
    private volatile boolean stopped;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> wakeUps = Collections.synchronizedList(new ArrayList<String>());

    // ------------------------------------------------------------------ servers

    private HttpServer http;
    private ExecutorService httpThreads;
    private ScheduledExecutorService ticker;
    private DatagramSocket udp;
    private Thread udpThread;
    private volatile JmDNS jmdns;
    private Thread mdnsThread;

    private ProductStandIn(Properties given) {
        settings = new Properties();
        settings.putAll(defaults());
        settings.putAll(given);
        mac = get("mac");
        productType = settings.getProperty("productType", "").trim();
        if (productType.isEmpty()) {
            throw new IllegalArgumentException("setting productType is missing: use a constant name of the app's ProductType enum");
        }
        logRequests = Boolean.parseBoolean(get("log.requests"));
        friendlyName = get("name");
        powerStates = list("powerStates");
        powerState = get("power.state");
        volumeLevel = intSetting("volume.level");
        volumeDefault = intSetting("volume.default");
        volumeMinimum = intSetting("volume.minimum");
        volumeMaximum = intSetting("volume.maximum");
        for (String entry : list("sources")) {
            String[] f = entry.split("\\|", -1);
            Source s = new Source(f[0].trim(), f.length > 1 ? f[1].trim() : "", f.length > 2 ? f[2].trim() : "",
                    f.length > 3 && "borrowed".equalsIgnoreCase(f[3].trim()));
            sources.put(s.uniqueName, s);
        }
        primarySource = settings.getProperty("source.primary", "").trim();
        if (!sources.containsKey(primarySource)) {
            primarySource = sources.isEmpty() ? "" : sources.keySet().iterator().next();
        }
        soundModes = new ActiveList(list("soundModes"));
        speakerGroups = new ActiveList(list("speakerGroups"));
        pictureModes = new ActiveList(list("pictureModes"));
        pictureFormats = new ActiveList(list("pictureFormats"));
        twoDThreeD = new ActiveList(list("twoDThreeD"));
        cinemaModes = new ActiveList(list("cinemaModes"));
        standPresets = new ActiveList(list("standPresets"));
        standMotions = list("standMotions");
        for (String axis : standMotions) {
            standDirections.put(axis, "none");
        }
        for (String entry : list("customCommands")) {
            String[] f = entry.split("\\|", -1);
            customCommands.add(new String[]{f[0].trim(), f.length > 1 ? f[1].trim() : f[0].trim(),
                    f.length > 2 ? f[2].trim() : "", f.length > 3 ? f[3].trim() : ""});
        }
        for (String digit : list("snapshots")) {
            snapshots.add(capture(nextSnapshotId++, Integer.parseInt(digit)));
        }
    }

    // ================================================================== in-JVM API

    /** Starts a stand-in with the given settings on top of the built-in defaults. */
    public static ProductStandIn start(Properties settings) throws IOException {
        ProductStandIn standIn = new ProductStandIn(settings);
        standIn.startServers();
        return standIn;
    }

    /** Starts a stand-in with the settings read from a properties file. */
    public static ProductStandIn start(String settingsPath) throws IOException {
        return start(settingsPath, new Properties());
    }

    /** Starts a stand-in with the settings of a properties file, then the overrides on top. */
    public static ProductStandIn start(String settingsPath, Properties overrides) throws IOException {
        Properties p = load(settingsPath);
        p.putAll(overrides);
        return start(p);
    }

    /** Stops HTTP, UDP and mDNS; open long-polls end. */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        if (http != null) {
            http.stop(0);
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
        }
        if (ticker != null) {
            ticker.shutdownNow();
        }
        if (udp != null) {
            udp.close();
        }
        if (mdnsThread != null) {
            mdnsThread.interrupt();
        }
        JmDNS m = jmdns;
        if (m != null) {
            try {
                m.unregisterAllServices();
                m.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The UDP port of the wake-on-LAN listener, or -1 when it is off (udp.port=-1). */
    public int udpPort() {
        return udp == null ? -1 : udp.getLocalPort();
    }

    public String baseUrl() {
        return "http://" + LOOPBACK + ":" + httpPort();
    }

    public String mac() {
        return mac;
    }

    /** A copy of the request lines received so far ("METHOD path body"), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** MACs of the wake-on-LAN packets received so far, in the form "aa:bb:cc:dd:ee:ff". */
    public List<String> wakeUps() {
        synchronized (wakeUps) {
            return new ArrayList<String>(wakeUps);
        }
    }

    /** Asks the app for text input: queues a KEYBOARD notification (NONE, STANDARD, WWW or EMAIL). Returns its id. */
    public int askForKeyboard(String kind) {
        if (!KEYBOARD_KINDS.contains(kind)) {
            throw new IllegalArgumentException("keyboard kind must be one of " + KEYBOARD_KINDS + ": " + kind);
        }
        synchronized (lock) {
            typedText.setLength(0);
            return notice("KEYBOARD", new JsonPrimitive(kind));
        }
    }

    /** Queues a NUMBER_AND_NAME notification with only the number, name and triplet. Returns its id. */
    public int setNowPlaying(int number, String name, int serviceId, int tsId, int onId) {
        return setNowPlaying(number, name, serviceId, tsId, onId, null, null, null, null, null);
    }

    /**
     * Queues a NUMBER_AND_NAME notification for the programme now playing. The programme fields
     * may be null; start and end are java.util.Date (sent with milliseconds and no zone). Returns its id.
     */
    public int setNowPlaying(int number, String name, int serviceId, int tsId, int onId,
                             String title, String description, String category, Date start, Date end) {
        JsonObject data = new JsonObject();
        data.addProperty("number", number);
        data.addProperty("name", name);
        JsonObject triplet = new JsonObject();
        triplet.addProperty("serviceId", serviceId);
        triplet.addProperty("tsId", tsId);
        triplet.addProperty("onId", onId);
        data.add("triplet", triplet);
        if (title != null || description != null || category != null || start != null || end != null) {
            JsonObject info = new JsonObject();
            info.addProperty("title", title);
            info.addProperty("description", description);
            info.addProperty("category", category);
            if (start != null) {
                info.addProperty("startTime", timestamp(start));
            }
            if (end != null) {
                info.addProperty("endTime", timestamp(end));
            }
            data.add("programInfo", info);
        }
        synchronized (lock) {
            return notice("NUMBER_AND_NAME", data);
        }
    }

    /** Changes the volume as if on the product itself; queues a VOLUME notification. */
    public void setVolumeLevel(int level) {
        synchronized (lock) {
            volumeLevel = clampVolume(level);
            volumeNotice();
        }
    }

    /** Mutes or unmutes as if on the product itself; queues a VOLUME notification. */
    public void setMuted(boolean mute) {
        synchronized (lock) {
            muted = mute;
            volumeNotice();
        }
    }

    /** Switches the primary source as if on the product itself; queues a SOURCE notification. */
    public void setPrimarySource(String uniqueName) {
        synchronized (lock) {
            if (!sources.containsKey(uniqueName)) {
                throw new IllegalArgumentException("unknown source " + uniqueName);
            }
            switchSource(uniqueName);
        }
    }

    public int volumeLevel() {
        synchronized (lock) {
            return volumeLevel;
        }
    }

    public boolean isMuted() {
        synchronized (lock) {
            return muted;
        }
    }

    public String primarySource() {
        synchronized (lock) {
            return primarySource;
        }
    }

    public String powerState() {
        synchronized (lock) {
            return powerState;
        }
    }

    public String friendlyName() {
        synchronized (lock) {
            return friendlyName;
        }
    }

    /** Text typed through /BeoInput since the last keyboard request or CLEAR. */
    public String typedText() {
        synchronized (lock) {
            return typedText.toString();
        }
    }

    /** Custom commands dispatched so far. */
    public List<String> dispatchedCommands() {
        synchronized (lock) {
            return new ArrayList<String>(dispatched);
        }
    }

    /** The id of the newest notification, 0 when none was queued. */
    public int lastNotificationId() {
        synchronized (lock) {
            return nextNoticeId - 1;
        }
    }

    // ================================================================== main

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        int first = 0;
        if (args.length > 0 && !args[0].contains("=")) {
            p = load(args[0]);
            first = 1;
        }
        for (int i = first; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("expected key=value: " + args[i]);
            }
            p.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        final ProductStandIn standIn = start(p);
        System.out.println("stand-in \"" + standIn.friendlyName() + "\" (" + standIn.productType + ", mac " + standIn.mac
                + ") on " + standIn.baseUrl() + ", wake-on-LAN on udp " + LOOPBACK + ":" + standIn.udpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                standIn.stop();
            }
        }));
        Thread.currentThread().join();
    }

    // ================================================================== start-up

    private void startServers() throws IOException {
        InetAddress loopback = InetAddress.getByName(LOOPBACK);
        http = HttpServer.create(new InetSocketAddress(loopback, intSetting("http.port")), 50);
        httpThreads = Executors.newCachedThreadPool(daemons("standin-http"));
        http.setExecutor(httpThreads);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                try {
                    sendJson(exchange, 500, error(String.valueOf(e)));
                } catch (IOException ignored) {
                    // the client is gone
                }
            } finally {
                exchange.close();
            }
        });
        http.start();

        ticker = Executors.newSingleThreadScheduledExecutor(daemons("standin-volume"));
        long ramp = intSetting("volume.rampMillis");
        ticker.scheduleAtFixedRate(this::rampVolume, ramp, ramp, TimeUnit.MILLISECONDS);

        int udpPort = intSetting("udp.port");
        if (udpPort >= 0) {
            udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
            udpThread = daemons("standin-wol").newThread(this::listenForWakeUps);
            udpThread.start();
        }

        if (Boolean.parseBoolean(get("mdns.enabled"))) {
            // registration probes for a few seconds, so it runs beside the HTTP server
            mdnsThread = daemons("standin-mdns").newThread(this::announce);
            mdnsThread.start();
        }
    }

    private void announce() {
        try {
            JmDNS m = JmDNS.create(InetAddress.getByName(LOOPBACK), "standin-" + httpPort());
            jmdns = m;
            Map<String, String> txt = new HashMap<String, String>();
            txt.put("mac", mac);
            txt.put("name", friendlyName());
            txt.put("services", get("services"));
            txt.put("productType", productType);
            ServiceInfo info = ServiceInfo.create(MDNS_TYPE, friendlyName(), httpPort(), 0, 0, txt);
            m.registerService(info);
            if (stopped) {
                m.close();
                return;
            }
            System.out.println("mDNS: announced \"" + info.getName() + "\" as " + MDNS_TYPE + " on " + LOOPBACK + ":" + httpPort());
        } catch (IOException e) {
            System.out.println("mDNS: announcement failed: " + e);
        }
    }

    private void listenForWakeUps() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
            } catch (SocketException e) {
                return; // closed by stop()
            } catch (IOException e) {
                continue;
            }
            String woken = magicPacketMac(packet.getData(), packet.getLength());
            if (woken == null) {
                System.out.println("WOL ignored: " + packet.getLength() + " bytes that are not a magic packet");
                continue;
            }
            wakeUps.add(woken);
            boolean mine = woken.equalsIgnoreCase(mac);
            System.out.println("WOL woke " + woken + (mine ? "" : " (not this product's mac " + mac + ")"));
            if (mine) {
                synchronized (lock) {
                    powerState = "on";
                }
            }
        }
    }

    /** The MAC of a magic packet (6 x 0xFF, then the MAC 16 times), or null. */
    static String magicPacketMac(byte[] data, int length) {
        if (length != 102) {
            return null;
        }
        for (int i = 0; i < 6; i++) {
            if (data[i] != (byte) 0xff) {
                return null;
            }
        }
        for (int i = 12; i < 102; i++) {
            if (data[i] != data[6 + (i - 6) % 6]) {
                return null;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 6; i < 12; i++) {
            sb.append(i > 6 ? ":" : "").append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }

    // ================================================================== HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String rawPath = uri.getRawPath();
        String query = uri.getRawQuery();
        String body = readBody(ex.getRequestBody());
        String line = method + " " + rawPath + (query == null ? "" : "?" + query) + " " + body.replaceAll("\\s*[\\r\\n]+\\s*", " ");
        requests.add(line.trim());
        if (logRequests) {
            System.out.println(line.trim());
        }
        // one trailing slash is not significant: /BeoZone/Zone/Picture/Mode/ == /BeoZone/Zone/Picture/Mode
        String path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
        Map<String, String> q = parseQuery(query);
        JsonObject in;
        try {
            in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 400, error("body is not a JSON object"));
            return;
        }
        Reply r;
        try {
            synchronized (lock) {
                r = route(method, path, q, in);
            }
        } catch (BadRequest e) {
            r = new Reply(400, error(e.getMessage()));
        } catch (RuntimeException e) {
            // a body of the wrong shape (missing member, wrong type)
            r = new Reply(400, error("unexpected body: " + e));
        }
        if (r == LONG_POLL) {
            longPoll(ex, q.get("lastId"));
        } else if (r == null) {
            sendJson(ex, 404, error("no such resource: " + method + " " + rawPath));
        } else {
            sendJson(ex, r.status, r.body);
        }
    }

    private static final Reply LONG_POLL = new Reply(200, null);
    private static final Reply OK = new Reply(200, null);

    /** Answers one request from the state; null means 404. Called with lock held. */
    private Reply route(String method, String path, Map<String, String> q, JsonObject in) {
        switch (path) {
            case "/":
                return "GET".equals(method) ? json(engine()) : notAllowed(method);
            case "/Ping":
                return "GET".equals(method) ? OK : notAllowed(method);
            case "/BeoNotify/Notifications":
                return "GET".equals(method) ? LONG_POLL : notAllowed(method);
            case "/BeoOneWay/Input":
                return "POST".equals(method) ? oneWay(in) : notAllowed(method);
            default:
                break;
        }
        if (path.equals("/BeoDevice") || path.startsWith("/BeoDevice/")) {
            return device(method, path, in);
        }
        if (path.startsWith("/BeoInput/")) {
            return "POST".equals(method) ? input(path.substring("/BeoInput/".length()), in) : notAllowed(method);
        }
        if (path.equals(ZONE) || path.startsWith(ZONE + "/")) {
            return zone(method, path.substring(ZONE.length()), q, in);
        }
        return null;
    }

    // ------------------------------------------------------------------ root, device, power

    private JsonObject engine() {
        JsonArray services = new JsonArray();
        for (String s : list("services")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s);
            o.addProperty("path", "/" + s);
            services.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("services", services);
        return o;
    }

    private Reply device(String method, String path, JsonObject in) {
        switch (path) {
            case "/BeoDevice":
                return "GET".equals(method) ? json(beoDevice()) : notAllowed(method);
            case "/BeoDevice/productFriendlyName":
                if ("GET".equals(method)) {
                    return json(wrap("productFriendlyName", friendlyNameObject()));
                }
                if ("PUT".equals(method)) {
                    String name = in.getAsJsonObject("productFriendlyName").get("productFriendlyName").getAsString();
                    if (name.trim().isEmpty()) {
                        throw new BadRequest("productFriendlyName is blank");
                    }
                    friendlyName = name;
                    return OK;
                }
                return notAllowed(method);
            case "/BeoDevice/peripherals":
                return "GET".equals(method) ? json(wrap("peripherals", new JsonArray())) : notAllowed(method);
            case "/BeoDevice/powerManagement":
                return "GET".equals(method) ? json(wrap("profile", powerProfile())) : notAllowed(method);
            case "/BeoDevice/powerManagement/standby":
                if ("GET".equals(method)) {
                    return json(wrap("standby", standby()));
                }
                if ("PUT".equals(method)) {
                    String wanted = in.getAsJsonObject("standby").get("powerState").getAsString();
                    String known = find(powerStates, wanted);
                    if (known == null) {
                        throw new BadRequest("powerState must be one of " + powerStates);
                    }
                    powerState = known;
                    return OK;
                }
                return notAllowed(method);
            default:
                return null;
        }
    }

    private JsonObject beoDevice() {
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "powerManagementProfile");
        profile.addProperty("version", "1");
        profile.add("_links", selfLink("./powerManagement"));
        JsonArray profiles = new JsonArray();
        profiles.add(profile);

        JsonObject productId = new JsonObject();
        productId.addProperty("productType", productType);
        productId.addProperty("typeNumber", "0000");
        productId.addProperty("serialNumber", mac.replace(":", ""));
        productId.addProperty("itemNumber", "0000");
        JsonObject hardware = new JsonObject();
        hardware.addProperty("mac", mac);
        hardware.addProperty("version", get("hardware.version"));
        JsonObject software = new JsonObject();
        software.addProperty("version", get("software.version"));
        software.addProperty("softwareUpdateProductTypeId", 1);

        JsonObject d = new JsonObject();
        d.add("profiles", profiles);
        d.add("productFriendlyName", friendlyNameObject());
        String family = settings.getProperty("productFamily", "").trim();
        if (!family.isEmpty()) {
            d.addProperty("productFamily", family);
        }
        d.add("productId", productId);
        d.addProperty("anonymousProductId", "standin-" + mac.replace(":", ""));
        d.add("peripherals", wrap("_links", wrap("self", href("./peripherals"))));
        d.add("hardware", hardware);
        d.add("software", software);
        return wrap("beoDevice", d);
    }

    private JsonObject friendlyNameObject() {
        JsonObject o = new JsonObject();
        o.addProperty("productFriendlyName", friendlyName);
        o.add("_links", wrap("/relation/modify", href("./productFriendlyName")));
        return o;
    }

    private JsonObject powerProfile() {
        JsonObject p = new JsonObject();
        p.addProperty("name", "powerManagementProfile");
        p.addProperty("version", "1");
        p.add("_links", selfLink("./powerManagement"));
        JsonObject standby = standby();
        standby.add("_links", selfLink("./standby"));
        p.add("powerManagement", wrap("standby", standby));
        return p;
    }

    private JsonObject standby() {
        JsonObject s = new JsonObject();
        s.addProperty("powerState", powerState);
        JsonObject caps = new JsonObject();
        caps.add("value", wrap("powerState", strings(powerStates)));
        caps.add("editable", strings(Collections.singletonList("powerState")));
        s.add("_capabilities", caps);
        return s;
    }

    // ------------------------------------------------------------------ one-way input, BeoInput

    private Reply oneWay(JsonObject in) {
        String command = in.get("command").getAsString();
        if (!ONE_WAY_COMMANDS.contains(command)) {
            throw new BadRequest("unknown command " + command);
        }
        switch (command) {
            case "VOLUME_UP":
                volumeLevel = clampVolume(volumeLevel + 1);
                volumeNotice();
                break;
            case "VOLUME_DOWN":
                volumeLevel = clampVolume(volumeLevel - 1);
                volumeNotice();
                break;
            case "MUTE":
                muted = !muted;
                volumeNotice();
                break;
            case "PMUTE":
                pictureMuted = !pictureMuted;
                break;
            case "STANDBY":
                powerState = "standby";
                break;
            case "ALL_STANDBY":
                powerState = "allStandby";
                break;
            case "SLEEP":
                powerState = "sleep";
                break;
            default:
                break; // keys with no state here, and RELEASE
        }
        return OK;
    }

    private Reply input(String what, JsonObject in) {
        switch (what) {
            case "Input":
                typedText.append(in.get("character").getAsString());
                return OK;
            case "Control":
                String control = in.get("control").getAsString();
                if (!INPUT_CONTROLS.contains(control)) {
                    throw new BadRequest("unknown control " + control);
                }
                if ("BACKSPACE".equals(control) && typedText.length() > 0) {
                    typedText.setLength(typedText.length() - 1);
                } else if ("CLEAR".equals(control)) {
                    typedText.setLength(0);
                }
                return OK;
            case "PointerMove":
                JsonObject movement = in.getAsJsonObject("movement");
                movement.get("deltaX").getAsInt();
                movement.get("deltaY").getAsInt();
                return OK;
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ /BeoZone/Zone

    private Reply zone(String method, String sub, Map<String, String> q, JsonObject in) {
        // groups and features: /BeoZone/Zone/?list=groups, /BeoZone/Zone/<Group>/?list=features
        if ("GET".equals(method) && "groups".equals(q.get("list")) && sub.isEmpty()) {
            return json(wrap("groups", strings(list("groups"))));
        }
        if ("GET".equals(method) && "features".equals(q.get("list"))) {
            String group = sub.startsWith("/") ? sub.substring(1) : sub;
            if (group.contains("/")) {
                return null;
            }
            return json(features(group));
        }
        String[] seg = sub.isEmpty() ? new String[0] : sub.substring(1).split("/", -1);
        if (seg.length == 0) {
            return null;
        }
        switch (seg[0]) {
            case "Digits":
                if (seg.length != 1 || !"POST".equals(method)) {
                    return seg.length == 1 ? notAllowed(method) : null;
                }
                int digits = in.get("digits").getAsInt();
                if (digits < 0 || digits > 9) {
                    throw new BadRequest("digits must be 0-9");
                }
                return OK;
            case "ActiveSources":
                return seg.length == 1 ? activeSources(method, in) : null;
            case "Sources":
                return seg.length == 1 ? ("GET".equals(method) ? json(sourcesJson()) : notAllowed(method)) : null;
            case "Sound":
                return sound(method, seg, in);
            case "Picture":
                return picture(method, seg, in);
            case "Cinema":
                return cinema(method, seg, in);
            case "Snapshot":
                return snapshot(method, seg, in);
            case "Stand":
                return stand(method, seg, in);
            case "Custom":
                return custom(method, seg, in);
            default:
                break;
        }
        Set<String> keys = ZONE_KEYS.get(seg[0]);
        if (keys != null && (seg.length == 2 || (seg.length == 3 && "Release".equals(seg[2]))) && keys.contains(seg[1])) {
            if (!"POST".equals(method)) {
                return notAllowed(method);
            }
            boolean press = seg.length == 2;
            if (in.has("toBeReleased") && in.get("toBeReleased").getAsBoolean() != press) {
                throw new BadRequest("toBeReleased must be " + press + " here");
            }
            if (press && "Device".equals(seg[0]) && "TogglePower".equals(seg[1])) {
                powerState = "on".equals(powerState) ? "standby" : "on";
            }
            return OK;
        }
        return null;
    }

    private JsonObject features(String group) {
        String key = group.isEmpty() ? "features.OTHER" : "features." + group;
        if (!group.isEmpty() && !list("groups").contains(group)) {
            return new JsonObject();
        }
        return wrap("features", strings(list(key)));
    }

    private Reply activeSources(String method, JsonObject in) {
        if ("GET".equals(method)) {
            JsonObject o = new JsonObject();
            o.addProperty("primary", primarySource);
            o.addProperty("secondary", secondarySource);
            return json(wrap("activeSources", o));
        }
        if ("POST".equals(method)) {
            String wanted = in.getAsJsonObject("activeSources").get("primary").getAsString();
            if (!sources.containsKey(wanted)) {
                throw new BadRequest("unknown source " + wanted);
            }
            switchSource(wanted);
            return OK;
        }
        return notAllowed(method);
    }

    private void switchSource(String uniqueName) {
        primarySource = uniqueName;
        powerState = "on";
        JsonObject data = new JsonObject();
        data.addProperty("primary", primarySource);
        data.addProperty("secondary", secondarySource);
        notice("SOURCE", data);
    }

    private JsonObject sourcesJson() {
        JsonArray all = new JsonArray();
        for (Source s : sources.values()) {
            JsonObject detail = new JsonObject();
            detail.addProperty("friendlyName", s.friendlyName);
            detail.addProperty("category", s.category);
            detail.addProperty("borrowed", s.borrowed);
            detail.addProperty("inUse", true);
            JsonArray pair = new JsonArray();
            pair.add(s.uniqueName);
            pair.add(detail);
            all.add(pair);
        }
        return wrap("sources", all);
    }

    // ------------------------------------------------------------------ sound

    private Reply sound(String method, String[] seg, JsonObject in) {
        String sub = join(seg, 1);
        switch (sub) {
            case "Volume":
                if (!"GET".equals(method)) {
                    return notAllowed(method);
                }
                return json(wrap("volume", wrap("speaker", volumeJson())));
            case "Volume/Speaker/Level":
                if ("GET".equals(method)) {
                    return json(wrap("level", new JsonPrimitive(volumeLevel)));
                }
                if ("PUT".equals(method)) {
                    volumeLevel = clampVolume(in.get("level").getAsInt());
                    volumeNotice();
                    return OK;
                }
                return notAllowed(method);
            case "Volume/Speaker/Muted":
                if ("GET".equals(method)) {
                    return json(wrap("muted", new JsonPrimitive(muted)));
                }
                if ("PUT".equals(method)) {
                    muted = in.get("muted").getAsBoolean();
                    volumeNotice();
                    return OK;
                }
                return notAllowed(method);
            case "Volume/Speaker/Range":
                if ("GET".equals(method)) {
                    return json(wrap("range", rangeJson()));
                }
                return notAllowed(method);
            case "Volume/Speaker/ContinuousLevelAction":
                if ("POST".equals(method) || "PUT".equals(method)) {
                    String action = in.get("continuousLevelAction").getAsString();
                    if (!set("continuousUp", "continuousDown", "none").contains(action)) {
                        throw new BadRequest("continuousLevelAction must be continuousUp, continuousDown or none");
                    }
                    continuousAction = action;
                    return OK;
                }
                return notAllowed(method);
            case "Mode":
                return "GET".equals(method) ? json(wrap("mode", soundModesJson())) : notAllowed(method);
            case "Mode/Active":
                return setActive(method, soundModes, in);
            case "SpeakerGroup":
                return "GET".equals(method) ? json(wrap("speakerGroup", speakerGroups.toJson(true, "./", null))) : notAllowed(method);
            case "SpeakerGroup/Active":
                return setActive(method, speakerGroups, in);
            case "Adjustment":
                if ("GET".equals(method)) {
                    return json(wrap("adjustment", adjustmentJson()));
                }
                if ("PUT".equals(method)) {
                    JsonObject a = in.getAsJsonObject("adjustment");
                    treble = a.get("treble").getAsInt();
                    bass = a.get("bass").getAsInt();
                    return OK;
                }
                return notAllowed(method);
            case "Adjustment/Reset":
                if ("PUT".equals(method)) {
                    treble = 0;
                    bass = 0;
                    return OK;
                }
                return notAllowed(method);
            default:
                break;
        }
        // a sound mode's detail: /BeoZone/Zone/Sound/Mode/<id>
        if (seg.length == 3 && "Mode".equals(seg[1])) {
            Item mode = soundModes.byId(seg[2]);
            if (mode == null) {
                return null;
            }
            if ("GET".equals(method)) {
                JsonObject o = mode.toJson();
                o.addProperty("frequencyTilt", 0);
                o.addProperty("balance", 0);
                o.addProperty("loudness", false);
                return json(o);
            }
            if ("PUT".equals(method)) {
                mode.friendlyName = in.get("friendlyName").getAsString();
                return OK;
            }
            return notAllowed(method);
        }
        return null;
    }

    private JsonObject volumeJson() {
        JsonObject v = new JsonObject();
        v.addProperty("level", volumeLevel);
        v.addProperty("defaultLevel", volumeDefault);
        v.addProperty("muted", muted);
        return v;
    }

    private JsonObject rangeJson() {
        JsonObject r = new JsonObject();
        r.addProperty("minimum", volumeMinimum);
        r.addProperty("maximum", volumeMaximum);
        return r;
    }

    private JsonObject soundModesJson() {
        JsonObject o = soundModes.toJson(true, "./", null);
        for (JsonElement e : o.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("frequencyTilt", 0);
            m.addProperty("balance", 0);
            m.addProperty("loudness", false);
            JsonObject links = m.getAsJsonObject("_links");
            links.add("/relation/modify", href("./" + m.get("id").getAsInt()));
        }
        return o;
    }

    private JsonObject adjustmentJson() {
        JsonObject a = new JsonObject();
        a.addProperty("treble", treble);
        a.addProperty("bass", bass);
        JsonObject links = new JsonObject();
        links.add("/relation/modify", href("./"));
        links.add("/relation/reset", href("./Reset"));
        a.add("_links", links);
        return a;
    }

    private void rampVolume() {
        synchronized (lock) {
            int step = "continuousUp".equals(continuousAction) ? 1 : "continuousDown".equals(continuousAction) ? -1 : 0;
            if (step == 0) {
                return;
            }
            int next = clampVolume(volumeLevel + step);
            if (next == volumeLevel) {
                continuousAction = "none"; // at the end of the range
                return;
            }
            volumeLevel = next;
            volumeNotice();
        }
    }

    private int clampVolume(int level) {
        return Math.max(volumeMinimum, Math.min(volumeMaximum, level));
    }

    private void volumeNotice() {
        notice("VOLUME", wrap("speaker", volumeJson()));
    }

    // ------------------------------------------------------------------ picture, cinema

    private Reply picture(String method, String[] seg, JsonObject in) {
        String sub = join(seg, 1);
        switch (sub) {
            case "":
                return "GET".equals(method) ? json(features("Picture")) : notAllowed(method);
            case "Mode":
                return "GET".equals(method) ? json(wrap("mode", pictureModes.toJson(false, null, null))) : notAllowed(method);
            case "Mode/Active":
                return setActive(method, pictureModes, in);
            case "Format":
                return "GET".equals(method) ? json(wrap("format", pictureFormats.toJson(false, null, null))) : notAllowed(method);
            case "Format/Active":
                return setActive(method, pictureFormats, in);
            case "Format/Mute":
                if ("GET".equals(method)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("mute", pictureMuted);
                    m.add("_capabilities", wrap("editable", strings(Collections.singletonList("mute"))));
                    return json(wrap("mute", m));
                }
                if ("PUT".equals(method)) {
                    pictureMuted = in.getAsJsonObject("mute").get("mute").getAsBoolean();
                    return OK;
                }
                return notAllowed(method);
            case "Format/Pap":
                if ("GET".equals(method)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("action", papAction);
                    return json(wrap("pap", p));
                }
                if ("PUT".equals(method)) {
                    String action = in.getAsJsonObject("pap").get("action").getAsString();
                    if (!"swapSize".equals(action)) {
                        throw new BadRequest("pap action must be swapSize");
                    }
                    papAction = action;
                    return OK;
                }
                return notAllowed(method);
            case "Format/2d3d":
                if ("GET".equals(method)) {
                    return json(wrap("2d3d", twoDThreeD.toJson(false, null, null)));
                }
                if ("PUT".equals(method)) {
                    return activate(twoDThreeD, in.getAsJsonObject("2d3d").get("active"));
                }
                return notAllowed(method);
            default:
                return null;
        }
    }

    private Reply cinema(String method, String[] seg, JsonObject in) {
        if (seg.length == 1) {
            return "GET".equals(method) ? json(wrap("cinema", cinemaModes.toJson(false, null, null))) : notAllowed(method);
        }
        if (seg.length == 2 && "Active".equals(seg[1])) {
            if ("GET".equals(method)) {
                return json(wrap("active", new JsonPrimitive(String.valueOf(cinemaModes.active))));
            }
            if ("PUT".equals(method)) {
                return activate(cinemaModes, in.get("active"));
            }
            return notAllowed(method);
        }
        return null;
    }

    /** PUT .../Active {"active": id}; the id may be a number or a string. */
    private Reply setActive(String method, ActiveList list, JsonObject in) {
        if ("GET".equals(method)) {
            return json(wrap("active", new JsonPrimitive(list.active)));
        }
        if (!"PUT".equals(method)) {
            return notAllowed(method);
        }
        return activate(list, in.get("active"));
    }

    private Reply activate(ActiveList list, JsonElement active) {
        Item item = active == null ? null : list.byId(active.getAsString());
        if (item == null) {
            throw new BadRequest("no item with id " + active);
        }
        list.active = item.id;
        return OK;
    }

    // ------------------------------------------------------------------ snapshots

    private Reply snapshot(String method, String[] seg, JsonObject in) {
        if (seg.length == 1) {
            if ("GET".equals(method)) {
                return json(wrap("snapshot", snapshotsJson()));
            }
            if ("POST".equals(method)) {
                int digit = in.get("digit").getAsInt();
                for (Snapshot s : snapshots) {
                    if (s.digit == digit) {
                        throw new BadRequest("a snapshot already has digit " + digit + "; persist it instead");
                    }
                }
                snapshots.add(capture(nextSnapshotId++, digit));
                return OK;
            }
            return notAllowed(method);
        }
        if (seg.length == 3 && ("Activate".equals(seg[2]) || "Persist".equals(seg[2]))) {
            Snapshot found = null;
            for (Snapshot s : snapshots) {
                if (String.valueOf(s.id).equals(seg[1])) {
                    found = s;
                }
            }
            if (found == null) {
                return null;
            }
            if (!"PUT".equals(method)) {
                return notAllowed(method);
            }
            if ("Persist".equals(seg[2])) {
                snapshots.set(snapshots.indexOf(found), capture(found.id, found.digit));
            } else {
                restore(found);
            }
            return OK;
        }
        return null;
    }

    private JsonObject snapshotsJson() {
        JsonArray list = new JsonArray();
        for (Snapshot s : snapshots) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("digit", s.digit);
            JsonObject links = new JsonObject();
            links.add("/relation/activate", href("./" + s.id + "/Activate"));
            links.add("/relation/persist", href("./" + s.id + "/Persist"));
            o.add("_links", links);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("_links", wrap("/relation/create", href("./")));
        o.add("list", list);
        return o;
    }

    private Snapshot capture(int id, int digit) {
        Snapshot s = new Snapshot();
        s.id = id;
        s.digit = digit;
        s.volumeLevel = volumeLevel;
        s.muted = muted;
        s.source = primarySource;
        s.soundMode = soundModes.active;
        s.speakerGroup = speakerGroups.active;
        s.pictureMode = pictureModes.active;
        s.pictureFormat = pictureFormats.active;
        s.standPreset = standPresets.active;
        return s;
    }

    private void restore(Snapshot s) {
        soundModes.active = s.soundMode;
        speakerGroups.active = s.speakerGroup;
        pictureModes.active = s.pictureMode;
        pictureFormats.active = s.pictureFormat;
        standPresets.active = s.standPreset;
        if (s.volumeLevel != volumeLevel || s.muted != muted) {
            volumeLevel = s.volumeLevel;
            muted = s.muted;
            volumeNotice();
        }
        if (!s.source.equals(primarySource) && sources.containsKey(s.source)) {
            switchSource(s.source);
        }
    }

    // ------------------------------------------------------------------ stand, custom commands

    private Reply stand(String method, String[] seg, JsonObject in) {
        if (seg.length == 1) {
            if (!"GET".equals(method)) {
                return notAllowed(method);
            }
            JsonObject links = new JsonObject();
            for (String axis : standMotions) {
                links.add("/relation/standmotion/" + axis, href("./" + capitalise(axis)));
            }
            JsonObject o = new JsonObject();
            o.add("_links", links);
            o.add("stand", standPresets.toJson(true, "./", "/relation/modify"));
            return json(o);
        }
        if (seg.length != 2) {
            return null;
        }
        if ("Active".equals(seg[1])) {
            return setActive(method, standPresets, in);
        }
        String axis = seg[1].toLowerCase(Locale.ROOT);
        if (standMotions.contains(axis) && seg[1].equals(capitalise(axis))) {
            if (!"POST".equals(method)) {
                return notAllowed(method);
            }
            String direction = in.getAsJsonObject(axis).get("direction").getAsString();
            if (!set("continuousPositive", "continuousNegative", "none").contains(direction)) {
                throw new BadRequest("direction must be continuousPositive, continuousNegative or none");
            }
            standDirections.put(axis, direction);
            if (!"none".equals(direction)) {
                standPresets.active = 0; // moved away from any preset
            }
            return OK;
        }
        Item preset = standPresets.byId(seg[1]);
        if (preset == null) {
            return null;
        }
        if ("GET".equals(method)) {
            return json(preset.toJson());
        }
        if ("PUT".equals(method)) {
            String name = in.get("friendlyName").getAsString();
            if (name.trim().isEmpty()) {
                throw new BadRequest("friendlyName is blank");
            }
            preset.friendlyName = name;
            return OK;
        }
        return notAllowed(method);
    }

    private Reply custom(String method, String[] seg, JsonObject in) {
        String sub = join(seg, 1);
        if ("Commands".equals(sub)) {
            if (!"GET".equals(method)) {
                return notAllowed(method);
            }
            JsonArray list = new JsonArray();
            for (String[] c : customCommands) {
                JsonObject o = new JsonObject();
                o.addProperty("friendlyName", c[1]);
                o.addProperty("command", c[0]);
                o.addProperty("category", c[2]);
                o.addProperty("iconId", c[3]);
                list.add(o);
            }
            return json(wrap("customCommands", list));
        }
        if ("Dispatch".equals(sub)) {
            if (!"POST".equals(method)) {
                return notAllowed(method);
            }
            String command = in.get("command").getAsString();
            for (String[] c : customCommands) {
                if (c[0].equals(command)) {
                    dispatched.add(command);
                    return OK;
                }
            }
            throw new BadRequest("unknown custom command " + command);
        }
        return null;
    }

    // ------------------------------------------------------------------ notifications

    /** Queues a notification and wakes the long-polls. Called with lock held. */
    private int notice(String type, JsonElement data) {
        JsonObject n = new JsonObject();
        n.addProperty("timestamp", timestamp(new Date()));
        int id = nextNoticeId++;
        n.addProperty("id", id);
        n.addProperty("type", type);
        n.add("data", data);
        notices.add(new Notice(id, new Gson().toJson(wrap("notification", n))));
        while (notices.size() > 200) {
            notices.remove(0);
        }
        lock.notifyAll();
        return id;
    }

    /**
     * GET /BeoNotify/Notifications[?lastId=n]: streams the notifications newer than lastId (or,
     * without lastId, those queued from now on), one JSON object a line, and holds the connection
     * open for up to notify.holdSeconds waiting for more.
     */
    private void longPoll(HttpExchange ex, String lastIdParam) throws IOException {
        int seen;
        long deadline = System.currentTimeMillis() + 1000L * intSetting("notify.holdSeconds");
        synchronized (lock) {
            seen = nextNoticeId - 1;
            if (lastIdParam != null) {
                try {
                    // an id newer than any we have (e.g. after a restart) counts as "up to now"
                    seen = Math.min(Integer.parseInt(lastIdParam), nextNoticeId - 1);
                } catch (NumberFormatException e) {
                    sendJson(ex, 400, error("lastId is not a number"));
                    return;
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            while (true) {
                List<Notice> batch = new ArrayList<Notice>();
                synchronized (lock) {
                    long left;
                    while (!stopped && newest(seen) == null && (left = deadline - System.currentTimeMillis()) > 0) {
                        try {
                            lock.wait(left);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (stopped) {
                        return;
                    }
                    for (Notice n : notices) {
                        if (n.id > seen) {
                            batch.add(n);
                        }
                    }
                }
                if (batch.isEmpty()) {
                    return; // held long enough; the client reconnects with its lastId
                }
                for (Notice n : batch) {
                    out.write((n.json + "\n").getBytes(StandardCharsets.UTF_8));
                    seen = n.id;
                }
                out.flush();
            }
        } finally {
            out.close();
        }
    }

    private Notice newest(int seen) {
        return !notices.isEmpty() && notices.get(notices.size() - 1).id > seen ? notices.get(notices.size() - 1) : null;
    }

    static String timestamp(Date date) {
        // milliseconds and no zone, as the app's notification parser expects
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format(date);
    }

    // ================================================================== helpers

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static final class Notice {
        final int id;
        final String json;

        Notice(int id, String json) {
            this.id = id;
            this.json = json;
        }
    }

    private static final class Source {
        final String uniqueName;
        final String friendlyName;
        final String category;
        final boolean borrowed;

        Source(String uniqueName, String friendlyName, String category, boolean borrowed) {
            this.uniqueName = uniqueName;
            this.friendlyName = friendlyName;
            this.category = category;
            this.borrowed = borrowed;
        }
    }

    private static final class Snapshot {
        int id;
        int digit;
        int volumeLevel;
        boolean muted;
        String source;
        int soundMode;
        int speakerGroup;
        int pictureMode;
        int pictureFormat;
        int standPreset;
    }

    private static final class Item {
        final int id;
        String friendlyName;

        Item(int id, String friendlyName) {
            this.id = id;
            this.friendlyName = friendlyName;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("digit", id);
            o.addProperty("friendlyName", friendlyName);
            return o;
        }
    }

    /** A named list with one active entry; ids are 1..n in settings order. */
    private static final class ActiveList {
        final List<Item> items = new ArrayList<Item>();
        int active;

        ActiveList(List<String> names) {
            for (String n : names) {
                items.add(new Item(items.size() + 1, n));
            }
            active = items.isEmpty() ? 0 : 1;
        }

        Item byId(String id) {
            for (Item i : items) {
                if (String.valueOf(i.id).equals(id.trim())) {
                    return i;
                }
            }
            return null;
        }

        /** {"active":n,"list":[{"id","digit","friendlyName"[,"_links"]}]}; links relative to the list's resource. */
        JsonObject toJson(boolean withLinks, String base, String modifyRelation) {
            JsonArray list = new JsonArray();
            for (Item i : items) {
                JsonObject o = i.toJson();
                if (withLinks) {
                    JsonObject links = new JsonObject();
                    links.add("/relation/self", href(base + i.id));
                    if (modifyRelation != null) {
                        links.add(modifyRelation, href(base + i.id));
                    }
                    o.add("_links", links);
                }
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("active", active);
            o.add("list", list);
            return o;
        }
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply notAllowed(String method) {
        return new Reply(405, error("method " + method + " not allowed here"));
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        return wrap("error", e);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject href(String href) {
        JsonObject o = new JsonObject();
        o.addProperty("href", href);
        return o;
    }

    private static JsonObject selfLink(String href) {
        return wrap("self", href(href));
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> q = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else if (!pair.isEmpty()) {
                    q.put(pair, "");
                }
            }
        }
        return q;
    }

    private static String join(String[] seg, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < seg.length; i++) {
            sb.append(i > from ? "/" : "").append(seg[i]);
        }
        return sb.toString();
    }

    private static String capitalise(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String find(List<String> values, String wanted) {
        for (String v : values) {
            if (v.equalsIgnoreCase(wanted)) {
                return v;
            }
        }
        return null;
    }

    private static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    private static ThreadFactory daemons(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static Properties load(String path) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private String get(String key) {
        return settings.getProperty(key, "").trim();
    }

    private int intSetting(String key) {
        return Integer.parseInt(get(key));
    }

    /** A comma-separated setting as a list; empty entries are dropped. */
    private List<String> list(String key) {
        List<String> values = new ArrayList<String>();
        for (String v : settings.getProperty(key, "").split(",")) {
            if (!v.trim().isEmpty()) {
                values.add(v.trim());
            }
        }
        return values;
    }
}
