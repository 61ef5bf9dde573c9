// Host glue for the backend stand-in: sends every http(s) URL the app opens to the base URL in
// system property "backend.url" (read at each connection), keeping path and query; the host name
// is dropped. Installed once per JVM with URL.setURLStreamHandlerFactory, so it covers
// HttpURLConnection users such as Volley's HurlStack, Glide and URL.openStream(). With backend.url
// unset, or not an http:// address, opening an http(s) URL fails: nothing reaches an outside
// address. Other protocols (file:, jar:, ...) keep the JDK's handlers.
//
// Clients that open sockets themselves (OkHttp, which Retrofit and Picasso use) ask the default
// ProxySelector, so install() also sets one for every http(s) address that is not this machine's:
// an http:// request goes to the stand-in as its HTTP proxy (served by path like any other), an
// https:// one to a small TLS gateway on this machine (TlsGateway below). The gateway answers the
// client's CONNECT itself, plays the named host's server with a certificate it makes for that
// host (signed by its own CA, which install() makes the JVM's trust store, as a test proxy's CA is
// trusted on a test device), and passes the decrypted HTTP through to backend.url. Either way no
// outside host is looked up or contacted.
//
// How: a URL made before the factory is installed keeps the JDK's own http handler; a URL made
// relative to it with the same protocol inherits that handler, so the routed connection is a
// plain JDK HttpURLConnection to the stand-in. The JDK's connection sends the path as given, while
// Android's (OkHttp-based) escapes characters a URL may not hold (spaces, '|', non-ASCII ...);
// the routed URL gets the same escaping. Host names are never looked up (no DNS).
package backend;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HostRouting {

    /** System property with the base URL the app's http(s) calls go to, e.g. http://127.0.0.1:8089. */
    public static final String BACKEND_URL_PROPERTY = "backend.url";
    /** Set to "true" once installed in this JVM (class loaders may hold several copies of this class). */
    static final String INSTALLED_PROPERTY = "backend.hostrouting.installed";

    private HostRouting() {
    }

    /** Installs the routing for this JVM; later calls (from any class loader) do nothing. */
    public static synchronized void install() {
        if (Boolean.getBoolean(INSTALLED_PROPERTY)) {
            return;
        }
        URL template;
        try {
            template = new URL("http://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        try {
            URL.setURLStreamHandlerFactory(new Factory(template));
        } catch (Error alreadySet) {
            throw new IllegalStateException("Another URLStreamHandlerFactory is already installed in this JVM", alreadySet);
        }
        ProxySelector.setDefault(new ToStandIn(TlsGateway.start()));
        System.setProperty(INSTALLED_PROPERTY, "true");
    }

    /** Whether the routing is installed in this JVM. */
    public static boolean isInstalled() {
        return Boolean.getBoolean(INSTALLED_PROPERTY);
    }

    /** The URL that an app URL is sent to: backend.url + its path and query. */
    public static String target(URL appUrl) throws IOException {
        String base = System.getProperty(BACKEND_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("backend.url is not set: not opening " + appUrl);
        }
        if (!base.startsWith("http://")) {
            throw new IOException("backend.url must be an http:// address, not " + base);
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String file = appUrl.getFile();
        if (file == null || file.isEmpty()) {
            file = "/";
        } else if (!file.startsWith("/")) {
            file = "/" + file;
        }
        return base + escapeIllegal(file);
    }

    /** Percent-escapes what may not stand in a URL's path or query; existing escapes stay. */
    static String escapeIllegal(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            boolean legal = c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0;
            if (legal) {
                out.append((char) c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return out.toString();
    }

    private static final class Factory implements URLStreamHandlerFactory {
        private final URLStreamHandler http;
        private final URLStreamHandler https;

        Factory(URL template) {
            http = new Routed(template, 80);
            https = new Routed(template, 443);
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol)) {
                return http;
            }
            if ("https".equalsIgnoreCase(protocol)) {
                return https;
            }
            return null; // the JDK's handler
        }
    }

    private static final class Routed extends URLStreamHandler {
        private final URL template;
        private final int defaultPort;

        Routed(URL template, int defaultPort) {
            this.template = template;
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new URL(template, target(u)).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy ignored) throws IOException {
            return new URL(template, target(u)).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected synchronized InetAddress getHostAddress(URL u) {
            return null; // URL.equals/hashCode compare host names; no DNS look-up
        }
    }

    /** For socket-level clients: the stand-in is the HTTP proxy of every outside http(s) address. */
    private static final class ToStandIn extends ProxySelector {
        /** A local port nothing listens on (discard): used while backend.url is unset. */
        private static final InetSocketAddress NOWHERE = new InetSocketAddress(InetAddress.getLoopbackAddress(), 9);

        private final InetSocketAddress gateway;

        ToStandIn(InetSocketAddress gateway) {
            this.gateway = gateway;
        }

        @Override
        public List<Proxy> select(URI uri) {
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            String host = uri.getHost();
            if (host != null && (host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost") || host.equals("[::1]") || host.equals("::1"))) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            if (scheme.equalsIgnoreCase("https")) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, gateway));
            }
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, standIn()));
        }

        static InetSocketAddress standIn() {
            String base = System.getProperty(BACKEND_URL_PROPERTY);
            if (base == null || !base.startsWith("http://")) {
                return NOWHERE;
            }
            try {
                URI u = new URI(base);
                String host = u.getHost();
                boolean local = "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host);
                if (!local || u.getPort() <= 0) {
                    return NOWHERE;
                }
                return new InetSocketAddress(InetAddress.getLoopbackAddress(), u.getPort());
            } catch (Exception e) {
                return NOWHERE;
            }
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            // nothing to fall back to
        }
    }

    /**
     * The https side for socket-level clients: a listener on this machine that takes the client's
     * "CONNECT host:port", answers it, then acts as that host's TLS server with a certificate for
     * the host (made on first use, signed by the gateway's CA) and pipes the decrypted bytes to and
     * from backend.url. The CA is the only entry of the JVM's trust store (javax.net.ssl.trustStore,
     * read by the clients' default trust managers), so no other server could be trusted anyway.
     */
    static final class TlsGateway {
        private static final String CA_NAME = "CN=Backend stand-in CA";
        private static final char[] PASSWORD = "standin".toCharArray();

        private final ServerSocket server;
        private final KeyPair caKeys;
        private final KeyPair hostKeys;
        private final X509Certificate caCert;
        private final Map<String, SSLSocketFactory> factories = new ConcurrentHashMap<>();
        private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

        private TlsGateway() throws GeneralSecurityException, IOException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            caKeys = generator.generateKeyPair();
            hostKeys = generator.generateKeyPair();
            caCert = certificate(CA_NAME, caKeys.getPublic(), null);
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }

        /** Starts the gateway, makes its CA the trusted one and returns where it listens. */
        static InetSocketAddress start() {
            try {
                TlsGateway gateway = new TlsGateway();
                gateway.trustCa();
                Thread accepting = new Thread(gateway::acceptLoop, "backend-tls-gateway");
                accepting.setDaemon(true);
                accepting.start();
                return new InetSocketAddress(InetAddress.getLoopbackAddress(), gateway.server.getLocalPort());
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException("Cannot start the TLS gateway of the host routing", e);
            }
        }

        private void trustCa() throws GeneralSecurityException, IOException {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("backend-stand-in-ca", caCert);
            File file = File.createTempFile("backend-stand-in-ca", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        }

        private void acceptLoop() {
            while (true) {
                Socket client;
                try {
                    client = server.accept();
                } catch (IOException e) {
                    return;
                }
                Thread serving = new Thread(() -> serve(client), "backend-tls-gateway-connection");
                serving.setDaemon(true);
                serving.start();
            }
        }

        private void serve(Socket client) {
            try (Socket plain = client) {
                String[] request = readHead(plain.getInputStream()).split("\r\n", 2)[0].split(" ");
                OutputStream toClient = plain.getOutputStream();
                if (request.length < 2 || !"CONNECT".equalsIgnoreCase(request[0])) {
                    toClient.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                String authority = request[1];
                int colon = authority.lastIndexOf(':');
                String host = colon > 0 ? authority.substring(0, colon) : authority;
                toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                toClient.flush();
                try (SSLSocket tls = (SSLSocket) factory(host).createSocket(plain, host, plain.getPort(), true);
                     Socket backend = new Socket()) {
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    backend.connect(ToStandIn.standIn(), 10000);
                    Thread up = new Thread(() -> pipe(tls, backend), "backend-tls-gateway-up");
                    up.setDaemon(true);
                    up.start();
                    pipe(backend, tls);
                }
            } catch (IOException | RuntimeException e) {
                // the client or the stand-in went away, or the handshake failed
            }
        }

        /** Copies from one socket to the other until the first ends, then ends the other's output. */
        private static void pipe(Socket from, Socket to) {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // closed on the other side
            }
            try {
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        /** The request line and headers, up to the empty line (read byte by byte: nothing more). */
        private static String readHead(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int matched = 0;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
                if (head.size() > 16384) {
                    throw new IOException("request head too long");
                }
            }
            return head.toString(StandardCharsets.US_ASCII);
        }

        private SSLSocketFactory factory(String host) {
            return factories.computeIfAbsent(host.toLowerCase(Locale.ROOT), name -> {
                try {
                    X509Certificate leaf = certificate("CN=" + name, hostKeys.getPublic(), name);
                    KeyStore keys = KeyStore.getInstance("PKCS12");
                    keys.load(null, null);
                    keys.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD, new Certificate[]{leaf, caCert});
                    KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    managers.init(keys, PASSWORD);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(managers.getKeyManagers(), null, null);
                    return context.getSocketFactory();
                } catch (GeneralSecurityException | IOException e) {
                    throw new IllegalStateException("Cannot make a certificate for " + name, e);
                }
            });
        }

        /** A certificate signed by the CA: the CA's own (dnsName null) or one for a host name. */
        private X509Certificate certificate(String subject, PublicKey key, String dnsName)
                throws GeneralSecurityException, IOException {
            long now = System.currentTimeMillis();
            AlgorithmIdentifier sha256WithRsa = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
            V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
            tbs.setSerialNumber(new ASN1Integer(serial.incrementAndGet()));
            tbs.setIssuer(new X500Name(CA_NAME));
            tbs.setSubject(new X500Name(subject));
            tbs.setStartDate(new Time(new Date(now - 86_400_000L)));
            tbs.setEndDate(new Time(new Date(now + 3_650L * 86_400_000L)));
            tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
            tbs.setSignature(sha256WithRsa);
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            extensions.addExtension(Extension.basicConstraints, true, new BasicConstraints(dnsName == null));
            if (dnsName == null) {
                extensions.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
            } else {
                extensions.addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.dNSName, dnsName)));
            }
            tbs.setExtensions(extensions.generate());
            TBSCertificate body = tbs.generateTBSCertificate();
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(caKeys.getPrivate());
            signer.update(body.getEncoded(ASN1Encoding.DER));
            ASN1EncodableVector certificate = new ASN1EncodableVector();
            certificate.add(body);
            certificate.add(sha256WithRsa);
            certificate.add(new DERBitString(signer.sign()));
            byte[] der = new DERSequence(certificate).getEncoded(ASN1Encoding.DER);
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        }
    }
}
