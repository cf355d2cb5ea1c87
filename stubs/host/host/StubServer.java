// Stand-in for the remote servers the app names (update JSON, app catalog, app icons), which can't
// be had here: an HTTPS server on 127.0.0.1:443 that serves the files under stubs/www by path.
// stubs/hosts (surefire's -Djdk.net.hosts.file) points the three host names at it, and its
// certificate goes into a trust store set in javax.net.ssl.trustStore before the first HTTPS call.
package host;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class StubServer {
    private static final File ROOT = new File("stubs/www");
    private static MockWebServer server;
    /** Paths the server was asked for, in order. */
    public static final List<String> requests = new ArrayList<>();
    /** When set, the server answers every request with this status and body instead of a file. */
    public static volatile MockResponse override;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("update-server.example")
                .addSubjectAlternativeName("catalog.example")
                .addSubjectAlternativeName("applist.example")
                .build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub", certificate.certificate());
        File trustFile = File.createTempFile("stub-trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "stubpass".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");

        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            // MockWebServer takes a connection's socket policy (e.g. DISCONNECT_AT_START) from peek.
            @Override
            public MockResponse peek() {
                MockResponse answer = override;
                return answer != null ? answer : super.peek();
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (requests) {
                    requests.add(path);
                }
                MockResponse answer = override;
                if (answer != null) {
                    return answer;
                }
                File file = new File(ROOT, path.replaceFirst("\\?.*", ""));
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Binds where stubs/hosts points the names (127.0.0.1 there).
        server.start(java.net.InetAddress.getByName("catalog.example"), 443);
    }
}
