// Stands in for the school's server: answers the app's Apiservice paths from an in-memory store seeded by school.json.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The school's server on this machine: one store, both hosts (teacher API and bims paths).
 * Run: SchoolServer.start(18080) ... stop(); or main(port).
 */
public class SchoolServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String[] LEAVE_TYPES = {"事假", "病假", "调休", "其他"};
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int OPEN = 0, TOKEN = 1, PRINCIPAL = 2, ANYONE = 3, PAGE = 10;

    interface Handler { Object handle(Req r); }

    static class Route {
        final String method; final Pattern path; final List<String> names = new ArrayList<>(); final int auth; final Handler h;
        Route(String spec, int auth, Handler h) {
            String[] a = spec.split(" ");
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(a[1]);
            while (m.find()) names.add(m.group(1));
            method = a[0]; path = Pattern.compile(a[1].replaceAll("\\{\\w+\\}", "([^/]+)")); this.auth = auth; this.h = h;
        }
    }

    /** A refusal: answered as {"code":code,"message":message}. */
    static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String message) { super(message); this.code = code; }
    }

    static class Req {
        final Map<String, String> q = new HashMap<>(), p = new HashMap<>();
        JsonObject body; byte[] raw; String token, type; JsonObject me;
        String q(String k) { return blank(q.get(k)); }
        String b(String k) { return body == null ? null : blank(s(body, k)); }
        String need(String k) {
            String v = b(k);
            if (v == null) throw new Refuse(400, "缺少参数：" + k);
            return v;
        }
    }

    final HttpServer http;
    final String base;
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Random random = new Random();
    long nextId = 10000;
    /** Tests: the next request to this route (as given to on(), e.g. "POST api/teacher/image/upload") is refused, as by a busy server. */
    public volatile String refuseNext;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    SchoolServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        String text = new String(read(SchoolServer.class.getResourceAsStream("school.json")), StandardCharsets.UTF_8).replace("{base}", base);
        Matcher m = Pattern.compile("\\{d([+-]?\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).format(YMD));
        db = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        Matcher pic = Pattern.compile(Pattern.quote(base) + "files/([\\w-]+\\.png)").matcher(text);
        while (pic.find()) files.put(pic.group(1), picture(pic.group(1)));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "school-server"); t.setDaemon(true); return t; }));
        http.start();
        log("学校服务器已启动：" + base);
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code "sent by SMS" to this mobile (the stand-in for the phone). */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    void routes() {
        // entry and account
        on("POST api/teacher/login/v0", OPEN, this::login);
        on("GET api/teacher/verify/code/{mobile}", OPEN, r -> { teacherByMobile(r.p.get("mobile")); sms(r.p.get("mobile")); return o("mobile", r.p.get("mobile"), "expire", 300); });
        on("POST api/teacher/verify/code/check", OPEN, this::verifyCode);
        on("POST api/teacher/update/password", OPEN, this::password);
        on("GET api/bims/verify/code/{mobile}", OPEN, r -> { uuid(r.p.get("mobile"), r.q("uuid")); sms(r.p.get("mobile")); return o("mobile", r.p.get("mobile"), "expire", 300); });
        on("POST api/bims/message/board/handler", OPEN, this::applyAccount);
        on("GET api/teacher/startup/page/query/{schoolId}", OPEN, this::splash);
        on("GET api/teacher/version", OPEN, r -> { if (r.q("productType") == null) throw no(400, "缺少产品类型"); return db.get("version"); });
        // home, timetable, lesson and roll call, notifications
        on("GET api/teacher/{teacherId}/homePage", TOKEN, this::homePage);
        on("GET api/teacher/syllabus/week/list", OPEN, this::weeks);
        on("GET api/teacher/syllabus/{teacherId}/list", TOKEN, r -> syllabus(r, l -> teaches(r.me, l)));
        on("GET api/principal/syllabus/{schoolId}/list", PRINCIPAL, r -> syllabus(r, l -> s(cls(l), "schoolId").equals(r.p.get("schoolId"))));
        on("GET api/teacher/syllabus/{teacherId}/date", TOKEN, r -> days(lessons().filter(l -> teaches(r.me, l)), r.q("date")));
        on("GET api/teacher/roll/{taskId}/call/list/v2", TOKEN, r -> roll(lesson(r.me, r.p.get("taskId"))));
        on("GET api/teacher/roll/call/appointment/list", TOKEN, r -> roll(lesson(r.me, r.q("taskId"))));
        on("POST api/teacher/rollCall/upload/v1", TOKEN, this::rollCall);
        on("POST api/teacher/supply/synchro/v1", TOKEN, this::supplyCall);
        on("GET api/teacher/prompt/{teacherId}/school", TOKEN, this::notices);
        // classes and students
        on("GET api/teacher/{teacherId}/classlist", TOKEN, r -> page(classes().filter(c -> teachesClass(r.me, c)).filter(keyword(r, "className")).map(this::classVo), r));
        on("GET api/principal/class/{schoolId}/classlist", PRINCIPAL, r -> page(campusClasses(r).filter(keyword(r, "className")).map(this::classVo), r));
        on("GET api/teacher/{teacherId}/classinfo", TOKEN, r -> classInfo(klass(r.me, r.q("classId"))));
        on("GET api/teacher/{teacherId}/call/info/v1", TOKEN, r -> classLessons(klass(r.me, r.q("classId")), r.q("date")));
        on("GET api/principal/call/info", PRINCIPAL, r -> classLessons(klass(r.me, r.q("classId")), r.q("date")));
        on("GET api/teacher/{teacherId}/call/date/v1", TOKEN, r -> classDays(klass(r.me, r.q("classId")), r.q("date")));
        on("GET api/principal/class/call/date", PRINCIPAL, r -> classDays(klass(r.me, r.q("classId")), r.q("date")));
        on("GET api/teacher/{teacherId}/class/students/v1", TOKEN, r -> classStudents(klass(r.me, r.q("classId"))));
        on("GET api/teacher/{teacherId}/all/classId", TOKEN, r -> classes().filter(c -> teachesClass(r.me, c)).map(c -> o("classId", l(c, "classId"), "className", s(c, "className"))).collect(Collectors.toList()));
        on("GET api/principal/student/{schoolId}/all/classId", PRINCIPAL, r -> campusClasses(r).map(c -> o("classId", l(c, "classId"), "className", s(c, "className"))).collect(Collectors.toList()));
        on("GET api/teacher/class/{teacherId}/student/info", TOKEN, r -> studentList(r, classes().filter(c -> teachesClass(r.me, c))));
        on("GET api/principal/student/{schoolId}/info", PRINCIPAL, r -> studentList(r, campusClasses(r)));
        on("GET api/teacher/student/{studentId}/detail", TOKEN, r -> studentInfo(student(r.me, r.p.get("studentId"))));
        on("GET api/teacher/student/{studentId}/course/detail", TOKEN, r -> studentCourses(student(r.me, r.p.get("studentId"))));
        on("GET api/teacher/student/{studentId}/classinfo/v1", TOKEN, r -> studentClasses(student(r.me, r.p.get("studentId"))));
        on("GET api/teacher/grow/student/record/list", TOKEN, r -> { String id = s(student(r.me, r.q("studentId")), "id"); return page(all("growth").filter(g -> has(g, "studentIds", id)).sorted(newest("updateTime")).map(this::growthVo), r); });
        on("GET api/teacher/student/{studentId}/record/month", TOKEN, this::monthChart);
        on("GET api/teacher/student/{studentId}/record/detail/v1", TOKEN, this::monthList);
        on("GET api/teacher/student/{studentId}/record/count/v1", TOKEN, this::monthHeader);
        on("GET api/teacher/student/{studentId}/record/all", TOKEN, r -> { JsonObject st = student(r.me, r.p.get("studentId")), c = klass(r.me, r.q("classId")); JsonObject sc = studentCourse(st, s(c, "courseId")); return o("consum", consumed(st, s(c, "courseId")), "total", d(sc, "totalHour")); });
        // homework, comments, evaluations
        on("GET api/teacher/task/{teacherId}/statistics", TOKEN, this::homeworkStats);
        on("POST api/teacher/task/{teacherId}/course/detail/list/v1", TOKEN, this::homeworkList);
        on("GET api/teacher/task/{taskId}/student/list", TOKEN, this::homeworkDetail);
        on("GET api/teacher/task/course/detail/call", TOKEN, r -> homeworkItem(lesson(r.me, r.q("courseTimeDetailId"))));
        on("GET api/teacher/task/{taskId}/student/detail/list", TOKEN, this::submissions);
        on("POST api/teacher/comment/task/student/upload", TOKEN, this::gradeHomework);
        on("GET api/teacher/comment/task/student/info", TOKEN, this::homeworkComment);
        on("GET api/teacher/comment/task/detele", TOKEN, this::withdrawHomeworkComment);
        on("GET api/teacher/task/{taskId}/students", TOKEN, r -> { JsonObject l = lesson(r.me, r.p.get("taskId")); return pupils(l).map(st -> o("studentId", s(st, "id"), "name", s(st, "name"), "pic", s(st, "pic"), "status", pupilStatus(l, st), "isSelected", pupilStatus(l, st) == 1)).collect(Collectors.toList()); });
        on("POST api/teacher/image/upload", TOKEN, this::upload);
        on("POST api/teacher/task/{teacherId}/course/upload", TOKEN, this::publishHomework);
        on("GET api/teacher/comment/{teacherId}/course/list", TOKEN, r -> page(taught(r, l -> status(l) == 1).map(this::commentLessonVo), r));
        on("GET api/teacher/comment/student/commentList/v1", TOKEN, this::commentStudents);
        on("GET api/teacher/comment/course/detil/call", TOKEN, r -> commentLessonVo(lesson(r.me, r.q("courseTimeDetailId"))));
        on("GET api/comment/course", TOKEN, r -> db.get("labels"));
        on("GET api/teacher/comment/course/student/info", TOKEN, r -> { JsonObject c = get("comments", "commentDetailId", r.q("commentDetailId"), "点评"); return o("comment", d(c, "comment"), "commentInfo", s(c, "commentInfo"), "commentStudentLabels", c.get("labels")); });
        on("POST api/teacher/comment/course/student/upload", TOKEN, this::comment);
        on("GET api/teacher/comment/course/detele", TOKEN, r -> { JsonObject c = get("comments", "commentDetailId", r.q("commentDetailId"), "点评"); if (!s(c, "teacherId").equals(s(r.me, "teacherId"))) throw no(403, "只能撤销自己的点评"); db.getAsJsonArray("comments").remove(c); return "撤销成功"; });
        on("GET api/teacher/comment/{teacherId}/statistic", TOKEN, r -> evaStats(taught(r, l -> true).collect(Collectors.toList())));
        on("GET api/teacher/comment/{teacherId}/teacher/list/v2", TOKEN, r -> page(taught(r, l -> evaluations(l).count() > 0).map(this::evaItem), r));
        on("GET api/teacher/comment/{teacherId}/course/statistic", TOKEN, r -> evaStats(one(lesson(r.me, r.q("courseTimeDetailId")))));
        on("GET api/teacher/comment/teacher/info/list", TOKEN, r -> evaluations(lesson(r.me, r.q("taskId"))).map(this::evaVo).collect(Collectors.toList()));
        // growth and leave
        on("GET api/teacher/grow/teacher/record/list", TOKEN, r -> page(all("growth").filter(g -> s(g, "teacherId").equals(s(r.me, "teacherId"))).sorted(newest("updateTime")).map(this::growthVo), r));
        on("POST api/teacher/grow/student/record/add", TOKEN, this::addGrowth);
        on("GET api/teacher/{teacherId}/class/students", TOKEN, r -> pupils(klass(r.me, r.q("classId"))).map(st -> o("studentId", s(st, "id"), "studentName", s(st, "name"), "pic", s(st, "pic"), "isCheck", false)).collect(Collectors.toList()));
        on("GET api/teacher/leave/{teacherId}/student/list", TOKEN, this::studentLeaves);
        on("GET api/teacher/leave/student/detail/contact", TOKEN, this::leaveContacts);
        on("POST api/teacher/leave/{teacherId}/student/adopt", TOKEN, this::approveLeave);
        on("GET api/teacher/leave/{teacherId}/teacher/list", TOKEN, this::myLeaves);
        on("GET api/teacher/leave/teacher/course/list", TOKEN, this::myLeaveLessons);
        on("GET api/teacher/leave/{teacherId}/classTask", TOKEN, this::leaveLessons);
        on("POST api/teacher/leave/{teacherId}/teacher/apply", TOKEN, this::applyLeave);
        // record lesson, data, clock-in, me, profile, feedback, catalogue
        on("GET api/teacher/handConsumeHour/page/query", TOKEN, this::handChoices);
        on("GET api/teacher/handConsumeHour/student/query", TOKEN, this::handStudents);
        on("POST api/teacher/handConsumeHour/add", TOKEN, this::handAdd);
        on("GET api/teacher/{teacherId}/data/statistics/v1", TOKEN, this::statistics);
        on("GET api/teacher/{teacherId}/sign", TOKEN, this::signInfo);
        on("POST api/teacher/sign", TOKEN, this::sign);
        on("GET api/teacher/{teacherId}/record", TOKEN, r -> all("signs").filter(g -> s(g, "teacherId").equals(s(r.me, "teacherId")) && s(g, "clockTime").startsWith(day(r.q("date")).format(YMD)))
                .map(g -> o("clockTime", ms(LocalDateTime.parse(s(g, "clockTime"), YMDHMS)), "address", s(g, "address"), "clockType", i(g, "clockType"), "longitude", d(g, "longitude"), "dimension", d(g, "dimension"))).collect(Collectors.toList()));
        on("GET api/teacher/{teacherId}/basics/info", ANYONE, r -> o("pic", s(r.me, "teacherPic"), "identity", s(r.me, "identity"), "schoolSize", a(r.me, "schoolIds").size(), "username", s(r.me, "username")));
        on("GET api/teacher/school/{teacherId}/name", TOKEN, r -> ids(r.me, "schoolIds").stream().map(this::campusName).collect(Collectors.toList()));
        on("GET api/teacher/{teacherId}/detail/info", TOKEN, r -> o("pic", s(r.me, "teacherPic"), "sex", i(r.me, "sex"), "mobile", s(r.me, "account"), "briefIntroduction", s(r.me, "briefIntroduction"), "schoolName", campusName(s(r.me, "schoolId")), "status", s(r.me, "status")));
        on("POST api/teacher/update/info", TOKEN, this::updateInfo);
        on("POST api/bims/suggestion/feedback/upload", TOKEN, this::feedback);
        on("GET api/principal/course/list", TOKEN, r -> { campus(r.me, r.q("schoolId")); return page(all("courses").filter(c -> s(c, "schoolId").equals(r.q("schoolId"))).map(c -> o("courseId", s(c, "courseId"), "courseName", s(c, "courseName"), "subject", s(c, "subject"), "mode", s(c, "mode"), "pic", c.get("pic"))), r); });
        on("GET api/principal/course/detail", TOKEN, r -> { JsonObject c = get("courses", "courseId", r.q("courseId"), "课程"); campus(r.me, s(c, "schoolId")); return o("courseName", s(c, "courseName"), "courseFee", c.get("courseFee"), "picList", c.get("pic"), "memo", s(c, "memo")); });
        // principal
        on("GET api/principal/teacher/{schoolId}/info", PRINCIPAL, r -> page(all("teachers").filter(t -> has(t, "schoolIds", r.p.get("schoolId"))).filter(keyword(r, "username")).map(t -> o("id", l(t, "teacherId"), "name", s(t, "username"), "sex", i(t, "sex"), "imagePath", s(t, "teacherPic"),
                "teacherLevel", s(t, "teacherLevel"), "workStatus", s(t, "workStatus"), "workDays", workDays(t), "mobile", s(t, "account"))), r));
        on("GET api/principal/teacher/{id}/detail/v1", PRINCIPAL, this::teacherDetail);
    }

    void on(String spec, int auth, Handler h) {
        routes.add(new Route(spec, auth, h));
    }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange x) throws IOException {
        try {
            String method = x.getRequestMethod(), path = x.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] f;
                synchronized (this) { f = files.get(path.substring(7)); }
                // a file is streamed (chunked, with no Content-Length), as file servers often do
                send(x, f == null ? 404 : 200, f == null ? "text/plain" : path.endsWith(".png") ? "image/png" : "application/octet-stream", f == null ? "文件不存在".getBytes(StandardCharsets.UTF_8) : f, f != null);
                return;
            }
            if (method.equals("GET") && path.startsWith("/notice/")) {
                String html;
                synchronized (this) {
                    JsonObject n = find("notices", "id", path.substring(8));
                    html = n == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(n, "title") + "</title></head><body><h2>" + s(n, "title") + "</h2><p>"
                            + campusName(s(n, "schoolId")) + " " + s(n, "time") + "</p><p>" + s(n, "content") + "</p></body></html>";
                }
                send(x, html == null ? 404 : 200, "text/html;charset=utf-8", (html == null ? "通知不存在" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.raw = read(x.getRequestBody());
            r.token = x.getRequestHeaders().getFirst("token");
            r.type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) r.q.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
            JsonObject out;
            synchronized (this) {
                out = answer(method, path.substring(1), r);
            }
            if (out == null) out = o("code", 404, "message", "接口不存在", "data", null);
            log(method + " " + x.getRequestURI() + " -> " + out.get("code") + (out.get("code").getAsInt() == 200 ? "" : " " + out.get("message").getAsString()));
            send(x, out.get("message").getAsString().equals("接口不存在") ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "application/json;charset=utf-8", GSON.toJson(o("code", 500, "message", "服务器错误：" + e, "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String method, String path, Req r) {
        if ((method + " " + path).equals(refuseNext)) {
            refuseNext = null;
            return o("code", 503, "message", "服务器繁忙，请稍后重试", "data", null);
        }
        for (Route rt : routes) {
            Matcher m = rt.path.matcher(path);
            if (!rt.method.equals(method) || !m.matches()) continue;
            for (int k = 0; k < rt.names.size(); k++) r.p.put(rt.names.get(k), m.group(k + 1));
            try {
                if (r.raw.length > 0 && !r.type.startsWith("multipart/")) {
                    try {
                        r.body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw no(400, "请求格式错误");
                    }
                }
                if (rt.auth != OPEN) authorize(r, rt.auth);
                return o("code", 200, "message", "成功", "data", rt.h.handle(r));
            } catch (Refuse e) {
                return o("code", e.code, "message", e.getMessage(), "data", null);
            }
        }
        return null;
    }

    void authorize(Req r, int auth) {
        String id = r.token == null ? null : tokens.get(r.token);
        if (id == null) throw no(401, "登录已失效，请重新登录");
        r.me = teacher(id);
        if (auth != ANYONE && s(r.me, "identity").equals("noAuthority")) throw no(403, "没有权限");
        if (auth == PRINCIPAL && !principal(r.me)) throw no(403, "没有校长权限");
        String tid = r.p.containsKey("teacherId") ? r.p.get("teacherId") : r.q("teacherId");
        if (tid != null && !tid.equals(id)) throw no(403, "不能查看其他老师的数据");
        if (r.p.containsKey("schoolId")) campus(r.me, r.p.get("schoolId"));
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        send(x, status, type, body, false);
    }

    /** A chunked body goes with no Content-Length. */
    static void send(HttpExchange x, int status, String type, byte[] body, boolean chunked) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, chunked ? 0 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[school-server] " + line);
    }

    // ---------------------------------------------------------------- entry and account

    Object login(Req r) {
        String account = r.b("account"), password = r.b("password");
        if (account == null || password == null) throw no(400, "请输入账号和密码");
        JsonObject t = find("teachers", "account", account);
        if (t == null || !password.equalsIgnoreCase(s(t, "password"))) throw no(401, "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(t, "teacherId"));
        return o("token", token, "teacherId", l(t, "teacherId"), "id", l(t, "id"), "schoolId", l(t, "schoolId"), "username", s(t, "username"), "teacherPic", s(t, "teacherPic"),
                "schoolName", campusName(s(t, "schoolId")), "identity", s(t, "identity"), "ifAuth", i(t, "ifAuth"), "ifHandHour", i(t, "ifHandHour"),
                "ifCourseTeacher", i(t, "ifCourseTeacher"), "roleResourceList", t.get("roleResourceList"));
    }

    JsonObject teacherByMobile(String mobile) {
        JsonObject t = find("teachers", "account", mobile);
        if (t == null) throw no(404, "该手机号未注册");
        return t;
    }

    String sms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        log("短信验证码 " + mobile + "：" + code);
        return code;
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw no(400, "验证码错误");
        codes.remove(mobile);
    }

    Object verifyCode(Req r) {
        String mobile = r.need("mobile");
        teacherByMobile(mobile);
        checkCode(mobile, r.need("verifyCode"));
        verified.add(mobile);
        return "验证成功";
    }

    Object password(Req r) {
        String mobile = r.need("mobile"), password = r.need("password");
        if (!verified.contains(mobile)) throw no(403, "请先验证手机号");
        if (!password.matches("[0-9a-fA-F]{32}")) throw no(400, "密码格式错误");
        teacherByMobile(mobile).addProperty("password", password.toLowerCase());
        verified.remove(mobile);
        return "密码修改成功";
    }

    static void uuid(String mobile, String uuid) {
        if (uuid == null || !uuid.equalsIgnoreCase(md5(mobile + "!@#$"))) throw no(400, "校验失败，请重新获取验证码");
    }

    Object applyAccount(Req r) {
        if (!s(db, "bimsKey").equals(r.token)) throw no(401, "非法请求");
        String mobile = r.need("mobile");
        JsonObject form = o("id", ++nextId, "instName", r.need("instName"), "instPerson", r.need("instPerson"), "mobile", mobile, "memo", r.b("memo"),
                "type", r.b("type"), "channel", r.b("channel"), "time", LocalDateTime.now().format(YMDHM));
        uuid(mobile, r.need("uuid"));
        checkCode(mobile, r.need("code"));
        db.getAsJsonArray("applications").add(form);
        log("试用申请 " + form);
        return o("id", l(form, "id"), "count", db.getAsJsonArray("applications").size());
    }

    Object splash(Req r) {
        JsonObject c = get("campuses", "schoolId", r.p.get("schoolId"), "校区");
        if (!c.has("splash")) throw no(600, "暂无启动页");
        return c.get("splash");
    }

    // ---------------------------------------------------------------- home, timetable, roll call

    Object homePage(Req r) {
        LocalDate today = LocalDate.now();
        List<JsonObject> month = lessons().filter(l -> teaches(r.me, l) && date(l).getMonth() == today.getMonth() && date(l).getYear() == today.getYear() && status(l) == 1).collect(Collectors.toList());
        int arrived = 0, expected = 0;
        double taught = 0, consumed = 0;
        for (JsonObject l : month) {
            int[] n = counts(l);
            arrived += n[0];
            expected += pupils(l).count();
            taught += d(cls(l), "teacherHour");
            consumed += (n[0] + n[2]) * d(cls(l), "studentHour");
        }
        return o("schoolName", campusName(s(r.me, "schoolId")), "studentConsumHour", num(consumed), "classHoured", num(taught), "peopleNumber", arrived, "peopleTotal", expected,
                "attendance", percent(arrived, expected), "classCallVos", lessons().filter(l -> teaches(r.me, l) && date(l).equals(today)).sorted(byTime()).map(this::lessonVo).collect(Collectors.toList()));
    }

    Object weeks(Req r) {
        String date = r.q("date");
        if (date == null) throw no(400, "缺少参数：date");
        LocalDate first = day(date).withDayOfMonth(1), today = LocalDate.now();
        List<JsonObject> tabs = new ArrayList<>();
        for (LocalDate mon = first.minusDays(first.getDayOfWeek().getValue() - 1); mon.getMonth() == first.getMonth() || mon.isBefore(first); mon = mon.plusDays(7)) {
            tabs.add(o("week", "第" + (tabs.size() + 1) + "周", "fromTime", mon.format(YMD) + " 00:00:00", "toTime", mon.plusDays(6).format(YMD) + " 23:59:59",
                    "select", !today.isBefore(mon) && !today.isAfter(mon.plusDays(6))));
        }
        if (tabs.stream().noneMatch(t -> t.get("select").getAsBoolean())) tabs.get(0).addProperty("select", true);
        return tabs;
    }

    Object syllabus(Req r, Predicate<JsonObject> which) {
        LocalDate from = day(r.q("fromTime")), to = day(r.q("toTime"));
        if (from.isAfter(to) || from.plusDays(62).isBefore(to)) throw no(400, "时间范围错误");
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            LocalDate that = d;
            out.add(o("week", WEEK[d.getDayOfWeek().getValue() - 1], "date", d.format(DateTimeFormatter.ofPattern("MM-dd")), "ifToday", d.equals(LocalDate.now()) ? 1 : 0,
                    "syllabusInfoVos", lessons().filter(l -> date(l).equals(that) && which.test(l)).sorted(byTime()).map(this::lessonVo).collect(Collectors.toList())));
        }
        return out;
    }

    static Object days(Stream<JsonObject> lessons, String date) {
        LocalDate month = day(date);
        return lessons.map(SchoolServer::date).filter(d -> d.getYear() == month.getYear() && d.getMonth() == month.getMonth())
                .map(LocalDate::getDayOfMonth).distinct().sorted().collect(Collectors.toList());
    }

    JsonObject lessonVo(JsonObject l) {
        JsonObject c = cls(l), course = course(c);
        int st = status(l);
        int[] n = counts(l);
        List<JsonObject> all = lessons().filter(x -> s(x, "classId").equals(s(c, "classId"))).sorted(byTime()).collect(Collectors.toList());
        long students = pupils(l).count();
        return o("taskId", l(l, "taskId"), "classId", l(c, "classId"), "className", s(c, "className"), "schoolId", s(c, "schoolId"), "schoolName", campusName(s(c, "schoolId")),
                "classRoomName", s(c, "room"), "classRoom", s(c, "room"), "courseId", s(course, "courseId"), "courseName", s(course, "courseName"),
                "teacherHour", d(c, "teacherHour"), "studentHour", d(c, "studentHour"), "courseHour", String.valueOf(num(d(c, "studentHour"))),
                "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"), "finishTime", ms(ends(l)), "status", st, "date", s(l, "date"), "yearTime", s(l, "date"),
                "week", WEEK[date(l).getDayOfWeek().getValue() - 1], "callStatus", st != 3 && !date(l).isAfter(LocalDate.now()), "callTime", s(l, "callTime"),
                "taskStatus", homework(l) != null, "appointmentStatus", 2, "actualNumber", n[0], "leaveNumber", n[1], "absentNumber", n[2], "toBeNumber", students, "studentNum", students,
                "courseNum", "第" + (all.indexOf(l) + 1) + "/" + i(c, "lessonTotal") + "次课", "teacherName", name(teacherOf(l)), "assistantName", c.has("assistantId") ? name(s(c, "assistantId")) : null);
    }

    Object roll(JsonObject l) {
        return pupils(l).map(st -> {
            JsonObject leave = all("studentLeaves").filter(v -> s(v, "taskId").equals(s(l, "taskId")) && s(v, "studentId").equals(s(st, "id")) && i(v, "status") != 2).findFirst().orElse(null);
            return o("studentId", s(st, "id"), "studentIdTrue", s(l, "taskId") + s(st, "id"), "studentName", s(st, "name"), "taskId", s(l, "taskId"), "status", pupilStatus(l, st),
                    "pic", s(st, "pic"), "studentNo", s(st, "number"), "leaveType", leave == null ? null : s(leave, "type"), "studentLeaveId", leave == null ? null : s(leave, "leaveId"),
                    "leaveNumber", String.valueOf(all("studentLeaves").filter(v -> s(v, "studentId").equals(s(st, "id"))).count()), "consumeStatus", pupilStatus(l, st) == 2 ? 0 : 1, "makeupType", 0);
        }).collect(Collectors.toList());
    }

    Object rollCall(Req r) {
        JsonObject order = r.body == null ? null : r.body.getAsJsonObject("batchCallOrder");
        if (order == null || !r.body.has("callOrders")) throw no(400, "缺少点名数据");
        JsonObject l = lesson(r.me, s(order, "taskId"));
        if (!s(r.me, "teacherId").equals(s(order, "teacherId"))) throw no(403, "老师信息不符");
        if (!s(l, "classId").equals(s(order, "classId"))) throw no(400, "班级与课程不符");
        if (status(l) == 3) throw no(400, "该课程已取消");
        if (date(l).isAfter(LocalDate.now())) throw no(400, "课程未开始，不能点名");
        if (status(l) == 1) throw no(400, "该课程已点名");
        JsonObject calls = new JsonObject();
        int[] n = new int[6];
        for (JsonElement e : r.body.getAsJsonArray("callOrders")) {
            JsonObject c = e.getAsJsonObject();
            pupil(l, s(c, "studentId"));
            int st = i(c, "status");
            if (st < 1 || st > 5) throw no(400, "还有学生没有点名");
            calls.addProperty(s(c, "studentId"), st);
            n[st]++;
        }
        if (calls.size() != pupils(l).count()) throw no(400, "点名学生与班级学生不符");
        // the batch's arrived and absent counts are the lesson's figures: they must be its orders'
        if (i(order, "actual") != n[1] || i(order, "absent") != n[3]) throw no(400, "点名人数不符");
        l.add("calls", calls);
        l.addProperty("callTime", LocalDateTime.now().format(YMDHM));
        return "点名成功";
    }

    Object supplyCall(Req r) {
        JsonObject l = lesson(r.me, r.need("taskId"));
        if (status(l) != 1) throw no(400, "该课程还未点名");
        if (LocalDateTime.now().isAfter(ends(l).plusHours(24))) throw no(400, "已超过补点名时间");
        JsonArray orders = a(r.body, "callOrders");
        if (orders.size() == 0) throw no(400, "缺少点名数据");
        for (JsonElement e : orders) {
            JsonObject c = e.getAsJsonObject();
            pupil(l, s(c, "studentId"));
            if (i(c, "status") < 1 || i(c, "status") > 5) throw no(400, "还有学生没有点名");
        }
        for (JsonElement e : orders) l.getAsJsonObject("calls").addProperty(s(e.getAsJsonObject(), "studentId"), i(e.getAsJsonObject(), "status"));
        return "补点名成功";
    }

    Object notices(Req r) {
        return page(all("notices").filter(n -> has(r.me, "schoolIds", s(n, "schoolId"))).sorted(newest("time"))
                .map(n -> o("id", l(n, "id"), "title", s(n, "title"), "summary", s(n, "summary"), "name", campusName(s(n, "schoolId")), "pic", s(get("campuses", "schoolId", s(n, "schoolId"), "校区"), "logo"),
                        "src", base + "notice/" + s(n, "id"), "dateTime", s(n, "time"))), r);
    }

    // ---------------------------------------------------------------- classes and students

    JsonObject classVo(JsonObject c) {
        return o("classId", l(c, "classId"), "className", s(c, "className"), "courseName", s(course(c), "courseName"), "teacherName", name(s(c, "teacherId")),
                "studentNum", a(c, "studentIds").size(), "classHoured", called(c), "classHourTotal", i(c, "lessonTotal"), "status", i(c, "status"), "schoolName", campusName(s(c, "schoolId")));
    }

    Object classInfo(JsonObject c) {
        Map<String, JsonObject> times = new LinkedHashMap<>();
        lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && status(l) != 3).sorted(byTime()).forEach(l -> {
            String week = WEEK[date(l).getDayOfWeek().getValue() - 1];
            times.putIfAbsent(week + s(l, "schoolTime"), o("week", week, "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"), "beginTime", s(c, "actualDate"),
                    "endTime", s(c, "endDate"), "consume", called(c), "total", i(c, "lessonTotal"), "classRoomName", s(c, "room"), "teacherName", name(s(c, "teacherId")),
                    "assistantType", c.has("assistantId") ? "1" : "0", "assistantName", c.has("assistantId") ? name(s(c, "assistantId")) : null));
        });
        return o("className", s(c, "className"), "courseName", s(course(c), "courseName"), "classHoured", called(c), "classHourTotal", i(c, "lessonTotal"), "actualDate", s(c, "actualDate"),
                "schoolName", campusName(s(c, "schoolId")), "reportedNumber", a(c, "studentIds").size(), "studentTotal", i(c, "capacity"), "status", i(c, "status"), "courseTimeVos", times.values());
    }

    Object classLessons(JsonObject c, String date) {
        LocalDate d = day(date);
        return lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && date(l).equals(d)).sorted(byTime()).map(this::lessonVo).collect(Collectors.toList());
    }

    Object classDays(JsonObject c, String date) {
        return days(lessons().filter(l -> s(l, "classId").equals(s(c, "classId"))), date);
    }

    Object classStudents(JsonObject c) {
        return pupils(c).map(st -> {
            List<JsonObject> done = lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && status(l) == 1).collect(Collectors.toList());
            JsonObject sc = studentCourse(st, s(c, "courseId"));
            return o("studentId", s(st, "id"), "studentName", s(st, "name"), "studentUrl", s(st, "pic"), "consumeHour", String.valueOf(num(consumed(st, s(c, "courseId")))),
                    "remainHour", String.valueOf(num(remain(st, s(c, "courseId")))), "expirationDate", s(sc, "expirationTime"), "classDate", s(sc, "applyTime"),
                    "toBeNumber", done.stream().filter(l -> callOf(l, st) == 1).count(), "leaveNumber", done.stream().filter(l -> callOf(l, st) == 2).count(),
                    "absenceNumber", done.stream().filter(l -> callOf(l, st) == 3).count());
        }).collect(Collectors.toList());
    }

    Object studentList(Req r, Stream<JsonObject> classes) {
        String classId = r.q("classId"), age = r.q("age"), hour = r.q("classhour"), bind = r.q("bandStatus");
        Set<String> ids = classes.filter(c -> classId == null || s(c, "classId").equals(classId)).flatMap(c -> ids(c, "studentIds").stream()).collect(Collectors.toCollection(LinkedHashSet::new));
        int[] ages = {0, 6, 8, 12, 18, 200};
        return page(ids.stream().map(id -> get("students", "id", id, "学员")).filter(keyword(r, "name"))
                .filter(st -> age == null || age(st) >= ages[Integer.parseInt(age)] && age(st) < ages[Integer.parseInt(age) + 1])
                .filter(st -> hour == null || remain(st, null) < Double.parseDouble(hour))
                .filter(st -> bind == null || (i(st, "bindCount") > 0) == bind.equals("1"))
                .map(st -> o("id", s(st, "id"), "number", s(st, "number"), "name", s(st, "name"), "pic", s(st, "pic"), "remainHour", num(remain(st, null)), "bindCount", i(st, "bindCount"),
                        "expirationDate", courses(st).map(sc -> ms(day(s(sc, "expirationTime")).atStartOfDay())).min(Long::compare).orElse(0L),
                        "overdue", courses(st).anyMatch(sc -> remain(st, s(sc, "courseId")) <= 0 || expired(sc)) ? 1 : 0)), r);
    }

    Object studentInfo(JsonObject st) {
        return o("name", s(st, "name"), "pic", s(st, "pic"), "number", s(st, "number"), "birthday", s(st, "birthday"), "schoolTime", s(st, "schoolTime"),
                "sex", i(st, "sex"), "age", age(st), "contacts", st.get("contacts"));
    }

    Object studentCourses(JsonObject st) {
        double total = courses(st).mapToDouble(sc -> d(sc, "totalHour")).sum(), used = courses(st).mapToDouble(sc -> consumed(st, s(sc, "courseId"))).sum();
        double price = courses(st).mapToDouble(sc -> d(sc, "price")).sum(), left = courses(st).mapToDouble(sc -> d(sc, "price") * remain(st, s(sc, "courseId")) / d(sc, "totalHour")).sum();
        return o("consumHour", str(used), "totalHour", str(total), "remainHour", str(total - used), "totalPrvice", str(Math.round(price)), "remainPrvice", str(Math.round(left)),
                "courseNum", a(st, "courses").size(), "studentCourseInfoVos", courses(st).map(sc -> {
                    String courseId = s(sc, "courseId");
                    return o("courseName", s(get("courses", "courseId", courseId, "课程"), "courseName"), "applyTime", s(sc, "applyTime"), "expirationTime", s(sc, "expirationTime"),
                            "studentHourRate", percent(consumed(st, courseId), d(sc, "totalHour")), "consumHour", str(consumed(st, courseId)), "remainHour", str(remain(st, courseId)),
                            "totalHour", str(d(sc, "totalHour")), "loseHour", str(expired(sc) ? remain(st, courseId) : 0),
                            "classNames", classes().filter(c -> s(c, "courseId").equals(courseId) && has(c, "studentIds", s(st, "id"))).map(c -> s(c, "className")).collect(Collectors.toList()));
                }).collect(Collectors.toList()));
    }

    /** The classes the student is in; status is the student's in each (0 in it, 1 left it: the store keeps only those in). */
    Object studentClasses(JsonObject st) {
        return classes().filter(c -> has(c, "studentIds", s(st, "id"))).map(c -> {
            List<JsonObject> done = lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && status(l) == 1).collect(Collectors.toList());
            return o("classId", l(c, "classId"), "courseName", s(course(c), "courseName"), "className", s(c, "className"), "consumHour", str(consumed(st, s(c, "courseId"))),
                    "classDate", s(c, "actualDate"), "endClassDate", s(c, "endDate"), "status", 0, "toBeNum", done.stream().filter(l -> callOf(l, st) == 1).count(),
                    "leaveNum", done.stream().filter(l -> callOf(l, st) == 2).count(), "absentNum", done.stream().filter(l -> callOf(l, st) == 3).count());
        }).collect(Collectors.toList());
    }

    Object monthChart(Req r) {
        JsonObject st = student(r.me, r.p.get("studentId")), c = klass(r.me, r.q("classId"));
        LocalDate month = day(r.q("date")).withDayOfMonth(1);
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < 12; k++) {
            LocalDate m = month.minusMonths(k);
            out.add(o("date", ms(m.atStartOfDay()), "num", (double) lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && date(l).withDayOfMonth(1).equals(m) && callOf(l, st) == 1).count()));
        }
        return out;
    }

    /** The student's lessons of the class: type 1 all of them, else those of date's month; only those called. */
    List<JsonObject> record(Req r, JsonObject c) {
        LocalDate month = day(r.q("date")).withDayOfMonth(1);
        return lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && status(l) == 1)
                .filter(l -> "1".equals(r.q("type")) || date(l).withDayOfMonth(1).equals(month)).sorted(byTime().reversed()).collect(Collectors.toList());
    }

    Object monthList(Req r) {
        JsonObject st = student(r.me, r.p.get("studentId")), c = klass(r.me, r.q("classId"));
        return record(r, c).stream().map(l -> o("date", s(l, "date"), "week", WEEK[date(l).getDayOfWeek().getValue() - 1], "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"),
                "status", pupilStatus(l, st), "className", s(c, "className"), "teacherName", name(teacherOf(l)), "consumHour", str(callOf(l, st) == 1 || callOf(l, st) == 3 ? d(c, "studentHour") : 0)))
                .collect(Collectors.toList());
    }

    Object monthHeader(Req r) {
        JsonObject st = student(r.me, r.p.get("studentId")), c = klass(r.me, r.q("classId")), sc = studentCourse(st, s(c, "courseId"));
        List<JsonObject> ls = record(r, c);
        long arrived = ls.stream().filter(l -> callOf(l, st) == 1).count(), absent = ls.stream().filter(l -> callOf(l, st) == 3).count();
        return o("totalHour", str(d(sc, "totalHour")), "consumHour", str((arrived + absent) * d(c, "studentHour")), "toBeNum", arrived, "leaveNum", ls.stream().filter(l -> callOf(l, st) == 2).count(),
                "absentNum", absent, "map", "", "classHoured", String.valueOf(called(c)), "classHourTotal", String.valueOf(i(c, "lessonTotal")), "remainHour", str(remain(st, s(c, "courseId"))),
                "expirationDate", s(sc, "expirationTime"));
    }

    // ---------------------------------------------------------------- homework, comments, evaluations

    /** The teacher's lessons (not cancelled) between startTime/endTime (or startDate/endDate), of classId if given, newest first. */
    Stream<JsonObject> taught(Req r, Predicate<JsonObject> which) {
        String from = r.q("startTime") != null ? r.q("startTime") : r.q("startDate"), to = r.q("endTime") != null ? r.q("endTime") : r.q("endDate");
        return lessons().filter(l -> teaches(r.me, l) && status(l) != 3 && (r.q("classId") == null || s(l, "classId").equals(r.q("classId"))) && within(date(l), from, to) && which.test(l))
                .sorted(byTime().reversed());
    }

    int homeworkStatus(JsonObject l) {
        JsonObject hw = homework(l);
        if (hw == null) return 0;
        boolean done = a(hw, "studentIds").size() == a(hw, "submissions").size() && objects(a(hw, "submissions")).allMatch(x -> x.has("comment"));
        return done ? 2 : 1;
    }

    Object homeworkStats(Req r) {
        List<JsonObject> ls = taught(r, l -> !date(l).isAfter(LocalDate.now())).collect(Collectors.toList());
        return o("total", ls.stream().map(l -> l(l, "taskId")).collect(Collectors.toList()), "unAssign", ids(ls, 0), "underway", ids(ls, 1), "complete", ids(ls, 2));
    }

    List<Long> ids(List<JsonObject> ls, int homeworkStatus) {
        return ls.stream().filter(l -> homeworkStatus(l) == homeworkStatus).map(l -> l(l, "taskId")).collect(Collectors.toList());
    }

    Object homeworkList(Req r) {
        List<JsonObject> ls = new ArrayList<>();
        for (JsonElement e : a(r.body, "courseTimeDetailIds")) ls.add(lesson(r.me, e.getAsString()));
        ls.sort(byTime().reversed());
        return page(ls.stream().map(this::homeworkItem), r.b("page"));
    }

    JsonObject homeworkItem(JsonObject l) {
        JsonObject hw = homework(l), c = cls(l);
        long submitted = hw == null ? 0 : a(hw, "submissions").size(), commented = hw == null ? 0 : objects(a(hw, "submissions")).filter(x -> x.has("comment")).count();
        return o("taskId", l(l, "taskId"), "date", s(l, "date"), "week", WEEK[date(l).getDayOfWeek().getValue() - 1], "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"),
                "className", s(c, "className"), "status", homeworkStatus(l), "task", hw == null ? null : s(hw, "content"), "taskTime", hw == null ? null : s(hw, "publishTime"),
                "teacherName", name(hw == null ? teacherOf(l) : s(hw, "teacherId")), "finishNum", String.valueOf(submitted), "number", String.valueOf(submitted),
                "numberTotal", String.valueOf(hw == null ? pupils(l).count() : a(hw, "studentIds").size()), "remarkNum", String.valueOf(commented),
                "picPaths", hw == null ? new JsonArray() : hw.get("pictureUrls"), "view", hw == null ? null : s(hw, "view"), "viewPicture", hw == null ? null : s(hw, "viewPicture"));
    }

    JsonObject assigned(Req r, String taskId) {
        JsonObject hw = homework(lesson(r.me, taskId));
        if (hw == null) throw no(404, "该课程还未布置作业");
        return hw;
    }

    Object homeworkDetail(Req r) {
        JsonObject hw = assigned(r, r.p.get("taskId"));
        return o("className", s(cls(lesson(r.me, r.p.get("taskId"))), "className"),
                "taskInfo", o("taskInfo", s(hw, "content"), "pictureUrls", hw.get("pictureUrls"), "view", s(hw, "view"), "viewPicture", s(hw, "viewPicture")),
                "students", ids(hw, "studentIds").stream().map(id -> {
                    JsonObject st = get("students", "id", id, "学员");
                    List<JsonObject> subs = objects(a(hw, "submissions")).filter(x -> s(x, "studentId").equals(id)).collect(Collectors.toList());
                    return o("studentId", id, "studentName", s(st, "name"), "telephone", s(a(st, "contacts").get(0).getAsJsonObject(), "telephone"), "headURL", s(st, "pic"),
                            "status", subs.isEmpty() ? 0 : 1, "total", subs.size(), "commentNum", subs.stream().filter(x -> x.has("comment")).count());
                }).collect(Collectors.toList()));
    }

    Object submissions(Req r) {
        JsonObject hw = assigned(r, r.p.get("taskId")), st = student(r.me, r.q("studentId"));
        return objects(a(hw, "submissions")).filter(x -> s(x, "studentId").equals(s(st, "id"))).map(x -> o("taskId", s(hw, "taskId"), "taskDetailid", s(x, "taskDetailid"),
                "studentId", s(st, "id"), "studentName", s(st, "name"), "taskTime", s(x, "taskTime"), "taskDetails", s(x, "taskDetails"), "status", x.has("comment") ? 1 : 0,
                "view", o("view", s(x, "view"), "viewPicture", s(x, "viewPicture")), "pictureUrls", x.has("pictureUrls") ? x.get("pictureUrls") : new JsonArray())).collect(Collectors.toList());
    }

    /** The submission whose taskDetailid (or, with comment, whose comment's commentDetailId) is id. */
    JsonObject submission(Req r, String id, boolean comment) {
        for (JsonObject hw : all("homework").collect(Collectors.toList()))
            for (JsonObject x : objects(a(hw, "submissions")).collect(Collectors.toList()))
                if (id != null && id.equals(comment ? s(x.getAsJsonObject("comment"), "commentDetailId") : s(x, "taskDetailid"))) {
                    lesson(r.me, s(hw, "taskId"));
                    return x;
                }
        throw no(404, comment ? "点评不存在" : "作业不存在");
    }

    Object gradeHomework(Req r) {
        JsonObject x = submission(r, r.need("taskDetailId"), false);
        if (!s(r.me, "teacherId").equals(r.b("teacherId"))) throw no(403, "老师信息不符");
        if (!s(x, "studentId").equals(r.b("studentId"))) throw no(400, "学员与作业不符");
        if (x.has("comment")) throw no(400, "该作业已点评");
        int stars = Integer.parseInt(r.need("comment"));
        if (stars < 0 || stars > 5) throw no(400, "评分错误");
        JsonArray labels = new JsonArray();
        for (JsonObject lb : objects(a(r.body, "commentTaskLabels")).collect(Collectors.toList()))
            labels.add(o("commentLabel", s(lb, "commentLabel"), "commentLabelId", i(lb, "commentLabelId"), "labelGrade", (int) d(lb, "labelGrade")));
        x.add("comment", o("commentDetailId", ++nextId, "teacherId", l(r.me, "teacherId"), "comment", stars, "commentInfo", r.b("comentInfo"), "time", LocalDateTime.now().format(YMDHM), "commentTaskLabels", labels));
        return "点评成功";
    }

    Object homeworkComment(Req r) {
        JsonObject x = submission(r, r.q("taskDetailId"), false);
        if (!x.has("comment")) throw no(404, "该作业还未点评");
        JsonObject c = x.getAsJsonObject("comment");
        return o("commentDetailId", l(c, "commentDetailId"), "commentInfo", s(c, "commentInfo"), "comment", s(c, "comment"), "commentTaskLabels", c.get("commentTaskLabels"));
    }

    Object withdrawHomeworkComment(Req r) {
        JsonObject x = submission(r, r.q("commentDetailId"), true);
        if (!s(x.getAsJsonObject("comment"), "teacherId").equals(s(r.me, "teacherId"))) throw no(403, "只能撤回自己的点评");
        x.remove("comment");
        return "撤回成功";
    }

    Object publishHomework(Req r) {
        JsonObject l = lesson(r.me, r.need("taskId")), hw = homework(l);
        String content = r.need("content");
        if (status(l) == 3) throw no(400, "该课程已取消");
        if (hw == null) {
            JsonArray to = r.body.has("studentIds") ? a(r.body, "studentIds") : GSON.toJsonTree(pupils(l).filter(st -> pupilStatus(l, st) == 1).map(st -> l(st, "id")).collect(Collectors.toList())).getAsJsonArray();
            if (to.size() == 0) throw no(400, "请选择学生");
            for (JsonElement e : to) pupil(l, e.getAsString());
            hw = o("taskId", l(l, "taskId"), "teacherId", l(r.me, "teacherId"), "studentIds", to, "submissions", new JsonArray());
            db.getAsJsonArray("homework").add(hw);
        } else if (!s(hw, "teacherId").equals(s(r.me, "teacherId"))) throw no(403, "只能修改自己布置的作业");
        hw.addProperty("content", content);
        // an edit that adds no pictures or video keeps those the homework has
        JsonArray pictures = r.body.has("pictureUrls") ? a(r.body, "pictureUrls") : new JsonArray();
        if (pictures.size() > 0 || !hw.has("pictureUrls")) hw.add("pictureUrls", pictures);
        if (r.b("view") != null || !hw.has("view")) { hw.addProperty("view", r.b("view")); hw.addProperty("viewPicture", r.b("viewPicture")); }
        hw.addProperty("publishTime", LocalDateTime.now().format(YMDHM));
        return "发布成功";
    }

    JsonObject commentLessonVo(JsonObject l) {
        JsonObject c = cls(l);
        int[] n = counts(l);
        return o("taskId", l(l, "taskId"), "studentHour", str(d(c, "studentHour")), "dateDay", s(l, "date"), "week", WEEK[date(l).getDayOfWeek().getValue() - 1],
                "dateTime", s(l, "schoolTime") + "-" + s(l, "finishClassTime"), "teacherName", name(teacherOf(l)), "courseName", s(course(c), "courseName"), "className", s(c, "className"),
                "classRoom", s(c, "room"), "toBeNumber", pupils(l).count(), "actualNumber", n[0], "actualCommentNumber", all("comments").filter(x -> s(x, "taskId").equals(s(l, "taskId"))).count());
    }

    Object commentStudents(Req r) {
        JsonObject l = lesson(r.me, r.q("taskId"));
        return pupils(l).filter(st -> callOf(l, st) == 1).map(st -> {
            JsonObject c = all("comments").filter(x -> s(x, "taskId").equals(s(l, "taskId")) && s(x, "studentId").equals(s(st, "id"))).findFirst().orElse(null);
            return o("studentId", l(st, "id"), "taskId", l(l, "taskId"), "commentDetailId", c == null ? 0 : l(c, "commentDetailId"), "studentName", s(st, "name"), "studentUrl", s(st, "pic"),
                    "status", c == null ? 0 : 1, "teacherName", c == null ? null : name(s(c, "teacherId")), "commentTime", c == null ? null : s(c, "time"));
        }).collect(Collectors.toList());
    }

    Object comment(Req r) {
        JsonObject l = lesson(r.me, r.need("taskId")), st = pupil(l, r.need("studentId"));
        if (!s(r.me, "teacherId").equals(r.b("teacherId"))) throw no(403, "老师信息不符");
        if (callOf(l, st) != 1) throw no(400, "只能点评到课的学员");
        if (all("comments").anyMatch(x -> s(x, "taskId").equals(s(l, "taskId")) && s(x, "studentId").equals(s(st, "id")))) throw no(400, "该学员已点评");
        int stars = Integer.parseInt(r.need("comment"));
        if (stars < 0 || stars > 5) throw no(400, "评分错误");
        db.getAsJsonArray("comments").add(o("commentDetailId", ++nextId, "taskId", l(l, "taskId"), "studentId", l(st, "id"), "teacherId", l(r.me, "teacherId"), "comment", stars,
                "commentInfo", r.need("comentInfo"), "time", LocalDateTime.now().format(YMDHM), "labels", r.body.has("commentCourseStudentLabels") ? r.body.get("commentCourseStudentLabels") : new JsonArray()));
        return "点评成功";
    }

    Stream<JsonObject> evaluations(JsonObject l) {
        return all("evaluations").filter(e -> s(e, "taskId").equals(s(l, "taskId")));
    }

    Object evaStats(List<JsonObject> ls) {
        List<JsonObject> es = ls.stream().flatMap(this::evaluations).collect(Collectors.toList());
        double avg = es.stream().mapToDouble(e -> d(e, "comment")).average().orElse(0);
        long arrived = ls.stream().mapToLong(l -> counts(l)[0]).sum();
        return o("commentGrep", String.valueOf(Math.round(avg * 20)), "comment", Math.round(avg * 10) / 10.0, "studentNum", es.stream().map(e -> s(e, "studentId")).distinct().count(),
                "commentNum", es.size(), "commentRate", percent(es.size(), arrived));
    }

    JsonObject evaItem(JsonObject l) {
        JsonObject vo = commentLessonVo(l), stats = (JsonObject) evaStats(one(l));
        vo.addProperty("classId", l(l, "classId"));
        vo.addProperty("courseId", s(course(cls(l)), "courseId"));
        vo.addProperty("comment", s(stats, "comment"));
        vo.addProperty("commentGrep", s(stats, "commentGrep"));
        vo.addProperty("actualCommentNumber", i(stats, "commentNum"));
        vo.addProperty("actualCommentStudent", i(stats, "studentNum"));
        vo.addProperty("dayDate", ms(date(l).atStartOfDay()));
        return vo;
    }

    JsonObject evaVo(JsonObject e) {
        JsonObject st = get("students", "id", s(e, "studentId"), "学员");
        boolean hide = i(e, "anonymous") == 1;
        return o("commentInfo", s(e, "commentInfo"), "comment", d(e, "comment"), "anonymous", i(e, "anonymous"), "studentName", hide ? "匿名" : s(st, "name"),
                "commentTime", s(e, "time"), "studentUrl", hide ? null : s(st, "pic"), "commentCourseLabels", e.get("labels"));
    }

    // ---------------------------------------------------------------- growth and leave

    JsonObject growthVo(JsonObject g) {
        JsonObject c = find("classes", "classId", s(g, "classId"));
        return o("id", l(g, "id"), "growRecordVo", o("className", c == null ? null : s(c, "className"), "content", s(g, "content"), "teacherName", name(s(g, "teacherId")),
                "teacherPhoto", s(teacher(s(g, "teacherId")), "teacherPic"), "updateTime", ms(LocalDateTime.parse(s(g, "updateTime"), YMDHM)), "view", s(g, "view"), "viewPhoto", s(g, "viewPhoto"),
                "photo", g.get("photo")), "studentList", ids(g, "studentIds").stream().map(id -> get("students", "id", id, "学员"))
                .map(st -> o("studentName", s(st, "name"), "studentPhoto", s(st, "pic"))).collect(Collectors.toList()));
    }

    Object addGrowth(Req r) {
        String content = r.need("content");
        JsonArray ids = a(r.body, "studentIds");
        if (ids.size() == 0) throw no(400, "请选择学员");
        JsonObject c = r.b("classId") == null ? null : klass(r.me, r.b("classId"));
        for (JsonElement e : ids) {
            JsonObject st = student(r.me, e.getAsString());
            if (c != null && !has(c, "studentIds", s(st, "id"))) throw no(400, "学员不在该班级");
        }
        db.getAsJsonArray("growth").add(o("id", ++nextId, "teacherId", l(r.me, "teacherId"), "classId", c == null ? null : l(c, "classId"), "content", content,
                "photo", r.body.has("photo") ? a(r.body, "photo") : new JsonArray(), "view", r.b("view"), "viewPhoto", r.b("viewPhoto"), "studentIds", ids, "updateTime", LocalDateTime.now().format(YMDHM)));
        return "发布成功";
    }

    JsonObject leaveOf(Req r, String leaveId) {
        JsonObject v = get("studentLeaves", "leaveId", leaveId, "请假");
        lesson(r.me, s(v, "taskId"));
        return v;
    }

    Object studentLeaves(Req r) {
        return page(all("studentLeaves").filter(v -> {
            JsonObject l = find("lessons", "taskId", s(v, "taskId"));
            return teaches(r.me, l) && (r.q("classId") == null || s(l, "classId").equals(r.q("classId"))) && within(date(l), r.q("startTime"), r.q("endTime"));
        }).sorted(Comparator.comparing((JsonObject v) -> begins(find("lessons", "taskId", s(v, "taskId")))).reversed()).map(v -> {
            JsonObject l = find("lessons", "taskId", s(v, "taskId")), st = get("students", "id", s(v, "studentId"), "学员");
            return o("leaveId", l(v, "leaveId"), "studentName", s(st, "name"), "studentUrl", s(st, "pic"), "className", s(cls(l), "className"), "status", i(v, "status"), "type", s(v, "type"),
                    "creatTime", s(v, "creatTime"), "classDate", s(l, "date"), "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"), "dayDate", ms(date(l).atStartOfDay()),
                    "reason", s(v, "reason"), "consumeStatus", i(v, "consumeStatus"), "leaveNumber", all("studentLeaves").filter(x -> s(x, "studentId").equals(s(st, "id"))).count());
        }), r);
    }

    Object leaveContacts(Req r) {
        JsonObject v = leaveOf(r, r.q("studentLeaveId"));
        JsonObject by = v.has("approverId") ? teacher(s(v, "approverId")) : null;
        return o("contactList", get("students", "id", s(v, "studentId"), "学员").get("contacts"), "teacherName", by == null ? null : s(by, "username"),
                "teacherUrl", by == null ? null : s(by, "teacherPic"), "approvalTime", s(v, "approvalTime"));
    }

    Object approveLeave(Req r) {
        JsonObject v = leaveOf(r, r.need("leaveId"));
        String status = r.need("status");
        if (!status.equals("1") && !status.equals("2")) throw no(400, "审批状态错误");
        if (i(v, "status") != 0) throw no(400, "该请假已处理");
        v.addProperty("status", Integer.parseInt(status));
        v.addProperty("consumeStatus", r.b("consumeStatus") == null ? 0 : Integer.parseInt(r.b("consumeStatus")));
        v.addProperty("approverId", l(r.me, "teacherId"));
        v.addProperty("approvalTime", LocalDateTime.now().format(YMDHM));
        return "审批成功";
    }

    Object myLeaves(Req r) {
        return page(all("teacherLeaves").filter(v -> s(v, "teacherId").equals(s(r.me, "teacherId")) && within(day(s(v, "startDate")), r.q("startTime"), r.q("endTime"))
                && (r.q("classId") == null || objects(a(v, "replacements")).anyMatch(x -> s(find("lessons", "taskId", s(x, "taskId")), "classId").equals(r.q("classId")))))
                .sorted(newest("createTime")).map(v -> o("leaveId", s(v, "leaveId"), "createTime", s(v, "createTime"), "applyTime", s(v, "createTime"), "status", i(v, "status"),
                        "type", LEAVE_TYPES[i(v, "type")], "reason", s(v, "reason"), "teacherHour", String.valueOf(a(v, "replacements").size()), "startDate", s(v, "startDate"),
                        "endTDate", s(v, "endTDate"), "schoolName", campusName(s(r.me, "schoolId")), "dayDate", ms(LocalDateTime.parse(s(v, "createTime"), YMDHM)),
                        "approvalPersonName", v.has("approverId") ? name(s(v, "approverId")) : null, "approvalTime", s(v, "approvalTime"), "teacherName", s(r.me, "username"))), r);
    }

    Object myLeaveLessons(Req r) {
        JsonObject v = get("teacherLeaves", "leaveId", r.q("teacherLeaveId"), "请假");
        if (!s(v, "teacherId").equals(s(r.me, "teacherId"))) throw no(403, "只能查看自己的请假");
        return objects(a(v, "replacements")).map(x -> {
            JsonObject l = get("lessons", "taskId", s(x, "taskId"), "课程");
            return o("dateDay", s(l, "date"), "week", WEEK[date(l).getDayOfWeek().getValue() - 1], "dateTime", s(l, "schoolTime") + "-" + s(l, "finishClassTime"),
                    "className", s(cls(l), "className"), "replaceTeacher", name(s(x, "teacherId")));
        }).collect(Collectors.toList());
    }

    List<JsonObject> lessonsBetween(Req r, String from, String to) {
        LocalDateTime a = time(from), b = time(to);
        if (!a.isBefore(b)) throw no(400, "结束时间需晚于开始时间");
        return lessons().filter(l -> teaches(r.me, l) && status(l) != 3 && begins(l).isBefore(b) && ends(l).isAfter(a)).sorted(byTime()).collect(Collectors.toList());
    }

    Object leaveLessons(Req r) {
        return lessonsBetween(r, r.q("startDate"), r.q("endDate")).stream().map(l -> o("taskId", s(l, "taskId"), "date", s(l, "date"), "week", WEEK[date(l).getDayOfWeek().getValue() - 1],
                "schoolTime", s(l, "schoolTime"), "finishClassTime", s(l, "finishClassTime"), "className", s(cls(l), "className"), "selectedName", null, "selectedId", "",
                "teacherInfo", all("teachers").filter(t -> substitute(r.me, t, l)).map(t -> o("teacherId", l(t, "teacherId"), "teacherName", s(t, "username"))).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    boolean substitute(JsonObject me, JsonObject t, JsonObject l) {
        return !s(t, "teacherId").equals(s(me, "teacherId")) && !s(t, "identity").equals("noAuthority") && has(t, "schoolIds", s(cls(l), "schoolId"));
    }

    Object applyLeave(Req r) {
        String from = r.need("startTime"), to = r.need("endTime"), reason = r.need("reason");
        int type = Integer.parseInt(r.need("type"));
        if (type < 0 || type >= LEAVE_TYPES.length) throw no(400, "请假类型错误");
        if (ChronoUnit.DAYS.between(time(from), time(to)) > 30) throw no(400, "请假时间不能超过30天");
        List<JsonObject> ls = lessonsBetween(r, from, to);
        JsonArray given = a(r.body, "replaceTeacherIdInfo"), replacements = new JsonArray();
        for (JsonObject l : ls) {
            JsonObject x = objects(given).filter(g -> s(l, "taskId").equals(s(g, "taskId"))).findFirst().orElseThrow(() -> no(400, "请为每节课选择代课老师"));
            JsonObject t = find("teachers", "teacherId", s(x, "teacherId"));
            if (t == null || !substitute(r.me, t, l)) throw no(400, "代课老师无效");
            replacements.add(o("taskId", l(l, "taskId"), "teacherId", l(t, "teacherId")));
        }
        if (given.size() != ls.size()) throw no(400, "代课课程不在请假时间内");
        db.getAsJsonArray("teacherLeaves").add(o("leaveId", ++nextId, "teacherId", l(r.me, "teacherId"), "type", type, "reason", reason, "startDate", time(from).format(YMDHM),
                "endTDate", time(to).format(YMDHM), "status", 0, "createTime", LocalDateTime.now().format(YMDHM), "replacements", replacements));
        return "提交成功";
    }

    // ---------------------------------------------------------------- record lesson, data, clock-in, profile, feedback

    Object handChoices(Req r) {
        String school = campus(r.me, r.q("schoolId"));
        return o("teacherList", all("teachers").filter(t -> has(t, "schoolIds", school) && !s(t, "identity").equals("noAuthority")).map(t -> o("teacherId", s(t, "teacherId"), "name", s(t, "username"))).collect(Collectors.toList()),
                "courseList", all("courses").filter(c -> s(c, "schoolId").equals(school)).map(c -> o("courseId", s(c, "courseId"), "name", s(c, "courseName"))).collect(Collectors.toList()),
                "classList", classes().filter(c -> s(c, "schoolId").equals(school)).map(c -> o("classId", s(c, "classId"), "name", s(c, "className"), "hour", d(c, "studentHour"))).collect(Collectors.toList()));
    }

    Object handStudents(Req r) {
        String courseId = s(get("courses", "courseId", r.q("courseId"), "课程"), "courseId");
        double hour = r.q("hour") == null ? 0 : Double.parseDouble(r.q("hour"));
        return all("students").filter(st -> studentCourse(st, courseId) != null && remain(st, courseId) >= hour).filter(keyword(r, "name"))
                .map(st -> o("id", s(st, "id"), "name", s(st, "name"), "url", s(st, "pic"), "pic", s(st, "pic"), "isCheck", false)).collect(Collectors.toList());
    }

    Object handAdd(Req r) {
        String courseId = s(get("courses", "courseId", r.need("courseId"), "课程"), "courseId"), teacherId = s(get("teachers", "teacherId", r.need("teacherId"), "老师"), "teacherId");
        JsonObject c = klass(r.me, r.need("classId"));
        double hour = Double.parseDouble(r.need("hour"));
        if (hour <= 0) throw no(400, "课时需大于0");
        LocalDateTime at = time(r.need("startTime"));
        if (at.isAfter(LocalDateTime.now())) throw no(400, "不能记录未来的课程");
        JsonArray orders = a(r.body, "callOrders"), ids = new JsonArray();
        if (orders.size() == 0) throw no(400, "请添加学员");
        for (JsonObject x : objects(orders).collect(Collectors.toList())) {
            JsonObject st = get("students", "id", s(x, "studentId"), "学员");
            if (studentCourse(st, courseId) == null) throw no(400, s(st, "name") + "未报读该课程");
            if (remain(st, courseId) < hour) throw no(400, s(st, "name") + "课时不足");
            ids.add(l(st, "id"));
        }
        db.getAsJsonArray("handHours").add(o("id", ++nextId, "courseId", courseId, "classId", s(c, "classId"), "teacherId", teacherId, "hour", hour, "startTime", at.format(YMDHM),
                "studentIds", ids, "operatorId", r.b("operatorId"), "content", r.b("content")));
        return "记课成功";
    }

    Object statistics(Req r) {
        LocalDate month = day(r.q("date")).withDayOfMonth(1);
        List<JsonObject> ls = lessons().filter(l -> teaches(r.me, l) && status(l) == 1 && date(l).withDayOfMonth(1).equals(month)).sorted(byTime()).collect(Collectors.toList());
        List<String> weekly = new ArrayList<>();
        for (int w = 0; w * 7 < month.lengthOfMonth(); w++) {
            int k = w;
            weekly.add(str(ls.stream().filter(l -> (date(l).getDayOfMonth() - 1) / 7 == k).mapToDouble(l -> d(cls(l), "teacherHour")).sum()));
        }
        double shouldHour = 0, hour = 0;
        long shouldNum = 0, num = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : ls) {
            int[] n = counts(l);
            long expected = pupils(l).count();
            double h = d(cls(l), "studentHour");
            shouldHour += expected * h; hour += (n[0] + n[2]) * h; shouldNum += expected; num += n[0];
            rows.add(o("className", s(cls(l), "className"), "dayTime", s(l, "date"), "schoolTime", s(l, "schoolTime") + "-" + s(l, "finishClassTime"),
                    "studentNumRate", n[0] + "/" + expected, "studentHourRate", str((n[0] + n[2]) * h) + "/" + str(expected * h)));
        }
        return o("teacherHour", weekly, "totalTeacherHour", str(ls.stream().mapToDouble(l -> d(cls(l), "teacherHour")).sum()), "totalStudentHour", str(shouldHour), "consumStudentHour", str(hour),
                "totalStudentNum", String.valueOf(shouldNum), "actualStudentNum", String.valueOf(num), "studentHourRate", percent(hour, shouldHour), "studentNumRate", percent(num, shouldNum),
                "dataStatisticCourseVos", rows);
    }

    Stream<JsonObject> signsToday(JsonObject me) {
        String today = LocalDate.now().format(YMD);
        return all("signs").filter(g -> s(g, "teacherId").equals(s(me, "teacherId")) && s(g, "clockTime").startsWith(today)).sorted(Comparator.comparing(g -> s(g, "clockTime")));
    }

    JsonObject campusVo(String id) {
        JsonObject c = get("campuses", "schoolId", id, "校区");
        return o("schoolId", s(c, "schoolId"), "schoolName", s(c, "schoolName"), "signDetails", c.get("signDetails"));
    }

    Object signInfo(Req r) {
        List<JsonObject> today = signsToday(r.me).collect(Collectors.toList());
        JsonObject last = today.isEmpty() ? null : today.get(today.size() - 1);
        boolean in = last != null && i(last, "clockType") == 0;
        return o("type", in ? 1 : 0, "schools", ids(r.me, "schoolIds").stream().map(this::campusVo).collect(Collectors.toList()),
                "school", campusVo(in ? s(last, "schoolId") : s(r.me, "schoolId")),
                "signs", today.stream().map(g -> o("type", i(g, "clockType"), "clockTime", ms(LocalDateTime.parse(s(g, "clockTime"), YMDHMS)), "address", s(g, "address"))).collect(Collectors.toList()));
    }

    Object sign(Req r) {
        if (!s(r.me, "teacherId").equals(r.need("teacherId"))) throw no(403, "老师信息不符");
        JsonObject c = get("campuses", "schoolId", campus(r.me, r.need("schoolId")), "校区");
        int type = Integer.parseInt(r.need("clockType"));
        if (type != 0 && type != 1) throw no(400, "打卡类型错误");
        double lat = Double.parseDouble(r.need("dimension")), lng = Double.parseDouble(r.need("longitude"));
        boolean near = objects(a(c, "signDetails")).anyMatch(p -> distance(lat, lng, d(p, "dimension"), d(p, "longitude")) <= d(p, "validRange"));
        if (!near) throw no(400, "未进入考勤范围，不能打卡");
        db.getAsJsonArray("signs").add(o("teacherId", l(r.me, "teacherId"), "schoolId", l(c, "schoolId"), "clockType", type, "clockTime", LocalDateTime.now().format(YMDHMS),
                "address", s(r.body, "address"), "longitude", lng, "dimension", lat, "phoneCode", r.b("phoneCode")));
        return type == 0 ? "到校打卡成功" : "离校打卡成功";
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    Object upload(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
        if (!m.find()) throw no(400, "请选择图片");
        String text = new String(r.raw, StandardCharsets.ISO_8859_1), boundary = "--" + m.group(1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!f.find() || part.length() - head - 6 <= 0) continue;
            String name = ++nextId + "-" + f.group(1).replaceAll("[^\\w.-]", "_");
            files.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            log("上传文件 " + name);
            return o("path", base + "files/" + name);
        }
        throw no(400, "请选择图片");
    }

    Object updateInfo(Req r) {
        if (!s(r.me, "teacherId").equals(r.need("teacherId"))) throw no(403, "老师信息不符");
        String src = r.b("src"), motto = r.b("motto");
        if (src == null && motto == null) throw no(400, "没有要保存的内容");
        if (src != null) {
            if (!src.startsWith(base + "files/") || !files.containsKey(src.substring(base.length() + 6))) throw no(400, "头像地址无效");
            r.me.addProperty("teacherPic", src);
        }
        if (motto != null) r.me.addProperty("briefIntroduction", motto);
        return "保存成功";
    }

    Object feedback(Req r) {
        if (!s(r.me, "teacherId").equals(r.need("userId"))) throw no(403, "用户信息不符");
        JsonObject f = o("id", ++nextId, "userId", l(r.me, "teacherId"), "detail", r.need("detail"), "feedbackType", r.b("feedbackType"), "terminalType", r.b("terminalType"),
                "mobile", r.b("mobile"), "urlList", r.body.has("urlList") ? a(r.body, "urlList") : new JsonArray(), "time", LocalDateTime.now().format(YMDHM));
        db.getAsJsonArray("feedback").add(f);
        log("意见反馈 " + f);
        return "提交成功";
    }

    Object teacherDetail(Req r) {
        JsonObject t = get("teachers", "teacherId", r.p.get("id"), "老师");
        if (ids(t, "schoolIds").stream().noneMatch(id -> has(r.me, "schoolIds", id))) throw no(403, "不是本校老师");
        List<JsonObject> cs = classes().filter(c -> teachesClass(t, c)).collect(Collectors.toList());
        List<JsonObject> done = lessons().filter(l -> teaches(t, l) && status(l) == 1).collect(Collectors.toList());
        double hours = done.stream().mapToDouble(l -> (counts(l)[0] + counts(l)[2]) * d(cls(l), "studentHour")).sum();
        double fee = done.stream().mapToDouble(l -> (counts(l)[0] + counts(l)[2]) * d(cls(l), "studentHour") * d(course(cls(l)), "unitPrice")).sum();
        Set<String> pupils = cs.stream().flatMap(c -> ids(c, "studentIds").stream()).collect(Collectors.toSet());
        long online = pupils.stream().filter(id -> remain(get("students", "id", id, "学员"), null) > 0).count();
        return o("teacherName", s(t, "username"), "sex", String.valueOf(i(t, "sex")), "age", s(t, "age"), "telephone", s(t, "account"), "entryDate", s(t, "entryDate"), "workDays", workDays(t),
                "consumFee", str(fee), "courseNum", cs.stream().map(c -> s(c, "courseId")).distinct().count(), "studentHour", num(hours), "totalStudent", pupils.size(),
                "studentOnline", online, "studentDead", pupils.size() - online, "classNum", cs.size(), "classOnline", cs.stream().filter(c -> i(c, "status") != 3).count(),
                "classDead", cs.stream().filter(c -> i(c, "status") == 3).count(), "teacherType", s(t, "teacherType"), "department", s(t, "department"), "positionType", s(t, "positionType"),
                "jobType", s(t, "jobType"), "workStatus", s(t, "workStatus"));
    }

    // ---------------------------------------------------------------- the store

    Stream<JsonObject> all(String coll) {
        return objects(db.getAsJsonArray(coll));
    }

    static Stream<JsonObject> objects(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    JsonObject find(String coll, String key, String value) {
        return all(coll).filter(x -> value != null && value.equals(s(x, key))).findFirst().orElse(null);
    }

    JsonObject get(String coll, String key, String value, String what) {
        JsonObject x = find(coll, key, value);
        if (x == null) throw no(404, what + "不存在");
        return x;
    }

    JsonObject teacher(String id) { return get("teachers", "teacherId", id, "老师"); }
    String name(String teacherId) { return s(teacher(teacherId), "username"); }
    String campusName(String id) { return s(get("campuses", "schoolId", id, "校区"), "schoolName"); }
    static boolean principal(JsonObject t) { return s(t, "identity").equals("principal") || s(t, "identity").equals("PandT"); }

    String campus(JsonObject me, String id) {
        if (id == null || !has(me, "schoolIds", id)) throw no(403, "不是本校数据");
        return id;
    }

    Stream<JsonObject> classes() { return all("classes"); }
    Stream<JsonObject> lessons() { return all("lessons"); }
    Stream<JsonObject> campusClasses(Req r) { return classes().filter(c -> s(c, "schoolId").equals(r.p.get("schoolId"))); }
    JsonObject cls(JsonObject l) { return find("classes", "classId", s(l, "classId")); }
    JsonObject course(JsonObject c) { return find("courses", "courseId", s(c, "courseId")); }
    JsonObject homework(JsonObject l) { return find("homework", "taskId", s(l, "taskId")); }
    String teacherOf(JsonObject l) { return l.has("teacherId") ? s(l, "teacherId") : s(cls(l), "teacherId"); }
    boolean teaches(JsonObject me, JsonObject l) { return l != null && s(me, "teacherId").equals(teacherOf(l)); }
    static boolean teachesClass(JsonObject me, JsonObject c) { return s(me, "teacherId").equals(s(c, "teacherId")) || s(me, "teacherId").equals(s(c, "assistantId")); }
    boolean sees(JsonObject me, JsonObject c) { return teachesClass(me, c) || principal(me) && has(me, "schoolIds", s(c, "schoolId")); }

    /** A class the caller teaches or, as principal, oversees. */
    JsonObject klass(JsonObject me, String id) {
        JsonObject c = get("classes", "classId", id, "班级");
        if (!sees(me, c)) throw no(403, "没有该班级的权限");
        return c;
    }

    JsonObject lesson(JsonObject me, String taskId) {
        JsonObject l = get("lessons", "taskId", taskId, "课程");
        if (!teaches(me, l) && !sees(me, cls(l))) throw no(403, "没有该课程的权限");
        return l;
    }

    JsonObject student(JsonObject me, String id) {
        JsonObject st = get("students", "id", id, "学员");
        if (classes().noneMatch(c -> has(c, "studentIds", id) && sees(me, c))) throw no(403, "没有该学员的权限");
        return st;
    }

    Stream<JsonObject> pupils(JsonObject lessonOrClass) {
        JsonObject c = lessonOrClass.has("className") ? lessonOrClass : cls(lessonOrClass);
        return ids(c, "studentIds").stream().map(id -> get("students", "id", id, "学员"));
    }

    JsonObject pupil(JsonObject l, String id) {
        if (id == null || !has(cls(l), "studentIds", id)) throw no(400, "学员不在该班级");
        return get("students", "id", id, "学员");
    }

    static LocalDate date(JsonObject l) { return day(s(l, "date")); }
    static LocalDateTime begins(JsonObject l) { return date(l).atTime(LocalTime.parse(s(l, "schoolTime"))); }
    static LocalDateTime ends(JsonObject l) { return date(l).atTime(LocalTime.parse(s(l, "finishClassTime"))); }
    static Comparator<JsonObject> byTime() { return Comparator.comparing(SchoolServer::begins); }
    static Comparator<JsonObject> newest(String key) { return Comparator.comparing((JsonObject x) -> s(x, key)).reversed(); }

    /** 0 待上课, 1 已点名, 2 未点名, 3 已取消. */
    static int status(JsonObject l) {
        if (l.has("cancelled")) return 3;
        if (l.has("calls") && l.getAsJsonObject("calls").size() > 0) return 1;
        return begins(l).isAfter(LocalDateTime.now()) ? 0 : 2;
    }

    static int callOf(JsonObject l, JsonObject st) {
        JsonObject calls = l.getAsJsonObject("calls");
        return calls == null || !calls.has(s(st, "id")) ? 0 : calls.get(s(st, "id")).getAsInt();
    }

    /** A student's state in a lesson: the roll call's, else 2 (approved leave), 4 (no hours left), 5 (course expired) or 0. */
    int pupilStatus(JsonObject l, JsonObject st) {
        if (callOf(l, st) != 0) return callOf(l, st);
        if (all("studentLeaves").anyMatch(v -> s(v, "taskId").equals(s(l, "taskId")) && s(v, "studentId").equals(s(st, "id")) && i(v, "status") == 1)) return 2;
        String courseId = s(cls(l), "courseId");
        if (remain(st, courseId) <= 0) return 4;
        return expired(studentCourse(st, courseId)) ? 5 : 0;
    }

    /** Arrived, on leave, absent. */
    int[] counts(JsonObject l) {
        int[] n = new int[3];
        pupils(l).forEach(st -> {
            int k = pupilStatus(l, st);
            if (k >= 1 && k <= 3) n[k - 1]++;
        });
        return n;
    }

    long called(JsonObject c) {
        return lessons().filter(l -> s(l, "classId").equals(s(c, "classId")) && status(l) == 1).count();
    }

    Stream<JsonObject> courses(JsonObject st) { return objects(a(st, "courses")); }
    JsonObject studentCourse(JsonObject st, String courseId) { return courses(st).filter(sc -> s(sc, "courseId").equals(courseId)).findFirst().orElse(null); }
    static boolean expired(JsonObject sc) { return sc != null && day(s(sc, "expirationTime")).isBefore(LocalDate.now()); }

    /** Hours used: lessons arrived at or missed (roll call 1 or 3) and lessons recorded by hand. */
    double consumed(JsonObject st, String courseId) {
        double used = lessons().filter(l -> s(course(cls(l)), "courseId").equals(courseId) && (callOf(l, st) == 1 || callOf(l, st) == 3)).mapToDouble(l -> d(cls(l), "studentHour")).sum();
        return used + all("handHours").filter(h -> s(h, "courseId").equals(courseId) && has(h, "studentIds", s(st, "id"))).mapToDouble(h -> d(h, "hour")).sum();
    }

    /** Hours left of one course, or of all (courseId null). */
    double remain(JsonObject st, String courseId) {
        return courses(st).filter(sc -> courseId == null || s(sc, "courseId").equals(courseId)).mapToDouble(sc -> d(sc, "totalHour") - consumed(st, s(sc, "courseId"))).sum();
    }

    static int age(JsonObject st) { return (int) ChronoUnit.YEARS.between(day(s(st, "birthday")), LocalDate.now()); }
    static long workDays(JsonObject t) { return ChronoUnit.DAYS.between(day(s(t, "entryDate")), LocalDate.now()); }

    // ---------------------------------------------------------------- helpers

    static Refuse no(int code, String message) { return new Refuse(code, message); }

    static String blank(String v) { return v == null || v.isEmpty() || v.equals("null") ? null : v; }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw no(400, "参数格式错误：" + k);
        }
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }
    static long l(JsonObject o, String k) { return (long) d(o, k); }
    static JsonArray a(JsonObject o, String k) { return o != null && o.get(k) instanceof JsonArray ? o.getAsJsonArray(k) : new JsonArray(); }
    static List<String> ids(JsonObject o, String k) { return StreamSupport.stream(a(o, k).spliterator(), false).map(JsonElement::getAsString).collect(Collectors.toList()); }
    static boolean has(JsonObject o, String k, String id) { return ids(o, k).contains(id); }
    static List<JsonObject> one(JsonObject x) { List<JsonObject> l = new ArrayList<>(); l.add(x); return l; }

    static Predicate<JsonObject> keyword(Req r, String field) {
        String k = r.q("keyword");
        return x -> k == null || String.valueOf(s(x, field)).contains(k);
    }

    static Object page(Stream<JsonObject> items, Req r) { return page(items, r.q("page")); }

    static Object page(Stream<JsonObject> items, String page) {
        int p = page == null ? 0 : Integer.parseInt(page);
        return items.skip((long) Math.max(p, 0) * PAGE).limit(PAGE).collect(Collectors.toList());
    }

    /** Parses "yyyy-M-d[ ...]" (the app sends unpadded days); today if absent. */
    static LocalDate day(String v) {
        if (v == null) return LocalDate.now();
        String[] p = v.trim().split("[- :]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1, p.length > 2 ? Integer.parseInt(p[2]) : 1);
        } catch (RuntimeException e) {
            throw no(400, "日期格式错误：" + v);
        }
    }

    static LocalDateTime time(String v) {
        if (v == null) throw no(400, "缺少时间");
        String[] p = v.trim().split("[- :]");
        return day(v).atTime(p.length > 3 ? Integer.parseInt(p[3]) : 0, p.length > 4 ? Integer.parseInt(p[4]) : 0);
    }

    /** from/to are "yyyy-MM-dd"; an end on the 1st of a month is the app's "up to next month" and excludes that day. */
    static boolean within(LocalDate d, String from, String to) {
        if (from != null && d.isBefore(day(from))) return false;
        if (to == null) return true;
        LocalDate end = day(to);
        return end.getDayOfMonth() == 1 ? d.isBefore(end) : !d.isAfter(end);
    }

    static long ms(LocalDateTime t) { return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
    static Number num(double v) { return v == Math.rint(v) ? (Number) (long) v : (Number) (Math.round(v * 100) / 100.0); }
    static String str(double v) { return String.valueOf(num(v)); }
    static String percent(double part, double whole) { return (whole == 0 ? 0 : Math.round(part * 100 / whole)) + "%"; }

    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A small PNG, its colour taken from the name: the pictures the data file names. */
    static byte[] picture(String name) {
        boolean tall = name.startsWith("splash");
        int w = tall ? 360 : 120, h = tall ? 640 : 120, c = name.hashCode();
        int[] rgb = {70 + (c & 0x7f), 70 + (c >> 8 & 0x7f), 70 + (c >> 16 & 0x7f)};
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean in = (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < w * w / 10;
                        for (int v : rgb) z.write(in ? 255 : v);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
