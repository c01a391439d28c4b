// Stand-in for the back-end service that SSClient posts to, on 127.0.0.1; args: PORT APPID SECRET

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.jse.util.MapEx;
import com.dalroro.sst.tool.Signature;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BackEnd {

    public static void main(String[] args) throws Exception {
        String appid = args[1];
        String secret = args[2];
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Map<String, String> form = new LinkedHashMap<String, String>();
            for (NameValuePair pair : URLEncodedUtils.parse(raw, StandardCharsets.UTF_8)) {
                form.put(pair.getName(), pair.getValue());
            }
            String path = exchange.getRequestURI().toString();
            JSONObject answer = new JSONObject(true);
            if ("POST".equals(exchange.getRequestMethod()) && form.containsKey("request")) {
                JSONObject request = JSON.parseObject(form.get("request"));
                JSONObject head = request.getJSONObject("head");
                String sign = Signature.sign(new MapEx().rtPut("appid", appid).rtPut("secret", secret)
                        .rtPut("timestamp", head.getString("timestamp"))
                        .rtPut("nonce", head.getString("nonce")));
                boolean match = appid.equals(head.getString("appid")) && sign.equals(head.getString("sign"));
                answer.put("code", match ? 0 : 401);
                answer.put("path", path);
                answer.put("body", request.get("body"));
            } else {
                answer.put("method", exchange.getRequestMethod());
                answer.put("path", path);
                answer.put("userAgent", exchange.getRequestHeaders().getFirst("User-Agent"));
                answer.put("form", form);
            }
            byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.out.println("stand-in back end on http://127.0.0.1:" + args[0]);
    }
}
