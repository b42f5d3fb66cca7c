package cydario.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the cydario backend: answers the app's /api/... calls (and the picture-book detail
 * /newPicDetailNN/) from the store and the request, in the envelope {code, msg, result} that
 * Json2Obj.isSuccessful reads. An error is a code other than "200" with a msg and no result.
 */
final class Api {

    /** The game names of LessonModulePresenter, by the path that serves each game's data. */
    static final String[][] GAMES = {{"Qiekapian", "翻卡片"}, {"migong", "走迷宫"}, {"Paopao", "戳泡泡"},
            {"Toulan", "投篮"}, {"Apple", "摘苹果"}, {"Pintu", "拼图"}, {"YanHua", "烟花"}, {"DaQiQiu", "打气球"}};
    private static final int PAGE = 10;

    private final Store s;
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.s = store;
    }

    /** A refused request: the app sees code and msg. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    String answer(String path, JSONObject p) {
        JSONObject out = new JSONObject(true);
        try {
            Object result = call(path, p);
            out.put("code", "200");
            out.put("msg", "success");
            out.put("result", result);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("msg", f.getMessage());
        }
        return JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
    }

    private Object call(String path, JSONObject p) {
        if (path.matches("/newPicDetail\\d+/?")) {
            return picbook(need(s.find("picbooks", "detailNo", path.replaceAll("\\D", "")), "没有这本绘本"));
        }
        if (path.startsWith("/api/curr/getGames")) {
            return game(p, path.substring("/api/curr/getGames".length()));
        }
        switch (path) {
            case "/api/main/sendCode": return sendCode(p);
            case "/api/main/login": return login(p);
            case "/api/user/userAutoLogin": return loginInfo(user(p.getString("userId")).fluentPut("lastLogin", now()));
            case "/api/user/userInfo": return userInfo(user(p.getString("userId")));
            case "/api/user/updateUser": return updateUser(p);
            case "/api/user/uploadUserHead": return uploadUserHead(p);
            case "/api/user/resetPassword": return resetPassword(p);
            case "/api/user/userCenter": return userCenter(user(p.getString("userId")));
            case "/api/user/versionUpdate": return versionUpdate(p);
            case "/api/user/feedback": return feedback(p);
            case "/api/curr/cleanAppCashe": return obj("isNeedToClean", s.data().getString("cleanCache"));
            case "/api/curr/selectSignMonth": return signMonth(user(p.getString("userId")));
            case "/api/user/myHonour": return honour(user(p.getString("userId")));
            case "/api/user/medalList": return medalList(user(p.getString("userId")));
            case "/api/user/studyReport": return studyReport(user(p.getString("userId")));
            case "/api/user/myWorks": return myWorks(user(p.getString("userId")));
            case "/api/user/recentRead": return recentRead(user(p.getString("userId")));
            case "/api/user/getUserClasses": return userClasses(user(p.getString("userId")));
            case "/api/user/classTable": return classTable(p);
            case "/api/main/homeAbove": return homeAbove(s.user(p.getString("userId")));
            case "/api/main/homePage": return homePage(s.user(p.getString("userId")));
            case "/api/user/lessonLevelList": return lessonLevels(s.user(p.getString("userId")));
            case "/api/user/lesson": return lesson(p);
            case "/api/user/lessonContent": return lessonContent(p);
            case "/api/curr/getSongsInfo": return songsInfo(p);
            case "/api/curr/getWordsInfo": return pick(module(p), "playUrl", "pointTimes");
            case "/api/curr/getSentenceInfo": return pick(module(p), "playUrl");
            case "/api/curr/getStoryInfo": return storyInfo(p);
            case "/api/curr/getReviewInfo": return reviewInfo(p);
            case "/api/main/whichLetters": return letterInfo(p).fluentPut("videoUrl",
                    letterUnit(p.getString("unitId")).get("traceVideo"));
            case "/api/main/getPackageList": return letterInfo(p).fluentPut("unitPackage",
                    CydarioBackend.HOST + "/zip/unit/" + p.getString("unitId") + ".zip");
            case "/api/main/cutTheCard": return letterGame(p, "1".equals(p.getString("type")) ? "cutCard" : "dolls");
            case "/api/main/byTrain": return letterGame(p, "train");
            case "/api/main/theSky": return letterGame(p, "sky");
            case "/api/main/studyFinish": return studyFinish(p);
            case "/api/main/typeList": return typeList(p);
            case "/api/main/songList": return songList(p);
            case "/api/main/word": return words(p);
            case "/api/main/animationType": return animationTypes(p);
            case "/api/main/animationList": return animationList(p);
            case "/api/main/paintingInfo": return list(page(paintings(s.list("paintings")), p));
            case "/api/main/paintingDetail": return paintingDetail(p);
            case "/api/main/getVoiceList": return list(page(voices(s.list("voices")), p));
            case "/api/main/getMyVoiceList": return myVoices(p);
            case "/api/main/myVoiceDetail": return myVoiceDetail(p);
            case "/api/main/voiceDetail": return voiceDetail(p);
            case "/api/main/startVoice": return startVoice(p);
            case "/api/collect/addCollection": return collect(p, true);
            case "/api/collect/CancelCollection": return collect(p, false);
            case "/api/collect/collectPaintingInfo": return list(page(paintings(collected(p, "2", "paintings", "picId")), p));
            case "/api/collect/songCollectList":
                return list(page(songs(collected(p, "1", "songs", "songId"), s.user(p.getString("userId"))), p));
            case "/api/collect/collectAnimation":
                return list(page(animations(collected(p, "3", "animations", "animationTypeId")), p));
            case "/api/collect/collectVoice": return list(page(voices(collected(p, "4", "voices", "voiceId")), p));
            case "/api/huiben/detail": return readable(need(s.find("picbooks", "pid", p.getString("id")), "没有这本绘本"));
            case "/api/huiben/classify": return classify(p);
            case "/api/huiben/theme": return theme(p);
            case "/api/huiben/bookDetail": return bookDetail(p);
            case "/api/huiben/saveWorks": return saveWorks(p);
            case "/api/find/allFindPage": return findPage(p);
            case "/api/find/daySentenceDetail": return daySentence(p);
            case "/api/find/thisFindDetail": return findDetail(p);
            case "/api/find/commentList": return commentList(p);
            case "/api/find/beGood": return beGood(p);
            case "/api/find/addPraise": return addPraise(p);
            case "/api/find/sendComment": return sendComment(p);
            case "/api/find/postMessage": return postMessage(p);
            default: throw new Fail("404", "没有这个接口: " + path);
        }
    }

    // ---------- accounts ----------

    private JSONObject sendCode(JSONObject p) {
        JSONObject u = need(s.find("users", "phone", p.getString("phone")), "该手机号还没有注册");
        s.issue(u.getString("phone"), String.format("%06d", random.nextInt(1000000)));
        return obj("phone", u.getString("phone"));
    }

    private JSONObject login(JSONObject p) {
        JSONObject u = need(s.find("users", "phone", p.getString("phone")), "该手机号还没有注册");
        if ("2".equals(p.getString("type"))) {
            String code = s.issuedCode(u.getString("phone"));
            if (code == null || !code.equals(p.getString("code"))) {
                throw new Fail("401", "验证码错误");
            }
            s.useCode(u.getString("phone"));
        } else if (!u.getString("password").equals(p.getString("passWord"))) {
            throw new Fail("401", "密码错误");
        }
        return loginInfo(u.fluentPut("lastLogin", now()));
    }

    private static JSONObject loginInfo(JSONObject u) {
        return pick(u, "userId", "nickName", "image", "sex", "phone");
    }

    private static JSONObject userInfo(JSONObject u) {
        return obj("userInfo", obj("userName", u.get("nickName"), "userImage", u.get("image"), "userSex", u.get("sex"),
                "userPhone", u.get("phone"), "userAddress", u.get("address"), "userDate", u.get("birthday")));
    }

    private JSONObject updateUser(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        for (String key : new String[]{"nickName", "sex", "birthday", "address"}) {
            if (p.getString(key) != null) {
                u.put(key, p.getString(key));
            }
        }
        return userInfo(u);
    }

    private JSONObject uploadUserHead(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        String url = p.getString("headIcon");
        if (url == null) {
            throw new Fail("400", "没有收到头像文件");
        }
        u.put("image", url);
        return obj("image", url);
    }

    private JSONObject resetPassword(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        String pass = p.getString("pass");
        if (pass == null || !pass.equals(p.getString("password"))) {
            throw new Fail("400", "两次输入的密码不一致");
        }
        if (pass.length() < 6) {
            throw new Fail("400", "密码至少6位");
        }
        u.put("password", pass);
        return obj("userId", u.getString("userId"));
    }

    private static JSONObject userCenter(JSONObject u) {
        String age;
        try {
            age = Period.between(LocalDate.parse(u.getString("birthday")), LocalDate.now()).getYears() + "岁";
        } catch (RuntimeException e) {
            age = "";
        }
        return obj("userName", u.get("nickName"), "userImage", u.get("image"), "userSex", u.get("sex"),
                "isClasses", u.get("isClasses"), "isClass", u.get("isClasses"), "userAge", age,
                "days", u.getJSONArray("signDays").size() + "天");
    }

    private JSONObject versionUpdate(JSONObject p) {
        JSONObject v = s.data().getJSONObject("version");
        String mine = p.getString("version") == null ? "0" : p.getString("version");
        int isUpdate = older(mine, v.getString("minimum")) ? 1 : older(mine, v.getString("latest")) ? 2 : 0;
        return obj("isUpdate", "" + isUpdate, "version", v.getString("latest"));
    }

    /** Feedback of the settings and me tabs (IdeaActivity), kept in "feedback". */
    private JSONObject feedback(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        String content = p.getString("content") == null ? "" : p.getString("content").trim();
        if (content.isEmpty()) {
            throw new Fail("400", "反馈内容为空");
        }
        JSONObject f = obj("feedbackId", s.newId("fb"), "userId", u.get("userId"), "content", content, "date", now());
        s.add("feedback", f);
        return obj("feedbackId", f.get("feedbackId"));
    }

    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? number(x[i]) : 0, n = i < y.length ? number(y[i]) : 0;
            if (m != n) {
                return m < n;
            }
        }
        return false;
    }

    private static String signMonth(JSONObject u) {
        String month = LocalDate.now().toString().substring(0, 8);
        TreeSet<Integer> days = new TreeSet<>();
        for (Object d : u.getJSONArray("signDays")) {
            if (d.toString().startsWith(month)) {
                days.add(Integer.parseInt(d.toString().substring(8)));
            }
        }
        StringBuilder b = new StringBuilder();
        for (Integer d : days) {
            b.append(b.length() == 0 ? "" : ",").append(d);
        }
        return b.toString();
    }

    /** Medals with islock "1" once the user has finished their number of modules. */
    private List<JSONObject> medals(JSONObject u) {
        int done = finished(u).size();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.list("medals")) {
            out.add(pick(m, "medalName", "imageUrl", "lockImage", "task", "starCount")
                    .fluentPut("islock", done >= m.getIntValue("need") ? "1" : "0"));
        }
        return out;
    }

    private JSONObject honour(JSONObject u) {
        List<JSONObject> medals = medals(u);
        int count = 0;
        for (JSONObject m : medals) {
            count += "1".equals(m.getString("islock")) ? 1 : 0;
        }
        return obj("medalCount", "" + count, "medalDtoList", medals);
    }

    private JSONObject medalList(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : medals(u)) {
            out.add(obj("image", m.get("imageUrl"), "isLock", m.get("islock"), "lockimage", m.get("lockImage")));
        }
        return obj("resuMap", out);
    }

    private JSONObject studyReport(JSONObject u) {
        List<JSONObject> earned = new ArrayList<>();
        for (JSONObject m : medals(u)) {
            if ("1".equals(m.getString("islock"))) {
                earned.add(obj("image", m.get("imageUrl")));
            }
        }
        return obj("medals", earned);
    }

    private JSONObject myWorks(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : mine("works", u)) {
            out.add(pick(w, "date", "image", "score", "title", "pid", "fileName", "zipUrl", "mp3Url"));
        }
        return obj("listMap", out);
    }

    private JSONObject recentRead(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : mine("reading", u)) {
            JSONObject book = s.find("picbooks", "pid", r.getString("pid"));
            JSONObject kind = s.find("picbookClasses", "tid", book.getString("tid"));
            out.add(pick(book, "title", "des", "image").fluentPut("progress", r.get("progress"))
                    .fluentPut("class", kind == null ? "" : kind.get("title")));
        }
        return obj("listMap", out);
    }

    private JSONObject userClasses(JSONObject u) {
        JSONObject c = need(s.find("classes", "classId", u.getString("classId")), "没有找到所在班级");
        return obj("classInfo", pick(c, "className", "classDate", "classLevel", "totalLessons", "remainCommonLessons",
                "remainThemeLessons", "teachers"), "schedule", c.get("schedule"), "themeClass", c.get("themeClass"));
    }

    /** Type "1" lists the classes still to come, type "2" those already held. */
    private JSONObject classTable(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        JSONObject c = need(s.find("classes", "classId", u.getString("classId")), "没有找到所在班级");
        String now = now();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : c.getJSONArray("timetable")) {
            JSONObject t = (JSONObject) o;
            boolean past = t.getString("sDate").compareTo(now) < 0;
            if (past == "2".equals(p.getString("type"))) {
                out.add(t);
            }
        }
        return list(out);
    }

    // ---------- home ----------

    private JSONObject homeAbove(JSONObject u) {
        JSONObject course = currentCourse(u);
        JSONObject unit = currentUnit(course, u);
        JSONObject lesson = obj("courseType", course.get("yName"), "courseName", unit.get("cTitle"),
                "courseLevel", course.get("lessonLevel"), "unitImage", unit.get("cImage"), "lessonId", course.get("yId"),
                "lessonImage", course.get("image"), "courseTip", course.get("tip"));
        int day = LocalDate.now().getDayOfYear();
        JSONObject anim = pick(s.list("animations"), day);
        JSONObject song = songs(Collections.singletonList(pick(s.list("songs"), day)), u).get(0);
        JSONObject paint = pick(s.list("paintings"), day);
        List<JSONObject> rec = new ArrayList<>();
        rec.add(obj("type", "1", "typeId", anim.get("animationTypeId"), "title", anim.get("title"), "desc", anim.get("des"),
                "image", anim.get("image"), "firstVideoUrl", anim.getJSONArray("episodes").getJSONObject(0).get("videoUrl")));
        rec.add(song.fluentPut("type", "2"));
        rec.add(obj("type", "3", "picId", paint.get("picId"), "picTitle", paint.get("picTitle"), "picImage", paint.get("picImage"),
                "picDesc", paint.getJSONArray("pages").getJSONObject(0).get("picSentence")));
        return obj("userName", u == null ? "" : u.get("nickName"), "userImage", u == null ? "" : u.get("image"),
                "userPoint", u == null ? 0 : u.getIntValue("point"), "currentLesson", lesson, "todayRec", rec);
    }

    private JSONObject homePage(JSONObject u) {
        List<JSONObject> banner = new ArrayList<>(), week = new ArrayList<>(), second = new ArrayList<>(), hot = new ArrayList<>();
        for (JSONObject b : s.list("picbooks")) {
            banner.add(pick(b, "pid", "image"));
            Object progress = "0";
            for (JSONObject r : mine("reading", u)) {
                progress = r.getString("pid").equals(b.getString("pid")) ? r.get("progress") : progress;
            }
            week.add(pick(b, "pid", "tid", "title", "des", "image").fluentPut("progress", progress));
        }
        for (JSONObject t : s.list("picbookThemes")) {
            second.add(pick(t, "tid", "image", "title"));
        }
        for (JSONObject k : s.list("picbookClasses")) {
            hot.add(pick(k, "tid", "image", "title"));
        }
        return obj("banner", banner, "secondClass", second, "hotRec", hot, "weekUpdate", week,
                "isMilestone", u != null && "1".equals(u.getString("isClasses")) ? 1 : 0);
    }

    // ---------- lessons ----------

    private JSONObject lessonLevels(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.list("courses")) {
            out.add(pick(c, "yId", "yName", "lessonLevel", "lessonDesc").fluentPut("isBuy", owns(u, c) ? "1" : "0"));
        }
        return list(out);
    }

    private JSONObject lesson(JSONObject p) {
        JSONObject u = s.user(p.getString("userId"));
        JSONObject course = need(s.find("courses", "yId", p.getString("lessonId")), "没有这门课程");
        JSONObject current = currentUnit(course, u);
        List<JSONObject> out = new ArrayList<>();
        int currentNum = 1;
        List<JSONObject> units = units(course);
        for (int i = 0; i < units.size(); i++) {
            JSONObject unit = units.get(i);
            if (unit == current) {
                currentNum = i + 1;
            }
            out.add(pick(unit, "cId", "cTitle", "cImage", "lessonType").fluentPut("lessonLevel", course.get("lessonLevel"))
                    .fluentPut("order", "" + (i + 1)).fluentPut("isLock", i == 0 || owns(u, course) ? "1" : "0")
                    .fluentPut("isNew", unit == current ? "1" : "0").fluentPut("isEnd", unitDone(unit, u) ? "1" : "0")
                    .fluentPut("isModule", unit.getJSONArray("modules").isEmpty() ? "0" : "1"));
        }
        return list(out).fluentPut("num", "" + units.size()).fluentPut("currentNum", "" + currentNum)
                .fluentPut("lessonName", course.get("yName"));
    }

    /** Modules open one after another: the first, then each one whose predecessor the user finished. */
    private JSONObject lessonContent(JSONObject p) {
        JSONObject u = s.user(p.getString("userId"));
        JSONObject unit = need(unit(p.getString("unitId")), "没有这个单元");
        List<String> done = finished(u);
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> games = new ArrayList<>();
        boolean open = true, newGiven = false;
        int point = 0, order = 0;
        for (Object o : unit.getJSONArray("modules")) {
            JSONObject m = (JSONObject) o;
            boolean isDone = done.contains(m.getString("moduleId"));
            point += isDone ? 1 : 0;
            boolean isNew = open && !isDone && !newGiven;
            newGiven |= isNew;
            out.add(pick(m, "moduleId", "moduleName", "image", "isSpecial").fluentPut("order", "" + (++order))
                    .fluentPut("isLock", open ? "1" : "0").fluentPut("isNew", isNew ? "1" : "0"));
            open = isDone;
            for (Object g : m.getJSONArray("gameOrder") == null ? new JSONArray() : m.getJSONArray("gameOrder")) {
                games.add(obj("gameName", g));
            }
        }
        return obj("lessonModule", out, "point", "" + point, "games", games);
    }

    private JSONObject songsInfo(JSONObject p) {
        JSONObject m = module(p);
        return pick(m, "fileName", "playUrl", "pointTimes")
                .fluentPut("unitPackage", CydarioBackend.HOST + "/zip/song/" + m.getString("moduleId") + ".zip");
    }

    private JSONObject storyInfo(JSONObject p) {
        JSONObject m = module(p);
        JSONArray roles = new JSONArray(), combination = new JSONArray();
        int i = 0;
        for (String key : new String[]{"roles", "combination"}) {
            for (Object o : m.getJSONArray(key)) {
                (key.equals("roles") ? roles : combination).add(pick((JSONObject) o, "roleId", "roleName", "roleImage",
                        "roleFileName", "pointTimes").fluentPut("roleZip",
                        CydarioBackend.HOST + "/zip/role/" + m.getString("moduleId") + "/" + (i++) + ".zip"));
            }
        }
        return pick(m, "playUrl").fluentPut("roles", roles).fluentPut("combination", combination);
    }

    private JSONObject reviewInfo(JSONObject p) {
        JSONObject m = module(p);
        return pick(m, "fileName", "playUrl", "scenes")
                .fluentPut("unitPackage", CydarioBackend.HOST + "/zip/review/" + m.getString("moduleId") + ".zip");
    }

    private JSONObject game(JSONObject p, String key) {
        JSONObject m = module(p);
        for (String[] g : GAMES) {
            if (g[0].equals(key) && m.getJSONObject("games") != null && m.getJSONObject("games").containsKey(g[1])) {
                JSONObject data = m.getJSONObject("games").getJSONObject(g[1]);
                return pick(data, data.keySet().toArray(new String[0])).fluentPut("unitPackage",
                        CydarioBackend.HOST + "/zip/game/" + m.getString("moduleId") + "/" + key + ".zip");
            }
        }
        throw new Fail("404", "本模块没有这个游戏");
    }

    private JSONObject letterGame(JSONObject p, String key) {
        return list(need(letterUnit(p.getString("lessonId")).getJSONArray(key), "本单元没有这个游戏"));
    }

    private JSONObject letterInfo(JSONObject p) {
        return pick(letterUnit(p.getString("unitId")), "wordName");
    }

    private JSONObject letterUnit(String unitId) {
        JSONObject unit = need(unit(unitId), "没有这个单元");
        need(unit.getString("wordName"), "本单元没有字母");
        return unit;
    }

    /**
     * Stores the result once per user and module ("403" after that, and for visitors), adds 10 points
     * and signs the user in for today.
     */
    private JSONObject studyFinish(JSONObject p) {
        JSONObject m = module(p);
        JSONObject u = s.user(p.getString("userId"));
        if (u == null) {
            throw new Fail("403", "未登录，学习记录没有保存");
        }
        String today = LocalDate.now().toString();
        if (!u.getJSONArray("signDays").contains(today)) {
            u.getJSONArray("signDays").add(today);
        }
        if (finished(u).contains(m.getString("moduleId"))) {
            throw new Fail("403", "本模块已经学完");
        }
        s.add("studyResults", obj("userId", u.get("userId"), "unitId", p.get("unitId"), "moduleId", m.get("moduleId"),
                "date", now()));
        u.put("point", u.getIntValue("point") + 10);
        return obj("point", u.getIntValue("point"), "finished", finished(u).size());
    }

    // ---------- songs, cards, animations, paintings, voices, favourites ----------

    private JSONObject typeList(JSONObject p) {
        String key = "1".equals(p.getString("type")) ? "channels" : "2".equals(p.getString("type")) ? "cardTypes" : null;
        return list(s.list(need(key, "没有这种类型")));
    }

    /** The songs of a channel (all songs for an unknown channel), with isLike for the user. */
    private JSONObject songList(JSONObject p) {
        List<JSONObject> songs = new ArrayList<>();
        for (JSONObject song : s.list("songs")) {
            if (song.getString("albumTitle").equals(p.getString("type"))) {
                songs.add(song);
            }
        }
        return list(songs(songs.isEmpty() ? s.list("songs") : songs, s.user(p.getString("userId"))));
    }

    private JSONObject words(JSONObject p) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject c : s.list("cards")) {
            if (c.getString("category").equals(p.getString("type"))) {
                cards.add(c);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cards.isEmpty() ? s.list("cards") : cards) {
            out.add(pick(c, "audioId", "audioUrl", "image", "wordZh", "wordEn"));
        }
        return list(page(out, p));
    }

    private JSONObject animationTypes(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.list("animations")) {
            JSONObject first = a.getJSONArray("episodes").getJSONObject(0);
            out.add(pick(a, "animationTypeId", "image", "title", "des", "lable").fluentPut("typeId", a.get("animationTypeId"))
                    .fluentPut("videoUrl", first.get("videoUrl")).fluentPut("videoName", first.get("videoName")));
        }
        return list(page(out, p));
    }

    private JSONObject animationList(JSONObject p) {
        JSONObject a = need(s.find("animations", "animationTypeId", p.getString("typeId")), "没有这部动画");
        String like = likes(s.user(p.getString("userId")), "3", a.getString("animationTypeId")) ? "1" : "0";
        List<JSONObject> out = new ArrayList<>();
        for (Object e : a.getJSONArray("episodes")) {
            out.add(pick((JSONObject) e, "videoUrl", "image", "order", "videoName", "animationId").fluentPut("isLike", like));
        }
        return list(out);
    }

    private JSONObject paintingDetail(JSONObject p) {
        JSONObject paint = need(s.find("paintings", "picId", p.getString("patId")), "没有这幅绘画");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : paint.getJSONArray("pages")) {
            out.add(pick((JSONObject) o, "patId", "picSentence", "audioUrl", "picImage", "orderNumber")
                    .fluentPut("picId", paint.get("picId")));
        }
        boolean like = likes(s.user(p.getString("userId")), "2", paint.getString("picId"));
        return list(out).fluentPut("isLike", like ? "1" : "0");
    }

    private JSONObject myVoices(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject mv : mine("myVoices", u)) {
            JSONObject v = s.find("voices", "voiceId", mv.getString("voiceId"));
            out.add(obj("voiceId", mv.get("myVoiceId"), "voiceTitle", v.get("voiceTitle"), "voiceDes", mv.get("addTime"),
                    "voiceImage", v.get("voiceImage"), "voiceNum", mv.get("dubbingBrowse")));
        }
        return list(page(out, p));
    }

    /** One dubbing of the user; each look counts as a browse. */
    private JSONObject myVoiceDetail(JSONObject p) {
        JSONObject mv = need(s.find("myVoices", "myVoiceId", p.getString("voiceId")), "没有这个配音");
        JSONObject v = s.find("voices", "voiceId", mv.getString("voiceId"));
        mv.put("dubbingBrowse", mv.getIntValue("dubbingBrowse") + 1);
        int words = 0;
        StringBuilder content = new StringBuilder();
        for (Object o : v.getJSONArray("sentences")) {
            words += ((JSONObject) o).getIntValue("word");
            content.append(content.length() == 0 ? "" : " ").append(((JSONObject) o).getString("english"));
        }
        return obj("myVoice", pick(mv, "myVoiceId", "dubbingFlag", "dubbingBrowse", "addTime", "dubbingLevel", "mp4Url")
                .fluentPut("wordCount", words).fluentPut("sentenceCount", v.getJSONArray("sentences").size())
                .fluentPut("dubbingContent", content.toString()).fluentPut("dubbingEnName", v.get("voiceTitle"))
                .fluentPut("dubbingZhName", v.get("voiceDes")).fluentPut("dubbindNum", v.get("voiceNum"))
                .fluentPut("dubbingId", v.get("voiceId")).fluentPut("dubbingImage", v.get("voiceImage")));
    }

    private JSONObject voiceDetail(JSONObject p) {
        JSONObject v = need(s.find("voices", "voiceId", p.getString("voiceId")), "没有这个配音");
        List<JSONObject> recent = new ArrayList<>(), guess = new ArrayList<>();
        for (JSONObject mv : s.list("myVoices")) {
            JSONObject who = s.user(mv.getString("userId"));
            if (mv.getString("voiceId").equals(v.getString("voiceId")) && who != null) {
                recent.add(obj("userImage", who.get("image"), "userName", who.get("nickName")));
            }
        }
        for (JSONObject other : s.list("voices")) {
            if (other != v) {
                guess.add(obj("gussId", other.get("voiceId"), "gussTitle", other.get("voiceTitle"),
                        "gussDes", other.get("voiceDes"), "gussImage", other.get("voiceImage")));
            }
        }
        boolean like = likes(s.user(p.getString("userId")), "4", v.getString("voiceId"));
        return obj("voiceDetail", pick(v, "voiceId", "voiceLevel", "playAllUrl", "voiceLabel", "voiceImage", "voiceTitle",
                "voiceMp3", "voiceNum", "voiceDes", "playUrl").fluentPut("isLike", like ? "1" : "0")
                .fluentPut("recentList", recent).fluentPut("guessList", guess));
    }

    /** The sentences to dub; every start counts one more dubbing of the voice. */
    private JSONObject startVoice(JSONObject p) {
        JSONObject v = need(s.find("voices", "voiceId", p.getString("voiceId")), "没有这个配音");
        v.put("voiceNum", v.getIntValue("voiceNum") + 1);
        return list(v.getJSONArray("sentences"));
    }

    /** Type 1 song, 2 painting, 3 animation, 4 voice (the numbers PaintModel and AnimVideoModel send). */
    private JSONObject collect(JSONObject p, boolean add) {
        JSONObject u = user(p.getString("userId"));
        String type = p.getString("type"), id = p.getString("objectId");
        String[][] kinds = {{"1", "songs", "songId"}, {"2", "paintings", "picId"}, {"3", "animations", "animationTypeId"},
                {"4", "voices", "voiceId"}};
        for (String[] k : kinds) {
            if (k[0].equals(type)) {
                need(s.find(k[1], k[2], id), "没有这个内容");
                JSONArray all = s.data().getJSONArray("collections");
                all.removeIf(o -> same((JSONObject) o, u, type, id));
                if (add) {
                    all.add(obj("userId", u.get("userId"), "type", type, "objectId", id));
                }
                return obj("isLike", add ? "1" : "0");
            }
        }
        throw new Fail("400", "没有这种收藏类型");
    }

    private static boolean same(JSONObject c, JSONObject u, String type, String id) {
        return c.getString("userId").equals(u.getString("userId")) && c.getString("type").equals(type)
                && c.getString("objectId").equals(id);
    }

    private boolean likes(JSONObject u, String type, String id) {
        for (JSONObject c : s.list("collections")) {
            if (u != null && same(c, u, type, id)) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> collected(JSONObject p, String type, String key, String idField) {
        JSONObject u = user(p.getString("userId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.list("collections")) {
            if (c.getString("userId").equals(u.getString("userId")) && c.getString("type").equals(type)) {
                out.add(s.find(key, idField, c.getString("objectId")));
            }
        }
        return out;
    }

    private List<JSONObject> songs(List<JSONObject> songs, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject song : songs) {
            boolean like = likes(u, "1", song.getString("songId"));
            out.add(pick(song, song.keySet().toArray(new String[0])).fluentPut("isLike", like ? "1" : "0"));
        }
        return out;
    }

    private static List<JSONObject> paintings(List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : all) {
            out.add(pick(x, "picId", "picImage", "picTitle", "patTypeCode"));
        }
        return out;
    }

    private static List<JSONObject> animations(List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : all) {
            out.add(pick(a, "image", "title", "des").fluentPut("typeId", a.get("animationTypeId"))
                    .fluentPut("videoUrl", a.getJSONArray("episodes").getJSONObject(0).get("videoUrl")));
        }
        return out;
    }

    private static List<JSONObject> voices(List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : all) {
            out.add(pick(v, "voiceId", "voiceTitle", "voiceDes", "voiceImage", "voiceNum"));
        }
        return out;
    }

    // ---------- picture books ----------

    /** One answer for HuiBenDetailInfo and HuiBenNeiRongInInfo: the pages, the game words, the package. */
    private static JSONObject picbook(JSONObject b) {
        List<JSONObject> pages = new ArrayList<>(), list = new ArrayList<>(), game = new ArrayList<>();
        for (Object o : b.getJSONArray("pages")) {
            JSONObject page = (JSONObject) o;
            List<JSONObject> lotties = new ArrayList<>();
            for (Object name : page.getJSONArray("lotties")) {
                lotties.add(obj("name", name));
            }
            pages.add(pick(page, "title", "sceneBgName", "sceneBfName").fluentPut("lotties", lotties));
            list.add(obj("title", page.get("title"), "islued", 0));
        }
        for (Object q : b.getJSONArray("games")) {
            game.add(obj("question", q));
        }
        return pick(b, "pid", "title", "fileName", "detailNo").fluentPut("package", CydarioBackend.HOST + "/zip/picbook/"
                + b.getString("pid") + ".zip").fluentPut("picbooks", pages).fluentPut("games", obj("p01_game01", game))
                .fluentPut("list", list);
    }

    /** A book that has a reader (a detailNo names its page layouts). */
    private static JSONObject readable(JSONObject b) {
        need(b.getString("detailNo"), "这本绘本还不能阅读");
        return picbook(b);
    }

    /** Every category on the left and, at the same index on the right, its books. */
    private JSONObject classify(JSONObject p) {
        need(s.find("picbookClasses", "tid", p.getString("id")), "没有这个分类");
        List<JSONObject> left = new ArrayList<>();
        List<List<JSONObject>> right = new ArrayList<>();
        for (JSONObject k : s.list("picbookClasses")) {
            left.add(pick(k, "tid", "title"));
            List<JSONObject> books = new ArrayList<>();
            for (JSONObject b : s.list("picbooks")) {
                if (b.getString("tid").equals(k.getString("tid"))) {
                    books.add(obj("id", b.get("pid"), "image", b.get("image"), "title", b.get("title")));
                }
            }
            right.add(books);
        }
        return obj("data", obj("leftList", left, "rightList", right));
    }

    private JSONObject theme(JSONObject p) {
        JSONObject t = need(s.find("picbookThemes", "tid", p.getString("id")), "没有这个主题");
        List<JSONObject> books = new ArrayList<>(), paints = new ArrayList<>();
        for (JSONObject b : s.list("picbooks")) {
            if (b.getString("themeId").equals(t.getString("tid"))) {
                books.add(obj("id", b.get("pid"), "image", b.get("image"), "title", b.get("title")));
            }
        }
        for (JSONObject x : s.list("paintings")) {
            if (t.getString("tid").equals(x.getString("themeId"))) {
                paints.add(pick(x, "picId", "picImage", "picTitle", "patTypeCode"));
            }
        }
        return obj("data", obj("title", t.get("title"), "listBook", books, "listPaint", paints));
    }

    /** The book first, then the other books of its category, each with the user's progress; tid is the book's pid. */
    private JSONObject bookDetail(JSONObject p) {
        JSONObject book = need(s.find("picbooks", "pid", p.getString("id")), "没有这本绘本");
        JSONObject u = s.user(p.getString("userId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : s.list("picbooks")) {
            if (b.getString("tid").equals(book.getString("tid"))) {
                Object progress = "0";
                for (JSONObject r : mine("reading", u)) {
                    progress = r.getString("pid").equals(b.getString("pid")) ? r.get("progress") : progress;
                }
                out.add(b == book ? 0 : out.size(), obj("tid", b.get("pid"), "title", b.get("title"), "des", b.get("des"),
                        "image", b.get("image"), "progress", progress));
            }
        }
        return list(out);
    }

    /** A recorded book with its score: the packed pages and the joined recording, as uploaded to storage. */
    private JSONObject saveWorks(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        JSONObject book = need(s.find("picbooks", "pid", p.getString("id")), "没有这本绘本");
        int score = number(p.getString("score"));
        if (score < 1 || score > 100) {
            throw new Fail("400", "分数不对");
        }
        if (p.getString("zipUrl") == null || p.getString("mp3Url") == null) {
            throw new Fail("400", "没有收到录音");
        }
        JSONObject work = obj("workId", s.newId("w"), "userId", u.get("userId"), "pid", book.get("pid"),
                "fileName", book.get("fileName"), "title", book.get("title"), "image", book.get("image"),
                "score", "" + score, "date", now().substring(0, 10), "zipUrl", p.get("zipUrl"), "mp3Url", p.get("mp3Url"));
        s.add("works", work);
        return pick(work, "workId", "score");
    }

    // ---------- community ----------

    /** Newest first, ten a page; type "" (the second tab) means every type. */
    private JSONObject findPage(JSONObject p) {
        JSONObject u = s.user(p.getString("userId"));
        String type = p.getString("type");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : newestFirst(s.list("feed"))) {
            if (type == null || type.isEmpty() || type.equals(item.getString("type"))) {
                boolean day = "1".equals(item.getString("type"));
                JSONObject author = day ? null : s.user(item.getString("userId"));
                out.add(obj("dayId", item.get("dayId"), "type", item.get("type"), "userTime", item.get("date"),
                        "userName", day ? item.get("tName") : author.get("nickName"),
                        "userImage", day ? item.get("tImage") : author.get("image"),
                        "content", day ? item.get("title") : item.get("content"),
                        "images", day ? Collections.singletonList(item.get("image")) : item.get("images"),
                        "videoUrl", day ? "" : item.get("videoUrl"),
                        "likeNum", "" + item.getJSONArray("likes").size(), "commentNum", "" + comments(item).size(),
                        "isLike", liked(item, u) ? "1" : "2"));
            }
        }
        return list(page(out, p));
    }

    /** The daily sentence; every look counts. */
    private JSONObject daySentence(JSONObject p) {
        JSONObject item = feedItem(p);
        need("1".equals(item.getString("type")) ? item : null, "这不是每日一句");
        item.put("lookNum", item.getIntValue("lookNum") + 1);
        return obj("dayInfo", pick(item, "title", "content", "lookNum", "tImage", "tName", "date", "image", "tCommon", "tSlow")
                .fluentPut("commentNum", "" + comments(item).size()).fluentPut("goodCount", "" + item.getJSONArray("likes").size())
                .fluentPut("beGood", "" + liked(item, s.user(p.getString("userId")))));
    }

    private JSONObject findDetail(JSONObject p) {
        JSONObject item = feedItem(p);
        JSONObject author = need(s.user(item.getString("userId")), "这不是用户的动态");
        return pick(item, "date", "videoUrl", "content", "images").fluentPut("userName", author.get("nickName"))
                .fluentPut("userImage", author.get("image")).fluentPut("goodCount", "" + item.getJSONArray("likes").size())
                .fluentPut("beGood", "" + liked(item, s.user(p.getString("userId"))));
    }

    private JSONObject commentList(JSONObject p) {
        JSONObject u = s.user(p.getString("userId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : newestFirst(comments(feedItem(p)))) {
            JSONObject who = s.user(c.getString("userId"));
            out.add(pick(c, "commentId", "image", "date", "content", "audioUrl", "second")
                    .fluentPut("userName", who.get("nickName")).fluentPut("userImage", who.get("image"))
                    .fluentPut("zanNum", "" + c.getJSONArray("praise").size())
                    .fluentPut("isZan", u != null && c.getJSONArray("praise").contains(u.getString("userId")) ? "1" : "2"));
        }
        return list(page(out, p));
    }

    private JSONObject beGood(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        JSONArray likes = feedItem(p).getJSONArray("likes");
        likes.remove(u.getString("userId"));
        if (!"minus".equals(p.getString("type"))) {
            likes.add(u.getString("userId"));
        }
        return obj("goodCount", "" + likes.size());
    }

    /** Praise of a comment toggles, as CommentAdapter expects. */
    private JSONObject addPraise(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        JSONArray praise = need(s.find("comments", "commentId", p.getString("commentId")), "没有这条评论").getJSONArray("praise");
        boolean had = praise.remove(u.getString("userId"));
        if (!had) {
            praise.add(u.getString("userId"));
        }
        return obj("zanNum", "" + praise.size(), "isZan", had ? "2" : "1");
    }

    private JSONObject sendComment(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        JSONObject item = feedItem(p);
        String content = p.getString("content") == null ? "" : p.getString("content");
        String image = p.getString("commentImage"), audio = p.getString("commentAudio");
        if (content.isEmpty() && image == null && audio == null) {
            throw new Fail("400", "评论内容为空");
        }
        JSONObject c = obj("commentId", s.newId("cm"), "dayId", item.get("dayId"), "userId", u.get("userId"), "date", now(),
                "content", content, "image", image == null ? "" : image, "audioUrl", audio == null ? "" : audio,
                "second", audio == null ? "0" : p.getString("second"), "praise", new JSONArray());
        s.add("comments", c);
        return obj("commentId", c.get("commentId"));
    }

    /** A new post of type 2 to 5 with the pictures postImage0.. and the video postVideo. */
    private JSONObject postMessage(JSONObject p) {
        JSONObject u = user(p.getString("userId"));
        String type = p.getString("type");
        if (type == null || !type.matches("[2-5]")) {
            throw new Fail("400", "请选择主题");
        }
        JSONArray images = new JSONArray();
        for (int i = 0; p.containsKey("postImage" + i); i++) {
            images.add(p.getString("postImage" + i));
        }
        String content = p.getString("content") == null ? "" : p.getString("content");
        String video = p.getString("postVideo");
        if (content.isEmpty() && images.isEmpty() && video == null) {
            throw new Fail("400", "内容为空");
        }
        JSONObject post = obj("dayId", s.newId("d"), "type", type, "date", now(), "userId", u.get("userId"),
                "content", content, "images", images, "videoUrl", video == null ? "" : video, "likes", new JSONArray());
        s.add("feed", post);
        return obj("dayId", post.get("dayId"));
    }

    private JSONObject feedItem(JSONObject p) {
        return need(s.find("feed", "dayId", p.getString("dayId")), "没有这条动态");
    }

    private List<JSONObject> comments(JSONObject item) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.list("comments")) {
            if (c.getString("dayId").equals(item.getString("dayId"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean liked(JSONObject item, JSONObject u) {
        return u != null && item.getJSONArray("likes").contains(u.getString("userId"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>(items);
        Collections.reverse(out); // items stamped in the same minute: the last added first
        out.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        return out;
    }

    // ---------- lesson lookups ----------

    private static List<JSONObject> units(JSONObject course) {
        return Store.items(course.getJSONArray("units"));
    }

    private JSONObject unit(String cId) {
        return s.unit(cId);
    }

    /** The module named by the request's moduleId. */
    private JSONObject module(JSONObject p) {
        return need(s.module(p.getString("moduleId")), "没有这个模块");
    }

    private List<String> finished(JSONObject u) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : mine("studyResults", u)) {
            out.add(r.getString("moduleId"));
        }
        return out;
    }

    private boolean unitDone(JSONObject unit, JSONObject u) {
        List<String> done = finished(u);
        for (Object m : unit.getJSONArray("modules")) {
            if (!done.contains(((JSONObject) m).getString("moduleId"))) {
                return false;
            }
        }
        return true;
    }

    /** The first unit the user has not finished, else the last. */
    private JSONObject currentUnit(JSONObject course, JSONObject u) {
        List<JSONObject> units = units(course);
        for (JSONObject unit : units) {
            if (!unitDone(unit, u)) {
                return unit;
            }
        }
        return units.get(units.size() - 1);
    }

    /** The first bought course with something left to study; for visitors the first course. */
    private JSONObject currentCourse(JSONObject u) {
        for (JSONObject c : s.list("courses")) {
            if (owns(u, c) && !unitDone(currentUnit(c, u), u)) {
                return c;
            }
        }
        return s.list("courses").get(0);
    }

    private static boolean owns(JSONObject u, JSONObject course) {
        return u != null && u.getJSONArray("courses").contains(course.getString("yId"));
    }

    // ---------- helpers ----------

    private JSONObject user(String userId) {
        JSONObject u = s.user(userId);
        if (u == null) {
            throw new Fail("401", "请先登录");
        }
        return u;
    }

    private List<JSONObject> mine(String key, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.list(key)) {
            if (u != null && u.getString("userId").equals(o.getString("userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static <T> T need(T value, String msg) {
        if (value == null) {
            throw new Fail("404", msg);
        }
        return value;
    }

    private static JSONObject pick(List<JSONObject> items, int day) {
        return items.get(day % items.size());
    }

    /** A copy of some keys of src (missing keys stay out). */
    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) {
                o.put(k, src.get(k));
            }
        }
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject list(Object items) {
        return obj("list", items);
    }

    /** Page pageNum (from 1) of ten. */
    private static List<JSONObject> page(List<JSONObject> all, JSONObject p) {
        int from = (Math.max(1, number(p.getString("pageNum"))) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
