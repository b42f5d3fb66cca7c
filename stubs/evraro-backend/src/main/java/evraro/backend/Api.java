package evraro.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The actions of POST /MYT/appWsdl.do, chosen by "actionCode". Answers are
 * {"resultCode": "1" | other, "resultDesc": message, "result": payload} (a few payloads stand under
 * their own key), computed from the store.
 */
final class Api {
    /** Where the object keys of the answers are served. */
    private static final String OSS = "https://oss.service.example/";
    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    JSONObject handle(JSONObject req) {
        store.record(req);
        String action = String.valueOf(req.getString("actionCode"));
        synchronized (store) {
            switch (action) {
                case "1001": return login(req);
                case "1002": return ok("退出成功");
                case "1004": return home(req);
                case "1007": return myInfo(req);
                case "1011": return version();
                case "1019": return studyHome(req);
                case "1025": return unreadCount(req);
                case "1045": return school(req);
                // account, profile, children and feedback
                case "1003": return changeUserInfo(req);
                case "1008": return addBaby(req);
                case "1009": return advice(req);
                case "1010": return changePhone(req);
                case "1012": return register(req);
                case "1038": case "1039": case "1040": return sendCode(action, req);
                case "1041": return changePassword(req);
                case "1047": return setDefaultBaby(req);
                case "1048": return updateBaby(req);
                case "1050": return babyInfo(req);
                // picture books, listening, messages and likes
                case "1005": return listenings(req);
                case "1006": return listening(req);
                case "1016": return paintings(req);
                case "1017": return painting(req);
                case "1018":
                case "1051": return paintingPages(req);
                case "1021": return rank(req);
                case "1026": return notices(req);
                case "1027": return officeNotices(req);
                case "1028": return readNotice(req);
                case "1029": return likesReceived(req);
                case "1043": return saveReading(req);
                case "1046": return shareInfo(req);
                case "1052": return favourite(req);
                case "1057": return like(req);
                // school requests: class application, leave, make-up and their option lists
                case "1030": return classApply(req);
                case "1031": return askForLeave(req);
                case "1032": return makeup(req);
                case "1042": return options(req);
                // study: levels, lessons, results, achievements, ranking and clock-in
                case "1014": return courseLevels(req);
                case "1020": return achievement(req);
                case "1022": return clockInfo(req);
                case "1023": return clockIn(req);
                case "1024": return saveStudyResult(req);
                case "1033": return studyResult(req);
                case "1036": return lessonGame(req);
                case "1037": return lessonList(req);
                default: return fail("不支持的操作: " + action);
            }
        }
    }

    /** 1001: phone and password → the parent, the first child and the school. */
    private JSONObject login(JSONObject req) {
        JSONObject parent = store.parentByPhone(req.getString("parentPhoneNumber"));
        if (parent == null) return fail("该手机号尚未注册");
        if (!parent.getString("password").equals(req.getString("password"))) return fail("密码错误");
        JSONArray students = parent.getJSONArray("students");
        JSONObject result = new JSONObject();
        result.put("parentId", parent.getString("parentId"));
        result.put("hasStudent", students.isEmpty() ? "0" : "1");
        if (!students.isEmpty()) {
            JSONObject student = store.student(students.getString(0));
            result.put("studentId", student.getString("studentId"));
            result.put("schoolId", student.getString("schoolId"));
        }
        return ok("登录成功").fluentPut("result", result);
    }

    /** 1004: the school of the parent's first child, its banners, a page of picture books and of listenings. */
    private JSONObject home(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        JSONObject result = new JSONObject();
        JSONObject school = schoolOf(parent);
        result.put("schoolId", school == null ? null : school.getString("schoolId"));
        result.put("schoolName", school == null ? null : school.getString("schoolName"));
        result.put("bannerList", school == null ? new JSONArray() : school.getJSONArray("banners"));
        result.put("resultOrderInfoList", page(store.content.getJSONArray("paintings"), req.getIntValue("currentPage"), req.getIntValue("showCount")));
        result.put("resultListeningInfoList", page(store.content.getJSONArray("listenings"),
                req.getIntValue("currentPageListening"), req.getIntValue("showCountListening")));
        return ok("").fluentPut("result", result);
    }

    /** 1007: the parent's profile, clock-in days and children. */
    private JSONObject myInfo(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        JSONObject p = new JSONObject();
        for (String key : new String[] {"headIcon", "parentName", "parentPhoneNumber", "sex", "birthDate"}) p.put(key, parent.get(key));
        JSONArray students = new JSONArray();
        TreeSet<String> days = new TreeSet<>();
        for (Object id : parent.getJSONArray("students")) {
            JSONObject s = store.student((String) id);
            students.add(new JSONObject().fluentPut("studentId", s.get("studentId")).fluentPut("studentName", s.get("studentName"))
                    .fluentPut("headIcon", s.get("headIcon")).fluentPut("sex", s.get("sex")).fluentPut("birthDate", s.get("birthDate")));
            days.addAll(studyDays((String) id));
        }
        p.put("countClock", days.size());
        return ok("").fluentPut("result", new JSONObject().fluentPut("parent", p).fluentPut("student", students));
    }

    /** 1011: the newest version, read by the app from the top level. */
    private JSONObject version() {
        JSONObject answer = ok("");
        answer.putAll(store.accounts.getJSONObject("version"));
        return answer;
    }

