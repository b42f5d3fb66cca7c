/*
 * Static helpers that build and show bottom pickers inside the calling activity's content view: a
 * date picker limited to a range from NowTime, a two-option sex picker, and a three-level
 * province, city and district picker filled from city.json. Each method turns the chosen indexes
 * or date back into strings and hands them to the matching PickerClickLinstener callback. All
 * three share the same cancel and confirm texts, sizes, grey title and tap-outside-to-cancel
 * behaviour.
 */
package cn.cydario.android.meiyutong.assistant.custom.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.util.NowTime;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * time, sex, city picker dialog
 */
public class MyPickerView {

    /**
     * The range list must hold at least two calendars, read as the earliest and latest selectable
     * dates.
     */
    public static void showTimePicker(Activity activity, final PickerClickLinstener.Time timeClickLinstener){

        List<Calendar> list = NowTime.getTimeLimit();
        // The selected date goes through NowTime.day before reaching the caller. The picker is
        // drawn inside the activity's content view rather than as a separate dialog, and labels
        // are not centred.
        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timeClickLinstener.clickTime(NowTime.day(date));
            }
        })
                .setCancelText(activity.getString(R.string.cancle))
                .setSubmitText(activity.getString(R.string.yes))
                .setTitleText(activity.getString(R.string.choose_brith))
                .setSubCalSize(17)
                .setContentTextSize(18)
                .setTitleSize(15)
                .isCyclic(false)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleColor(Color.GRAY)
                .setRangDate(list.get(0),list.get(1))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false);

        // Nothing appears until show is called on the built picker.
        TimePickerView pvTime = builder.build();
        pvTime.show();
    }

    public static void showSexPicker(Activity activity, final PickerClickLinstener.Sex sexClickLinstener){
        // Declared final because the selection listener reads it; the option index maps straight
        // to an entry, so index 0 gives the first entry.
        final List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");

        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                sexClickLinstener.clickSex(list.get(options1));
            }
        })
                .setCancelText(activity.getString(R.string.cancle))
                .setSubmitText(activity.getString(R.string.yes))
                .setTitleText(activity.getString(R.string.choose_sex))
                .setSubCalSize(17)
                .setTitleSize(15)
                .setContentTextSize(18)
                .setCyclic(false,false,false)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleColor(Color.GRAY)
                .setLabels("宝宝", "宝宝", "宝宝")
                .isCenterLabel(false)
                .isDialog(false);

        OptionsPickerView sexpicker = builder.build();
        // Only one column is supplied, so only the first index in the listener carries meaning.
        sexpicker.setPicker(list);
        sexpicker.show();
    }

    public static void showCityPicker(Activity activity, final PickerClickLinstener.City cityClickLinstener){
        String cityJson = TextChoose.getJson("city.json",activity);
        final List<String> provinceList = new ArrayList<>();
        final List<List<String>> cityList = new ArrayList<>();
        final List<List<List<String>>> districtList = new ArrayList<>();
        // Fills the three lists in place as parallel levels: cityList.get(i) holds the cities of
        // province i, and districtList.get(i).get(j) holds the districts of city j in that
        // province.
        Json2Obj.parseCityJson(cityJson,provinceList,cityList,districtList);

        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each index picks within the level above it; e.g. indexes (2, 0, 1) give
                // provinceList[2], cityList[2][0] and districtList[2][0][1].
                cityClickLinstener.clickCity(provinceList.get(options1),cityList.get(options1).get(options2)
                        ,districtList.get(options1).get(options2).get(options3));
            }
        })
                .setCancelText(activity.getString(R.string.cancle))
                .setSubmitText(activity.getString(R.string.yes))
                .setTitleText(activity.getString(R.string.choose_address))
                .setSubCalSize(17)
                .setTitleSize(15)
                .setContentTextSize(18)
                .setCyclic(false,false,false)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleColor(Color.GRAY)
                .isCenterLabel(false)
                .isDialog(false)
                .isRestoreItem(true);


        OptionsPickerView cityPicker = builder.build();
        // The three lists must be set together so that changing a province or city reloads the
        // columns below it.
        cityPicker.setPicker(provinceList,cityList,districtList);
        cityPicker.show();
    }


}
