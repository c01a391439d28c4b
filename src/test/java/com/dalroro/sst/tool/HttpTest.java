/*
 * One HttpServer, started once before the tests, answers them all: its handler thread stores the
 * last request's URI, User-Agent and raw body in static fields and replies with whatever reply
 * holds. Each test sets reply, makes one call and then asserts on those fields, so the tests
 * assume they run one at a time.
 */
package com.dalroro.sst.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.jse.util.MapEx;
import com.dalroro.sst.http.Payload;
import com.dalroro.sst.http.Request;
import com.dalroro.sst.http.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;

// ClientUtil and SSClient against a loopback server that records the last request
public class HttpTest {
    private static String url;
    /**
     * Starts empty, so a request made before any test sets it gets an empty reply.
     */
    private static volatile String reply = "";
    /**
     * Written on the server's handler thread and read by the test afterwards, hence volatile.
     */
    private static volatile String uri;
    private static volatile String userAgent;
    private static volatile String body;

    /**
     * The posted body takes getItem as its field item, while act() and ver() fill the head.
     */
    public static class Order extends Payload {
        public String getItem() {
            return "book";
        }

        public String act() {
            return "/order";
        }

        public String ver() {
            return "1.0";
        }
    }

    public static class Reply extends Response {
        public int code;
    }

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uri = exchange.getRequestURI().toString();
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            // ISO-8859-1 keeps one char per byte, so the percent-encoded form compares exactly.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // A byte count: "héllo" is 5 chars but 6 UTF-8 bytes.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String closed() throws IOException {
        // The socket closes on return, which frees a port where nothing should be listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void sendGetReturnsReplyAndSendsHeaders() throws IOException {
        reply = "h\u00e9llo";
        assertEquals("h\u00e9llo", ClientUtil.sendGet(url + "/get?q=1"));
        assertEquals("/get?q=1", uri);
        assertEquals("fast.standard.client/1.0", userAgent);
    }

    @Test
    public void sendPostEncodesFormInUtf8OrGivenCharset() throws IOException {
        List<NameValuePair> fields = List.of(new BasicNameValuePair("name", "\u00e9"),
                new BasicNameValuePair("n", "1"));
        reply = "posted";
        assertEquals("posted", ClientUtil.sendPost(url + "/post", fields));
        // With no charset the form is UTF-8, so é becomes %C3%A9; under ISO-8859-1 below it is the
        // single byte %E9.
        assertEquals("name=%C3%A9&n=1", body);
        assertEquals("posted", ClientUtil.sendPost(url + "/post", fields, "ISO-8859-1"));
        assertEquals("name=%E9&n=1", body);
    }

    @Test(expected = IOException.class)
    public void sendGetWhereNothingListensThrows() throws IOException {
        ClientUtil.sendGet(closed() + "/");
    }

    @Test
    public void sendPostsSignedRequestAndReturnsRawReply() {
        reply = "{\"code\":0}";
        SSClient client = new SSClient(url + "/api", "app1", "s3cret");
        assertEquals("{\"code\":0}", client.send(new Request(new Order())));
        // The base URL /api plus the action /order.
        assertEquals("/api/order", uri);
        List<NameValuePair> form = URLEncodedUtils.parse(body, StandardCharsets.UTF_8);
        assertEquals(1, form.size());
        assertEquals("request", form.get(0).getName());
        // The secret never travels; only the sign derived from it does.
        assertFalse(form.get(0).getValue().contains("s3cret"));
        JSONObject posted = JSON.parseObject(form.get(0).getValue());
        JSONObject head = posted.getJSONObject("head");
        assertEquals("/order", head.getString("action"));
        assertEquals("1.0", head.getString("version"));
        assertEquals("app1", head.getString("appid"));
        // Timestamp and nonce are made on each call, so the expected sign is rebuilt from the
        // values actually posted.
        assertEquals(Signature.sign(new MapEx().rtPut("appid", "app1").rtPut("secret", "s3cret")
                .rtPut("timestamp", head.getString("timestamp"))
                .rtPut("nonce", head.getString("nonce"))), head.getString("sign"));
        assertEquals("book", posted.getJSONObject("body").getString("item"));
    }

    @Test
    public void sendParsesReplyIntoResponseType() {
        reply = "{\"code\":401}";
        SSClient client = new SSClient(url, "app1", "s3cret");
        assertEquals(401, client.send(new Request(new Order()), Reply.class).code);
    }

    @Test(expected = RuntimeException.class)
    public void sendWhereNothingListensThrows() throws IOException {
        // Unlike ClientUtil, SSClient.send reports a refused connection as RuntimeException; the
        // throws clause is there only for closed().
        new SSClient(closed(), "app1", "s3cret").send(new Request(new Order()));
    }
}