    /**
     * 1019: per level the lessons, words and units the student has done and whether the level is
     * finished (deblock 2), the one being learnt (1) or still locked (0); and the totals.
     */
    private JSONObject studyHome(JSONObject req) {
        String studentId = req.getString("studentId");
        if (store.student(studentId) == null) return fail("学生不存在");
        JSONArray totalInfo = new JSONArray();
        int totalLessons = 0, learnt = 0;
        boolean current = false;
        for (Object o : store.study.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            TreeSet<String> lessons = new TreeSet<>();
            int words = 0;
            for (JSONObject r : results(studentId)) {
                if (level.getString("code").equals(r.getString("level")) && lessons.add(r.getString("lessonId"))) words += r.getIntValue("words");
            }
            int count = level.getIntValue("lessons");
            int deblock = lessons.size() >= count ? 2 : current ? 0 : 1;
            current |= deblock == 1;
            totalLessons += count;
            learnt += Math.min(lessons.size(), count);
            totalInfo.add(new JSONObject().fluentPut("LESSON_TYPE_CODE", level.get("code")).fluentPut("LESSON_TYPE_NAME", level.get("name"))
                    .fluentPut("LESSON_TYPE_PIC", level.get("pic")).fluentPut("LESSON_NAME", level.get("name"))
                    .fluentPut("LESSON_LENGTH", count).fluentPut("learnLength", lessons.size())
                    .fluentPut("WORDS_COUNT", level.get("words")).fluentPut("learnWordsCount", words)
                    .fluentPut("SENTENCE_COUNT", level.get("sentences")).fluentPut("total_hour", level.get("hours"))
                    .fluentPut("unitCount", count / level.getIntValue("lessonsPerUnit"))
                    .fluentPut("learnUnit", lessons.size() / level.getIntValue("lessonsPerUnit")).fluentPut("deblock", deblock));
        }
        TreeSet<String> days = studyDays(studentId);
        JSONObject countInfo = new JSONObject().fluentPut("totalLesson", totalLessons).fluentPut("surplusLesson", totalLessons - learnt)
                .fluentPut("totalLearnDays", days.size()).fluentPut("maxConstantLearnDays", longestRun(days));
        return ok("").fluentPut("result", new JSONObject().fluentPut("totalInfo", totalInfo).fluentPut("countInfo", countInfo));
    }

