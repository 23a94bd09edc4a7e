// Stand-in for the app's backend (R.string.base_url), which can't be had: a small HTTP server on this
// machine that answers the screens' calls from a data file (stubs/backend/data.json).
// doLogin checks the account and the MD5 of the password and opens a session with a new token;
// getUserInfo and every other call need a live token (else err 9999, as the app expects); logout
// closes the session. Other calls answer with the logged-in user's entry under "replies" in the data
// file (or the entry it names), or err 404 when it has none. An entry is a template filled from the
// request: "$name" a parameter, "$%name" a parameter in cents shown in yuan ("$.name" one in yuan, with
// two decimals; "$name/1000" one in ms, in seconds; "${name} ${name2}" several in one text), "$now" the
// time ("$time" in ms), "#T" the call's new number after the letter T, "@list?FIELD=param" the user's
// stored records (under "lists") whose FIELD equals the parameter when it is given (FIELD='value: equals
// the value, FIELD*param: holds the parameter's word, FIELD=list2:FIELD2=param.FIELD3: equals that field
// of the first such record of another list, FIELD~@list2.FIELD2: equals that field of one of another
// list's records), "@#list?..." their number, "@list:FIELD=param.FIELD2" the
// first that matches, or its FIELD2 ("@%..." a field in cents shown in yuan; "@%+list:FIELD=codes*counts.PRICE"
// the PRICE of the records named in a comma list times the counts of another, summed; "-$...", "-@..." an
// amount taken out). Its "do" steps first change the stored records: "add" an item (with "each" a
// parameter's comma list: one item for each value, "$each" in it), "remove" or
// "update" with "set" those "where" FIELD=param (FIELD~param: one of a comma list; all records without
// "where"), "count" adds one (or the amount "by") to a field, "less" takes the amount "by" from it,
// refusing the call when it would go below 0.
// A call that sends a parameter of its own may have an entry "api?param" (or "api?param=value").
// An upload (a multipart post) keeps its file under the id it answers; image/getImage answers the
// picture of that id, or the placeholder picture image.png beside the data file, on every host.
// identity refuses an ID number whose check digit (GB 11643) doesn't match its first 17 digits.
// changePwd checks the old password (the login's, or with pwdType PAY the pay password) and keeps the
// new one; every call that carries a pay password (payPwd, payPassword) is refused unless it is the
// user's (or its MD5).
// Run: java -cp <classes> backend.BackendServer [data.json] [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** The parameter that holds an upload's file, as ISO-8859-1 text of its bytes. */
    private static final String FILE = "@file";
    private final JsonObject data;
    private final File image;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final AtomicInteger numbers = new AtomicInteger(5000);
    private HttpServer server;

    public BackendServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        image = new File(dataFile.getAbsoluteFile().getParentFile(), "image.png");
    }

    /**
     * Listens on the loopback address at port; calls are expected under prefix (e.g. "/app/").
     */
    public BackendServer start(int port, final String prefix) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpHandler handler = exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String api = path.startsWith(prefix) ? path.substring(prefix.length()) : path.substring(1);
                Map<String, String> params = params(exchange);
                if ("image/getImage".equals(api)) {
                    // An uploaded picture by its id; the other ids (banners, logos) show the placeholder.
                    byte[] picture = pictures.get(String.valueOf(params.get("imageId")));
                    picture = picture != null ? picture : Files.readAllBytes(image.toPath());
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture));
                    reply(exchange, type != null ? type : "application/octet-stream", picture);
                    return;
                }
                JsonObject answer = answer(api, params);
                if (params.containsKey(FILE) && answer.has("id")) {
                    pictures.put(answer.get("id").getAsString(), params.get(FILE).getBytes(StandardCharsets.ISO_8859_1));
                }
                reply(exchange, answer);
            } catch (RuntimeException e) {
                reply(exchange, error(500, String.valueOf(e.getMessage())));
            }
        };
        // Calls that name a host of their own (the address search's srbuser/*, the share counts, the ID
        // uploads) are sent here as to an HTTP proxy (http.proxyHost/http.proxyPort): their request lines
        // carry the whole URL, whose path is read.
        server.createContext("/", handler);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    JsonObject answer(String api, Map<String, String> params) {
        if ("doLogin".equals(api)) {
            return login(params.get("loginName"), params.get("loginPwd"));
        }
        JsonObject user = sessions.get(String.valueOf(params.get("token")));
        if (user == null) {
            return error(9999, data.get("sessionExpired").getAsString());
        }
        if ("logout".equals(api)) {
            sessions.remove(params.get("token"));
            return error(0, "");
        }
        if ("getUserInfo".equals(api)) {
            JsonObject reply = error(0, "");
            copy(user, reply, "user", "manager", "menuList");
            return reply;
        }
        if ("changePwd".equals(api)) {
            String key = "PAY".equals(params.get("pwdType")) ? "payPassword" : "password";
            if (!user.has(key) || !user.get(key).getAsString().equals(String.valueOf(params.get("oldPwd")))) {
                return error(1, data.get("oldPwdWrong").getAsString());
            }
            user.addProperty(key, params.get("newPwd"));
            return error(0, "");
        }
        if ("identity".equals(api) && !idNumber(String.valueOf(params.get("cardNo")))) {
            return error(1, data.get("idNumberWrong").getAsString());
        }
        String payPwd = params.containsKey("payPwd") ? params.get("payPwd") : params.get("payPassword");
        String payPassword = user.get("payPassword").getAsString();
        if (payPwd != null && !payPwd.equals(payPassword) && !payPwd.equalsIgnoreCase(md5(payPassword))) {
            // A payment (payPwd, the market's payPassword; the contract sales send its MD5) with a
            // wrong pay password pays nothing.
            return error(1, data.get("payPwdWrong").getAsString());
        }
        return call(user, api, params);
    }

    /**
     * Fills the user's reply template for api from the request, after its "do" steps have changed the
     * user's stored records.
     */
    private JsonObject call(JsonObject user, String api, Map<String, String> params) {
        JsonObject replies = user.getAsJsonObject("replies");
        String key = api;
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (replies != null && replies.has(api + "?" + p.getKey() + "=" + p.getValue())) {
                key = api + "?" + p.getKey() + "=" + p.getValue();
            } else if (replies != null && replies.has(api + "?" + p.getKey())) {
                key = api + "?" + p.getKey();
            }
        }
        JsonElement reply = replies == null ? null : replies.get(key);
        if (reply == null && replies != null && key.contains("/")) {
            // A call whose last path segment is a value (sysThirdConfig/getSysThirdConfigList/{parentNo}).
            reply = replies.get(key.substring(0, key.lastIndexOf('/')) + "/*");
        }
        if (reply != null && reply.isJsonPrimitive()) {
            // Answered as the call it names.
            reply = replies.get(reply.getAsString());
        }
        if (reply == null) {
            return error(404, "no such call: " + api);
        }
        JsonObject template = reply.getAsJsonObject().deepCopy();
        JsonElement steps = template.remove("do");
        synchronized (user) {
            if (!user.has("lists")) {
                user.add("lists", new JsonObject());
            }
            // The steps change a copy, kept only when the call is answered: a refused call changes nothing.
            JsonObject lists = user.getAsJsonObject("lists").deepCopy();
            Fill fill = new Fill(lists, params);
            for (JsonElement step : steps == null ? new JsonArray() : steps.getAsJsonArray()) {
                if (!fill.change(step.getAsJsonObject())) {
                    return error(1, data.get("noBalance").getAsString());
                }
            }
            JsonObject answer = fill.fill(template).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
                if (e.getValue().isJsonNull()) {
                    // The record that the call names isn't there (a trade cancelled, a number mistyped).
                    return error(1, data.get("noSuchRecord").getAsString());
                }
            }
            user.add("lists", lists);
            answer.addProperty("err", 0);
            return answer;
        }
    }

    /**
     * One call's filling of templates and changes to the stored records, with the call's new number.
     */
    private class Fill {
        private final JsonObject lists;
        private final Map<String, String> params;
        private String number;

        Fill(JsonObject lists, Map<String, String> params) {
            this.lists = lists;
            this.params = params;
        }

        /**
         * Makes the step's change; false, changing nothing, when it would take a field below 0.
         */
        boolean change(JsonObject step) {
            if (step.has("add") && step.has("each")) {
                // One item for each value of the comma list (the old numbers of a fusion pre-trade).
                for (String each : params.getOrDefault(step.get("each").getAsString(), "").split(",")) {
                    if (!each.isEmpty()) {
                        params.put("each", each);
                        list(step.get("add").getAsString()).add(fill(step.get("item")));
                    }
                }
                return true;
            }
            if (step.has("add")) {
                list(step.get("add").getAsString()).add(fill(step.get("item")));
                return true;
            }
            String name = step.has("remove") ? step.get("remove").getAsString() : step.get("update").getAsString();
            for (Iterator<JsonElement> it = list(name).iterator(); it.hasNext(); ) {
                JsonObject record = it.next().getAsJsonObject();
                if (step.has("where") && !matches(record, step.get("where").getAsString(), true)) {
                    continue;
                }
                if (step.has("remove")) {
                    it.remove();
                } else if (step.has("count") || step.has("less")) {
                    String field = step.has("count") ? step.get("count").getAsString() : step.get("less").getAsString();
                    JsonElement amount = step.has("by") ? fill(step.get("by")) : new JsonPrimitive(1);
                    // No amount (a record without its fee) changes nothing.
                    BigDecimal by = amount.isJsonNull() || amount.getAsString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(amount.getAsString());
                    BigDecimal value = new BigDecimal(record.get(field).getAsString()).add(step.has("less") ? by.negate() : by);
                    if (value.signum() < 0) {
                        return false;
                    }
                    record.addProperty(field, value.toPlainString());
                } else {
                    for (Map.Entry<String, JsonElement> e : step.getAsJsonObject("set").entrySet()) {
                        JsonElement value = fill(e.getValue());
                        if (value.isJsonObject() && record.has(e.getKey()) && record.get(e.getKey()).isJsonObject()) {
                            // An object's fields are set one by one, so its others stay.
                            for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                                record.getAsJsonObject(e.getKey()).add(field.getKey(), field.getValue());
                            }
                        } else {
                            record.add(e.getKey(), value);
                        }
                    }
                }
            }
            return true;
        }

        JsonElement fill(JsonElement template) {
            if (template.isJsonObject()) {
                JsonObject filled = new JsonObject();
                for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                    filled.add(e.getKey(), fill(e.getValue()));
                }
                return filled;
            }
            if (template.isJsonArray()) {
                JsonArray filled = new JsonArray();
                for (JsonElement e : template.getAsJsonArray()) {
                    filled.add(fill(e));
                }
                return filled;
            }
            if (!template.isJsonPrimitive() || !template.getAsJsonPrimitive().isString()) {
                return template;
            }
            String s = template.getAsString();
            if (s.equals("$now") && !params.containsKey("now")) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            if (s.equals("$time") && !params.containsKey("time")) {
                return new JsonPrimitive(String.valueOf(System.currentTimeMillis()));
            }
            if (s.startsWith("-$") || s.startsWith("-@")) {
                // An amount taken out (a payment in the balance's flow).
                JsonElement amount = fill(new JsonPrimitive(s.substring(1)));
                return amount.isJsonNull() || amount.getAsString().isEmpty() ? amount : new JsonPrimitive("-" + amount.getAsString());
            }
            if (s.startsWith("$%")) {
                return yuan(params.get(s.substring(2)));
            }
            if (s.startsWith("$.")) {
                // An amount sent in yuan, stored as the records hold theirs ("88" as "88.00").
                String amount = params.get(s.substring(2));
                return new JsonPrimitive(amount == null || amount.isEmpty() ? "" : new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            if (s.startsWith("$") && s.endsWith("/1000")) {
                // A time sent in ms, in seconds.
                return new JsonPrimitive(String.valueOf(Long.parseLong(params.getOrDefault(s.substring(1, s.length() - 5), "0")) / 1000));
            }
            if (s.contains("${")) {
                // Several parameters in one text ("${address} ${doorNumber}").
                Matcher m = Pattern.compile("\\$\\{(\\w+)}").matcher(s);
                StringBuffer text = new StringBuffer();
                while (m.find()) {
                    m.appendReplacement(text, Matcher.quoteReplacement(params.getOrDefault(m.group(1), "")));
                }
                return new JsonPrimitive(m.appendTail(text).toString().trim());
            }
            if (s.startsWith("$")) {
                return new JsonPrimitive(params.getOrDefault(s.substring(1), ""));
            }
            if (s.startsWith("#")) {
                if (number == null) {
                    number = String.valueOf(numbers.incrementAndGet());
                }
                return new JsonPrimitive(s.substring(1) + number);
            }
            if (s.startsWith("@#")) {
                return new JsonPrimitive(find(s.substring(2)).getAsJsonArray().size());
            }
            if (s.startsWith("@%+")) {
                // "@%+list:FIELD=codes*counts.PRICE": each named record's PRICE (cents) times its count, summed, in yuan
                String[] ref = s.substring(3).split("[:=*.]");
                String[] codes = params.getOrDefault(ref[2], "").split(","), counts = params.getOrDefault(ref[3], "").split(",");
                BigDecimal sum = BigDecimal.ZERO;
                for (int i = 0; i < codes.length; i++) {
                    JsonElement price = find(ref[0] + ":" + ref[1] + "='" + codes[i] + "." + ref[4]);
                    if (!price.isJsonNull()) {
                        sum = sum.add(new BigDecimal(price.getAsString()).multiply(new BigDecimal(i < counts.length ? counts[i] : "1")));
                    }
                }
                return yuan(sum.toPlainString());
            }
            if (s.startsWith("@%")) {
                JsonElement cents = find(s.substring(2));
                return cents.isJsonNull() ? cents : yuan(cents.getAsString());
            }
            return s.startsWith("@") ? find(s.substring(1)) : template;
        }

        private JsonElement yuan(String cents) {
            return new JsonPrimitive(cents == null || cents.isEmpty() ? "" : String.format("%.2f", Double.parseDouble(cents) / 100));
        }

        /**
         * "list?FIELD=param&..." (a page of those records; "list/0?..." for screens whose pages count
         * from 0) or "list:FIELD=param.FIELD2" (the first such record, or its FIELD2).
         */
        private JsonElement find(String ref) {
            int one = ref.indexOf(':');
            if (one > 0 && !ref.substring(0, one).contains("?")) {
                String[] where = ref.substring(one + 1).split("\\.", 2);
                for (JsonElement e : list(ref.substring(0, one))) {
                    if (matches(e.getAsJsonObject(), where[0], true)) {
                        JsonElement found = e.deepCopy();
                        // FIELD2 may name a field of an object field (ATTR_MAP.TRADE_PAY_FEE).
                        for (String field : where.length == 1 ? new String[0] : where[1].split("\\.")) {
                            found = found == null || !found.isJsonObject() ? null : found.getAsJsonObject().get(field);
                        }
                        return found == null ? JsonNull.INSTANCE : found;
                    }
                }
                return JsonNull.INSTANCE;
            }
            String[] parts = ref.split("\\?", 2);
            String[] name = parts[0].split("/");
            int first = name.length > 1 ? Integer.parseInt(name[1]) : 1;
            JsonArray found = new JsonArray();
            String page = params.get("page");
            if (page != null && !page.isEmpty() && Integer.parseInt(page) > first) {
                return found;
            }
            for (JsonElement e : list(name[0])) {
                if (parts.length == 1 || matches(e.getAsJsonObject(), parts[1], false)) {
                    found.add(e.deepCopy());
                }
            }
            return found;
        }

        /**
         * Whether the record's fields equal the named parameters ("FIELD=param", joined by "&"), or are
         * one of a comma list ("FIELD~param"); strict or not, a parameter not given matches all.
         */
        private boolean matches(JsonObject record, String where, boolean strict) {
            for (String term : where.isEmpty() ? new String[0] : where.split("&")) {
                boolean oneOf = term.contains("~");
                boolean word = term.contains("*");
                String[] pair = term.split("[=~*]", 2);
                // FIELD=list:FIELD2=param.FIELD3: the value of another record (a product's operator).
                JsonElement other = pair[1].contains(":") ? find(pair[1]) : null;
                String value = pair[1].startsWith("'") ? pair[1].substring(1)
                        : pair[1].startsWith("@") ? values(pair[1].substring(1))
                        : other != null ? (other.isJsonNull() ? null : other.getAsString()) : params.get(pair[1]);
                if (value == null || value.isEmpty()) {
                    if (strict) {
                        return false;
                    }
                    continue;
                }
                JsonElement field = record.get(pair[0]);
                String actual = field == null || field.isJsonNull() ? "" : field.getAsString();
                if (word ? !actual.contains(value) : oneOf ? !Arrays.asList(value.split(",")).contains(actual) : !value.equals(actual)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * "list.FIELD": that field of each of the list's records, as a comma list.
         */
        private String values(String ref) {
            String[] name = ref.split("\\.", 2);
            StringBuilder values = new StringBuilder();
            for (JsonElement e : list(name[0])) {
                values.append(e.getAsJsonObject().get(name[1]).getAsString()).append(',');
            }
            return values.toString();
        }

        private JsonArray list(String name) {
            if (!lists.has(name)) {
                lists.add(name, new JsonArray());
            }
            return lists.getAsJsonArray(name);
        }
    }

    private JsonObject login(String loginName, String md5Pwd) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("loginName").getAsString().equals(loginName)) {
                if (!md5(user.get("password").getAsString()).equalsIgnoreCase(String.valueOf(md5Pwd))) {
                    break;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                JsonObject reply = error(0, "");
                reply.addProperty("token", token);
                copy(user, reply, "user", "manager", "menuList");
                return reply;
            }
        }
        return error(1, data.get("loginFailed").getAsString());
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name).deepCopy());
            }
        }
    }

    /**
     * Whether the ID number's last character is the check digit of its first 17 digits (GB 11643).
     */
    private static boolean idNumber(String number) {
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    private static JsonObject error(int err, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err", err);
        reply.addProperty("desc", desc);
        return reply;
    }

    private void reply(HttpExchange exchange, JsonObject body) throws IOException {
        reply(exchange, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The query parameters and, for a form post, the body's.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new ConcurrentHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            decode(body.toString("UTF-8"), params);
            return params;
        }
        // A multipart upload (a picture) carries no form fields to read: its file's bytes go under FILE.
        for (String part : body.toString("ISO-8859-1").split("--" + Pattern.quote(type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                params.put(FILE, part.substring(head + 4, part.length() - 2));
            }
        }
        return params;
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "stubs/backend/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        new BackendServer(file).start(port, "/app/");
        System.out.println("backend stand-in on http://localhost:" + port + "/app/");
    }
}
