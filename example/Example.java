// Two signed requests to the back end (here the stand-in in stubs/), then a plain GET and a form POST.
// args: SERVER APPID SECRET

import com.dalroro.sst.http.Payload;
import com.dalroro.sst.http.Request;
import com.dalroro.sst.http.Response;
import com.dalroro.sst.tool.ClientUtil;
import com.dalroro.sst.tool.SSClient;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request copies act() and ver() into the signed head, while getters, such as getItem in HttpTest,
 * become fields of the posted body.
 */
public class Example {

    public static class Item extends Payload {
        private final String action;

        /**
         * SSClient appends the action to SERVER, so "/show" posts to SERVER + "/show".
         */
        public Item(String action) {
            this.action = action;
        }

        public String getName() {
            return "book";
        }

        public String act() {
            return action;
        }

        public String ver() {
            return "1.0";
        }
    }

    /**
     * send(request, Reply.class) fills code from the JSON reply, so {"code":401} gives 401.
     */
    public static class Reply extends Response {
        public int code;
    }

    public static void main(String[] args) throws Exception {
        // Needs all three arguments in SERVER APPID SECRET order; fewer throws
        // ArrayIndexOutOfBoundsException.
        SSClient client = new SSClient(args[0], args[1], args[2]);
        System.out.println("send: " + client.send(new Request(new Item("/show"))));
        System.out.println("send, Reply.code: " + client.send(new Request(new Item("/order")), Reply.class).code);
        System.out.println("sendGet: " + ClientUtil.sendGet(args[0] + "/status?q=1"));
        // With no charset the form goes out as UTF-8, so the city is sent as Z%C3%BCrich.
        System.out.println("sendPost: " + ClientUtil.sendPost(args[0] + "/form",
                List.of(new BasicNameValuePair("city", "Z\u00fcrich"))));
    }
}