    /** 1025: how many of the parent's notices are unread. */
    private JSONObject unreadCount(JSONObject req) {
        int count = 0;
        for (Object o : store.messages.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("parentId").equals(req.getString("parentId")) && n.getIntValue("readFlag") == 0) count++;
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("totolNoReadCount", count));
    }

    /** 1045: the banners of the student's school and a page of the teachers' messages to the student, newest first. */
    private JSONObject school(JSONObject req) {
        JSONObject student = store.student(req.getString("studentId"));
        if (student == null) return fail("学生不存在");
        JSONObject school = store.school(student.getString("schoolId"));
        List<Object> mine = new ArrayList<>();
        for (Object o : store.messages.getJSONArray("teacherMessages")) {
            if (student.getString("studentId").equals(((JSONObject) o).getString("studentId"))) mine.add(o);
        }
        mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("PUSH_DATE"), ((JSONObject) a).getLongValue("PUSH_DATE")));
        JSONArray messages = req.containsKey("currentPage")
                ? page(new JSONArray(mine), req.getIntValue("currentPage"), req.getIntValue("showCount")) : new JSONArray(mine);
        return ok("").fluentPut("bannerResult", school == null ? new JSONArray() : school.getJSONArray("banners"))
                .fluentPut("infoResult", messages);
    }

    // ---- account, profile, children and feedback ----

    /**
     * 1038 (registering: the number must be new), 1039 (changing phone) and 1040 (forgotten password:
     * the number must be known): a new six-digit code, kept for the number and sent back, since the
     * app compares it with what is typed.
     */
    private JSONObject sendCode(String action, JSONObject req) {
        String phone = req.getString("phoneNumber");
        if (phone == null || phone.isEmpty()) return fail("请输入手机号");
        boolean known = store.parentByPhone(phone) != null;
        if (action.equals("1038") && known) return fail("该手机号已注册");
        if (action.equals("1040") && !known) return fail("该手机号尚未注册");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        store.codes.put(phone, code);
        return ok("验证码已发送").fluentPut("result", new JSONObject().fluentPut("code", code));
    }

    /** Whether validateNum is the code last sent to phone; a code serves once. */
    private boolean takeCode(String phone, JSONObject req) {
        String code = phone == null ? null : store.codes.get(phone);
        if (code == null || !code.equals(req.getString("validateNum"))) return false;
        store.codes.remove(phone);
        return true;
    }

    /** 1012: a new parent with no child, once the code sent to the number is given back. */
    private JSONObject register(JSONObject req) {
        String phone = req.getString("phoneNumber"), password = req.getString("password");
        if (store.parentByPhone(phone) != null) return fail("该手机号已注册");
        if (!takeCode(phone, req)) return fail("验证码错误");
        JSONArray parents = store.accounts.getJSONArray("parents");
        parents.add(new JSONObject().fluentPut("parentId", String.format("P%03d", parents.size() + 1)).fluentPut("parentPhoneNumber", phone)
                .fluentPut("password", password).fluentPut("students", new JSONArray()));
        return ok("注册成功");
    }

    /** 1041: a new password for the account of oldPhone, with the code sent to that number. */
    private JSONObject changePassword(JSONObject req) {
        String phone = req.getString("oldPhone"), password = req.getString("newPassword");
        JSONObject parent = store.parentByPhone(phone);
        if (parent == null) return fail("该手机号尚未注册");
        if (!takeCode(phone, req)) return fail("验证码错误");
        parent.put("password", password);
        return ok("密码修改成功");
    }

    /** 1010: the account of oldPhone moves to newPhone, with the code sent to the new number. */
    private JSONObject changePhone(JSONObject req) {
        String newPhone = req.getString("newPhone");
        JSONObject parent = store.parentByPhone(req.getString("oldPhone"));
        if (parent == null) return fail("用户不存在");
        JSONObject holder = store.parentByPhone(newPhone);
        if (holder != null && holder != parent) return fail("该手机号已注册");
        if (!takeCode(newPhone, req)) return fail("验证码错误");
        parent.put("parentPhoneNumber", newPhone);
        return ok("手机号修改成功");
    }

    /** 1003: the parent's nickname, birthday, sex or head image; a field not sent stays as it is. */
    private JSONObject changeUserInfo(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        for (String key : new String[] {"parentName", "birthDate", "sex", "headIcon"}) {
            if (req.get(key) != null) parent.put(key, req.get(key));
        }
        return ok("修改成功");
    }

    /** 1009: the parent's feedback, kept with the parent. */
    private JSONObject advice(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        String content = req.getString("content");
        if (content == null || content.trim().isEmpty()) return fail("请填写意见");
        if (!parent.containsKey("advices")) parent.put("advices", new JSONArray());
        parent.getJSONArray("advices").add(new JSONObject().fluentPut("content", content).fluentPut("date", LocalDate.now().toString()));
        return ok("感谢您的反馈");
    }

    /** 1008: a new child of the parent, with no school yet; the first child is the default one. */
    private JSONObject addBaby(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        String name = req.getString("studentName");
        if (name == null || name.trim().isEmpty()) return fail("请输入宝贝名称");
        JSONArray students = store.accounts.getJSONArray("students");
        JSONObject student = new JSONObject().fluentPut("studentId", String.format("ST%02d", students.size() + 1));
        students.add(fillBaby(student, req));
        parent.getJSONArray("students").add(student.getString("studentId"));
        return ok("添加成功");
    }

    /** 1048: the name, sex, birthday and head image of one of the parent's children. */
    private JSONObject updateBaby(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        if (req.containsKey("studentName") && req.getString("studentName").trim().isEmpty()) return fail("请输入宝贝名称");
        fillBaby(student, req);
        return ok("修改成功");
    }

    /** 1047: the child becomes the default one (first in the parent's list), signed in with from now on. */
    private JSONObject setDefaultBaby(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        JSONArray ids = store.parent(req.getString("parentId")).getJSONArray("students");
        ids.remove(student.getString("studentId"));
        ids.add(0, student.getString("studentId"));
        return ok("设置成功");
    }

    /** 1050: one of the parent's children. */
    private JSONObject babyInfo(JSONObject req) {
        JSONObject s = childOf(req);
        if (s == null) return fail("学生不存在");
        JSONObject result = new JSONObject();
        for (String key : new String[] {"studentId", "studentName", "headIcon", "sex", "birthDate"}) result.put(key, s.get(key));
        return ok("").fluentPut("result", result);
    }

    /** The student of the request when the request's parent has that child, else null. */
    private JSONObject childOf(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        String id = req.getString("studentId");
        return parent == null || !parent.getJSONArray("students").contains(id) ? null : store.student(id);
    }

    private static JSONObject fillBaby(JSONObject student, JSONObject req) {
        for (String key : new String[] {"studentName", "sex", "birthDate", "headIcon"}) {
            if (req.get(key) != null) student.put(key, req.get(key));
        }
        return student;
    }

    // ---- picture books, listening, messages and likes ----

    /** 1005: a page of the listenings of one age group. */
    private JSONObject listenings(JSONObject req) {
        JSONArray group = filter(store.content.getJSONArray("listenings"), "listeningTypeCode", req.getString("listeningTypeCode"));
        return ok("").fluentPut("result", new JSONObject().fluentPut("resultOrderInfoList",
                page(group, req.getIntValue("currentPage"), req.getIntValue("showCount"))));
    }

    /** 1006: one listening and whether the parent keeps it among the favourites. */
    private JSONObject listening(JSONObject req) {
        JSONObject found = Store.find(store.content.getJSONArray("listenings"), "listeningId", req.getString("listeningId"));
        if (found == null) return fail("听力不存在");
        JSONObject result = copy(found);
        result.put("hasCollect", favouriteOf(req.getString("parentId"), "1", found.getString("listeningId")) == null ? "0" : "1");
        return ok("").fluentPut("result", result);
    }

    /** 1016: a page of the picture books of one age group. */
    private JSONObject paintings(JSONObject req) {
        JSONArray list = new JSONArray();
        for (Object o : filter(store.content.getJSONArray("paintings"), "paintingTypeCode", req.getString("paintingTypeCode"))) {
            JSONObject p = (JSONObject) o;
            list.add(new JSONObject().fluentPut("paintingId", p.get("paintingId")).fluentPut("paintingName", p.get("paintingName"))
                    .fluentPut("paintingImage", p.get("paintingImage")));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("resultOrderInfoList",
                page(list, req.getIntValue("currentPage"), req.getIntValue("showCount"))));
    }

    /**
     * 1017: a picture book with its counts: one sentence a page, the distinct words of the sentences;
     * type 1 when one sound runs through the whole book, 2 when each page has its own.
     */
    private JSONObject painting(JSONObject req) {
        JSONObject p = Store.find(store.content.getJSONArray("paintings"), "paintingId", req.getString("paintingId"));
        if (p == null) return fail("绘本不存在");
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        JSONArray pages = p.getJSONArray("pages");
        TreeSet<String> words = new TreeSet<>();
        for (Object o : pages) {
            for (String w : ((JSONObject) o).getString("sentenceName").toLowerCase().split("[^a-z']+")) if (!w.isEmpty()) words.add(w);
        }
        JSONArray students = parent.getJSONArray("students");
        JSONObject result = new JSONObject();
        for (String key : new String[] {"paintingId", "paintingName", "paintingImage", "paintingTypeCode", "paintingDesc"}) result.put(key, p.get(key));
        result.put("wordsCount", words.size());
        result.put("sentenceNumber", pages.size());
        result.put("paintingType", p.containsKey("contentMp3") ? 1 : 2);
        result.put("studentName", students.isEmpty() ? null : store.student(students.getString(0)).getString("studentName"));
        return ok("").fluentPut("result", result);
    }

    /** 1018 (one sound for the book, pages turn at their second) and 1051 (a sound per page): the pages in order. */
    private JSONObject paintingPages(JSONObject req) {
        JSONObject p = Store.find(store.content.getJSONArray("paintings"), "paintingId", req.getString("paintingId"));
        if (p == null) return fail("绘本不存在");
        JSONArray pages = new JSONArray();
        for (Object o : p.getJSONArray("pages")) pages.add(copy((JSONObject) o).fluentPut("orderNumber", pages.size() + 1));
        return ok("").fluentPut("paintingResult", new JSONObject().fluentPut("contentMp3", p.get("contentMp3")).fluentPut("resultOrderInfoList", pages));
    }

    /**
     * 1021: the students of the student's school ranked by their minutes of study in the period
     * (timeType 1 today, 2 this month, else all): a lesson counts its level's hours over its lessons.
     */
    private JSONObject rank(JSONObject req) {
        JSONObject me = store.student(req.getString("studentId"));
        if (me == null) return fail("学生不存在");
        String type = req.getString("timeType"), today = LocalDate.now().toString();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.accounts.getJSONArray("students")) {
            JSONObject s = (JSONObject) o;
            if (!me.getString("schoolId").equals(s.getString("schoolId"))) continue;
            int minutes = 0;
            for (JSONObject r : results(s.getString("studentId"))) {
                String date = r.getString("date");
                if ("1".equals(type) ? date.equals(today) : !"2".equals(type) || date.startsWith(today.substring(0, 7))) {
                    JSONObject level = Store.find(store.study.getJSONArray("levels"), "code", r.getString("level"));
                    minutes += level.getIntValue("hours") * 60 / level.getIntValue("lessons");
                }
            }
            rows.add(new JSONObject().fluentPut("STUDENT_ID", s.get("studentId")).fluentPut("STUDENT_NAME", s.get("studentName"))
                    .fluentPut("HEAD_ICON", s.get("headIcon")).fluentPut("total_minute", minutes)
                    .fluentPut("like_num", likesOf(s.getString("studentId")).size())
                    .fluentPut("ifLike", likeBy(req.getString("parentId"), s.getString("studentId")) == null ? "0" : "1"));
        }
        rows.sort((a, b) -> a.getIntValue("total_minute") != b.getIntValue("total_minute")
                ? b.getIntValue("total_minute") - a.getIntValue("total_minute") : a.getString("STUDENT_ID").compareTo(b.getString("STUDENT_ID")));
        JSONObject single = new JSONObject();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i).fluentPut("ordernum", i + 1);
            if (!me.getString("studentId").equals(row.getString("STUDENT_ID"))) continue;
            single.fluentPut("studentId", row.getString("STUDENT_ID")).fluentPut("singleStudentName", row.getString("STUDENT_NAME"))
                    .fluentPut("singleHeadIcon", row.getString("HEAD_ICON")).fluentPut("singleOrdernum", String.valueOf(i + 1))
                    .fluentPut("singleTotalMinute", row.getString("total_minute")).fluentPut("likeNum", row.getString("like_num"));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("zongResultInfo", new JSONObject().fluentPut("rankList", rows))
                .fluentPut("geResultInfo", single));
    }

    /** 1026: a page of the parent's notices, newest first, and how many likes the student has had. */
    private JSONObject notices(JSONObject req) {
        JSONArray list = page(noticesOf(req.getString("parentId"), null), req.getIntValue("currentPage"), req.getIntValue("showCount"));
        return ok("").fluentPut("result", new JSONObject().fluentPut("infoList", list)
                .fluentPut("likeNum", likesOf(req.getString("studentId")).size()));
    }

    /** 1027: a page of what one sender (officeId) sent the parent, newest first. */
    private JSONObject officeNotices(JSONObject req) {
        JSONArray all = noticesOf(req.getString("parentId"), req.getString("officeId"));
        if (all.isEmpty()) return fail("消息不存在");
        JSONArray list = new JSONArray();
        for (Object o : page(all, req.getIntValue("currentPage"), req.getIntValue("showCount"))) {
            JSONObject n = (JSONObject) o;
            list.add(new JSONObject().fluentPut("title", n.get("title")).fluentPut("content", n.get("content"))
                    .fluentPut("icon", n.get("image")).fluentPut("pushDate", n.get("pushDate")));
        }
        return ok("").fluentPut("result", list);
    }

    /** 1028: marks one of the parent's (pushTargetId) notices read. */
    private JSONObject readNotice(JSONObject req) {
        for (Object o : noticesOf(req.getString("pushTargetId"), null)) {
            JSONObject n = (JSONObject) o;
            if (n.getString("infoId").equals(req.getString("infoId"))) {
                n.put("readFlag", 1);
                return ok("");
            }
        }
        return fail("消息不存在");
    }

    /** 1029: a page of the likes the student has had, newest first. */
    private JSONObject likesReceived(JSONObject req) {
        JSONArray list = new JSONArray();
        for (Object o : page(likesOf(req.getString("studentId")), req.getIntValue("currentPage"), req.getIntValue("showCount"))) {
            JSONObject like = (JSONObject) o;
            list.add(new JSONObject().fluentPut("likeTime", like.get("likeTime")).fluentPut("headIcon", like.get("headIcon"))
                    .fluentPut("parentName", like.get("parentName")));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("listLike", list));
    }

    /** 1043: keeps a child's reading of a book: mp3Dictionary maps each uploaded file to its page. */
    private JSONObject saveReading(JSONObject req) {
        JSONObject p = Store.find(store.content.getJSONArray("paintings"), "paintingId", req.getString("paintingId"));
        if (p == null) return fail("绘本不存在");
        if (store.student(req.getString("studentId")) == null) return fail("学生不存在");
        JSONObject files = req.getJSONObject("mp3Dictionary");
        if (files == null || files.isEmpty()) return fail("没有录音");
        for (Map.Entry<String, Object> e : files.entrySet()) {
            if (store.object(e.getKey()) == null) return fail("录音文件未上传");
            if (Store.find(p.getJSONArray("pages"), "paintingContentId", String.valueOf(e.getValue())) == null) return fail("绘本没有这一页");
        }
        store.content.getJSONArray("recordings").add(new JSONObject().fluentPut("studentId", req.get("studentId"))
                .fluentPut("paintingId", p.get("paintingId")).fluentPut("pages", files).fluentPut("saveTime", System.currentTimeMillis() / 1000));
        return ok("保存成功");
    }

    /** 1046: who shares a listening: the student and the school. */
    private JSONObject shareInfo(JSONObject req) {
        JSONObject s = store.student(req.getString("studentId"));
        if (s == null) return fail("学生不存在");
        if (Store.find(store.content.getJSONArray("listenings"), "listeningId", req.getString("listeningId")) == null) return fail("听力不存在");
        JSONObject school = store.school(s.getString("schoolId"));
        JSONObject people = new JSONObject().fluentPut("studentName", s.get("studentName")).fluentPut("birthDate", s.get("birthDate"))
                .fluentPut("studentIcon", s.get("headIcon")).fluentPut("studentIconUrl", OSS + s.getString("headIcon"));
        if (school != null) {
            people.fluentPut("schoolName", school.get("schoolName")).fluentPut("schoolLogo", school.get("schoolLogo"))
                    .fluentPut("schoolLogoUrl", school.containsKey("schoolLogo") ? OSS + school.getString("schoolLogo") : null);
        }
        return ok("").fluentPut("peopleResult", people);
    }

    /** 1052: adds (actionFlag 1) or removes a listening (prodType 1) from the parent's favourites. */
    private JSONObject favourite(JSONObject req) {
        String parentId = req.getString("parentId"), type = req.getString("prodType"), id = req.getString("prodId");
        if (store.parent(parentId) == null) return fail("用户不存在");
        if (!"1".equals(type) || Store.find(store.content.getJSONArray("listenings"), "listeningId", id) == null) return fail("收藏的内容不存在");
        JSONObject old = favouriteOf(parentId, type, id);
        JSONArray favourites = store.content.getJSONArray("favourites");
        if ("1".equals(req.getString("actionFlag"))) {
            if (old == null) favourites.add(new JSONObject().fluentPut("parentId", parentId).fluentPut("prodType", type).fluentPut("prodId", id));
            return ok("收藏成功");
        }
        favourites.remove(old);
        return ok("已取消收藏");
    }

    /** 1057: the parent likes (actionType 1) or stops liking the student likeStudentId. */
    private JSONObject like(JSONObject req) {
        JSONObject parent = store.parent(req.getString("parentId"));
        if (parent == null) return fail("用户不存在");
        String target = req.getString("likeStudentId");
        if (store.student(target) == null) return fail("学生不存在");
        JSONObject old = likeBy(parent.getString("parentId"), target);
        JSONArray likes = store.messages.getJSONArray("likes");
        if ("1".equals(req.getString("actionType"))) {
            if (old == null) likes.add(new JSONObject().fluentPut("parentId", parent.get("parentId")).fluentPut("parentName", parent.get("parentName"))
                    .fluentPut("headIcon", parent.get("headIcon")).fluentPut("studentId", target).fluentPut("likeTime", System.currentTimeMillis() / 1000));
            return ok("点赞成功");
        }
        likes.remove(old);
        return ok("已取消点赞");
    }

    /** The parent's notices, of one sender when officeId is given, newest first. */
    private JSONArray noticesOf(String parentId, String officeId) {
        JSONArray list = new JSONArray();
        for (Object o : store.messages.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("parentId").equals(parentId) && (officeId == null || officeId.equals(n.getString("officeId")))) list.add(n);
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("pushDate"), ((JSONObject) a).getLongValue("pushDate")));
        return list;
    }

    /** The likes the student has had, newest first. */
    private JSONArray likesOf(String studentId) {
        JSONArray list = filter(store.messages.getJSONArray("likes"), "studentId", studentId);
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("likeTime"), ((JSONObject) a).getLongValue("likeTime")));
        return list;
    }

    private JSONObject likeBy(String parentId, String studentId) {
        return Store.find(filter(store.messages.getJSONArray("likes"), "studentId", studentId), "parentId", parentId);
    }

    private JSONObject favouriteOf(String parentId, String prodType, String prodId) {
        for (Object o : filter(store.content.getJSONArray("favourites"), "parentId", parentId)) {
            JSONObject f = (JSONObject) o;
            if (f.getString("prodType").equals(prodType) && f.getString("prodId").equals(prodId)) return f;
        }
        return null;
    }

    // ---- school requests: class application, leave, make-up and their option lists ----

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 1042: the option list of a type, in seed order: 2 = the courses of the student's school
     * (courseId, courseName); 1 = leave types, 3 = make-up categories, 4 = class time slots
     * (VALUE_CODE, VALUE_NAME). An unknown type has none.
     */
    private JSONObject options(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String type = String.valueOf(req.getString("type"));
        JSONArray result = new JSONArray();
        if (type.equals("2")) {
            for (Object o : store.applications.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("schoolId").equals(student.getString("schoolId"))) {
                    result.add(new JSONObject().fluentPut("courseId", c.get("courseId")).fluentPut("courseName", c.get("courseName")));
                }
            }
        } else {
            for (Object o : store.applications.getJSONArray("options")) {
                if (type.equals(((JSONObject) o).getString("CFG_TYPE_CODE"))) result.add(o);
            }
        }
        return ok("").fluentPut("result", result);
    }

    /** 1030: a class asked for on mendDate in a time slot (a type 4 option), with a reason. */
    private JSONObject classApply(JSONObject req) {
        JSONObject slot = option("4", req.getString("mendTimeQuantum"));
        return keep("classApplies", req, slot == null ? null : slot.getString("VALUE_NAME"), "请选择补课时段", "mendDate", "申请成功");
    }

    /** 1031: leave from leaveTime of a type (a type 1 option), with a reason. */
    private JSONObject askForLeave(JSONObject req) {
        JSONObject type = option("1", req.getString("leaveType"));
        return keep("leaves", req, type == null ? null : type.getString("VALUE_NAME"), "请选择请假类型", "leaveTime", "请假成功");
    }

    /** 1032: a lesson of one of the school's courses (courseId) to record or cancel on makeupDate, with a reason and a remark. */
    private JSONObject makeup(JSONObject req) {
        JSONObject student = childOf(req);
        String course = null;
        for (Object o : store.applications.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (student != null && c.getString("courseId").equals(req.getString("courseId"))
                    && c.getString("schoolId").equals(student.getString("schoolId"))) course = c.getString("courseName");
        }
        return keep("makeups", req, course, "请选择课程", "makeupDate", "申请成功");
    }

    /**
     * Keeps a request of the parent's child under kind, with its day (from dateKey, "yyyy-MM-dd
     * HH:mm:ss") and the name of what it chose (null: refused with unknown); a reason is required.
     */
    private JSONObject keep(String kind, JSONObject req, String name, String unknown, String dateKey, String done) {
        if (childOf(req) == null) return fail("学生不存在");
        if (name == null) return fail(unknown);
        LocalDate day;
        try {
            day = LocalDateTime.parse(String.valueOf(req.getString(dateKey)), DATE_TIME).toLocalDate();
        } catch (DateTimeParseException e) {
            return fail("请选择日期");
        }
        String reason = req.getString("reason");
        if (reason == null || reason.trim().isEmpty()) return fail("请填写理由");
        JSONObject entry = (JSONObject) req.clone();
        entry.remove("actionCode");
        store.applications.getJSONArray(kind).add(entry.fluentPut("day", day.toString()).fluentPut("name", name));
        return ok(done);
    }

    /** The option of a type with this code, or null. */
    private JSONObject option(String type, String code) {
        for (Object o : store.applications.getJSONArray("options")) {
            JSONObject option = (JSONObject) o;
            if (type.equals(option.getString("CFG_TYPE_CODE")) && option.getString("VALUE_CODE").equals(code)) return option;
        }
        return null;
    }

    private static JSONArray filter(JSONArray all, String key, String value) {
        JSONArray list = new JSONArray();
        for (Object o : all) if (value != null && value.equals(((JSONObject) o).getString(key))) list.add(o);
        return list;
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject();
        c.putAll(o);
        return c;
    }

    // ---- study: levels, lessons, results, achievements, ranking and clock-in ----
    // Lesson n of a level (id "<level>-<nn>") teaches theme n of the seed; a level opens once the
    // levels before it are finished, a lesson once the lesson before it has a result.

    /** 1014: the levels of the course map; deblock "1" for the finished levels and the one being learnt. */
    private JSONObject courseLevels(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        Set<String> open = openLevels(student.getString("studentId"));
        JSONArray list = new JSONArray();
        for (Object o : store.study.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            list.add(new JSONObject().fluentPut("lessonTypeCode", level.get("code")).fluentPut("lessonTypeName", level.get("name"))
                    .fluentPut("lessonTypePic", level.get("pic")).fluentPut("wordsCount", level.get("words"))
                    .fluentPut("deblock", open.contains(level.getString("code")) ? "1" : "0"));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("lessonTypeList", list));
    }

    /** 1037: a page of a level's lessons with how often each was learnt and whether it is open. */
    private JSONObject lessonList(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        JSONObject level = Store.find(store.study.getJSONArray("levels"), "code", req.getString("lessonTypeCode"));
        if (level == null) return fail("课程级别不存在");
        String studentId = student.getString("studentId");
        JSONArray lessons = new JSONArray();
        for (int n = 1; n <= level.getIntValue("lessons"); n++) {
            String id = String.format("%s-%02d", level.getString("code"), n);
            int learnt = 0;
            for (JSONObject r : results(studentId)) if (id.equals(r.getString("lessonId"))) learnt++;
            lessons.add(new JSONObject().fluentPut("LESSON_ID", id).fluentPut("LESSON_NAME", theme(n).getString("name"))
                    .fluentPut("LESSON_IMAGE", "images/lesson_" + n + ".png").fluentPut("COMPLETE_FLAG", learnt > 0 ? 1 : 0)
                    .fluentPut("TOTAL_COUNT", store.study.getIntValue("timesPerLesson")).fluentPut("LEARN_COUNT", learnt)
                    .fluentPut("zipUrl", "lessons/" + id + "/" + level.getString("guide") + ".zip")
                    .fluentPut("deblock", lessonOpen(studentId, id) ? "1" : "0"));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("lessonList",
                page(lessons, req.getIntValue("currentPage"), req.getIntValue("showCount"))));
    }

    /** 1036: the words of an open lesson (name, sound, picture) and its two videos. */
    private JSONObject lessonGame(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String id = req.getString("lessonId");
        JSONObject theme = lessonTheme(id);
        if (theme == null) return fail("课程不存在");
        if (!lessonOpen(student.getString("studentId"), id)) return fail("您还未解锁该单元");
        JSONArray words = new JSONArray();
        for (Object w : theme.getJSONArray("words")) {
            words.add(new JSONObject().fluentPut("wordsName", w).fluentPut("wordsMp3", "audio/words/" + w + ".mp3")
                    .fluentPut("wordsImage", "images/words/" + w + ".png"));
        }
        JSONArray modules = new JSONArray();
        for (int n = 1; n <= 2; n++) {
            modules.add(new JSONObject().fluentPut("modelOrder", n).fluentPut("modelType", "video")
                    .fluentPut("moduleMp4", "video/" + id + "-" + n + ".mp4").fluentPut("moduleImage", "images/lesson_video.png"));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("lessonId", id).fluentPut("lessonName", theme.get("name"))
                .fluentPut("wordsResult", words).fluentPut("moduleResult", modules));
    }

    /** 1024: a finished lesson and its score, counted today. */
    private JSONObject saveStudyResult(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String id = req.getString("prodId");
        JSONObject theme = lessonTheme(id);
        if (theme == null) return fail("课程不存在");
        if (!"1".equals(req.getString("completeFlag"))) return fail("课程尚未完成");
        String score = req.getString("score");
        store.study.getJSONArray("results").add(new JSONObject().fluentPut("studentId", student.get("studentId"))
                .fluentPut("level", id.substring(0, id.indexOf('-'))).fluentPut("lessonId", id)
                .fluentPut("words", theme.getJSONArray("words").size()).fluentPut("date", LocalDate.now().toString())
                .fluentPut("score", score != null && score.matches("\\d+") ? Integer.parseInt(score) : 0));
        return ok("学习记录已保存");
    }

    /** 1020: the student's words, sentences and lessons learnt, days learnt and days clocked in. */
    private JSONObject achievement(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String studentId = student.getString("studentId");
        Set<String> lessons = new TreeSet<>();
        int words = 0, sentences = 0;
        for (JSONObject r : results(studentId)) {
            if (lessons.add(r.getString("lessonId"))) {
                words += r.getIntValue("words");
                sentences += lessonTheme(r.getString("lessonId")).getIntValue("sentences");
            }
        }
        TreeSet<String> clocked = clockDays(studentId);
        return ok("").fluentPut("result", new JSONObject().fluentPut("studentName", student.get("studentName"))
                .fluentPut("headIcon", student.get("headIcon")).fluentPut("wordsCount", words).fluentPut("SentenceCount", sentences)
                .fluentPut("courseNum", lessons.size()).fluentPut("totalLearnDays", studyDays(studentId).size())
                .fluentPut("totalClockDays", clocked.size()).fluentPut("maxContinueDays", longestRun(clocked)));
    }

    /** 1022: the days the student clocked in (by hand or by learning), oldest first, with their count. */
    private JSONObject clockInfo(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String studentId = student.getString("studentId");
        Map<String, String> times = new TreeMap<>();
        for (String day : studyDays(studentId)) times.put(day, day + " 00:00:00");
        for (Object o : store.study.getJSONArray("clocks")) {
            JSONObject c = (JSONObject) o;
            if (studentId.equals(c.getString("studentId"))) times.put(c.getString("time").substring(0, 10), c.getString("time"));
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("studentName", student.get("studentName"))
                .fluentPut("clockDays", times.size()).fluentPut("clockDatesList", new JSONArray(new ArrayList<Object>(times.values()))));
    }

    /** 1023: clocks the student in today, once a day, with the device's address. */
    private JSONObject clockIn(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String studentId = student.getString("studentId");
        LocalDateTime now = LocalDateTime.now();
        if (clockDays(studentId).contains(now.toLocalDate().toString())) return fail("今天已经打过卡了");
        store.study.getJSONArray("clocks").add(new JSONObject().fluentPut("studentId", studentId)
                .fluentPut("time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).fluentPut("ip", req.getString("CLOCK_IP")));
        return ok("打卡成功");
    }

    /** 1033: the average score of each of the last seven days learnt, and the words learnt in each level. */
    private JSONObject studyResult(JSONObject req) {
        JSONObject student = childOf(req);
        if (student == null) return fail("学生不存在");
        String studentId = student.getString("studentId");
        TreeMap<String, int[]> byDay = new TreeMap<>();
        Map<String, Integer> words = new HashMap<>();
        Set<String> lessons = new TreeSet<>();
        for (JSONObject r : results(studentId)) {
            int[] sum = byDay.computeIfAbsent(r.getString("date"), d -> new int[2]);
            sum[0] += r.getIntValue("score");
            sum[1]++;
            if (lessons.add(r.getString("lessonId"))) words.merge(r.getString("level"), r.getIntValue("words"), Integer::sum);
        }
        JSONArray scores = new JSONArray();
        for (Map.Entry<String, int[]> day : byDay.entrySet()) {
            scores.add(new JSONObject().fluentPut("learnDate", day.getKey().substring(5))
                    .fluentPut("avgScore", Math.round(10f * day.getValue()[0] / day.getValue()[1]) / 10f));
        }
        JSONArray levels = new JSONArray();
        for (Object o : store.study.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            if (words.containsKey(level.getString("code"))) {
                levels.add(new JSONObject().fluentPut("lessonTypeCode", level.get("code")).fluentPut("lessonTypeName", level.get("name"))
                        .fluentPut("wordsCount", words.get(level.getString("code"))));
            }
        }
        return ok("").fluentPut("result", new JSONObject().fluentPut("wordsResult", levels)
                .fluentPut("scoresResult", new JSONArray(scores.subList(Math.max(0, scores.size() - 7), scores.size()))));
    }

    /**
     * The lesson zip "lessons/<lesson>/<guide>.zip" (GET): the guide's gifs and prompts, made of the
     * placeholder media, as <guide>/Image/<name>.gif and <guide>/sound/<name>.mp3; null for another key.
     */
    byte[] lessonZip(String key) {
        String[] parts = key.split("/");
        synchronized (store) {
            if (parts.length != 3 || !parts[0].equals("lessons") || lessonTheme(parts[1]) == null) return null;
            JSONObject level = Store.find(store.study.getJSONArray("levels"), "code", parts[1].substring(0, parts[1].indexOf('-')));
            if (!parts[2].equals(level.getString("guide") + ".zip")) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                String guide = level.getString("guide");
                for (Object name : store.study.getJSONArray("guideImages")) {
                    zip.putNextEntry(new ZipEntry(guide + "/Image/" + name + ".gif"));
                    zip.write(Store.resource("media/placeholder.gif"));
                }
                for (Object name : store.study.getJSONArray("guideSounds")) {
                    zip.putNextEntry(new ZipEntry(guide + "/sound/" + name + ".mp3"));
                    zip.write(Store.resource("media/placeholder.mp3"));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        }
    }

    /** The theme that lesson "<level>-<nn>" teaches, or null when there is no such lesson. */
    private JSONObject lessonTheme(String lessonId) {
        if (lessonId == null || !lessonId.matches("[A-Z]\\d+-\\d{2}")) return null;
        JSONObject level = Store.find(store.study.getJSONArray("levels"), "code", lessonId.substring(0, lessonId.indexOf('-')));
        int n = Integer.parseInt(lessonId.substring(lessonId.indexOf('-') + 1));
        return level == null || n < 1 || n > level.getIntValue("lessons") ? null : theme(n);
    }

    private JSONObject theme(int n) {
        JSONArray themes = store.study.getJSONArray("themes");
        return themes.getJSONObject((n - 1) % themes.size());
    }

    /** The levels the student may enter: every finished level and the first unfinished one. */
    private Set<String> openLevels(String studentId) {
        Set<String> open = new HashSet<>();
        for (Object o : store.study.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            Set<String> done = new HashSet<>();
            for (JSONObject r : results(studentId)) if (level.getString("code").equals(r.getString("level"))) done.add(r.getString("lessonId"));
            open.add(level.getString("code"));
            if (done.size() < level.getIntValue("lessons")) break;
        }
        return open;
    }

    /** Whether the lesson is open: its level is, and it is the first or the one before it has a result. */
    private boolean lessonOpen(String studentId, String lessonId) {
        String code = lessonId.substring(0, lessonId.indexOf('-'));
        int n = Integer.parseInt(lessonId.substring(lessonId.indexOf('-') + 1));
        if (!openLevels(studentId).contains(code)) return false;
        if (n == 1) return true;
        String before = String.format("%s-%02d", code, n - 1);
        for (JSONObject r : results(studentId)) if (before.equals(r.getString("lessonId"))) return true;
        return false;
    }

    /** The days the student learnt or clocked in by hand. */
    private TreeSet<String> clockDays(String studentId) {
        TreeSet<String> days = studyDays(studentId);
        for (Object o : store.study.getJSONArray("clocks")) {
            JSONObject c = (JSONObject) o;
            if (studentId.equals(c.getString("studentId"))) days.add(c.getString("time").substring(0, 10));
        }
        return days;
    }

    /** The longest run of consecutive days among days ("yyyy-MM-dd"). */
    private static int longestRun(TreeSet<String> days) {
        int longest = 0, run = 0;
        LocalDate last = null;
        for (String day : days) {
            LocalDate d = LocalDate.parse(day);
            run = last != null && last.plusDays(1).equals(d) ? run + 1 : 1;
            longest = Math.max(longest, run);
            last = d;
        }
        return longest;
    }

    private JSONObject schoolOf(JSONObject parent) {
        JSONArray students = parent.getJSONArray("students");
        return students.isEmpty() ? null : store.school(store.student(students.getString(0)).getString("schoolId"));
    }

    private List<JSONObject> results(String studentId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.study.getJSONArray("results")) {
            if (studentId.equals(((JSONObject) o).getString("studentId"))) list.add((JSONObject) o);
        }
        return list;
    }

    private TreeSet<String> studyDays(String studentId) {
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject r : results(studentId)) days.add(r.getString("date"));
        return days;
    }

    /** Page currentPage (from 1) of showCount items; an empty list past the end. */
    static JSONArray page(JSONArray all, int currentPage, int showCount) {
        JSONArray page = new JSONArray();
        int from = Math.max(0, (Math.max(currentPage, 1) - 1) * showCount);
        for (int i = from; i < Math.min(all.size(), from + showCount); i++) page.add(all.get(i));
        return page;
    }

    static JSONObject ok(String message) {
        return new JSONObject().fluentPut("resultCode", "1").fluentPut("resultDesc", message);
    }

    static JSONObject fail(String message) {
        return new JSONObject().fluentPut("resultCode", "0").fluentPut("resultDesc", message);
    }
}
