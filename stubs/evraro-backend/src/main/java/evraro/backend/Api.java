package evraro.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The actions of POST /MYT/appWsdl.do, chosen by "actionCode". Answers are
 * {"resultCode": "1" | other, "resultDesc": message, "result": payload} (a few payloads stand under
 * their own key), computed from the store.
 */
final class Api {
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
                // school requests: class application, leave, make-up and their option lists
                case "1030": return classApply(req);
                case "1031": return askForLeave(req);
                case "1032": return makeup(req);
                case "1042": return options(req);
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
        int longest = 0, run = 0;
        LocalDate last = null;
        for (String day : days) {
            LocalDate d = LocalDate.parse(day);
            run = last != null && last.plusDays(1).equals(d) ? run + 1 : 1;
            longest = Math.max(longest, run);
            last = d;
        }
        JSONObject countInfo = new JSONObject().fluentPut("totalLesson", totalLessons).fluentPut("surplusLesson", totalLessons - learnt)
                .fluentPut("totalLearnDays", days.size()).fluentPut("maxConstantLearnDays", longest);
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
