/*
 * Turns JSON replies into the app's entity objects and plain lists using fastjson. A raw reply
 * string first goes through isSuccessful, which returns the parsed object only when its code field
 * reads 200, and null otherwise. That object is then passed to one of the get methods, which open
 * the nested "result" object and build entities field by field. Every getter except getPonit and
 * getGameList checks for that null and returns null, so a failed reply reaches the caller as null
 * rather than an exception. The game parsers also take a local path for building media file names,
 * and several reorder entries with TextChoose.randomArr.
 */
package cn.cydario.android.meiyutong.assistant.json;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Achieve;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.Card;
import cn.cydario.android.meiyutong.assistant.entity.ClassInfo;
import cn.cydario.android.meiyutong.assistant.entity.ClassTable;
import cn.cydario.android.meiyutong.assistant.entity.Comment;
import cn.cydario.android.meiyutong.assistant.entity.Courses;
import cn.cydario.android.meiyutong.assistant.entity.CurrSong;
import cn.cydario.android.meiyutong.assistant.entity.GameCard;
import cn.cydario.android.meiyutong.assistant.entity.Guess;
import cn.cydario.android.meiyutong.assistant.entity.Lesson;
import cn.cydario.android.meiyutong.assistant.entity.LessonList;
import cn.cydario.android.meiyutong.assistant.entity.LessonModule;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.MazeCard;
import cn.cydario.android.meiyutong.assistant.entity.MazeGame;
import cn.cydario.android.meiyutong.assistant.entity.MyVoice;
import cn.cydario.android.meiyutong.assistant.entity.OneDay;
import cn.cydario.android.meiyutong.assistant.entity.OtherDetail;
import cn.cydario.android.meiyutong.assistant.entity.PaintDetail;
import cn.cydario.android.meiyutong.assistant.entity.Pintu;
import cn.cydario.android.meiyutong.assistant.entity.PintuGroup;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.entity.Recent;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.entity.Role;
import cn.cydario.android.meiyutong.assistant.entity.Schedule;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.entity.TabOneAbove;
import cn.cydario.android.meiyutong.assistant.entity.TabOneAnim;
import cn.cydario.android.meiyutong.assistant.entity.TabOneDown;
import cn.cydario.android.meiyutong.assistant.entity.TabOneFunVoice;
import cn.cydario.android.meiyutong.assistant.entity.TabOneLesson;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePic;
import cn.cydario.android.meiyutong.assistant.entity.TabOneSong;
import cn.cydario.android.meiyutong.assistant.entity.TabOneTodayRec;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;
import cn.cydario.android.meiyutong.assistant.entity.Teachers;
import cn.cydario.android.meiyutong.assistant.entity.ThemeClass;
import cn.cydario.android.meiyutong.assistant.entity.TypeList;
import cn.cydario.android.meiyutong.assistant.entity.VoiceDetail;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析
 * parseObject(A)得到一个json
 * parseArray(A),得到一个数组,再循环解析
 */

public class Json2Obj {

    /**
     * Fills three caller-owned lists in parallel and appends without clearing them first. For
     * province i, cityDatas.get(i) holds its city names and areaDatas.get(i).get(j) holds the
     * district names of city j. For example,
     * [{"name":"P","city":[{"name":"C","area":["A1","A2"]}]}] adds "P", then [["C"]] and
     * [[["A1","A2"]]]. The indexes only stay aligned if the lists start empty or equally sized.
     */
    public static void parseCityJson(String cityJson, List<String> provinceDatas, List<List<String>> cityDatas, List<List<List<String>>> areaDatas) {
        // 解析省市区的JSON数据
        JSONArray array = JSON.parseArray(cityJson);
        // The outer loop runs once per province. The city and area lists are built fresh on each
        // pass, so no data carries over from one province to the next.
        for (int i=0;i<array.size();i++){
            JSONObject item = array.getJSONObject(i);
            provinceDatas.add(item.getString("name"));
            // The city array is read at position j and its area array at position k. This keeps
            // each city name at the same index as its list of districts.
            JSONArray cityArr = item.getJSONArray("city");//获得城市名数组
            List<String> cityNames = new ArrayList<>();
            List<List<String>> areasOfCities= new ArrayList<>();
            for (int j=0;j<cityArr.size();j++){
                JSONObject city = cityArr.getJSONObject(j);
                cityNames.add(city.getString("name"));
                List<String> areaNames = new ArrayList<>();
                JSONArray areaArr = city.getJSONArray("area");//获得区名数组
                // Area entries are plain strings, not objects, so getString(k) reads them
                // directly.
                for (int k=0;k<areaArr.size();k++){
                    areaNames.add(areaArr.getString(k));
                }
                areasOfCities.add(areaNames);
            }
            // Both lists are appended at the end of each province pass. They therefore grow in
            // step with provinceDatas, one entry per province.
            areaDatas.add(areasOfCities);
            cityDatas.add(cityNames);
        }
    }


    /**
     * The gate that every other getter relies on. It returns the whole parsed reply when the code
     * field reads "200", or null so that the getters can skip parsing. The code is compared as
     * text, so the comparison works for both a numeric 200 and a string "200" once fastjson
     * renders the value with getString.
     */
    public static JSONObject isSuccessful(String json) {
        JSONObject object = JSON.parseObject(json);
        // Any other code, such as "500", yields null. The rest of the reply is never looked at in
        // that case.
        if (!object.getString("code").equals("200")) {
            return null;
        } else {
            return object;
        }
    }

