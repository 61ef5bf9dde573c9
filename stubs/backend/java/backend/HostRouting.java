// Host glue for the backend stand-in: sends every http(s) URL the app opens to the base URL in
// system property "backend.url" (read at each connection), keeping path and query; the host name
// is dropped. Installed once per JVM with URL.setURLStreamHandlerFactory, so it covers
// HttpURLConnection users such as Volley's HurlStack, Glide and URL.openStream(). With backend.url
// unset, or not an http:// address, opening an http(s) URL fails: nothing reaches an outside
// address. Other protocols (file:, jar:, ...) keep the JDK's handlers.
//
// Clients that open sockets themselves (OkHttp, which Picasso uses) ask the default ProxySelector,
// so install() also sets one that names the stand-in as the HTTP proxy for every http(s) address
// that is not this machine's: an http:// request then reaches the stand-in (as a proxy request,
// which it serves by path like any other), while an https:// one asks for a tunnel, which the
// stand-in refuses. Either way no outside host is looked up or contacted.
//
// How: a URL made before the factory is installed keeps the JDK's own http handler; a URL made
// relative to it with the same protocol inherits that handler, so the routed connection is a
// plain JDK HttpURLConnection to the stand-in. The JDK's connection sends the path as given, while
// Android's (OkHttp-based) escapes characters a URL may not hold (spaces, '|', non-ASCII ...);
// the routed URL gets the same escaping. Host names are never looked up (no DNS).
package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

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
        ProxySelector.setDefault(new ToStandIn());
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
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, standIn()));
        }

        private static InetSocketAddress standIn() {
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
}
