/*
 * Static helpers for cutting and checking strings, converting between arrays and lists, picking
 * random numbers, reading asset text and styling TextViews. No state is kept between calls except
 * the public font path fields. The list variants of subString apply it to each element in turn.
 * setTextFont loads whatever asset path it is given, such as one of those fields, through the
 * application context.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChoose {

    /**
     * Asset-relative font paths meant for the type argument of setTextFont; they are public and
     * not final, so any caller can reassign them.
     */
    public static String black = "fonts/black.ttf";
    public static String cricler = "fonts/cricler.ttf";
    public static String vista_black = "fonts/vista_black.ttf";
    public static String a_otf_heavy = "fonts/a_otf_heavy.otf";
    public static String a_otf_ultra = "fonts/a_otf_ultra.otf";


    /**
     * 判断手机号合法性
     *
     * @param mobile
     * @return
     */
    public static boolean isTelNumber(String mobile) {
        if (mobile == null)
            return false;
        // Requires exactly 11 digits: a 1, then any digit from 3 to 9, then eight more digits;
        // "13812345678" matches, while "12812345678" or a 10-digit string does not.
        String regexp = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])[0-9]{8}$";
        Pattern p = Pattern.compile(regexp);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 截取字符串
     *
     * @param text
     * @param split
     * @return
     */

    public static String subString(String text, String split) {
        // Keeps the text before the first occurrence of split, or returns the whole text when it
        // is absent; ("abc-def-g", "-") gives "abc".
        int target = text.indexOf(split);
        return target < 0 ? text : text.substring(0, target);
    }

    /**
     * 截取字符串
     *
     * @param text
     * @param end
     * @param isEllispis
     * @return
     */

    public static String subString(String text, int end, boolean isEllispis) {

        if (text == null){
            return "";
        }

        // end is a character count; for ("abcdef", 3, true) the result is "abc...", and a text no
        // longer than end comes back unchanged with no ellipsis.
        if (text.length() > end) {
            if (isEllispis) {
                return text.substring(0, end) + "...";
            } else {
                return text.substring(0, end);
            }
        }

        return text;

    }

    /**
     * @param text 截取字符串
     * @param split
     * @return s2
     */
    public static String subString2(String text, String split) {
        // Uses the last occurrence and keeps what follows it; ("a/b/c", "/") gives "c", and with
        // no match the whole text is returned.
        int target = text.lastIndexOf(split);
        return target < 0 ? text : text.substring(target + split.length());
    }

    public static String subString3(String text, String split, int length) {
        int target = text.lastIndexOf(split);
        // Takes exactly length characters after the last split; ("id=12345", "=", 3) gives "123".
        // No match gives "", and fewer than length remaining characters makes substring throw.
        return target < 0 ? "" : text.substring(target + split.length(), (target + split.length()) + length);
    }

    /**
     * 添加中间线
     *
     * @param tv
     */
    public static void addLine(TextView tv) {
        //添加删除线
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Note that setFlags replaces every existing paint flag, not only the strike-through one.
        tv.invalidate();
    }


    /**
     * 设置textview加粗
     * Fake bold text
     *
     * @param textView
     * @param text
     * @param level
     */
    public static void setWeightTest(TextView textView, String text, int level) {

        textView.setText(text);
        TextPaint tp = textView.getPaint();
        // FILL_AND_STROKE draws an outline around each glyph, so the stroke width given by level
        // thickens the text; 0 leaves it at normal weight.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(level);
    }


    /**
     * 设置自定义字体检入
     *
     * @param textView
     */
    public static void setTextFont(TextView textView, String type, String text) {
        textView.setText(text);
        // Typeface.createFromAsset throws if the asset path does not name a loadable font.
        Typeface typeFace = Typeface.createFromAsset(AppApplication.mAppContext.getAssets(), type);
        textView.setTypeface(typeFace);
    }

    /**
     * 加亮字体
     *
     * @param tv
     * @param level
     */
    public static void setStrokeText(TextView tv, int level) {
        tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//设置文字样式
        tv.getPaint().setStrokeWidth(level);//设置文字宽度
    }

    public static void cutChinese(Editable editable) {
        if (editable.length() > 0) {
            for (int i = 0; i < editable.length(); i++) {
                char c = editable.charAt(i);
                // Removes characters in the CJK Unified Ideographs block U+4E00 to U+9FFF from the
                // editable in place; Latin letters, digits and CJK punctuation are kept.
                if (c >= 0x4E00 && c <= 0x9FFF) {
                    editable.delete(i, i + 1);
                    // 删除后下一个字符移到当前位置
                    i--;
                }
            }
        }
    }

    public static String[] list2arryString(List<String> list) {
        String[] temp = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            temp[i] = list.get(i);
        }
        return temp;
    }


    /**
     * @param arr
     * @return
     */
    public static List<String> arry2listString(String[] arr) {
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }
        return list;
    }

    /**
     * Returns a new array holding every element of strings followed by every element of strings2;
     * neither input is changed.
     */
    public static String[] joinStringArr(String[] strings,String[] strings2){

        String str_arr[]= new String[strings.length+strings2.length];
        for (int i = 0; i < strings.length; i++) {
            str_arr[i]=strings[i];
        }
        for (int i = 0; i < strings2.length; i++) {
            str_arr[strings.length+i]=strings2[i];
        }
        return str_arr;
    }

    public static String[] list2arryString(List<String> list, String split) {
        String[] temp = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each element is cut before its first split, so ["a:1", "b"] with ":" gives ["a",
            // "b"].
            temp[i] = subString(list.get(i), split);
        }
        return temp;
    }

    public static List<String> listCutString(List<String> list, String split) {
        for (int i = 0; i < list.size(); i++) {
            // Overwrites the elements of the list it is given and returns that same list, so the
            // caller's list changes.
            list.set(i, subString(list.get(i), split));
        }
        return list;
    }


    /**
     * stirng转string[]
     *
     * @param string
     * @return
     */
    public static String[] splitByComma(String string) {

        String[] myArr = null;
        // String.split drops trailing empty strings, so "a,b," gives ["a", "b"]; input without a
        // comma, even "", comes back as a one-element array.
        if (string.contains(",")) {
            myArr = string.split(",");
        } else {
            myArr = new String[]{string};
        }
        return myArr;
    }


    /**
     * Returns count distinct numbers from 1 to rangeMax in random order. count must not exceed
     * rangeMax, or nextInt gets a bound of zero or less and throws.
     */
    public static int[] randomArr(int count, int rangeMax) {

        Random random = new Random();
        List list = new ArrayList();
        int[] nums = new int[count];


        for (int i = 1; i < rangeMax + 1; i++) {
            list.add(i);
        }

        for (int i = 0; i < count; i++) {
            // The pool shrinks by one each pass, so the bound rangeMax - i always equals its size;
            // with rangeMax 5, the third draw picks among the 3 numbers left.
            int index = random.nextInt(rangeMax - i);
            nums[i] = (Integer) list.get(index);
            list.remove(index);
        }
        return nums;
    }

    /**
     * 获取JSON
     */
    public static String getJson(String fileName, Activity activity) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = activity.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine strips line terminators, so the lines are joined with no newline
                    // between them, which is harmless for JSON.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // On an IOException the method still returns what was read so far, which is "" if the
            // asset could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