    /**
     * Builds a LoginUser from the result fields userId, nickName, image and sex. getUserData below
     * reads a differently named set of keys.
     */
    public static LoginUser getUserDate(JSONObject json) {
        LoginUser user = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            String userID = temp.getString("userId");
            String userName = temp.getString("nickName");
            String userImageUrl = temp.getString("image");
            String userGender = temp.getString("sex");
            user = new LoginUser(userID, userName, userImageUrl, userGender);
        }
        return user;
    }

    /**
     * Parses the upper half of the first tab. It takes optional user info, the current lesson, and
     * today's recommendations, which are split into three typed lists. The user is only built when
     * isLogin is true and the name and image are non-empty. Otherwise the TabOneAbove carries a
     * null user.
     */
    public static TabOneAbove getTabOnAbove(JSONObject json, boolean isLogin) {
        TabOneAbove tabOneAbove = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");

            String name = temp.getString("userName");
            String image = temp.getString("userImage");
            // userPoint goes into the point slot. Concatenating with "" turns 120 into "120" and
            // turns a missing userPoint into the text "null", never an empty string.
            String point = "" + temp.getInteger("userPoint");
            LoginUser user = null;
            // name and image must be present, because calling equals on a missing key's null would
            // throw. A logged-out call still leaves user null even when the fields are filled.
            if (!name.equals("") && !image.equals("") && !point.equals("") && isLogin) {
                user = new LoginUser(name, image, point);
            }
            //以上是个人信息，以下是课程
            JSONObject toadyLesson = temp.getJSONObject("currentLesson");
            String type = toadyLesson.getString("courseType");
            String title = toadyLesson.getString("courseName");
            String level = toadyLesson.getString("courseLevel");
            String unitImage = toadyLesson.getString("unitImage");
            String lessonId = toadyLesson.getString("lessonId");
            String lessonImage = toadyLesson.getString("lessonImage");
            String tips = toadyLesson.getString("courseTip");
            TabOneLesson tabOneLesson = new TabOneLesson(type, title, level, unitImage, lessonId, lessonImage, tips);
            //以上是课程，以下是发现
            JSONArray dayRecon = temp.getJSONArray("todayRec");
            List<TabOneAnim> dayRecAnims = new ArrayList<>();
            List<TabOneSong> dayRecSongs = new ArrayList<>();
            List<TabOnePic> dayRecPics = new ArrayList<>();
            for (int i = 0; i < dayRecon.size(); i++) {
                JSONObject it = dayRecon.getJSONObject(i);
                String typeId = it.getString("type");
                // "1" builds an animation, "2" a song and "3" a picture. An entry with any other
                // type, or with no type at all, is silently dropped. For example, types [1,3,3,5]
                // give one animation, two pictures and no song.
                if (typeId.equals("1")) {
                    //动画
                    dayRecAnims.add(new TabOneAnim(it.getString("firstVideoUrl")
                            , it.getString("image")
                            , it.getString("typeId")
                            , it.getString("type")
                            , it.getString("title")
                            , it.getString("desc")));
                } else if (typeId.equals("2")) {
                    //音乐
                    dayRecSongs.add(new TabOneSong(it.getString("songName")
                            , it.getString("fileLink")
                            , it.getString("picRadio")
                            , it.getString("isLike")
                            , it.getString("albumTitle")
                            , it.getString("artistName")
                            , it.getString("type")
                            , it.getString("songId")));
                } else if (typeId.equals("3")) {
                    //图片
                    dayRecPics.add(new TabOnePic(it.getString("picDesc")
                            , it.getString("picImage")
                            , it.getString("type")
                            , it.getString("picTitle")
                            , it.getString("picId")));
                }
            }
            // The three lists keep the server's order within each type, but the mixing order
            // between types is lost.
            tabOneAbove = new TabOneAbove(user, dayRecAnims, dayRecSongs, dayRecPics, tabOneLesson);
        }
        return tabOneAbove;
    }

    /**
     * Parses the lower half of the first tab from three arrays in the same result: todayRec,
     * paintingList and funVoice. It reads todayRec as banner entries, which is a different shape
     * from the todayRec that getTabOnAbove reads from its own reply.
     */
    public static TabOneDown getTabOnDown(JSONObject json) {
        TabOneDown tabOneDown = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            /*m major f fun*/
            //todayTop
            JSONArray todayTops = temp.getJSONArray("todayRec");
            List<TabOneTodayRec> todayTopTodayRecs = new ArrayList<>();
            // Each banner keeps its image, link, link type and target object id. These are stored
            // as strings without interpretation.
            for (int i = 0; i < todayTops.size(); i++) {
                JSONObject m = todayTops.getJSONObject(i);
                todayTopTodayRecs.add(new TabOneTodayRec(m.getString("bannerImage")
                        , m.getString("bannerUrl")
                        , m.getString("urlType")
                        , m.getString("objectId")));
            }
            //m paintList
            JSONArray paintList = temp.getJSONArray("paintingList");
            // The painting entries use the same four keys as getPaintList, so TabOnePaint is
            // filled the same way in both places.
            List<TabOnePaint> paints = new ArrayList<>();
            for (int i = 0; i < paintList.size(); i++) {
                JSONObject m = paintList.getJSONObject(i);
                paints.add(new TabOnePaint(m.getString("picId")
                        , m.getString("picImage")
                        , m.getString("picTitle")
                        , m.getString("patTypeCode")));
            }
            //f funList
            JSONArray funVoiceList = temp.getJSONArray("funVoice");
            // The fun-voice entries use the same five keys as getVoiceList.
            List<TabOneFunVoice> funVoices = new ArrayList<>();
            for (int i = 0; i < funVoiceList.size(); i++) {
                JSONObject f = funVoiceList.getJSONObject(i);
                funVoices.add(new TabOneFunVoice(f.getString("voiceId")
                        , f.getString("voiceTitle")
                        , f.getString("voiceDes")
                        , f.getString("voiceImage")
                        , f.getString("voiceNum")));
            }
            // All three arrays must be present. A missing one makes size() throw before the
            // TabOneDown is built.
            tabOneDown = new TabOneDown(todayTopTodayRecs, paints, funVoices);
        }
        return tabOneDown;
    }

    /**
     * Parses the second tab's feed of posts. It returns an empty list for an empty "list" array
     * and null only when the reply failed.
     */
    public static List<TabTwoCondition> getCondition(JSONObject json) {
        List<TabTwoCondition> tabTwoConditions = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            tabTwoConditions = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject it = arr.getJSONObject(i);
                String dayId = it.getString("dayId");
                String userName = it.getString("userName");
                String userImage = it.getString("userImage");
                String date = it.getString("userTime");
                String type = it.getString("type");
                String content = it.getString("content");
                String like = it.getString("likeNum");
                String comment = it.getString("commentNum");
                String isLike = it.getString("isLike");
                String videoUrl = it.getString("videoUrl");
                // images must be an array, possibly empty. Each element is stored through
                // toString(), so a number or nested object is kept as its text.
                JSONArray arrPics = it.getJSONArray("images");
                List<String> pics = new ArrayList<>();
                for (int j = 0; j < arrPics.size(); j++) {
                    pics.add(arrPics.get(j).toString());
                }
                tabTwoConditions.add(new TabTwoCondition(dayId, userName, userImage, date, type, content, like, comment, isLike, videoUrl, pics));
            }
        }
        return tabTwoConditions;
    }

    /**
     * Reads the single dayInfo object under result into an OneDay. Counts and flags such as
     * goodCount and beGood are kept as strings.
     */
    public static OneDay getOneDayData(JSONObject json) {
        OneDay oneDay = null;
        if (json != null) {
            // The path result to dayInfo is two levels deep. A reply without dayInfo throws on the
            // first getString.
            JSONObject temp = json.getJSONObject("result").getJSONObject("dayInfo");
            String title = temp.getString("title");
            String content = temp.getString("content");
            String read = temp.getString("lookNum");
            String comment = temp.getString("commentNum");
            String tThumb = temp.getString("tImage");
            String tName = temp.getString("tName");
            String date = temp.getString("date");
            String videoThumb = temp.getString("image");
            String videoSpeak = temp.getString("tCommon");
            String videoSpeakSlow = temp.getString("tSlow");
            String like = temp.getString("goodCount");
            String isLike = temp.getString("beGood");
            oneDay = new OneDay(title, content, read, comment, tThumb, tName, date, videoThumb, videoSpeak, videoSpeakSlow,like,isLike);
        }
        return oneDay;
    }

    /**
     * Converts result.list into Comment objects in server order. It keeps the audio fields
     * audioUrl and second alongside the text fields, and the like data zanNum and isZan.
     */
    public static List<Comment> getCommentList(JSONObject json){
        List<Comment> list = null;
        if ( json!=null ){
           JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                list.add(new Comment(m.getString("commentId")
                        , m.getString("userImage")
                        , m.getString("image")
                        , m.getString("userName")
                        , m.getString("date")
                        , m.getString("content")
                        , m.getString("audioUrl")
                        , m.getString("second")
                        , m.getString("zanNum")
                        , m.getString("isZan")));
            }
        }
        return list;
    }

    /**
     * Builds one OtherDetail from result. Its images array is copied into a list of strings first,
     * so the constructor receives a complete list.
     */
    public static OtherDetail getOtherDetail(JSONObject json) {
        OtherDetail otherDetail = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            List<String> images = new ArrayList<>();
            JSONArray arrImages = m.getJSONArray("images");
            for (int i = 0; i < arrImages.size(); i++) {
                images.add(arrImages.getString(i));
            }
            otherDetail = new OtherDetail(m.getString("date")
                    , m.getString("userImage")
                    , m.getString("videoUrl")
                    , m.getString("goodCount")
                    , m.getString("userName")
                    , m.getString("beGood")
                    , m.getString("content")
                    , images);
        }
        return otherDetail;
    }

    /**
     * Reads the profile summary under result. The id slot and the fifth slot are passed as null,
     * because this reply carries only the name, image, sex and isClasses.
     */
    public static LoginUser getUserData(JSONObject json) {
        LoginUser user = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            user = new LoginUser(null, m.getString("userName")
                    , m.getString("userImage")
                    , m.getString("userSex")
                    , null
                    , m.getString("isClasses"));
        }
        return user;
    }

    /**
     * Reads the full profile under result.userInfo. An empty or missing address or birthday is
     * replaced with a prompt string from the app resources. The caller therefore always gets
     * displayable text and never null or "".
     */
    public static LoginUser getDetailUser (JSONObject json){
        LoginUser user = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result").getJSONObject("userInfo");
            String address = m.getString("userAddress");
            // The null case and the "" case both fall back to R.string.choose_address. The null
            // case is tested first so that equals is never called on null.
            if (address == null) {
                address = AppApplication.mAppContext.getString(R.string.choose_address);
            } else if (address.equals("")) {
                address = AppApplication.mAppContext.getString(R.string.choose_address);
            }
            // Birthday uses the same two-step fallback, with R.string.choose_time as the prompt
            // text.
            String birthday = m.getString("userDate");
            if (birthday == null) {
                birthday = AppApplication.mAppContext.getString(R.string.choose_time);
            } else if (birthday.equals("")) {
                birthday = AppApplication.mAppContext.getString(R.string.choose_time);
            }
            // Three slots in this LoginUser constructor are null because this reply does not
            // supply them. Phone, address and birthday fill the last three slots.
            user = new LoginUser(null, m.getString("userName")
                    , m.getString("userImage")
                    , m.getString("userSex")
                    , null
                    , null
                    , m.getString("userPhone")
                    , address
                    , birthday);
        }
            return user;
    }

    /**
     * Turns result.medalDtoList into Achieve objects. Each one also carries the overall
     * medalCount.
     */
    public static List<Achieve> getAchieveData(JSONObject json) {
        List<Achieve> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("medalDtoList");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                // medalCount is read from the outer result and not from the medal entry. Every
                // Achieve in the list therefore holds the same total. For example, a count of "4"
                // with three medals gives three entries that each carry "4".
                list.add(new Achieve(m.getString("medalCount")
                        , temp.getString("medalName")
                        , temp.getString("imageUrl")
                        , temp.getString("task")
                        , temp.getString("starCount")
                        , temp.getString("islock")));
            }
        }
        return list;
    }

    /**
     * Parses a paged painting list from result.list into TabOnePaint, using the same four keys as
     * the paintingList in getTabOnDown.
     */
    public static List<TabOnePaint> getPaintList(JSONObject json) {
        List<TabOnePaint> tabOnePaints = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            tabOnePaints = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject m = arr.getJSONObject(i);
                tabOnePaints.add(new TabOnePaint(m.getString("picId"), m.getString("picImage")
                        , m.getString("picTitle"), m.getString("patTypeCode")));
            }
        }
        return tabOnePaints;
    }

    /**
     * Builds Song objects from result.list and skips any entry whose songId was already added.
     * Only the first occurrence of each id is kept, and the server order is preserved.
     */
    public static List<Song> getSongList(JSONObject json) {
        List<Song> list = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            boolean flag;//默认不存在，防止服务器返回重复数据
            // flag is reset to false for every entry. A duplicate found for one song must not
            // suppress the next entry.
            for (int i = 0; i < arr.size(); i++) {
                flag = false;
                JSONObject m = arr.getJSONObject(i);
                // A linear scan over the songs kept so far makes the whole parse quadratic in list
                // size. For ids [5,7,5] the third entry matches the first and is dropped, which
                // leaves [5,7].
                for (Song song : list) {
                    if (song.getSongId().equals(m.getString("songId"))) {
                        flag = true;
                    }
                }
                // Only unseen ids are constructed, so a duplicate's other fields are never read.
                if (!flag) {
                    list.add(new Song(m.getString("songId")
                            , m.getString("songName")
                            , m.getString("tingUid")
                            , m.getString("picRadio")
                            , m.getString("isLike")
                            , m.getString("fileSize")
                            , m.getString("fileLink")
                            , m.getString("fileExtension")
                            , m.getString("fileDuration")
                            , m.getString("fileBitrate")
                            , m.getString("artistName")
                            , m.getString("albumTitle")
                            , m.getString("albumId")));
                }
            }
        }
        return list;
    }

    /**
     * The short form of AnimVideo: type id, video url, image, title and description.
     * getAnimationVideo and getAnimList read the same "list" key into other constructors.
     */
    public static List<AnimVideo> getVideoList(JSONObject json) {
        List<AnimVideo> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                list.add(new AnimVideo(temp.getString("typeId"), temp.getString("videoUrl")
                        , temp.getString("image"), temp.getString("title"), temp.getString("des")));
            }
        }
        return list;
    }

    /**
     * Parses result.list into TabOneFunVoice. It uses the same keys as the funVoice section of
     * getTabOnDown.
     */
    public static List<TabOneFunVoice> getVoiceList (JSONObject json){
        List<TabOneFunVoice> list = null;
        if (json!=null){
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject temp = arr.getJSONObject(i);
                list.add(new TabOneFunVoice(temp.getString("voiceId")
                        , temp.getString("voiceTitle")
                        , temp.getString("voiceDes")
                        , temp.getString("voiceImage")
                        , temp.getString("voiceNum")));
            }
        }
        return list;
    }

    /**
     * Builds the pages of one painting. The painting-level isLike is read once from result and
     * stamped onto every PaintDetail, so all pages share one like state.
     */
    public static List<PaintDetail> getPaintDetail(JSONObject json) {
        List<PaintDetail> localList = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            // isLike lives beside "list" in result, not inside each page entry.
            String isLike = temp.getString("isLike");
            JSONArray arr = temp.getJSONArray("list");
            localList = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject m = arr.getJSONObject(i);
                localList.add(new PaintDetail(m.getString("patId")
                        , m.getString("picId")
                        , m.getString("picSentence")
                        , m.getString("audioUrl")
                        , m.getString("picImage")
                        , m.getInteger("orderNumber")
                        , isLike));
            }
        }
        return localList;
    }

    /**
     * Pairs each category name with the count at the same index of the caller's counts array.
     * counts must hold at least as many entries as result.list, or counts[i] goes out of bounds.
     */
    public static List<TypeList> getSongTypeList(JSONObject json, Integer[] counts) {
        List<TypeList> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                // The name comes from JSON while the count comes from the caller. With names [A,B]
                // and counts {3,8}, the result is A/3 and B/8.
                list.add(new TypeList(temp.getString("typeName"), counts[i]));
            }
        }
        return list;
    }

    /**
     * Builds word cards from result.list. Each card keeps the audio id, audio url, image, and the
     * word in two languages (wordZh and wordEn).
     */
    public static List<Card> getCardList(JSONObject json) {
        List<Card> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                list.add(new Card(temp.getString("audioId")
                        , temp.getString("audioUrl"), temp.getString("image")
                        , temp.getString("wordZh"), temp.getString("wordEn")));
            }
        }
        return list;
    }

    /**
     * The long form of AnimVideo. It adds the animationTypeId, lable and videoName fields to the
     * five that getVideoList reads.
     */
    public static List<AnimVideo> getAnimationVideo(JSONObject json) {
        List<AnimVideo> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                list.add(new AnimVideo(temp.getString("typeId")
                        , temp.getString("videoUrl")
                        , temp.getString("image")
                        , temp.getString("title")
                        , temp.getString("des")
                        , temp.getString("animationTypeId")
                        , temp.getString("lable")
                        , temp.getString("videoName")));
            }
        }
        return list;
    }

    /**
     * The episode form of AnimVideo, taken from result.list. It uses order, videoName, animationId
     * and isLike, with no type or description.
     */
    public static List<AnimVideo> getAnimList(JSONObject json) {
        List<AnimVideo> list = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                list.add(new AnimVideo(temp.getString("videoUrl")
                        , temp.getString("image")
                        , temp.getString("order")
                        , temp.getString("videoName")
                        , temp.getString("animationId")
                        , temp.getString("isLike")));
            }
        }
        return list;
    }

    /**
     * Builds the class info under result.classInfo. The teacher array is collected first, then the
     * class fields and the teacher list go into one ClassInfo.
     */
    public static ClassInfo getClassInfo(JSONObject json) {
        ClassInfo classInfo = null;
        if (json != null) {
            JSONObject m = json.getJSONObject("result").getJSONObject("classInfo");
            List<Teachers> teachers = new ArrayList<>();
            JSONArray arr = m.getJSONArray("teachers");
            for (int i = 0; i < arr.size(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                teachers.add(new Teachers(temp.getString("type"), temp.getString("tName")
                        , temp.getString("tPosition")));
            }
            classInfo = new ClassInfo(m.getString("className"), m.getString("classDate")
                    , m.getString("classLevel"), m.getString("totalLessons")
                    , m.getString("remainCommonLessons")
                    , m.getString("remainThemeLessons")
                    , teachers);
        }
        return classInfo;
    }

    /**
     * Reads the single schedule object under result.schedule as four strings.
     */
    public static Schedule getSchedule (JSONObject json){
        Schedule schedule = null;
        if ( json!=null ){
            JSONObject m = json.getJSONObject("result").getJSONObject("schedule");
            schedule = new Schedule(m.getString("classLevel")
                    , m.getString("classDate")
                    , m.getString("classTeacher")
                    , m.getString("classRoom"));
        }
        return schedule;
    }

    /**
     * Reads the single themeClass object under result.themeClass. orderNum is kept as a string.
     */
    public static ThemeClass getThemeClass (JSONObject json){
        ThemeClass themeClass = null;
        if ( json!=null ){
            JSONObject m = json.getJSONObject("result").getJSONObject("themeClass");
            themeClass = new ThemeClass(m.getString("className"), m.getString("classDate")
                    , m.getString("classDes"), m.getString("classImage"), m.getString("orderNum"));
        }
        return themeClass;
    }

    /**
     * Parses result.list into ClassTable rows, keeping the s-prefixed keys as separate fields in
     * server order.
     */
    public static List<ClassTable> getClassTable (JSONObject json){
        List<ClassTable> list = null;
        if ( json!=null ){
            JSONObject m = json.getJSONObject("result");
            JSONArray arr = m.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject temp = arr.getJSONObject(i);
                list.add(new ClassTable(temp.getString("sId")
                        , temp.getString("sLevel")
                        , temp.getString("sDate")
                        , temp.getString("sClassroom")
                        , temp.getString("sTeacher")));
            }
        }
        return list;
    }

    /**
     * Builds the voice detail under result.voiceDetail. Its two arrays, recentList (users who
     * recently listened) and guessList (suggestions), are parsed into separate lists before the
     * VoiceDetail is built.
     */
    public static VoiceDetail getVoiceDetail (JSONObject json){
        VoiceDetail voiceDetail = null;
        if ( json!=null ){
            JSONObject m = json.getJSONObject("result").getJSONObject("voiceDetail");
            // Both arrays are fetched up front. Either one being missing throws before any entity
            // is built.
            JSONArray recentArr = m.getJSONArray("recentList");
            JSONArray guessArr = m.getJSONArray("guessList");
            List<Recent> recents = new ArrayList<>();
            List<Guess> guesses = new ArrayList<>();
            for (int i=0;i<recentArr.size();i++){
                JSONObject temp = recentArr.getJSONObject(i);
                recents.add(new Recent(temp.getString("userImage")
                        , temp.getString("userName")));
            }
            for (int i=0;i<guessArr.size();i++){
                JSONObject temp = guessArr.getJSONObject(i);
                guesses.add(new Guess(temp.getString("gussId")
                        , temp.getString("gussDes")
                        , temp.getString("gussTitle")
                        , temp.getString("gussImage")));
            }
            // Ten scalar fields plus the two lists fill the constructor. Every scalar is kept as a
            // string, including isLike and voiceNum.
            voiceDetail = new VoiceDetail(m.getString("voiceLevel")
                    , m.getString("playAllUrl")
                    , m.getString("voiceLabel")
                    , m.getString("voiceImage")
                    , m.getString("voiceTitle")
                    , m.getString("voiceMp3")
                    , m.getString("isLike")
                    , m.getString("voiceNum")
                    , m.getString("voiceDes")
                    , m.getString("playUrl")
                    , recents
                    , guesses);
        }
        return voiceDetail;
    }

    /**
     * Builds a LessonList from result. It holds the lesson entries plus the total count (num), the
     * current position (currentNum) and the lesson name, all of which sit beside "list".
     */
    public static LessonList getLessonList (JSONObject json){
        LessonList list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            List<Lesson> lessons = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                lessons.add(new Lesson(m.getString("cId")
                        , m.getString("isLock")
                        , m.getString("cTitle")
                        , m.getString("cImage")
                        , m.getString("isNew")
                        , m.getString("order")
                        , m.getString("isEnd")
                        , m.getString("lessonType")
                        , m.getString("lessonLevel")
                        , m.getString("isModule")));
            }
            // The header fields come from result after the loop, so the LessonList always holds
            // the fully built lesson list.
            list = new LessonList(temp.getString("num")
                    , temp.getString("currentNum")
                    , temp.getString("lessonName")
                    , lessons);
        }
        return list;
    }

    /**
     * Parses result.list into Courses. It keeps the purchase flag isBuy and the level and
     * description as strings.
     */
    public static List<Courses> getCoursesList(JSONObject json) {
        List<Courses> list = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject m = arr.getJSONObject(i);
                list.add(new Courses(m.getString("isBuy")
                        , m.getString("yId")
                        , m.getString("yName")
                        , m.getString("lessonLevel")
                        , m.getString("lessonDesc")));
            }
        }
        return list;
    }

    /**
     * Reads result.lessonModule into LessonModule objects. Lock, new and special flags are kept as
     * strings.
     */
    public static List<LessonModule> getLessonModelList(JSONObject json) {
        List<LessonModule> list = null;
        if (json != null) {
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("lessonModule");
            list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject m = arr.getJSONObject(i);
                list.add(new LessonModule(m.getString("moduleId")
                        , m.getString("moduleName")
                        , m.getString("order")
                        , m.getString("isLock")
                        , m.getString("isNew")
                        , m.getString("image")
                        , m.getString("isSpecial")));
            }
        }
        return list;
    }

    /**
     * Returns result.point as text. Unlike most getters here it dereferences json directly, so the
     * caller must pass a non-null reply rather than an unchecked result of isSuccessful.
     */
    public static String getPonit(JSONObject json){
        return json.getJSONObject("result").getString("point");
    }

    /**
     * Joins every gameName in result.games into one comma-separated string. Like getPonit it does
     * not accept null. For names A, B and C it returns "A,B,C", and for an empty array it returns
     * "".
     */
    public static String getGameList (JSONObject json){
        JSONObject temp = json.getJSONObject("result");
        JSONArray arr = temp.getJSONArray("games");
        String gamesName = "";
        for (int i=0;i<arr.size();i++){
            JSONObject m = arr.getJSONObject(i);
            gamesName = gamesName.concat(m.getString("gameName"));
            // A comma follows every name but the last, so there is neither a trailing nor a
            // leading separator.
            if (i<arr.size()-1){
                gamesName = gamesName.concat(",");
            }
        }
        return gamesName;
    }

    /**
     * Parses timed sentence lines from result.list. startTime and endTime arrive as seconds and
     * are stored as whole milliseconds, while the sentence and word numbers stay Integers.
     */
    public static List<VoiceItem> getVoiceItem (JSONObject json){
        List<VoiceItem> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                // The times are multiplied by 1000 and cast to int, which truncates toward zero. A
                // start of 1.25 becomes 1250. getFloat returns an object, so a missing time throws
                // when it is unboxed.
                list.add(new VoiceItem(m.getInteger("sentence")
                        ,m.getString("chinese")
                        ,m.getString("english")
                        ,(int)(m.getFloat("startTime") * 1000)
                        ,(int)(m.getFloat("endTime") * 1000)
                        ,m.getInteger("word")));
            }

        }
        return list;
    }

    /**
     * Reads result.myVoice into a MyVoice. Browse, word, sentence and dubbing counts come in as
     * Integers, dubbingLevel as a Float, and the other fields as strings.
     */
    public static MyVoice getMyVoiceDetail (JSONObject json){
        MyVoice myVoice = null;
        if ( json!=null ){
            JSONObject m = json.getJSONObject("result").getJSONObject("myVoice");
            myVoice = new MyVoice(m.getString("dubbingFlag")
                    ,m.getInteger("dubbingBrowse")
                    ,m.getInteger("wordCount")
                    ,m.getString("addTime")
                    ,m.getString("myVoiceId")
                    ,m.getString("dubbingContent")
                    ,m.getInteger("sentenceCount")
                    ,m.getString("dubbingEnName")
                    ,m.getInteger("dubbindNum")
                    ,m.getString("dubbingId")
                    ,m.getFloat("dubbingLevel")
                    ,m.getString("dubbingImage")
                    ,m.getString("dubbingZhName")
                    ,m.getString("mp4Url"));
        }
        return myVoice;
    }

    /**接下解析的是秒针的时间，还要做一个转换 1s*1000
     * */
    public static CurrSong getCurrSong (JSONObject json){
        // Builds the current song with its pointTimes list converted from seconds to milliseconds,
        // plus the file name, unit package and play url.
        CurrSong currSong = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("pointTimes");
            List<PointTimes> list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                // getFloatValue returns 0 for a missing key, so an absent duration or point
                // becomes 0 ms instead of throwing. A point of 3.5 becomes 3500.
                list.add(new PointTimes((int) (1000 * m.getFloatValue("duration"))
                        , (int) (1000 * m.getFloatValue("point"))));
            }
            // The converted list goes in as the third argument, between unitPackage and playUrl.
            currSong = new CurrSong(temp.getString("fileName")
                    , temp.getString("unitPackage")
                    , list
                    , temp.getString("playUrl"));
        }
        return currSong;
    }

    /**
     * Collects the roles array and then the combination array into one list of Role objects, with
     * the same parsing for both. Every entry from roles comes before any entry from combination.
     */
    public static List<Role> getRoleList (JSONObject json){
        List<Role> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray roleArr = temp.getJSONArray("roles");
            // Both arrays are required. A missing combination throws at size() even though the
            // roles loop has already finished.
            JSONArray combinationArr = temp.getJSONArray("combination");
            list = new ArrayList<>();
            for (int i=0;i<roleArr.size();i++){
                JSONObject m = roleArr.getJSONObject(i);
                JSONArray pointArr = m.getJSONArray("pointTimes");
                List<PointTimes> pointTimes = new ArrayList<>();
                for (int j=0;j<pointArr.size();j++){
                    JSONObject point = pointArr.getJSONObject(j);
                    pointTimes.add(new PointTimes((int)(point.getFloatValue("duration") * 1000)
                            ,(int)(point.getFloatValue("point") * 1000)));
                }
                list.add(new Role(m.getString("roleId")
                        ,m.getString("roleName")
                        ,m.getString("roleZip")
                        ,m.getString("roleImage")
                        ,m.getString("roleFileName")
                        ,pointTimes));
            }
            // Each combination entry is read with the role keys and the same
            // seconds-to-milliseconds conversion, so the caller cannot tell the two sources apart
            // except by position.
            for (int i=0;i<combinationArr.size();i++){
                JSONObject m = combinationArr.getJSONObject(i);
                JSONArray pointArr = m.getJSONArray("pointTimes");
                List<PointTimes> pointTimes = new ArrayList<>();
                for (int j=0;j<pointArr.size();j++){
                    JSONObject point = pointArr.getJSONObject(j);
                    pointTimes.add(new PointTimes((int)(point.getFloatValue("duration") * 1000)
                            ,(int)(point.getFloatValue("point") * 1000)));
                }
                list.add(new Role(m.getString("roleId")
                        ,m.getString("roleName")
                        ,m.getString("roleZip")
                        ,m.getString("roleImage")
                        ,m.getString("roleFileName")
                        ,pointTimes));
            }
        }
        return list;
    }

    /**
     * Builds game cards from result.cards. Each card's audio path is derived from the caller's
     * path and folder plus the card's word.
     */
    public static List<GameCard> getGameCardList (JSONObject json, String path, String folder){
        List<GameCard> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("cards");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                // No separator is inserted between path and folder, so path must already end with
                // one. Path "/sd/g/", folder "fruit" and word "apple" give
                // "/sd/g/fruit/apple.mp3".
                String p = path + folder + "/" + m.getString("word") + ".mp3";
                list.add(new GameCard(m.getString("image")
                        ,m.getString("word")
                        , p));
            }
        }
        return list;
    }

    /**
     * Returns result.pointTimes as PointTimes in milliseconds. It uses getFloatValue, so a missing
     * value becomes 0.
     */
    public static List<PointTimes> getGamePointTimeList (JSONObject json){
        List<PointTimes> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("pointTimes");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                list.add(new PointTimes((int)(m.getFloatValue("duration") * 1000)
                        ,(int)(m.getFloatValue("point") * 1000)));
            }
        }
        return list;
    }

    /**
     * Builds maze rounds from result.words. Each round holds an audio path, a cue time in
     * milliseconds, and its answer cards in the order given by TextChoose.randomArr(3,3).
     */
    public static List<MazeGame> getMazeGameCardList (JSONObject json,String path){
        List<MazeGame> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("words");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                List<MazeCard> mazeCards = new ArrayList<>();
                JSONArray arr2 = m.getJSONArray("words");
                // A new order is drawn for every round, so the card layout differs from round to
                // round.
                int[] posts = TextChoose.randomArr(3,3);
                for (int j=0;j<arr2.size();j++){
                    // Each value in posts is used as a 1-based position, hence the -1. The j-th
                    // card added is the entry at that position, not the j-th entry.
                    JSONObject m2 = arr2.getJSONObject(posts[j]-1);
                    mazeCards.add(new MazeCard(m2.getString("isTrue"), m2.getString("word")));
                }
                // point is parsed with Float.parseFloat, so a non-numeric string throws
                // NumberFormatException. A point of "2.5" gives 2500 ms.
                list.add(new MazeGame(path + m.getString("fileName") + ".mp3"
                        , (int) (1000* Float.parseFloat(m.getString("point"))), mazeCards));
            }
        }
        return list;
    }

    /**
     * Parses result.scenes. Each scene's question-and-answer pairs go into a ReviewScene together
     * with its sceneFileName, in server order.
     */
    public static List<ReviewScene> getReviewSceneList (JSONObject json){
        List<ReviewScene> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("scenes");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                List<Ask> asks = new ArrayList<>();
                JSONArray arr2 = m.getJSONArray("list");
                for (int j=0;j<arr2.size();j++){
                    JSONObject m2 = arr2.getJSONObject(j);
                    asks.add(new Ask(m2.getString("question")
                            ,m2.getString("answer")));
                }
                // The scene keeps only its file name and its asks. No path is added here, unlike
                // the game parsers.
                list.add(new ReviewScene(m.getString("sceneFileName"), asks));
            }
        }
        return list;
    }

    /**
     * Builds bubble rounds from result.list. The bubbles are reordered by randomArr(3,3), and each
     * is marked correct when its isTrue reads "1". Image and audio paths are derived from the
     * words.
     */
    public static List<PopGroup> getPopGroupList (JSONObject json,String path){
        List<PopGroup> list = null;
        if (json!=null){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                List<Pop> pops = new ArrayList<>();
                JSONArray arr2 = m.getJSONArray("bubbles");
                // A fresh order is drawn for each question. Entries are again read at posts-1
                // because the values are used as 1-based positions.
                int[] poses = TextChoose.randomArr(3,3);
                for (int j=0;j<arr2.size();j++){
                    JSONObject m2 = arr2.getJSONObject(poses[j]-1);
                    // Only the exact string "1" counts as correct. "0", "true" or any other value
                    // gives false, and a missing isTrue throws.
                    boolean isTrue = m2.getString("isTrue").equals("1");
                    pops.add(new Pop(isTrue,m2.getString("word"),path+ m2.getString("word") + ".png"));
                }
                list.add(new PopGroup(m.getString("question")
                        ,path + m.getString("question") + ".mp3"
                        ,pops));
            }
        }
        return list;
    }

    /**
     * Follows the same steps as getPopGroupList but reads the choices from a "balls" array. The
     * result is the same PopGroup shape with .png images and .mp3 question audio.
     */
    public static List<PopGroup> getToulanGroupList (JSONObject json,String path){
        List<PopGroup> list = null;
        if (json!=null){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                List<Pop> pops = new ArrayList<>();
                JSONArray arr2 = m.getJSONArray("balls");
                // Three positions are drawn per question and applied as 1-based indexes into
                // balls.
                int[] poses = TextChoose.randomArr(3,3);
                for (int j=0;j<arr2.size();j++){
                    JSONObject m2 = arr2.getJSONObject(poses[j]-1);
                    boolean isTrue = m2.getString("isTrue").equals("1");
                    pops.add(new Pop(isTrue,m2.getString("word"),path+m2.getString("word") + ".png"));
                }
                list.add(new PopGroup(m.getString("question")
                        ,path + m.getString("question") + ".mp3"
                        ,pops));
            }
        }
        return list;
    }

    /**
     * Builds rounds whose five choices each exist in two skins, with _apple.png and _orange.png
     * image paths. One skin is picked for each question, so a round's images all share the same
     * skin.
     */
    public static List<PopGroup> getAppleGroupList (JSONObject json,String path){
        List<PopGroup> list = null;
        if (json!=null){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            for (int i=0;i<arr.size();i++){
                JSONObject m = arr.getJSONObject(i);
                List<Pop> applePops = new ArrayList<>();
                List<Pop> orangePops = new ArrayList<>();
                JSONArray arr2 = m.getJSONArray("balls");
                // Five positions are drawn here, compared with three in the other bubble games.
                // Both skin lists follow the same order, so index j refers to the same word in
                // each.
                int[] poses = TextChoose.randomArr(5,5);
                for (int j=0;j<arr2.size();j++){
                    JSONObject m2 = arr2.getJSONObject(poses[j]-1);
                    boolean isTrue = m2.getString("isTrue").equals("1");
                    applePops.add(new Pop(isTrue,m2.getString("word"),path + m2.getString("word") + "_apple.png"));
                    orangePops.add(new Pop(isTrue,m2.getString("word"),path + m2.getString("word") + "_orange.png"));
                }
                // The first value of a two-element draw picks the skin. A value of 1 selects
                // apples and any other value selects oranges.
                int tag = TextChoose.randomArr(2,2)[0];
                if (tag ==1 ){
                    list.add(new PopGroup(m.getString("question"),path + m.getString("question") + ".mp3",applePops));
                }
                else {
                    list.add(new PopGroup(m.getString("question"),path + m.getString("question") + ".mp3",orangePops));
                }
            }
        }
        return list;
    }

    /**
     * Builds puzzle groups from result.list. Entries are visited in a shuffled order, and each
     * group gets the word's own audio path along with the shared piece list.
     */
    public static List<PintuGroup> getPintuGroupList (JSONObject json,String path){
        List<PintuGroup> list = null;
        if ( json!=null ){
            JSONObject temp = json.getJSONObject("result");
            JSONArray arr = temp.getJSONArray("list");
            list = new ArrayList<>();
            // A single pintuList instance is created once and handed to every PintuGroup. It keeps
            // growing after each constructor call, so later additions are visible through the list
            // passed to earlier groups.
            List<Pintu> pintuList = new ArrayList<>();
            // The shuffle spans the whole array, and each value is used as a 1-based position,
            // hence sort[i]-1.
            int[] sort = TextChoose.randomArr(arr.size(),arr.size());
            for (int i = 0; i<arr.size(); i++){
                JSONObject m = arr.getJSONObject(sort[i]-1);
                pintuList.add(new Pintu(m.getString("word"),path + m.getString("word") + ".png"));
                // The group for the i-th shuffled word is built right after that word's piece is
                // appended. Its audio path is path + word + ".mp3".
                list.add(new PintuGroup(m.getString("word"),path + m.getString("word") + ".mp3",pintuList));
            }
        }
        return list;
    }
}
