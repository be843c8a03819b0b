/*
 * Stands in for the hospital platform's server, and for Qiniu's upload host, on a loopback port.
 * Records are kept in memory, seeded from stubs/server/data.json; every answer is built from the
 * records and the request by the rules below, never written out per screen.
 *
 * - POST <base>/ with a JSON body: the body's "service" names the operation. The data file's
 *   "services" table may give its record kind and options; else the kind is the name without
 *   "smarthos." and its trailing verbs. The operation comes from the last verb in the name:
 *   login; list/page/query/search (records of the kind, filtered by the ids the request carries,
 *   paged by its page fields); detail/info/get/index/count/status (one record); add/save/insert/
 *   submit/apply/register/bind (insert, or update when the ids match a record); modify/update/
 *   edit/set/cancel/complete/... (update the matching records); delete (remove them); anything
 *   else is acknowledged. An entry's "each" names a list field whose elements are changed one by one
 *   (or is {list: field}: a plain value, or each of a comma text, one change each, carried under that field); the answer lists them.
 * - <base>/operation/<path>: the duty screens' REST paths, the same rules on the "rest" table,
 *   query parameters or the JSON body as the request; answers in the {success, code, result} shape.
 * - a multipart POST: with a "service" part the app's own upload (an attachment record), with a
 *   "token" part Qiniu's form upload ({key, hash}); /mkblk, /bput, /mkfile: Qiniu's chunked upload.
 * - POST <base>/report: the manager statistics' form body "FuncName&<url-encoded JSON>&<sign>",
 *   answered as the service "report.FuncName" with the JSON as its request.
 * - GET <base>/files/<name>: an uploaded file, or one the data file's "files" holds (name -> text; a page
 *   of it also at <base>/<name>); an entry's "file" keeps a base64 image the request sends as such a file,
 *   its "also" changes a record of another kind beside (see also()).
 * - GET <base>/<path> that the data file's "pages" names: an H5 page drawn from the record its query names.
 *
 * Rules over the records (options of the data file's "kinds" table, which every service of the kind
 * takes, or of a service's own entry):
 * - an entry's "members" joins another kind's records (an owned kind's: the account's own) to each row of a list, "order" sorts the records
 *   by the request's id list, "append" inserts last, "push" / "pull" add ids to or take them from a
 *   record's list, "drop" removes nested rows, "mark" changes the nested rows a request names; "where" values
 *   "user.<path>" are the signed-in account's.
 * - a request's token names a session: a log-in, or one of the data file's "sessions"; a token that
 *   names none is no account.
 * - a new record gets, beside the request's fields, its key, the entry's "stamp" (the time, the
 *   signed-in account's ids and names, the initial state) and "join" (names of the records the
 *   request names); see stamp().
 * - "dates": record paths that the app reads as dates; a text time there, seeded or sent, is kept as
 *   epoch millis.
 * - a list keeps what the request selects: keywords, and the entry's "search"; date ranges (the entry's
 *   "range"); states and lists of states; see selection().
 * - an entry's "sms" sends a new code to the phone the request names (printed in the log; sms(phone) reads
 *   it); its "check" refuses a code or password that names no record ({kind, by, msg, code, obj}; a list: any of them); a password is
 *   compared as the app sends it (its MD5) or as stored; its "cap" refuses an amount above a field counted for the caller (a balance).
 * - "owner": a signed-in account's lists and counts keep the records that belong to it; see mine().
 * - an update copies into a record only the fields that its kind holds.
 * - "count": counters (unread counts, income totals) counted or summed from the records; see counted(). A
 *   counted kind with a "range" counts only the records the request selects (a report's totals).
 * - an entry's "when" ("field=value" -> fields a record takes when the request's field has that value),
 *   on a list, the fields the records it keeps hold; "beside" (what a one-record answer carries beside it),
 *   "set" values "$path" (the record's own value) and "user.<path>" (the signed-in account's, as in stamp());
 *   "rows" (a list the record holds, or its JSON text, kept as rows of their own under the fields the entry takes,
 *   or a text with "{field}" holding them);
 *   a "by" to "" is a request field that filters nothing.
 * - "{today}" in the data file is the day the server starts, "{today+N}" / "{today-N}" N days after / before it;
 *   "{month}" / "{month-N}" its month, or N months before it, as yyyyMM.
 * - "tick" (flags the objects whose field
 *   is in a request's list), "cents" (yuan sent, cents kept), "wrap" (a list row also holds itself as a
 *   one-row list), "reply" also for list rows; a body with a key and no service reads that system constant.
 * - "json" (request fields whose text is a JSON object, read as the request's own fields before a change),
 *   "fill" (a one-record answer gets, by id, the values saved in another kind's records the request names; see fill()).
 * - "fold": a list's rows answered as one record, their sums and rates, and the same per name a regex makes of a field; see fold().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class StubServer {

    /** Fields every request body carries (MBaseReq); they name no record and filter nothing. */
    private static final Set<String> BASE_FIELDS = new HashSet<>(Arrays.asList("service", "spid", "oper",
            "channel", "random", "token", "format", "version", "hosId", "source", "ts", "sign", "X-Access-Token"));
    private static final Set<String> PAGE_FIELDS = new HashSet<>(Arrays.asList("pageNo", "pageNum", "page",
            "current", "pageSize", "size", "pages", "pageMini"));
    private static final List<String> LIST = Arrays.asList("list", "page", "query", "search");
    private static final List<String> ONE = Arrays.asList("detail", "details", "detailinfo", "info", "get",
            "index", "information", "count", "status", "show", "current", "string", "select", "querybyid");
    private static final List<String> ADD = Arrays.asList("add", "save", "insert", "submit", "apply", "register",
            "bind", "activebind", "addapp", "reply");
    private static final List<String> UPDATE = Arrays.asList("modify", "update", "edit", "set", "deal", "sort",
            "change", "changestatus", "cancel", "complete", "accept", "process", "grab", "start", "stop",
            "unbind", "likes", "readnum", "praise", "refund", "exit");
    private static final List<String> DELETE = Arrays.asList("delete", "remove");
    /** Request fields that carry the words typed into a search box. */
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("keyWord", "keyword", "keyWords", "keywords",
            "searchKey", "searchKeyWord", "searchWord", "searchName", "searchContent", "qKey", "queryKey"));

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer http;
    private static String baseUrl;
    /** Requests being answered, and when the last answer went out (see stop()). */
    private static final AtomicInteger busy = new AtomicInteger();
    private static volatile long lastAnswer;
    private static JsonObject records;
    private static JsonObject services;
    private static JsonObject rest;
    private static JsonObject keys;
    private static JsonObject pages;
    private static JsonObject kinds;
    private static final Map<String, JsonObject> sessions = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private static int counter = 100000;

    /** Starts the server once on a free loopback port; returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (http != null) return baseUrl;
        try {
            load();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", StubServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Stops the server once it is quiet (see settle()), so that a screen's late reply reaches it before
     *  whatever runs next. */
    public static void stop() {
        settle();
        synchronized (StubServer.class) {
            if (http == null) return;
            http.stop(0);
            http = null;
            baseUrl = null;
        }
    }

    /** Waits (five seconds at most) until the requests on their way are answered and none has come for a moment. */
    public static void settle() {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (busy.get() > 0 || System.currentTimeMillis() - lastAnswer < 200); ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public static void main(String[] args) {
        System.setProperty("stub.log", "true");
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + url);
    }

    /** Reads the data file: -Dstub.data, else stubs/server/data.json, else server/data.json on the class path. */
    private static void load() throws IOException {
        Path path = Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
        InputStream in = Files.exists(path) ? Files.newInputStream(path)
                : StubServer.class.getResourceAsStream("/server/data.json");
        if (in == null) throw new IOException("no data file " + path.toAbsolutePath());
        String text;
        try (InputStream file = in) {
            text = new String(file.readAllBytes(), StandardCharsets.UTF_8);
        }
        // "{today}" / "{today+N}" / "{today-N}": the day the server starts, or N days after / before it (yyyy-MM-dd, or
        // the pattern after a colon: "{today+1:yyyyMMdd}"; its names in Chinese, "{today+2:EEE}": 周三).
        // "{month}" / "{month-N}": its month, or N months before it (yyyyMM).
        text = Pattern.compile("\\{month(?:([+-]\\d+))?}").matcher(text).replaceAll(m -> java.time.YearMonth.now().plusMonths(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")));
        Matcher day = Pattern.compile("\\{today(?:([+-]\\d+))?(?::([^}]+))?}").matcher(text);
        JsonObject data = JsonParser.parseString(day.replaceAll(m -> LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).format(m.group(2) == null ? java.time.format.DateTimeFormatter.ISO_LOCAL_DATE : java.time.format.DateTimeFormatter.ofPattern(m.group(2), java.util.Locale.CHINA)))).getAsJsonObject();
        records = data.getAsJsonObject("records");
        services = data.getAsJsonObject("services");
        rest = data.getAsJsonObject("rest");
        keys = data.getAsJsonObject("keys");
        pages = data.getAsJsonObject("pages");
        kinds = data.getAsJsonObject("kinds");
        sessions.clear();
        if (data.has("sessions")) {
            // Sign-ins that the data file already holds (token -> the account's key), e.g. a device that stayed signed in.
            for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("sessions").entrySet()) {
                for (Map.Entry<String, JsonElement> k : records.entrySet()) {
                    for (JsonElement el : k.getValue().getAsJsonArray()) {
                        if (el.getAsJsonObject().has("password") && str(t.getValue()).equals(str(find(el.getAsJsonObject(), key(k.getKey()))))) sessions.put(t.getKey(), el.getAsJsonObject());
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> k : records.entrySet()) {
            for (JsonElement el : k.getValue().getAsJsonArray()) dates(el.getAsJsonObject(), options(k.getKey(), new JsonObject()));
        }
        if (data.has("files")) {
            // A page (.html, .shtml) is UTF-8 text; any other file's characters are its bytes.
            for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) files.put(f.getKey(), str(f.getValue()).getBytes(f.getKey().matches(".*\\.s?html?") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1));
        }
    }

    //-- HTTP --//

    private static void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] out;
        String outType = "application/json;charset=utf-8";
        int status = 200;
        try {
            synchronized (StubServer.class) {
                int op = path.indexOf("operation/");
                if (op >= 0) {
                    JsonObject req = query(ex.getRequestURI().getRawQuery());
                    if (body.length > 0) req = merge(req, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                    out = json(rest(path.substring(op + "operation/".length()), req));
                } else if (path.equals("report") && body.length > 0) {
                    out = json(service(report(new String(body, StandardCharsets.UTF_8))));
                } else if (pages != null && pages.has(path)) {
                    out = page(pages.getAsJsonObject(path), query(ex.getRequestURI().getRawQuery()));
                    outType = "text/html;charset=utf-8";
                } else if (files.containsKey(path.replaceFirst("^files/", ""))) {
                    // A file: an upload, or a page of the data file (served at the root too, e.g. user_agreement.shtml).
                    String name = path.replaceFirst("^files/", "");
                    out = files.get(name);
                    outType = name.matches(".*\\.s?html?") ? "text/html;charset=utf-8" : "application/octet-stream";
                } else if (path.startsWith("mkblk/") || path.startsWith("bput/") || path.startsWith("mkfile/")) {
                    out = json(chunk(path, body));
                } else if (type.startsWith("multipart/")) {
                    out = json(upload(multipart(body, type)));
                } else if ("POST".equals(ex.getRequestMethod()) && body.length > 0) {
                    JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    // The sign-in token comes in the "token" header (or the body's token field).
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (token != null && str(req.get("token")) == null) req.addProperty("token", token);
                    out = json(service(req));
                } else {
                    status = 404;
                    out = json(fail("404", "no such path " + path));
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = json(fail("500", String.valueOf(e)));
        }
        log(ex.getRequestMethod() + " /" + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", outType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An H5 page the app opens in a web view: the record of the entry's kind that the query names, the
     *  entry's "show" fields as paragraphs (a list field: each element's "content", or the field named after it: "list field"). */
    private static byte[] page(JsonObject e, JsonObject req) {
        String kind = str(e.get("kind"));
        List<JsonObject> found = match(kind(kind), filters(req, e, kind, kind(kind)));
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonElement f : found.isEmpty() ? new JsonArray() : e.getAsJsonArray("show")) {
            String[] at = (str(f) + " content").split(" ");
            JsonElement v = find(found.get(0), at[0]);
            if (v != null && v.isJsonArray()) {
                for (JsonElement one : v.getAsJsonArray()) html.append("<p>").append(str(one.getAsJsonObject().get(at[1]))).append("</p>");
            } else if (v != null) {
                html.append("<p>").append(str(v)).append("</p>");
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The manager statistics' form body "FuncName&<url-encoded JSON>&<sign>" as the JSON request of
     *  the service "report.FuncName" (the sign is not checked). */
    static JsonObject report(String body) {
        String[] parts = body.split("&");
        JsonObject req = parts.length > 1 && !parts[1].isEmpty()
                ? JsonParser.parseString(URLDecoder.decode(parts[1], StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        req.addProperty("service", "report." + parts[0]);
        return req;
    }

    /** The answer's bytes; "{base}/" in a record stands for the server's own base URL (e.g. where uploads are fetched). */
    private static byte[] json(JsonElement e) {
        return GSON.toJson(e).replace("{base}/", baseUrl).getBytes(StandardCharsets.UTF_8);
    }

    private static void log(String line) {
        if (Boolean.getBoolean("stub.log")) System.err.println("[stub] " + line);
    }

    //-- the JSON services --//

    static JsonObject service(JsonObject req) {
        String name = str(req.get("service"));
        // A body with no service but a key reads the system constant of that key (CustomServicePhoneRequest).
        if ((name == null || name.isEmpty()) && str(req.get("key")) != null) name = "sys.constant";
        if (name == null || name.isEmpty()) return fail("1", "没有 service");
        JsonObject e = entry(services, name);
        List<String> words = words(name.replaceFirst("^smarthos\\.", ""), "\\.");
        String kind = e.has("kind") ? str(e.get("kind")) : kindOf(words);
        String op = e.has("op") ? str(e.get("op")) : opOf(words);
        log(name + " : " + op + " " + kind);
        e = options(kind, e);
        for (JsonElement c : e.has("check") ? e.getAsJsonArray("check") : new JsonArray()) {
            // A code or password the service rests on: the request's values ("by": request field -> record
            // path) must name a record of the check's kind (a code the server sent, an account); that record's
            // fields join the request. Else it is refused with the check's "msg" (and its "code" and "obj"). A list of
            // checks passes when any of them does (a phone that an account or a patient holds); the last one refuses.
            JsonArray any = c.isJsonArray() ? c.getAsJsonArray() : new JsonArray();
            if (!c.isJsonArray()) any.add(c);
            List<JsonObject> hit = new ArrayList<>();
            for (JsonElement one : any) {
                c = one;
                Map<String, JsonElement> want = new HashMap<>();
                for (Map.Entry<String, JsonElement> b : c.getAsJsonObject().getAsJsonObject("by").entrySet()) want.put(str(b.getValue()), new JsonPrimitive(String.valueOf(str(req.get(b.getKey())))));
                hit = match(kind(str(c.getAsJsonObject().get("kind"))), want);
                if (!hit.isEmpty()) break;
            }
            if (hit.isEmpty()) {
                JsonObject no = fail(c.getAsJsonObject().has("code") ? str(c.getAsJsonObject().get("code")) : "1", c.getAsJsonObject().has("msg") ? str(c.getAsJsonObject().get("msg")) : "验证码错误");
                if (c.getAsJsonObject().has("obj")) no.add("obj", c.getAsJsonObject().get("obj"));
                return no;
            }
            for (Map.Entry<String, JsonElement> f : hit.get(0).entrySet()) if (!req.has(f.getKey())) req.add(f.getKey(), f.getValue());
        }
        if (e.has("cap")) {
            // "cap" ({by, kind, field, msg}): the request's amount may not exceed that field of the kind's first record as
            // counted for the caller (a withdrawal within the balance); else it is refused with msg.
            JsonObject cap = e.getAsJsonObject("cap");
            String sent = str(req.get(str(cap.get("by"))));
            JsonArray of = kind(str(cap.get("kind")));
            if (sent != null && sent.matches("\\d*\\.?\\d+") && of.size() > 0 && new BigDecimal(sent).compareTo(new BigDecimal(str(find(counted(of.get(0).getAsJsonObject(),
                    options(str(cap.get("kind")), new JsonObject()), req), str(cap.get("field")))))) > 0) return fail("1", str(cap.get("msg")));
        }
        // "sms": the request field holding a phone number, to which the service sends a new code.
        if (e.has("sms") && find(req, str(e.get("sms"))) != null) send(str(find(req, str(e.get("sms")))));
        JsonArray recs = kind(kind);
        JsonObject res = ok();
        // A service entry's "msg": the text its success answers with (else "成功" for a save or change; a query none).
        if (e.has("msg")) res.addProperty("msg", str(e.get("msg")));
        else if (op.equals("list") || op.equals("one")) res.remove("msg");
        if (e.has("order") && req.has(str(e.get("order")))) {
            // A sort: the records that the request's id list names take its order, in the places they held.
            List<Integer> at = new ArrayList<>();
            List<JsonElement> named = new ArrayList<>();
            for (JsonElement id : req.getAsJsonArray(str(e.get("order")))) {
                for (int i = 0; i < recs.size(); i++) if (str(id).equals(str(find(recs.get(i).getAsJsonObject(), key(kind))))) { at.add(i); named.add(recs.get(i)); }
            }
            at.sort(null);
            for (int i = 0; i < at.size(); i++) recs.set(at.get(i), named.get(i));
            return res;
        }
        if (e.has("drop")) {
            // Rows nested in the kind's records (a path through objects and lists -> the field naming them, as the request carries it) go.
            for (Map.Entry<String, JsonElement> d : e.getAsJsonObject("drop").entrySet()) {
                for (JsonElement rec : recs) drop(rec, d.getKey().split("\\."), 0, str(d.getValue()), str(req.get(str(d.getValue()))));
            }
            return res;
        }
        switch (op) {
            case "login": return login(recs, req, e);
            case "list": {
                List<JsonObject> found = match(recs, selection(req, e, kind, recs));
                JsonObject page = page(req, found.size());
                String in = e.has("in") ? str(e.get("in")) : "list";
                String at = in.contains(".") ? in.substring(0, in.lastIndexOf('.')) + "." : "";
                JsonArray rows = slice(found, page, e);
                // A list entry's "wrap": each row also holds itself, as a one-row list, under that field.
                for (JsonElement r : e.has("wrap") ? rows : new JsonArray()) r.getAsJsonObject().add(str(e.get("wrap")), GSON.toJsonTree(List.of(r.deepCopy())));
                if (e.has("members")) members(rows, recs, kind, e.getAsJsonObject("members"), req);
                put(res, in, rows);
                // A list entry's "total": the field beside the rows that counts all the records the request selects.
                if (e.has("total")) put(res, at + str(e.get("total")), new JsonPrimitive(found.size()));
                if (page != null) {
                    res.add("page", page);
                    put(res, at + "page", page);
                    put(res, at + "lastPage", new JsonPrimitive(page.get("pageNum").getAsInt() >= page.get("pages").getAsInt()));
                    put(res, at + "pageNum", page.get("pageNum"));
                }
                // "then" on a list: a change that reading it makes (a chat read clears its unread count).
                if (e.has("then")) change(str(e.getAsJsonObject("then").get("op")), kind(str(e.getAsJsonObject("then").get("kind"))), req, e.getAsJsonObject("then"), str(e.getAsJsonObject("then").get("kind")));
                if (e.has("with")) {
                    // Totals that go with the rows: the fields of the named kind's first record ("kind path=field": the
                    // first whose path holds the request's field, e.g. the doctor whose evaluations are listed).
                    String[] w = str(e.get("with")).split("[ =]");
                    List<JsonObject> with = match(kind(w[0]), w.length < 3 ? Map.of() : Map.of(w[1], new JsonPrimitive(String.valueOf(str(req.get(w[2]))))));
                    if (!with.isEmpty()) {
                        JsonObject totals = counted(with.get(0), options(w[0], new JsonObject()), req);
                        for (Map.Entry<String, JsonElement> f : totals.entrySet()) put(res, at + f.getKey(), f.getValue());
                    }
                }
                return res;
            }
            case "one": {
                JsonObject rec = one(recs, req, e, kind);
                if (rec == null) return fail("1", "记录不存在");
                put(res, e.has("in") ? str(e.get("in")) : "obj", reply(counted(fill(rec, e, req), e, req), e));
                // An entry's "beside": answer path -> "kind path=field" (the kind's record whose path holds
                // this record's field; "kind[]": all of them, as a list; a list field: all the records its ids name, or
                // with " path" that path of each), or -> a path of this record.
                for (Map.Entry<String, JsonElement> j : e.has("beside") ? e.getAsJsonObject("beside").entrySet() : new JsonObject().entrySet()) {
                    String[] on = str(j.getValue()).split("[ =]");
                    boolean all = on[0].endsWith("[]");
                    List<JsonObject> hit = on.length < 3 || find(rec, on[2]) == null ? new ArrayList<>() : match(kind(on[0].replace("[]", "")), Map.of(on[1], find(rec, on[2])));
                    JsonArray each = new JsonArray();
                    for (JsonObject h : hit) each.add(on.length > 3 ? find(h, on[3]) : reply(h, new JsonObject()));
                    put(res, j.getKey(), on.length < 3 ? find(rec, on[0]) : all ? slice(hit, null, new JsonObject()) : find(rec, on[2]) instanceof JsonArray ? each : hit.isEmpty() ? null : reply(hit.get(0), new JsonObject()));
                }
                return res;
            }
            case "add": case "update": case "delete": {
                if (e.has("each")) {
                    // A batch: each element of the named list is one request of its own; the answer lists them. "each"
                    // names the list, or is {list: field}: a plain value goes, with the request's other fields, under that field.
                    JsonObject each = e.get("each").isJsonObject() ? e.getAsJsonObject("each") : new JsonObject();
                    String list = each.size() > 0 ? each.keySet().iterator().next() : str(e.get("each"));
                    JsonElement values = req.remove(list);
                    if (values != null && values.isJsonPrimitive()) values = GSON.toJsonTree(values.getAsString().split(","));
                    JsonArray done = new JsonArray();
                    for (JsonElement one : values != null && values.isJsonArray() ? values.getAsJsonArray() : new JsonArray()) {
                        JsonObject sub = one.isJsonObject() ? one.getAsJsonObject().deepCopy() : req.deepCopy();
                        if (!one.isJsonObject()) sub.add(str(each.get(list)), one);
                        sub.add("token", req.get("token"));
                        JsonObject rec = change(op, kind(kind), sub, e, kind);
                        if (rec != null) done.add(reply(rec, e));
                    }
                    res.add("list", done);
                    return res;
                }
                // "part" changes the first record that the entry's "where" selects (the caller's own), else the kind's first.
                JsonObject who = new JsonObject();
                if (req.has("token")) who.add("token", req.get("token"));
                JsonObject rec = e.has("part") ? part(match(recs, filters(who, e, kind, recs)), req, str(e.get("part"))) : change(op, recs, req, e, kind);
                if (rec != null) put(res, e.has("in") ? str(e.get("in")) : "obj", reply(rec, e));
                // "then": a second entry that the same request also changes (a save that the platform keeps in two places).
                if (e.has("then")) {
                    JsonObject t = e.getAsJsonObject("then");
                    change(str(t.get("op")), kind(str(t.get("kind"))), req, t, str(t.get("kind")));
                }
                return res;
            }
            default:
                return res;
        }
    }

    /** Account and password against the kind's records (or, when it holds none, every kind whose
     *  records hold a password); the app sends the password as its MD5 (32 lower-case hex digits),
     *  the records hold it plain (or as that MD5, once the app has set it). A request naming no account
     *  checks the caller's own. Answers the user and a token, or refuses with the error shape. */
    private static JsonObject login(JsonArray recs, JsonObject req, JsonObject e) {
        String account = null, password = null;
        for (Map.Entry<String, JsonElement> f : req.entrySet()) {
            String n = f.getKey().toLowerCase();
            if (n.contains("password") || n.contains("pwd")) password = str(f.getValue());
            else if (isAccount(n)) account = str(f.getValue());
        }
        List<JsonElement> accounts = new ArrayList<>();
        recs.forEach(accounts::add);
        if (accounts.isEmpty()) {
            for (Map.Entry<String, JsonElement> k : records.entrySet()) {
                for (JsonElement el : k.getValue().getAsJsonArray()) if (el.getAsJsonObject().has("password")) accounts.add(el);
            }
        }
        for (JsonElement el : accounts) {
            JsonObject rec = el.getAsJsonObject();
            if (account == null ? rec != sessions.get(str(req.get("token"))) : !holds(rec, account)) continue;
            String stored = str(rec.get("password"));
            if (password == null || stored == null || !password.equalsIgnoreCase(md5(stored)) && !password.equalsIgnoreCase(stored)) break;
            JsonObject res = ok();
            res.addProperty("token", signIn(rec));
            res.add("obj", reply(rec, e));
            return res;
        }
        return fail("1", "账号或密码错误");
    }

    /** Sends a new six-digit code to the phone: a "captcha" record {cid, phone, code}, printed in the log, where
     *  a user of the stand-in reads it as the SMS. */
    private static void send(String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty(key("captcha"), String.valueOf(++counter));
        sms.addProperty("phone", phone);
        sms.addProperty("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        kind("captcha").add(sms);
        System.err.println("[stub] SMS to " + phone + ": " + str(sms.get("code")));
    }

    /** The last code the server sent to the phone (what the phone shows), or null. */
    public static synchronized String sms(String phone) {
        String code = null;
        for (JsonElement el : kind("captcha")) if (phone.equals(str(el.getAsJsonObject().get("phone")))) code = str(el.getAsJsonObject().get("code"));
        return code;
    }

    /** A new session for the record: the token the app then sends. */
    private static String signIn(JsonObject rec) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, rec);
        return token;
    }

    private static boolean isAccount(String field) {
        String n = field.toLowerCase();
        return n.contains("mobile") || n.contains("phone") || n.contains("account");
    }

    /** Whether an account field of the record (at the top or one object down) has the value. */
    private static boolean holds(JsonObject rec, String account) {
        for (Map.Entry<String, JsonElement> f : rec.entrySet()) {
            if (f.getValue().isJsonObject() && holds(f.getValue().getAsJsonObject(), account)) return true;
            if (isAccount(f.getKey()) && account.equals(str(f.getValue()))) return true;
        }
        return false;
    }

    //-- the duty screens' REST paths --//

    static JsonObject rest(String path, JsonObject req) {
        JsonObject e = new JsonObject();
        String matched = "";
        for (Map.Entry<String, JsonElement> r : rest.entrySet()) {
            if (path.startsWith(r.getKey()) && r.getKey().length() > matched.length()) {
                matched = r.getKey();
                e = r.getValue().getAsJsonObject();
            }
        }
        if (e.has("param") && path.length() > matched.length()) req.addProperty(str(e.get("param")), path.substring(matched.length()));
        List<String> segs = words(path, "/");
        String last = segs.get(segs.size() - 1).toLowerCase();
        String kind = e.has("kind") ? str(e.get("kind")) : segs.size() > 1 ? segs.get(segs.size() - 2) : path;
        String op = e.has("op") ? str(e.get("op")) : last.startsWith("list") ? "list"
                : last.startsWith("get") || last.startsWith("query") ? "one" : opOf(Arrays.asList(last));
        log(path + " : " + op + " " + kind);
        e = options(kind, e);
        JsonArray recs = kind(kind);
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("message", "操作成功");
        res.addProperty("code", 200);
        res.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        switch (op) {
            case "list": {
                List<JsonObject> found = match(recs, selection(req, e, kind, recs));
                if ("result".equals(str(e.get("in")))) {
                    res.add("result", e.has("fold") ? fold(found, e.getAsJsonObject("fold")) : slice(found, null, e));
                    return res;
                }
                JsonObject page = page(req, found.size());
                JsonObject result = new JsonObject();
                result.add("records", slice(found, page, e));
                result.addProperty("total", found.size());
                result.addProperty("current", page == null ? 1 : page.get("pageNum").getAsInt());
                result.addProperty("size", page == null ? found.size() : page.get("pageSize").getAsInt());
                result.addProperty("pages", page == null ? 1 : page.get("pages").getAsInt());
                res.add("result", result);
                return res;
            }
            case "one": {
                JsonObject rec = one(recs, req, e, kind);
                // "optional": no record is an answer (a null result), not a failure.
                if (rec == null && !e.has("optional")) {
                    res.addProperty("success", false);
                    res.addProperty("code", 500);
                    res.addProperty("message", "记录不存在");
                }
                res.add("result", rec);
                return res;
            }
            case "add": case "update": case "delete":
                res.add("result", change(op, recs, req, e, kind));
                return res;
            default:
                return res;
        }
    }

    /** An entry's "fold" ({sum: [fields], rate: {field: [part, whole]}, into: [path, regex, name]}): the rows a list
     *  selects as one record, answered as a one-row list: the sums of their sum fields and each rate (the part's sum per
     *  the whole's, in whole percent); under the name the regex makes of a row's path (e.g. "202403" -> "month3") the
     *  first row of that name with the same figures of all the rows of that name. */
    private static JsonArray fold(List<JsonObject> rows, JsonObject f) {
        JsonArray into = f.getAsJsonArray("into");
        Map<String, List<JsonObject>> parts = new HashMap<>();
        for (JsonObject r : rows) parts.computeIfAbsent(String.valueOf(str(find(r, str(into.get(0))))).replaceAll(str(into.get(1)), str(into.get(2))), k -> new ArrayList<>()).add(r);
        JsonObject all = sums(rows, f, new JsonObject());
        for (Map.Entry<String, List<JsonObject>> p : parts.entrySet()) all.add(p.getKey(), sums(p.getValue(), f, p.getValue().get(0).deepCopy()));
        JsonArray one = new JsonArray();
        one.add(all);
        return one;
    }

    private static JsonObject sums(List<JsonObject> rows, JsonObject f, JsonObject to) {
        for (JsonElement s : f.getAsJsonArray("sum")) {
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject r : rows) if (find(r, str(s)) != null) total = total.add(new BigDecimal(find(r, str(s)).getAsString()));
            to.addProperty(str(s), total.toPlainString());
        }
        for (Map.Entry<String, JsonElement> r : f.getAsJsonObject("rate").entrySet()) {
            BigDecimal part = new BigDecimal(str(to.get(str(r.getValue().getAsJsonArray().get(0))))), whole = new BigDecimal(str(to.get(str(r.getValue().getAsJsonArray().get(1)))));
            to.addProperty(r.getKey(), whole.signum() == 0 ? "0" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 0, java.math.RoundingMode.DOWN).toPlainString());
        }
        return to;
    }

    //-- records --//

    /** The records whose fields equal the ids (and the entry's "by" fields) the request carries. */
    private static List<JsonObject> match(JsonArray recs, Map<String, JsonElement> want) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement el : recs) {
            JsonObject rec = el.getAsJsonObject();
            boolean all = true;
            for (Map.Entry<String, JsonElement> w : want.entrySet()) {
                JsonElement have = find(rec, w.getKey());
                if (w.getValue().isJsonObject()) {
                    if (!meets(rec, w.getKey(), w.getValue().getAsJsonObject())) all = false;
                } else if (w.getValue().isJsonArray() ? !w.getValue().getAsJsonArray().contains(have)
                        && (have == null || !w.getValue().getAsJsonArray().contains(new JsonPrimitive(str(have))))
                        : !str(w.getValue()).equals(str(have)) && !(w.getKey().toLowerCase().endsWith("password")
                        && have != null && str(w.getValue()).equalsIgnoreCase(md5(str(have))))) all = false;
            }
            if (all) found.add(rec);
        }
        return found;
    }

    /** The record with the entry's "count" (field path -> {kind, where (a value "user.<path>": the signed-in account's, as a list's), same: counted record's path -> this
     *  record's path, sum, take, cents, less}): each field the number of the kind's records that match, or the sum of
     *  their "sum" field (with its decimals; "cents": a field of integer cents, summed as yuan), less the fields of this
     *  record counted before it that "less" names (a balance), as text where the record held text, or the "take" field
     *  of the first of them. */
    private static JsonObject counted(JsonObject rec, JsonObject e, JsonObject req) {
        if (!e.has("count")) return rec;
        JsonObject copy = rec.deepCopy();
        for (Map.Entry<String, JsonElement> c : e.getAsJsonObject("count").entrySet()) {
            JsonObject spec = c.getValue().getAsJsonObject();
            Map<String, JsonElement> want = new HashMap<>();
            if (spec.has("where")) for (Map.Entry<String, JsonElement> w : spec.getAsJsonObject("where").entrySet()) want.put(w.getKey(), where(w.getValue(), req));
            if (spec.has("same")) {
                for (Map.Entry<String, JsonElement> s : spec.getAsJsonObject("same").entrySet()) {
                    JsonElement v = find(rec, str(s.getValue()));
                    want.put(s.getKey(), v == null ? new JsonPrimitive("") : v);
                }
            }
            JsonObject of = options(str(spec.get("kind")), spec);
            mine(want, of, req);
            // A counted kind with a "range" (a report's rows): the request's range and filters select what is counted.
            if (of.has("range")) want.putAll(selection(req, of, str(spec.get("kind")), kind(str(spec.get("kind")))));
            List<JsonObject> found = match(kind(str(spec.get("kind"))), want);
            // "take": not a count but the field of the first record that matches (e.g. the name the sums are of).
            if (spec.has("take")) {
                put(copy, c.getKey(), found.isEmpty() ? null : find(found.get(0), str(spec.get("take"))));
                continue;
            }
            JsonElement was = find(rec, c.getKey());
            boolean text = was == null || !was.isJsonPrimitive() || !was.getAsJsonPrimitive().isNumber();
            BigDecimal total = new BigDecimal(found.size());
            if (spec.has("sum")) {
                total = BigDecimal.ZERO;
                for (JsonObject f : found) {
                    JsonElement v = find(f, str(spec.get("sum")));
                    if (v != null) total = total.add(new BigDecimal(v.getAsString()));
                }
                if (spec.has("cents")) total = total.movePointLeft(2);
            }
            for (JsonElement l : spec.has("less") ? spec.getAsJsonArray("less") : new JsonArray()) total = total.subtract(new BigDecimal(find(copy, str(l)).getAsString()));
            set(copy, c.getKey(), text ? new JsonPrimitive(total.toPlainString()) : new JsonPrimitive(total));
        }
        return copy;
    }

    /** The entry's "owner" (the record path holding the id of the account a record belongs to; "" for none):
     *  a signed-in account's lists and counts keep its own records. */
    private static void mine(Map<String, JsonElement> want, JsonObject e, JsonObject req) {
        JsonObject user = sessions.get(str(req.get("token")));
        String owner = e.has("owner") ? str(e.get("owner")) : "";
        if (user == null || owner.isEmpty()) return;
        for (Map.Entry<String, JsonElement> k : records.entrySet()) {
            for (JsonElement el : k.getValue().getAsJsonArray()) if (el == user) want.put(owner, new JsonPrimitive(String.valueOf(str(find(user, key(k.getKey()))))));
        }
    }

    /** Whether the record meets a selection: "like" (its text at the path, at any of the paths split by "|", or
     *  anywhere in it for "*", contains the words), "from"/"to" (its time at the path is within them: epoch millis, or a
     *  date as millis() reads it, e.g. a "where" of {"from": "{month}01"}). */
    private static boolean meets(JsonObject rec, String path, JsonObject op) {
        if (op.has("like")) {
            boolean any = false;
            for (String p : path.split("\\|")) any |= text(p.equals("*") ? rec : find(rec, p)).contains(str(op.get("like")));
            return any;
        }
        JsonElement have = find(rec, path);
        Long t = have != null && have.isJsonPrimitive() ? millis(have.getAsString()) : null;
        return t != null && (!op.has("from") || t >= millis(op.get("from").getAsString())) && (!op.has("to") || t <= millis(op.get("to").getAsString()));
    }

    /** All the texts in a record (or a field of it), one a line. */
    private static String text(JsonElement el) {
        if (el == null || el.isJsonNull()) return "";
        if (el.isJsonPrimitive()) return el.getAsString() + "\n";
        List<JsonElement> parts = new ArrayList<>();
        if (el.isJsonArray()) el.getAsJsonArray().forEach(parts::add);
        else el.getAsJsonObject().entrySet().forEach(f -> parts.add(f.getValue()));
        StringBuilder all = new StringBuilder();
        for (JsonElement in : parts) all.append(text(in));
        return all.toString();
    }

    /** What a list answers: the filters, and what the request means to select. A keyword (KEYWORDS: the record's
     *  texts; a "...name" field the records hold: that field; or the entry's "search": request field -> record
     *  path, or paths split by "|") keeps the records containing it; the entry's "range" (request field -> record
     *  path; a field named b..., begin..., start..., from... is the lower end, any other the upper, a date alone
     *  taking its whole day) keeps the records within it; a state (a "...status"/"...state" field the records hold,
     *  unless the entry's "by" names what selects) keeps the records in it, a list of states ("a,b", or an array
     *  as any list field) those in any of them. */
    private static Map<String, JsonElement> selection(JsonObject req, JsonObject e, String kind, JsonArray recs) {
        Map<String, JsonElement> want = filters(req, e, kind, recs);
        mine(want, e, req);
        // "when" on a list: "field=value" -> the fields the records it keeps hold when the request's field has that value.
        for (Map.Entry<String, JsonElement> w : e.has("when") ? e.getAsJsonObject("when").entrySet() : new JsonObject().entrySet()) {
            if (asks(req, w.getKey())) {
                for (Map.Entry<String, JsonElement> f : w.getValue().getAsJsonObject().entrySet()) want.put(f.getKey(), f.getValue());
            }
        }
        JsonObject search = e.has("search") ? e.getAsJsonObject("search") : new JsonObject();
        JsonObject range = e.has("range") ? e.getAsJsonObject("range") : new JsonObject();
        JsonObject by = e.has("by") ? e.getAsJsonObject("by") : new JsonObject();
        for (Map.Entry<String, JsonElement> f : req.entrySet()) {
            String name = f.getKey(), n = name.toLowerCase();
            String value = f.getValue().isJsonPrimitive() ? f.getValue().getAsString().trim() : "";
            if (value.isEmpty() || by.has(name)) continue;
            if (range.has(name)) {
                Long t = millis(value);
                if (t == null) continue;
                String at = str(range.get(name));
                JsonObject op = want.get(at) instanceof JsonObject ? (JsonObject) want.get(at) : new JsonObject();
                boolean from = n.matches("(b|begin|start|from).*");
                if (!from && value.length() <= 10) t += 86400000L - 1;
                op.addProperty(from ? "from" : "to", t);
                want.put(at, op);
                continue;
            }
            String at = search.has(name) ? str(search.get(name)) : KEYWORDS.contains(name) ? "*" : n.endsWith("name") ? locate(recs, name) : null;
            JsonObject like = new JsonObject();
            like.addProperty("like", value);
            if (at != null) want.put(at, like);
            else if ((n.endsWith("status") || n.endsWith("state")) && !e.has("by") && locate(recs, name) != null) want.put(locate(recs, name), value.contains(",") ? GSON.toJsonTree(value.split(",")) : f.getValue());
        }
        return want;
    }

    /** An entry's "when" key "field=value": whether the request's field has that value; "field~text": whether its text holds that text. */
    private static boolean asks(JsonObject req, String when) {
        int at = when.indexOf('='), like = when.indexOf('~');
        if (like > 0 && (at < 0 || like < at)) return String.valueOf(str(req.get(when.substring(0, like)))).contains(when.substring(like + 1));
        return when.substring(at + 1).equals(str(req.get(when.substring(0, at))));
    }

    /** Record path -> wanted value (a list: any of its values): the entry's "where" (a value "user.<path>": the
     *  signed-in account's field, as in stamp()), its "by"
     *  (request field -> record path), each request field ending in "id" and each list field
     *  "xxxList" whose "xxx" the kind's records hold (at the top or one object down). */
    private static Map<String, JsonElement> filters(JsonObject req, JsonObject e, String kind, JsonArray recs) {
        Map<String, JsonElement> want = new HashMap<>();
        if (e.has("where")) for (Map.Entry<String, JsonElement> w : e.getAsJsonObject("where").entrySet()) want.put(w.getKey(), where(w.getValue(), req));
        JsonObject by = e.has("by") ? e.getAsJsonObject("by") : new JsonObject();
        for (Map.Entry<String, JsonElement> f : req.entrySet()) {
            String name = f.getKey();
            JsonElement value = f.getValue();
            if (BASE_FIELDS.contains(name) || value.isJsonNull() || value.isJsonObject()
                    || value.isJsonPrimitive() && value.getAsString().trim().isEmpty()
                    || value.isJsonArray() && value.getAsJsonArray().size() == 0) continue;
            String at = null;
            if (by.has(name)) {
                at = str(by.get(name));
                // A comma list of ids: any of them.
                if (value.isJsonPrimitive() && value.getAsString().contains(",")) value = GSON.toJsonTree(value.getAsString().split(","));
            }
            else if (name.equals("id")) at = key(kind);
            else if (value.isJsonPrimitive() && name.toLowerCase().endsWith("id")) at = locate(recs, name);
            else if (value.isJsonArray() && name.endsWith("List")) at = locate(recs, name.substring(0, name.length() - 4));
            if (at != null && !at.isEmpty()) want.put(at, value); // "by" to "": the field filters nothing
        }
        return want;
    }

    /** A "where" value: "user.<path>" the signed-in account's field (as text), any other as it stands. */
    private static JsonElement where(JsonElement value, JsonObject req) {
        if (!String.valueOf(str(value)).startsWith("user.")) return value;
        JsonObject user = sessions.get(str(req.get("token")));
        return new JsonPrimitive(String.valueOf(user == null ? null : str(find(user, str(value).substring(5)))));
    }

    /** Where the kind's records hold a field: "name" at the top, or "obj.name" one object down. */
    private static String locate(JsonArray recs, String name) {
        for (JsonElement el : recs) {
            JsonObject rec = el.getAsJsonObject();
            if (rec.has(name)) return name;
            for (Map.Entry<String, JsonElement> f : rec.entrySet()) {
                if (f.getValue().isJsonObject() && f.getValue().getAsJsonObject().has(name)) return f.getKey() + "." + name;
            }
        }
        return null;
    }

    private static JsonObject one(JsonArray recs, JsonObject req, JsonObject e, String kind) {
        if (filters(req, e, kind, recs).isEmpty() && own(recs, req) != null) return own(recs, req);
        List<JsonObject> found = match(recs, filters(req, e, kind, recs));
        return found.isEmpty() ? null : found.get(0);
    }

    /** When nothing names a record: the caller's own account, if the kind is the one it logged in from. */
    private static JsonObject own(JsonArray recs, JsonObject req) {
        JsonObject user = sessions.get(str(req.get("token")));
        for (JsonElement el : recs) if (el == user) return user;
        return null;
    }

    /** add: the matching record takes the request's fields, or a new record is put first (with all of them);
     *  update: the matching records take those their kind holds (and the entry's "set"); delete: they go. An entry's
     *  "take" (record path -> request field) names the only fields the records take (those the request
     *  carries); "inc" (record path -> step) counts up. */
    private static JsonObject change(String op, JsonArray recs, JsonObject req, JsonObject e, String kind) {
        // "cents": request fields in yuan that the records hold as integer cents.
        for (JsonElement c : e.has("cents") ? e.getAsJsonArray("cents") : new JsonArray()) if (str(req.get(str(c))) != null) req.addProperty(str(c), Math.round(Double.parseDouble(str(req.get(str(c)))) * 100));
        // "json": request fields whose text is a JSON object (the app's protocol): its fields are the request's own.
        for (JsonElement j : e.has("json") ? e.getAsJsonArray("json") : new JsonArray()) {
            if (!String.valueOf(str(req.get(str(j)))).startsWith("{")) continue;
            for (Map.Entry<String, JsonElement> f : JsonParser.parseString(str(req.remove(str(j)))).getAsJsonObject().entrySet()) req.add(f.getKey(), f.getValue());
        }
        Map<String, JsonElement> want = filters(req, e, kind, recs);
        // A save names its record by the key alone; the other ids it carries are its fields.
        if ("add".equals(op)) want.keySet().retainAll(Arrays.asList(key(kind)));
        List<JsonObject> found = new ArrayList<>();
        if (!want.isEmpty()) {
            found = match(recs, want);
        } else if (!"add".equals(op) && own(recs, req) != null) {
            found.add(own(recs, req));
        }
        if ("delete".equals(op)) {
            for (JsonObject rec : found) recs.remove(rec);
            return found.isEmpty() ? null : found.get(0);
        }
        boolean fresh = found.isEmpty() && "add".equals(op);
        if (fresh) {
            JsonObject rec = new JsonObject();
            String id = String.valueOf(++counter);
            if (str(req.get("id")) != null && !str(req.get("id")).isEmpty()) id = str(req.get("id"));
            set(rec, key(kind), new JsonPrimitive(id));
            found.add(rec);
            if (e.has("append")) {
                recs.add(rec);
            } else {
                JsonArray grown = new JsonArray();
                grown.add(rec);
                grown.addAll(recs);
                records.add(kind, grown);
            }
        }
        // The entry's "file" (request field holding a base64 image -> record path): the image is kept under files/
        // and the record holds its URL.
        Map<String, JsonElement> urls = new HashMap<>();
        for (Map.Entry<String, JsonElement> f : e.has("file") ? e.getAsJsonObject("file").entrySet() : new JsonObject().entrySet()) {
            String data = str(req.get(f.getKey()));
            if (data == null || data.isEmpty()) continue;
            String name = ++counter + ".png";
            files.put(name, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
            urls.put(str(f.getValue()), new JsonPrimitive("{base}/files/" + name));
            req.remove(f.getKey());
        }
        for (JsonObject rec : found) {
            for (Map.Entry<String, JsonElement> u : urls.entrySet()) set(rec, u.getKey(), u.getValue());
            if (e.has("take")) {
                for (Map.Entry<String, JsonElement> t : e.getAsJsonObject("take").entrySet()) if (req.has(str(t.getValue())) && !req.get(str(t.getValue())).isJsonNull()) set(rec, t.getKey(), req.get(str(t.getValue())).deepCopy());
            } else {
                for (Map.Entry<String, JsonElement> f : req.entrySet()) {
                    if (BASE_FIELDS.contains(f.getKey()) || PAGE_FIELDS.contains(f.getKey()) || f.getValue().isJsonNull()) continue;
                    if (f.getKey().equals("id") && !key(kind).equals("id")) continue;
                    String at = e.has("by") && e.getAsJsonObject("by").has(f.getKey()) ? str(e.getAsJsonObject("by").get(f.getKey())) : locate(recs, f.getKey());
                    // A record already there takes only the fields its kind holds; the request's other fields
                    // (the caller's hospital, the HIS order it was audited against) would later filter lists.
                    if (at == null && !fresh) continue;
                    set(rec, at == null ? f.getKey() : at, f.getValue().deepCopy());
                }
            }
            if (e.has("set")) {
                // Values as valueOf() reads them: "$path" the record's own value (e.g. a number made from its key),
                // "user.<path>" the signed-in account's field (the doctor who accepts), "now:<pattern>" the time as text.
                for (Map.Entry<String, JsonElement> s : e.getAsJsonObject("set").entrySet()) set(rec, s.getKey(), valueOf(s.getValue(), rec, req));
            }
            // "rows": record path -> {from: a list the record holds, its JSON text, or a comma text; take: row field -> the
            // element's field (a plain value: the value), a text with "{field}" those fields in it (a drug's whole usage), or
            // "$path" the record's own}: the platform keeps each element as a row of its own (a drug line, a photo). With
            // "kind", an element that is an id takes the fields of that kind's record it names; a "take" that is one field
            // keeps the elements' values of it as one text, joined by ",".
            for (Map.Entry<String, JsonElement> r : e.has("rows") ? e.getAsJsonObject("rows").entrySet() : new JsonObject().entrySet()) {
                JsonElement from = find(rec, str(r.getValue().getAsJsonObject().get("from")));
                if (from != null && from.isJsonPrimitive()) from = from.getAsString().startsWith("[") ? JsonParser.parseString(from.getAsString()) : GSON.toJsonTree(from.getAsString().split(","));
                if (from == null || !from.isJsonArray()) continue;
                JsonArray rows = new JsonArray();
                JsonElement take = r.getValue().getAsJsonObject().get("take");
                String of = str(r.getValue().getAsJsonObject().get("kind"));
                List<String> texts = new ArrayList<>();
                for (JsonElement el : from.getAsJsonArray()) {
                    List<JsonObject> named = el.isJsonObject() ? List.of(el.getAsJsonObject()) : of != null ? match(kind(of), Map.of(key(of), el)) : null;
                    if (named != null && named.isEmpty()) continue;
                    if (take.isJsonPrimitive()) texts.add(String.valueOf(named == null ? str(el) : str(find(named.get(0), str(take)))));
                    JsonObject row = new JsonObject();
                    for (Map.Entry<String, JsonElement> t : take.isJsonObject() ? take.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                        JsonElement v = str(t.getValue()).startsWith("$") ? find(rec, str(t.getValue()).substring(1)) : named == null ? el : str(t.getValue()).contains("{")
                                ? new JsonPrimitive(Pattern.compile("\\{([^}]+)}").matcher(str(t.getValue())).replaceAll(m -> Matcher.quoteReplacement(Objects.toString(str(find(named.get(0), m.group(1))), ""))))
                                : find(named.get(0), str(t.getValue()));
                        if (v != null) row.add(t.getKey(), v.deepCopy());
                    }
                    rows.add(row);
                }
                set(rec, r.getKey(), take.isJsonPrimitive() ? new JsonPrimitive(String.join(",", texts)) : rows);
            }
            // "when": "field=value" -> the fields the records take when the request's field has that value.
            for (Map.Entry<String, JsonElement> w : e.has("when") ? e.getAsJsonObject("when").entrySet() : new JsonObject().entrySet()) {
                if (asks(req, w.getKey())) {
                    for (Map.Entry<String, JsonElement> s : w.getValue().getAsJsonObject().entrySet()) set(rec, s.getKey(), s.getValue().deepCopy());
                }
            }
            // "mark": record list path -> {by: request field -> row field, set}: the rows of the list that the request names take "set" (a form signed).
            for (Map.Entry<String, JsonElement> m : e.has("mark") ? e.getAsJsonObject("mark").entrySet() : new JsonObject().entrySet()) {
                JsonElement list = find(rec, m.getKey());
                for (JsonElement row : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    boolean named = row.isJsonObject();
                    for (Map.Entry<String, JsonElement> b : m.getValue().getAsJsonObject().getAsJsonObject("by").entrySet()) named &= named && String.valueOf(str(req.get(b.getKey()))).equals(str(row.getAsJsonObject().get(str(b.getValue()))));
                    for (Map.Entry<String, JsonElement> f : named ? m.getValue().getAsJsonObject().getAsJsonObject("set").entrySet() : new JsonObject().entrySet()) row.getAsJsonObject().add(f.getKey(), f.getValue().deepCopy());
                }
            }
            // "push" / "pull" (record list field -> request field): the request's value, or each of its comma list, joins / leaves the list.
            for (String way : new String[]{"push", "pull"}) {
                for (Map.Entry<String, JsonElement> p : e.has(way) ? e.getAsJsonObject(way).entrySet() : new JsonObject().entrySet()) {
                    JsonElement had = find(rec, p.getKey());
                    JsonArray list = had != null && had.isJsonArray() ? had.getAsJsonArray() : new JsonArray();
                    String value = str(req.get(str(p.getValue())));
                    for (String v : value == null ? new String[0] : value.split(",")) {
                        list.remove(new JsonPrimitive(v));
                        if (way.equals("push") && !v.isEmpty()) list.add(v);
                    }
                    set(rec, p.getKey(), list);
                }
            }
            if (e.has("inc")) {
                // Counters the operation adds to (a like, a reading); a step that is a name is the request's field (replies given).
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject("inc").entrySet()) set(rec, c.getKey(), new JsonPrimitive(intOf(find(rec, c.getKey()))
                        + (c.getValue().getAsJsonPrimitive().isNumber() ? c.getValue().getAsInt() : intOf(req.get(str(c.getValue()))))));
            }
            // "tick": {list, by, flag}: each object in the record holding the field "by" gets "flag" = its value is in the request's list.
            JsonObject t = e.has("tick") ? e.getAsJsonObject("tick") : null;
            if (t != null && req.get(str(t.get("list"))) instanceof JsonArray) tick(rec, str(t.get("by")), req.getAsJsonArray(str(t.get("list"))), str(t.get("flag")));
            if (fresh) stamp(rec, req, e);
            dates(rec, e);
            also(rec, req, e);
            group(rec, e);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void tick(JsonElement at, String field, JsonArray in, String flag) {
        if (at.isJsonArray()) for (JsonElement el : at.getAsJsonArray()) tick(el, field, in, flag);
        if (!at.isJsonObject()) return;
        if (at.getAsJsonObject().has(field)) at.getAsJsonObject().addProperty(flag, in.contains(at.getAsJsonObject().get(field)));
        for (Map.Entry<String, JsonElement> f : at.getAsJsonObject().entrySet()) tick(f.getValue(), field, in, flag);
    }

    /** An entry's "fill" ({kind, by: request field -> saved record path, list, match: {row field -> object field}, value}):
     *  the saved records the request names (oldest first) put each row of their list into a copy of the answered
     *  record: the objects whose field matches the row's take the row's value field. */
    private static JsonObject fill(JsonObject rec, JsonObject e, JsonObject req) {
        if (!e.has("fill")) return rec;
        JsonObject f = e.getAsJsonObject("fill"), copy = rec.deepCopy();
        Map<String, JsonElement> want = new HashMap<>();
        for (Map.Entry<String, JsonElement> b : f.getAsJsonObject("by").entrySet()) want.put(str(b.getValue()), new JsonPrimitive(String.valueOf(str(req.get(b.getKey())))));
        Map.Entry<String, JsonElement> m = f.getAsJsonObject("match").entrySet().iterator().next();
        String value = str(f.get("value"));
        List<JsonObject> saved = match(kind(str(f.get("kind"))), want);
        for (int i = saved.size() - 1; i >= 0; i--) {
            JsonElement rows = find(saved.get(i), str(f.get("list")));
            for (JsonElement row : rows != null && rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray()) {
                if (row.isJsonObject() && row.getAsJsonObject().has(value)) fill(copy, str(m.getValue()), str(row.getAsJsonObject().get(m.getKey())), value, row.getAsJsonObject().get(value));
            }
        }
        return copy;
    }

    private static void fill(JsonElement at, String field, String is, String name, JsonElement value) {
        if (at.isJsonArray()) for (JsonElement el : at.getAsJsonArray()) fill(el, field, is, name, value);
        if (!at.isJsonObject()) return;
        if (at.getAsJsonObject().has(field) && String.valueOf(is).equals(str(at.getAsJsonObject().get(field)))) at.getAsJsonObject().add(name, value.deepCopy());
        for (Map.Entry<String, JsonElement> f : at.getAsJsonObject().entrySet()) fill(f.getValue(), field, is, name, value);
    }

    /** An entry's "part" (a field name): the request changes one part of the first record given (the
     *  caller's own, as a one-record answer takes it), the object one down whose field of that name holds the
     *  request's value of it; the part takes the request's fields and is the answer. */
    private static JsonObject part(List<JsonObject> recs, JsonObject req, String name) {
        if (recs.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> p : recs.get(0).entrySet()) {
            if (!p.getValue().isJsonObject() || !String.valueOf(str(req.get(name))).equals(str(p.getValue().getAsJsonObject().get(name)))) continue;
            for (Map.Entry<String, JsonElement> f : req.entrySet()) {
                if (!BASE_FIELDS.contains(f.getKey()) && !f.getValue().isJsonNull()) p.getValue().getAsJsonObject().add(f.getKey(), f.getValue().deepCopy());
            }
            return p.getValue().getAsJsonObject();
        }
        return null;
    }

    /** The entry's "group" ({id: record path, members: [record paths]}): the platform makes the changed record's
     *  IM group (named by its id, with those members) in the IM stand-in, when it runs beside it. */
    private static void group(JsonObject rec, JsonObject e) {
        if (!e.has("group")) return;
        List<String> members = new ArrayList<>();
        for (JsonElement m : e.getAsJsonObject("group").getAsJsonArray("members")) members.add(str(find(rec, str(m))));
        try {
            Class.forName("com.tencent.imsdk.v2.V2TIMGroupManager").getMethod("hold", String.class, List.class)
                    .invoke(null, str(find(rec, str(e.getAsJsonObject("group").get("id")))), members);
        } catch (ReflectiveOperationException none) {
            // On its own (no IM stand-in on the class path) there is no IM to hold the group.
        }
    }

    /** The entry's "also" ([{kind, when: record path -> value, by: request field -> record path, set}]): when the
     *  changed record holds the "when" values, the record of that kind that the request names takes "set" (or is
     *  added with them), e.g. a pharmacist's signature flag. */
    private static void also(JsonObject rec, JsonObject req, JsonObject e) {
        for (JsonElement a : e.has("also") ? e.getAsJsonArray("also") : new JsonArray()) {
            JsonObject also = a.getAsJsonObject();
            Map<String, JsonElement> when = new HashMap<>(), want = new HashMap<>();
            for (Map.Entry<String, JsonElement> w : also.getAsJsonObject("when").entrySet()) when.put(w.getKey(), w.getValue());
            JsonArray one = new JsonArray();
            one.add(rec);
            if (match(one, when).isEmpty()) continue;
            for (Map.Entry<String, JsonElement> b : also.getAsJsonObject("by").entrySet()) want.put(str(b.getValue()), new JsonPrimitive(String.valueOf(str(req.get(b.getKey())))));
            List<JsonObject> hit = match(kind(str(also.get("kind"))), want);
            if (hit.isEmpty()) {
                JsonObject added = new JsonObject();
                for (Map.Entry<String, JsonElement> w : want.entrySet()) set(added, w.getKey(), w.getValue());
                kind(str(also.get("kind"))).add(added);
                hit.add(added);
            }
            // A "set" value "$path": the changed record's own value there (a sent message becomes its follow's last one).
            for (JsonObject h : hit) for (Map.Entry<String, JsonElement> s : also.getAsJsonObject("set").entrySet()) set(h, s.getKey(), valueOf(s.getValue(), rec, req));
        }
    }

    /** A value that "set", "stamp" and also's "set" give (a copy): "$path" the record's own value there ("{$path}" in a text: put in it,
     *  "years:$path": the whole years from its date to today, as text), "now" the time
     *  in epoch millis, "now:<pattern>" the time as text, "user.<path>" a field of the signed-in account (alternatives
     *  split by "|"; null when none holds it); any other value as it stands. */
    private static JsonElement valueOf(JsonElement v, JsonObject rec, JsonObject req) {
        String s = v.isJsonPrimitive() ? v.getAsString() : "";
        JsonElement value = v;
        if (s.startsWith("$")) value = find(rec, s.substring(1));
        else if (s.contains("{$")) value = new JsonPrimitive(Pattern.compile("\\{\\$([^}]+)}").matcher(s).replaceAll(m -> Matcher.quoteReplacement(String.valueOf(str(find(rec, m.group(1)))))));
        else if (s.startsWith("years:$")) value = find(rec, s.substring(7)) == null || millis(str(find(rec, s.substring(7)))) == null ? null : new JsonPrimitive(String.valueOf(java.time.Period.between(
                java.time.Instant.ofEpochMilli(millis(str(find(rec, s.substring(7))))).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears()));
        else if (s.equals("now")) value = new JsonPrimitive(System.currentTimeMillis());
        else if (s.startsWith("now:")) value = new JsonPrimitive(new SimpleDateFormat(s.substring(4)).format(new Date()));
        else if (s.startsWith("user.")) {
            JsonObject user = sessions.get(str(req.get("token")));
            value = null;
            for (String alt : s.split("\\|")) if (value == null && user != null) value = find(user, alt.substring(5));
        }
        return value == null ? null : value.deepCopy();
    }

    /** What a new record gets beside the request's fields, as the platform would give it: the entry's "stamp"
     *  (record path -> "now": the time in epoch millis, "now:<pattern>": the time as text, "user.<path>": a field of
     *  the signed-in account, alternatives split by "|"; any other value as it stands, e.g. the initial state) and
     *  its "join" ([{kind, by: request field -> record path, take: record path -> path in the record named}]: the
     *  names of the records that the request names). */
    private static void stamp(JsonObject rec, JsonObject req, JsonObject e) {
        for (Map.Entry<String, JsonElement> s : e.has("stamp") ? e.getAsJsonObject("stamp").entrySet() : new JsonObject().entrySet()) {
            JsonElement value = valueOf(s.getValue(), rec, req);
            if (value != null) set(rec, s.getKey(), value);
        }
        for (JsonElement j : e.has("join") ? e.getAsJsonArray("join") : new JsonArray()) {
            Map<String, JsonElement> want = new HashMap<>();
            for (Map.Entry<String, JsonElement> b : j.getAsJsonObject().getAsJsonObject("by").entrySet()) {
                JsonElement v = find(req, b.getKey());
                if (v != null) want.put(str(b.getValue()), v);
            }
            List<JsonObject> hit = want.isEmpty() ? new ArrayList<>() : match(kind(str(j.getAsJsonObject().get("kind"))), want);
            if (hit.isEmpty()) continue;
            for (Map.Entry<String, JsonElement> t : j.getAsJsonObject().getAsJsonObject("take").entrySet()) {
                JsonElement v = find(hit.get(0), str(t.getValue()));
                if (v != null) set(rec, t.getKey(), v.deepCopy());
            }
        }
    }

    /** The entry's "dates" (record paths that the app reads as dates): a text time there ("2030-06-18 14:35:00",
     *  "2024-05-20 09:00", "2024-05-20") is kept as epoch millis, the form the app's JSON mapper reads. */
    private static void dates(JsonObject rec, JsonObject e) {
        for (JsonElement p : e.has("dates") ? e.getAsJsonArray("dates") : new JsonArray()) {
            JsonElement v = find(rec, str(p));
            Long ms = v != null && v.isJsonPrimitive() ? millis(v.getAsString()) : null;
            if (ms != null) set(rec, str(p), new JsonPrimitive(ms));
        }
    }

    /** A time as epoch millis: digits as they stand, or a local date (also "yyyyMMdd") with an optional time; else null. */
    private static Long millis(String text) {
        if (text.trim().matches("\\d{9,}")) return Long.parseLong(text.trim());
        if (text.trim().matches("\\d{8}")) text = text.trim().replaceFirst("(\\d{4})(\\d\\d)", "$1-$2-");
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*").matcher(text.trim());
        if (!m.matches()) return null;
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) f[i] = m.group(i + 1) == null ? 0 : Integer.parseInt(m.group(i + 1));
        return LocalDateTime.of(f[0], f[1], f[2], f[3], f[4], f[5]).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** What a one/change answer carries: the record, the field named by the entry's "reply" (null: nothing; an
     *  object: answer field -> record path, "$" the record itself, as the app reads them), or with "session" a new
     *  sign-in token for the record. */
    private static JsonElement reply(JsonObject rec, JsonObject e) {
        if (e.has("session")) {
            // A new sign-in for the record (e.g. once its password is reset): its token is the answer.
            return new JsonPrimitive(signIn(rec));
        }
        if (!e.has("reply")) {
            JsonObject copy = rec.deepCopy();
            copy.remove("password");
            return copy;
        }
        if (e.get("reply").isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject("reply").entrySet()) out.add(f.getKey(), "$".equals(str(f.getValue())) ? reply(rec, new JsonObject()) : find(rec, str(f.getValue())));
            return out;
        }
        return e.get("reply").isJsonNull() ? null : find(rec, str(e.get("reply")));
    }

    /** An entry's "members" (kind, by, list, count): each row gets the records of that kind whose list field
     *  "by" holds the row's key (a row with no key: those holding no key of the rows' kind), and their count; of an
     *  owned kind, the signed-in account's records only. */
    private static void members(JsonArray rows, JsonArray recs, String kind, JsonObject m, JsonObject req) {
        Set<String> ids = new HashSet<>();
        for (JsonElement r : recs) ids.add(str(find(r.getAsJsonObject(), key(kind))));
        Map<String, JsonElement> own = new HashMap<>();
        mine(own, options(str(m.get("kind")), new JsonObject()), req);
        List<JsonObject> theirs = match(kind(str(m.get("kind"))), own);
        for (JsonElement row : rows) {
            String id = str(find(row.getAsJsonObject(), key(kind)));
            JsonArray list = new JsonArray();
            for (JsonElement el : theirs) {
                JsonElement held = find(el.getAsJsonObject(), str(m.get("by")));
                boolean in = false, any = false;
                for (JsonElement h : held != null && held.isJsonArray() ? held.getAsJsonArray() : new JsonArray()) {
                    in |= str(h).equals(id);
                    any |= ids.contains(str(h));
                }
                if (id != null ? in : !any) list.add(reply(el.getAsJsonObject(), new JsonObject()));
            }
            set(row.getAsJsonObject(), str(m.get("list")), list);
            set(row.getAsJsonObject(), str(m.get("count")), new JsonPrimitive(list.size()));
        }
    }

    private static void drop(JsonElement at, String[] path, int i, String field, String value) {
        if (at != null && at.isJsonArray()) {
            JsonArray list = at.getAsJsonArray();
            for (int k = list.size() - 1; k >= 0; k--) {
                if (i < path.length) drop(list.get(k), path, i, field, value);
                else if (list.get(k).isJsonObject() && value != null && value.equals(str(list.get(k).getAsJsonObject().get(field)))) list.remove(k);
            }
        } else if (at != null && at.isJsonObject() && i < path.length) {
            drop(at.getAsJsonObject().get(path[i]), path, i + 1, field, value);
        }
    }

    /** Page number and size from the request; null when it carries neither. */
    private static JsonObject page(JsonObject req, int total) {
        int num = 0, size = 0;
        for (String f : new String[]{"pageNo", "pageNum", "page", "current"}) if (num == 0) num = intOf(req.get(f));
        for (String f : new String[]{"pageSize", "size"}) if (size == 0) size = intOf(req.get(f));
        if (num == 0 && size == 0) return null;
        if (num == 0) num = 1;
        if (size == 0) size = 10;
        int pages = (total + size - 1) / size;
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        page.addProperty("total", total);
        page.addProperty("pages", pages);
        page.addProperty("pagesCount", pages);
        return page;
    }

    private static JsonArray slice(List<JsonObject> found, JsonObject page, JsonObject e) {
        int from = 0, to = found.size();
        if (page != null) {
            from = Math.min(to, (page.get("pageNum").getAsInt() - 1) * page.get("pageSize").getAsInt());
            to = Math.min(to, from + page.get("pageSize").getAsInt());
        }
        JsonArray list = new JsonArray();
        for (JsonObject rec : found.subList(from, to)) list.add(reply(rec, e.has("session") ? new JsonObject() : e));
        return list;
    }

    private static JsonArray kind(String kind) {
        if (!records.has(kind)) records.add(kind, new JsonArray());
        return records.getAsJsonArray(kind);
    }

    /** A service's entry over its kind's options (the data file's "kinds"): the entry's own fields win. */
    private static JsonObject options(String kind, JsonObject e) {
        JsonObject all = kinds != null && kinds.has(kind) ? kinds.getAsJsonObject(kind).deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.entrySet()) all.add(f.getKey(), f.getValue());
        return all;
    }

    private static String key(String kind) {
        return keys != null && keys.has(kind) ? str(keys.get(kind)) : "id";
    }

    //-- uploads --//

    private static JsonObject upload(Map<String, Object> parts) {
        byte[] data = parts.get("file") instanceof byte[] ? (byte[]) parts.get("file") : new byte[0];
        if (parts.containsKey("service")) {
            // The app's own upload: the file becomes an attachment record.
            String name = counter + 1 + "-" + (parts.containsKey("fileName") ? parts.get("fileName") : parts.get("file.name"));
            files.put(name, data);
            JsonObject req = new JsonObject();
            for (String f : new String[]{"service", "module", "fileType"}) req.addProperty(f, (String) parts.get(f));
            req.addProperty("attaFileName", name);
            req.addProperty("attaFileUrl", baseUrl + "files/" + name);
            req.addProperty("url", baseUrl + "files/" + name);
            req.addProperty("attaFileSize", data.length);
            JsonObject res = ok();
            res.add("obj", change("add", kind("atta"), req, options("atta", new JsonObject()), "atta"));
            return res;
        }
        // Qiniu's form upload: the file is kept under its key; Qiniu answers {key, hash}.
        String key = parts.containsKey("key") ? (String) parts.get("key") : etag(data);
        files.put(key, data);
        JsonObject res = new JsonObject();
        res.addProperty("key", key);
        res.addProperty("hash", etag(data));
        return res;
    }

    /** Qiniu's chunked upload: mkblk/<size> and bput/<ctx>/<offset> take chunks; mkfile/<size>/key/<b64> joins them. */
    private static JsonObject chunk(String path, byte[] body) {
        List<String> segs = words(path, "/");
        JsonObject res = new JsonObject();
        if (path.startsWith("mkfile/")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream b = blocks.remove(ctx.trim());
                if (b != null) all.writeBytes(b.toByteArray());
            }
            int at = segs.indexOf("key");
            String key = at > 0 ? new String(Base64.getUrlDecoder().decode(segs.get(at + 1)), StandardCharsets.UTF_8) : etag(all.toByteArray());
            files.put(key, all.toByteArray());
            res.addProperty("key", key);
            res.addProperty("hash", etag(all.toByteArray()));
            return res;
        }
        // The size in mkblk/<size> and the offset in bput are not read, and no block is held to 4
        // MB; Qiniu's blocks are 4 MB at most.
        ByteArrayOutputStream block = path.startsWith("bput/") ? blocks.remove(segs.get(1)) : new ByteArrayOutputStream();
        if (block == null) block = new ByteArrayOutputStream();
        block.writeBytes(body);
        String ctx = UUID.randomUUID().toString().replace("-", "");
        blocks.put(ctx, block);
        CRC32 crc = new CRC32();
        crc.update(body);
        res.addProperty("ctx", ctx);
        res.addProperty("checksum", etag(body));
        res.addProperty("crc32", crc.getValue());
        res.addProperty("offset", block.size());
        res.addProperty("host", baseUrl.replaceFirst("/$", ""));
        res.addProperty("expired_at", System.currentTimeMillis() / 1000 + 86400);
        return res;
    }

    /** Parts of a multipart body: text parts as strings, the file part as bytes (its file name under "<name>.name"). */
    private static Map<String, Object> multipart(byte[] body, String type) {
        Map<String, Object> parts = new HashMap<>();
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                parts.put(name, content);
                parts.put(name + ".name", head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                parts.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's hash of a file up to 4 MB: url-safe base64 of 0x16 and the SHA-1 of its bytes. */
    private static String etag(byte[] data) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tag = new byte[sha.length + 1];
            // Every size gets the one-block form. Qiniu hashes a file over 4 MB from the SHA-1s of
            // its 4 MB blocks, under the prefix 0x96.
            tag[0] = 0x16;
            System.arraycopy(sha, 0, tag, 1, sha.length);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    //-- helpers --//

    /** The table's entry for a name: an object, or a string that is the kind. */
    private static JsonObject entry(JsonObject table, String name) {
        JsonElement e = table == null ? null : table.get(name);
        if (e == null) return new JsonObject();
        if (e.isJsonPrimitive()) {
            JsonObject o = new JsonObject();
            o.add("kind", e);
            return o;
        }
        return e.getAsJsonObject();
    }

    private static String opOf(List<String> words) {
        for (int i = words.size() - 1; i >= 0; i--) {
            String w = words.get(i).toLowerCase();
            if (w.equals("login")) return "login";
            if (LIST.contains(w) || w.endsWith("list")) return "list";
            if (ONE.contains(w)) return "one";
            if (ADD.contains(w)) return "add";
            if (UPDATE.contains(w)) return "update";
            if (DELETE.contains(w)) return "delete";
        }
        return "ack";
    }

    /** The name without its trailing verbs and versions: "user.doc.album.list" -> "user.doc.album". */
    private static String kindOf(List<String> words) {
        int end = words.size();
        while (end > 1) {
            String w = words.get(end - 1).toLowerCase();
            if (!w.matches("v\\d+") && opOf(Arrays.asList(w)).equals("ack")) break;
            end--;
        }
        return String.join(".", words.subList(0, end));
    }

    private static List<String> words(String s, String sep) {
        List<String> out = new ArrayList<>();
        for (String w : s.split(sep)) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** A dotted path into a record. */
    private static JsonElement find(JsonObject rec, String path) {
        JsonElement at = rec;
        for (String p : path.split("\\.")) {
            if (at == null || !at.isJsonObject()) return null;
            at = at.getAsJsonObject().get(p);
        }
        return at == null || at.isJsonNull() ? null : at;
    }

    private static void set(JsonObject rec, String path, JsonElement value) {
        String[] ps = path.split("\\.");
        JsonObject at = rec;
        for (int i = 0; i < ps.length - 1; i++) {
            if (!at.has(ps[i]) || !at.get(ps[i]).isJsonObject()) at.add(ps[i], new JsonObject());
            at = at.getAsJsonObject(ps[i]);
        }
        at.add(ps[ps.length - 1], value);
    }

    private static void put(JsonObject res, String path, JsonElement value) {
        set(res, path, value == null ? com.google.gson.JsonNull.INSTANCE : value);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
        } catch (RuntimeException x) {
            return 0;
        }
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            q.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> f : b.entrySet()) a.add(f.getKey(), f.getValue());
        return a;
    }

    private static JsonObject ok() {
        JsonObject res = new JsonObject();
        res.addProperty("succ", true);
        res.addProperty("code", 0);
        res.addProperty("msg", "成功");
        return res;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("succ", false);
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        return res;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
