/*
 * PortalStandIn: a plain loopback stand-in for the maker's product portal, which can't be had
 * here. It is no copy of that server: it answers the contract that the small replacement client
 * libraries in stubs/java define (see stubs/java/org/braranix/nongphcore, coreservicecomponentbase
 * and logreporting), over SOAP 1.2 on http://127.0.0.1:<port>/portal/...
 *
 *   CoreTimeService      GetServiceVersion, GetCurrentUTCTime (plain SOAP; its real clock and version)
 *   /portal/core         RegisterProduct      -> a new device id and passphrase per product serial,
 *                                               plus the account service's URL and certificate
 *   /portal/account      GetProductServices   -> the log reporting service's URL, user and password
 *   /portal/logreporting OpenSession, SubmitBinaryData (each zip kept in a folder), CloseSession
 *
 * The secured calls come encrypted and signed (WS-Security: RSA-OAEP key transport to one of the
 * stand-in's certificates, P_SHA-1 derived keys, AES-256-CBC, HMAC-SHA256 signature, user name
 * token with password digest); the stand-in holds the private keys of the certificates the app
 * ships (stubs/portal/portal-standin.p12), decrypts, checks the signature, timestamp and user,
 * and answers in plain SOAP 1.2. Everything is dispatched on the (decrypted) body element name.
 * It keeps what it received under its data folder (registrations.properties, uploads/<serial>/)
 * and prints one line per request. Uses the JDK only, so it also runs as a single source file:
 *
 *   cd /work/main && java stubs/java/standin/PortalStandIn.java [--port 18087] [--data target/portal-standin]
 *        [--keystore stubs/portal/portal-standin.p12] [--storepass standin]
 *
 * In-JVM: PortalStandIn portal = PortalStandIn.start(18087) (or start(settings)); portal.stop();
 * getRegisteredSerials(), getUploads(), getRequests().
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PortalStandIn {

    public static final int DEFAULT_PORT = 18087;

    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    static final String XENC = "http://www.w3.org/2001/04/xmlenc#";
    static final String DS = "http://www.w3.org/2000/09/xmldsig#";
    static final String WSSC = "http://schemas.xmlsoap.org/ws/2005/02/sc";
    static final String TIME_NAMESPACE = "http://coreservice.example/Beo.Portal.CoreService.Proxy";
    static final String DERIVATION_LABEL = "WS-SecureConversationWS-SecureConversation";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final long CLOCK_SKEW_MILLIS = 5 * 60 * 1000L;

    /** What the stand-in is started with. */
    public static final class Settings {
        public int port = DEFAULT_PORT;
        /** Holds the private keys (aliases "core" and "account") of the app's .cer assets. */
        public File keystore = new File(System.getProperty("portal.standin.keystore", "stubs/portal/portal-standin.p12"));
        public String storePassword = "standin";
        /** Where registrations and uploads are kept. */
        public File dataDirectory = new File(System.getProperty("portal.standin.data", "target/portal-standin"));
        /** Must equal EncryptionKey in the app's NonGPHCoreSettings.properties. */
        public String platformKey = "loopback-platform-key";
        /** Must equal the Base64-decoded Passphrase in NonGPHCoreSettings.properties. */
        public String factoryPassphrase = "factory-passphrase";
        public String serviceVersion = "1.0.0-standin";
        public String commonVersion = "1.0.0";
    }

    /** One registered product. */
    private static final class Registration {
        String serial;
        String deviceId;
        String passphrase;
        String logUser;
        String logPassword;
    }

    /** A rejected request: answered with a SOAP Fault. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The decrypted, verified request. */
    private static final class Secured {
        String userName;
        String passwordDigest;
        byte[] nonce;
        String created;
        Element payload;

        boolean passwordIs(String password) throws Exception {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(nonce);
            sha1.update(created.getBytes(UTF8));
            sha1.update(password.getBytes(UTF8));
            return MessageDigest.isEqual(sha1.digest(), Base64.getDecoder().decode(passwordDigest));
        }
    }

    private final Settings settings;
    private final Map<String, PrivateKey> keysByThumbprint = new HashMap<String, PrivateKey>();
    private final Map<String, X509Certificate> certificates = new HashMap<String, X509Certificate>();
    private final Map<String, Registration> registrations = new LinkedHashMap<String, Registration>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final List<File> uploads = new CopyOnWriteArrayList<File>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private PortalStandIn(Settings settings) {
        this.settings = settings;
    }

    public static PortalStandIn start(int port) throws Exception {
        Settings settings = new Settings();
        settings.port = port;
        return start(settings);
    }

    public static PortalStandIn start(Settings settings) throws Exception {
        PortalStandIn portal = new PortalStandIn(settings);
        portal.open();
        return portal;
    }

    private void open() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(settings.keystore);
        try {
            keyStore.load(in, settings.storePassword.toCharArray());
        } finally {
            in.close();
        }
        for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
            String alias = aliases.nextElement();
            Key key = keyStore.getKey(alias, settings.storePassword.toCharArray());
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
            if (key instanceof PrivateKey && certificate != null) {
                String thumbprint = Base64.getEncoder().encodeToString(
                        MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded()));
                keysByThumbprint.put(thumbprint, (PrivateKey) key);
                certificates.put(alias, certificate);
            }
        }
        if (!certificates.containsKey("account")) {
            throw new IllegalStateException("The keystore " + settings.keystore + " has no 'account' key");
        }
        new File(settings.dataDirectory, "uploads").mkdirs();
        loadRegistrations();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settings.port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        print("listening on http://127.0.0.1:" + getPort() + "/portal/ (data in "
                + settings.dataDirectory.getAbsolutePath() + ")");
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/portal";
    }

    /** Serials registered so far (also those kept from earlier runs), in order. */
    public synchronized List<String> getRegisteredSerials() {
        return new ArrayList<String>(registrations.keySet());
    }

    /** The device id given to a serial, or null. */
    public synchronized String getDeviceId(String serial) {
        Registration registration = registrations.get(serial);
        return registration == null ? null : registration.deviceId;
    }

    /** Every file uploaded in this run, as kept under uploads/<serial>/. */
    public List<File> getUploads() {
        return new ArrayList<File>(uploads);
    }

    /** One line per request served, as printed. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    public File getDataDirectory() {
        return settings.dataDirectory;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String operation = "?";
        String note;
        int status;
        byte[] answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Refused(405, "only POST is served");
            }
            Document request = parse(readAll(exchange.getRequestBody()));
            Element body = child(request.getDocumentElement(), SOAP12, "Body");
            if (body == null) {
                throw new Refused(400, "not a SOAP 1.2 envelope");
            }
            Element content = firstElement(body);
            if (content == null) {
                throw new Refused(400, "empty body");
            }
            String[] result;
            if (XENC.equals(content.getNamespaceURI()) && "EncryptedData".equals(content.getLocalName())) {
                Secured secured = unwrap(request, body, content);
                operation = secured.payload.getLocalName();
                result = secure(path, secured);
            } else {
                operation = content.getLocalName();
                result = plain(content);
            }
            status = 200;
            answer = result[0].getBytes(UTF8);
            note = result[1];
        } catch (Refused e) {
            status = e.status;
            answer = fault(status < 500 ? "s:Sender" : "s:Receiver", e.getMessage()).getBytes(UTF8);
            note = "refused: " + e.getMessage();
        } catch (Exception e) {
            status = 500;
            answer = fault("s:Receiver", String.valueOf(e)).getBytes(UTF8);
            note = "failed: " + e;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
        print(exchange.getRequestMethod() + " " + path + " " + operation + " -> " + status + " " + note);
    }

    private void print(String line) {
        String stamped = "[portal-standin] " + isoNow() + " " + line;
        requests.add(stamped);
        System.out.println(stamped);
    }

    // ------------------------------------------------------------------ plain (time service)

    private String[] plain(Element content) throws Refused {
        String name = content.getLocalName();
        String status = "<Code>0</Code><Description/><IsUserFriendly>false</IsUserFriendly><Name>OK</Name>"
                + "<ServiceCode>TIME_CORE_SERVICE</ServiceCode><Success>true</Success>";
        if ("GetServiceVersion".equals(name)) {
            return new String[] {envelope("<GetServiceVersionResponse xmlns=\"" + TIME_NAMESPACE + "\">"
                    + "<GetServiceVersionResult>" + status + "</GetServiceVersionResult>"
                    + "<serviceVersion>" + settings.serviceVersion + "</serviceVersion>"
                    + "<commonGacVersion>" + settings.commonVersion + "</commonGacVersion>"
                    + "</GetServiceVersionResponse>"), "version " + settings.serviceVersion};
        }
        if ("GetCurrentUTCTime".equals(name)) {
            String now = isoNow();
            return new String[] {envelope("<GetCurrentUTCTimeResponse xmlns=\"" + TIME_NAMESPACE + "\">"
                    + "<GetCurrentUTCTimeResult>" + status + "</GetCurrentUTCTimeResult>"
                    + "<currentUTCTime>" + now + "</currentUTCTime>"
                    + "</GetCurrentUTCTimeResponse>"), "time " + now};
        }
        throw new Refused(400, "unknown or unsecured operation " + name);
    }

    // ------------------------------------------------------------------ secured operations

    private String[] secure(String path, Secured request) throws Exception {
        Element payload = request.payload;
        String name = payload.getLocalName();
        String ns = payload.getNamespaceURI() == null ? "" : payload.getNamespaceURI();
        if ("RegisterProduct".equals(name)) {
            String serial = text(payload, "SerialNumber");
            if (serial == null || serial.isEmpty() || !serial.equals(request.userName)
                    || !request.passwordIs(settings.factoryPassphrase)) {
                throw new Refused(400, "the product's factory credentials are wrong");
            }
            if (!settings.platformKey.equals(text(payload, "EncryptionKey"))) {
                throw new Refused(400, "unknown platform encryption key");
            }
            Registration registration = register(serial);
            String certificate = Base64.getEncoder().encodeToString(certificates.get("account").getEncoded());
            return new String[] {envelope(response(ns, name, "<DeviceId>" + registration.deviceId + "</DeviceId>"
                    + "<Passphrase>" + registration.passphrase + "</Passphrase>"
                    + "<AccountServiceUrl>" + getBaseUrl() + "/account</AccountServiceUrl>"
                    + "<AccountServiceCertificate>" + certificate + "</AccountServiceCertificate>")),
                    "registered serial " + serial + " as device " + registration.deviceId};
        }
        if ("GetProductServices".equals(name)) {
            Registration registration = byDevice(request.userName);
            if (registration == null || !request.passwordIs(registration.passphrase)) {
                throw new Refused(400, "unknown device or wrong passphrase");
            }
            if (!registration.serial.equals(text(payload, "SerialNumber"))) {
                throw new Refused(400, "the device belongs to another serial");
            }
            return new String[] {envelope(response(ns, name, "<Services><Service>"
                    + "<Type>SERVICETYPE_LOGREPORTING</Type>"
                    + "<Url>" + getBaseUrl() + "/logreporting</Url>"
                    + "<UserName>" + registration.logUser + "</UserName>"
                    + "<Password>" + registration.logPassword + "</Password>"
                    + "</Service></Services>")), "log reporting credentials for " + registration.serial};
        }
        Registration registration = byLogUser(request.userName);
        if (registration == null || !request.passwordIs(registration.logPassword)) {
            throw new Refused(400, "unknown log reporting user or wrong password");
        }
        if ("OpenSession".equals(name)) {
            String session = UUID.randomUUID().toString();
            sessions.put(session, registration.serial);
            return new String[] {envelope(response(ns, name, "<SessionId>" + session + "</SessionId>")),
                    "session " + session + " for " + registration.serial};
        }
        String session = text(payload, "SessionId");
        if (session == null || !registration.serial.equals(sessions.get(session))) {
            throw new Refused(400, "no such open session");
        }
        if ("SubmitBinaryData".equals(name)) {
            byte[] data = Base64.getMimeDecoder().decode(String.valueOf(text(payload, "Data")).trim());
            File kept = keep(registration.serial, text(payload, "FileName"), data);
            return new String[] {envelope(response(ns, name, "<Size>" + data.length + "</Size>")),
                    text(payload, "EventType") + " " + data.length + " bytes kept as " + kept.getPath()};
        }
        if ("CloseSession".equals(name)) {
            sessions.remove(session);
            return new String[] {envelope(response(ns, name, "")), "session " + session + " closed"};
        }
        throw new Refused(400, "unknown operation " + name + " at " + path);
    }

    private synchronized Registration register(String serial) throws IOException {
        Registration registration = new Registration();
        registration.serial = serial;
        registration.deviceId = "DEV-" + hex(6);
        registration.passphrase = hex(8) + "-" + hex(8);
        registration.logUser = "log-" + registration.deviceId;
        registration.logPassword = hex(16);
        registrations.put(serial, registration);
        saveRegistrations();
        return registration;
    }

    private synchronized Registration byDevice(String deviceId) {
        for (Registration registration : registrations.values()) {
            if (registration.deviceId.equals(deviceId)) {
                return registration;
            }
        }
        return null;
    }

    private synchronized Registration byLogUser(String user) {
        for (Registration registration : registrations.values()) {
            if (registration.logUser.equals(user)) {
                return registration;
            }
        }
        return null;
    }

    private File keep(String serial, String fileName, byte[] data) throws IOException {
        File folder = new File(new File(settings.dataDirectory, "uploads"), serial.replaceAll("[^A-Za-z0-9._-]", "_"));
        folder.mkdirs();
        String safe = (fileName == null || fileName.isEmpty() ? "upload.bin" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(folder, safe);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, i + "-" + safe);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        uploads.add(file);
        return file;
    }

    private void loadRegistrations() throws IOException {
        File file = new File(settings.dataDirectory, "registrations.properties");
        if (!file.exists()) {
            return;
        }
        Properties stored = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            stored.load(in);
        } finally {
            in.close();
        }
        List<String> serials = new ArrayList<String>();
        for (String key : stored.stringPropertyNames()) {
            if (key.endsWith(".deviceId")) {
                serials.add(key.substring(0, key.length() - ".deviceId".length()));
            }
        }
        Collections.sort(serials);
        for (String serial : serials) {
            Registration registration = new Registration();
            registration.serial = serial;
            registration.deviceId = stored.getProperty(serial + ".deviceId");
            registration.passphrase = stored.getProperty(serial + ".passphrase");
            registration.logUser = stored.getProperty(serial + ".logUser");
            registration.logPassword = stored.getProperty(serial + ".logPassword");
            registrations.put(serial, registration);
        }
    }

    private void saveRegistrations() throws IOException {
        Properties stored = new Properties();
        for (Registration registration : registrations.values()) {
            stored.setProperty(registration.serial + ".deviceId", registration.deviceId);
            stored.setProperty(registration.serial + ".passphrase", registration.passphrase);
            stored.setProperty(registration.serial + ".logUser", registration.logUser);
            stored.setProperty(registration.serial + ".logPassword", registration.logPassword);
        }
        settings.dataDirectory.mkdirs();
        OutputStream out = new FileOutputStream(new File(settings.dataDirectory, "registrations.properties"));
        try {
            stored.store(out, "Products registered with the portal stand-in");
        } finally {
            out.close();
        }
    }

    // ------------------------------------------------------------------ WS-Security

    private Secured unwrap(Document document, Element body, Element encryptedBody) throws Exception {
        Element header = child(document.getDocumentElement(), SOAP12, "Header");
        Element security = header == null ? null : child(header, WSSE, "Security");
        if (security == null) {
            throw new Refused(400, "encrypted body without a security header");
        }
        // The master key, sent encrypted to one of our certificates.
        Element encryptedKey = child(security, XENC, "EncryptedKey");
        if (encryptedKey == null) {
            throw new Refused(400, "no EncryptedKey");
        }
        String thumbprint = text(encryptedKey, "KeyIdentifier");
        PrivateKey privateKey = thumbprint == null ? null : keysByThumbprint.get(thumbprint);
        if (privateKey == null) {
            throw new Refused(400, "the key is encrypted for a certificate this portal does not hold");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] masterKey;
        try {
            masterKey = rsa.doFinal(Base64.getMimeDecoder().decode(text(encryptedKey, "CipherValue")));
        } catch (Exception e) {
            throw new Refused(400, "the master key cannot be decrypted");
        }

        // Derived keys by id.
        Map<String, byte[]> keys = new HashMap<String, byte[]>();
        for (Element token : children(security, WSSC, "DerivedKeyToken")) {
            int length = Integer.parseInt(text(token, "Length").trim());
            byte[] nonce = Base64.getMimeDecoder().decode(text(token, "Nonce"));
            keys.put(token.getAttributeNS(WSU, "Id"), pSha1(masterKey, concat(DERIVATION_LABEL.getBytes(UTF8), nonce), length));
        }

        // Timestamp.
        Element timestamp = child(security, WSU, "Timestamp");
        if (timestamp == null) {
            throw new Refused(400, "no Timestamp");
        }
        long now = System.currentTimeMillis();
        Date created = parseIso(text(timestamp, "Created"));
        Date expires = parseIso(text(timestamp, "Expires"));
        if (created == null || expires == null || created.getTime() > now + CLOCK_SKEW_MILLIS
                || expires.getTime() < now - CLOCK_SKEW_MILLIS) {
            throw new Refused(400, "the message's timestamp is out of date");
        }

        // The signature comes encrypted: decrypt it into place, then check it.
        Element encryptedSignature = child(security, XENC, "EncryptedData");
        if (encryptedSignature == null) {
            throw new Refused(400, "the message is not signed");
        }
        byte[] signatureXml = decrypt(keys, encryptedSignature);
        Element signature = (Element) document.importNode(parse(signatureXml).getDocumentElement(), true);
        security.replaceChild(signature, encryptedSignature);
        Element usernameToken = child(security, WSSE, "UsernameToken");
        if (usernameToken == null) {
            throw new Refused(400, "no UsernameToken");
        }
        String signingKeyId = referencedId(signature);
        byte[] signingKey = keys.get(signingKeyId);
        if (signingKey == null) {
            throw new Refused(400, "the signature names no known key");
        }
        DOMValidateContext context = new DOMValidateContext(new SecretKeySpec(signingKey, "HmacSHA256"), signature);
        List<String> mustBeSigned = new ArrayList<String>();
        for (Element signed : new Element[] {timestamp, usernameToken, body}) {
            context.setIdAttributeNS(signed, WSU, "Id");
            mustBeSigned.add("#" + signed.getAttributeNS(WSU, "Id"));
        }
        XMLSignature xmlSignature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
        if (!xmlSignature.validate(context)) {
            throw new Refused(400, "the signature does not verify");
        }
        for (Object reference : xmlSignature.getSignedInfo().getReferences()) {
            mustBeSigned.remove(((Reference) reference).getURI());
        }
        if (!mustBeSigned.isEmpty()) {
            throw new Refused(400, "not signed: " + mustBeSigned);
        }

        Secured secured = new Secured();
        secured.userName = text(usernameToken, "Username");
        secured.passwordDigest = text(usernameToken, "Password");
        secured.created = text(usernameToken, "Created");
        String nonce = text(usernameToken, "Nonce");
        if (secured.userName == null || secured.passwordDigest == null || secured.created == null || nonce == null) {
            throw new Refused(400, "incomplete UsernameToken");
        }
        secured.nonce = Base64.getMimeDecoder().decode(nonce);

        byte[] payload = decrypt(keys, encryptedBody);
        secured.payload = parse(payload).getDocumentElement();
        return secured;
    }

    private byte[] decrypt(Map<String, byte[]> keys, Element encryptedData) throws Exception {
        byte[] key = keys.get(referencedId(encryptedData));
        if (key == null || key.length != 32) {
            throw new Refused(400, "encrypted data names no known key");
        }
        byte[] cipherText = Base64.getMimeDecoder().decode(text(encryptedData, "CipherValue"));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(cipherText, 0, 16));
        try {
            return aes.doFinal(cipherText, 16, cipherText.length - 16);
        } catch (Exception e) {
            throw new Refused(400, "the data cannot be decrypted");
        }
    }

    /** The id in the first wsse:Reference URI="#id" under the element. */
    private static String referencedId(Element element) {
        NodeList references = element.getElementsByTagNameNS(WSSE, "Reference");
        if (references.getLength() == 0) {
            return null;
        }
        String uri = ((Element) references.item(0)).getAttribute("URI");
        return uri.startsWith("#") ? uri.substring(1) : uri;
    }

    static byte[] pSha1(byte[] secret, byte[] seed, int length) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] a = seed;
        while (out.size() < length) {
            a = mac.doFinal(a);
            mac.update(a);
            byte[] block = mac.doFinal(seed);
            out.write(block, 0, block.length);
        }
        return Arrays.copyOf(out.toByteArray(), length);
    }

    // ------------------------------------------------------------------ XML helpers

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        try {
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (org.xml.sax.SAXException e) {
            throw new Refused(400, "not well-formed XML: " + e.getMessage());
        }
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element child(Element parent, String namespace, String name) {
        List<Element> found = children(parent, namespace, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String namespace, String name) {
        List<Element> found = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName()) && namespace.equals(node.getNamespaceURI())) {
                found.add((Element) node);
            }
        }
        return found;
    }

    /** Text of the first descendant with that local name (any namespace), or null. */
    private static String text(Element parent, String localName) {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String envelope(String content) {
        return "<s:Envelope xmlns:s=\"" + SOAP12 + "\"><s:Body>" + content + "</s:Body></s:Envelope>";
    }

    private static String response(String namespace, String operation, String content) {
        return "<" + operation + "Response xmlns=\"" + namespace + "\"><Code>0</Code><Message>OK</Message>"
                + content + "</" + operation + "Response>";
    }

    private static String fault(String code, String reason) {
        return envelope("<s:Fault><s:Code><s:Value>" + code + "</s:Value></s:Code><s:Reason><s:Text xml:lang=\"en\">"
                + escape(reason) + "</s:Text></s:Reason></s:Fault>");
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ small helpers

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    private static String isoNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Date parseIso(String text) {
        if (text == null) {
            return null;
        }
        try {
            String value = text.trim();
            String base = value.substring(0, 19);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long millis = format.parse(base).getTime();
            int position = 19;
            if (position < value.length() && value.charAt(position) == '.') {
                int start = ++position;
                while (position < value.length() && Character.isDigit(value.charAt(position))) {
                    position++;
                }
                millis += Integer.parseInt((value.substring(start, position) + "000").substring(0, 3));
            }
            return new Date(millis);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ command line

    public static void main(String[] args) throws Exception {
        Settings settings = new Settings();
        for (int i = 0; i + 1 < args.length; i += 2) {
            String name = args[i];
            String value = args[i + 1];
            if ("--port".equals(name)) {
                settings.port = Integer.parseInt(value);
            } else if ("--data".equals(name)) {
                settings.dataDirectory = new File(value);
            } else if ("--keystore".equals(name)) {
                settings.keystore = new File(value);
            } else if ("--storepass".equals(name)) {
                settings.storePassword = value;
            } else {
                System.err.println("usage: PortalStandIn [--port 18087] [--data DIR] [--keystore FILE] [--storepass PASS]");
                System.exit(2);
            }
        }
        final PortalStandIn portal = start(settings);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                portal.stop();
            }
        });
        Thread.currentThread().join();
    }
}
