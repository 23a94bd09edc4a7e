package com.dorroro.commu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.comm.Callback2;
import com.dorroro.comm.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Orders go to an order server stand-in on this machine over SSL, a plain socket and HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CommuManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Collects the statuses until the received data (4) or an error arrives. */
    static class Listener implements Callback2 {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        byte[] data;

        public void onStatus(int status, String message) {
            events.add(status + ":" + message);
            done.countDown();
        }

        public void onStatus(int status, byte[] bytes) {
            events.add(String.valueOf(status));
            if (status == 4) {
                data = bytes;
                done.countDown();
            }
        }
    }

    /** Answers one length-prefixed order with "OK " + the order, framed the same way. */
    private static void serveOnce(ServerSocket server) {
        new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] order = new byte[in.readUnsignedShort()];
                in.readFully(order);
                byte[] reply = ("OK " + new String(order, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeShort(reply.length);
                out.write(reply);
                out.flush();
                Thread.sleep(200);
            } catch (Exception ignored) {
            }
        }).start();
    }

    private static HttpRequest params(int port, boolean ssl, String cert) {
        HttpRequest p = new HttpRequest();
        p.setRetryCount(0);
        p.setEnabled(ssl);
        p.setHost("127.0.0.1");
        p.setPort(port);
        p.setTimeout(5);
        p.setResponseBody(cert);
        return p;
    }

    private static Listener send(HttpRequest p, String order) throws Exception {
        CommuManager manager = CommuManager.getInstance();
        manager.setCodec(null);
        manager.setParams(p);
        Listener l = new Listener();
        manager.startCommu(RuntimeEnvironment.getApplication(), order.getBytes(StandardCharsets.US_ASCII), l);
        assertTrue(l.done.await(20, TimeUnit.SECONDS));
        return l;
    }

    @Test
    public void sendsAnOrderOverSslTrustingTheConfiguredCertificate() throws Exception {
        File ks = new File(dir.getRoot(), "server.p12");
        File cer = new File(dir.getRoot(), "server.cer");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "pos", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor());
        assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-alias", "pos", "-keystore", ks.getPath(),
                "-storepass", "secret", "-file", cer.getPath()).inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        try (ServerSocket server = ctx.getServerSocketFactory().createServerSocket(0)) {
            serveOnce(server);
            Listener l = send(params(server.getLocalPort(), true, cer.getPath()), "0200PAY");
            assertEquals("OK 0200PAY", new String(l.data, StandardCharsets.US_ASCII));
            assertEquals(List.of("0", "1", "2", "3", "4"), l.events);
        }
    }

    @Test
    public void reportsConnectFailureAsCodeOneAndAnUnreadableCertificateTheSame() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Listener plain = send(params(closed, false, null), "X");
        assertTrue(plain.events.toString(), plain.events.get(2).startsWith("1:"));

        Listener ssl = send(params(closed, true, new File(dir.getRoot(), "none.cer").getPath()), "X");
        assertTrue(ssl.events.toString(), ssl.events.get(2).startsWith("1:"));
    }

    @Test
    public void sendsAnOrderOverAPlainSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            serveOnce(server);
            Listener l = send(params(server.getLocalPort(), false, null), "0800SIGN");
            assertEquals("OK 0800SIGN", new String(l.data, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void postsTheFormOverHttpAndHandsBackTheBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            byte[] body = ("got " + new String(form, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            HttpRequest p = new HttpRequest();
            p.setRetryCount(1);
            p.setContentType("http://127.0.0.1:" + server.getAddress().getPort() + "/order");
            p.addCustomParam("cardNo", "6222");
            p.addCustomParam("amount", "100");
            p.normalizeCustomParams();
            p.flushCustomParams();
            Listener l = send(p, "");
            assertEquals("got amount=100&cardNo=6222", new String(l.data, StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }
}
