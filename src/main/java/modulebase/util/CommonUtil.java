/*
 * Gathers stateless helpers used across screens: unit and dimension conversion, date strings built
 * with SimpleDateFormat in the default locale and time zone, soft keyboard control, image and
 * audio helpers, and request signing. signParams and parseSignedParams work as a pair. A JSON body
 * is flattened into a string map without its sign field, then sorted, joined and hashed with a
 * shared code. The methods near the end only forward under other names, and a few of those names
 * do not match what the target returns.
 */
package modulebase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import modulebase.net.api.ApiConfig;
import modulebase.common.util.FileUtil;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.dialog.DateTimePicker;
import res.R;

public class CommonUtil {

    private static final String[] urlPrefixes = {"http:", "https:", "file:"};

    public static int spToPx(Context c, float sp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 14sp at a scaledDensity of
        // 2.75 is 38.5, and adding 0.5 gives 39.
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static int getDimenPixel(int resId){
        // Resolved through the application context. getDimensionPixelSize rounds to whole pixels
        // and gives at least 1 for any non-zero size.
        return MainApplication2.appContext.getResources().getDimensionPixelSize(resId);
    }

    public static void startRotateAnimation(View v){
        Animation go = AnimationUtils.loadAnimation(MainApplication2.appContext, R.anim.anim_rotate_long);
        // The linear interpolator keeps the rotation speed constant, with no easing at the start
        // or end.
        go.setInterpolator( new LinearInterpolator());
        v.startAnimation(go);
    }

    /**
     * 比较大小
     *
     * @return 0  参数为空或解析失败  1  s1<=s2  2  s1>s2
     */
    public static int compareDate(String s1, String s2) {
        // Empty and unparseable input both return 0, so 0 does not mean equal. Equal dates return
        // 1, the same as when s1 is earlier.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return 0;
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(s1);
            Date dt2 = df.parse(s2);
            if (dt1.getTime() > dt2.getTime()) {
                return 2;
            } else if (dt1.getTime() < dt2.getTime()) {
                return 1;
            } else {
                return 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static String getCurrentDate(){
            long time=System.currentTimeMillis();
            // The pattern ends with a space, so the result carries a trailing space.
            // showDateTimePicker relies only on its first four characters.
            SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd ");
            Date date=new Date(time);
            return format.format(date);
    }

    public static String getCurrentDateTime(){
            long time=System.currentTimeMillis();
            SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=new Date(time);
            return format.format(date);
    }

    //显示软件盘
    public static void showSoftInput(EditText editText, Activity activity) {
        // A view that is not focusable ignores requestFocus, so focusability is set first. The
        // keyboard is then requested both by showSoftInput and by toggleSoftInput.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//切换输入法的显示状态
    }

    //关闭软件盘
    public static void hideSoftInput(Context context, EditText ed_name) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(ed_name.getWindowToken(), 0);//隐藏键盘
    }

    public static String formatTimestamp(String timestamp, String format){
        // The literal text "null" is treated like a missing value and gives an empty string, while
        // a parse failure below gives null.
        if (timestamp==null || timestamp.isEmpty()||timestamp.equals("null")){
            return "";
        }

        if (format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // The timestamp must be milliseconds written as decimal digits; anything else throws
        // NumberFormatException here, outside the try.
        Long day = Long.parseLong(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // The value is formatted, parsed back and formatted again, so the result equals a
            // single format call with this pattern.
            return sdf.format(sdf.parse(sdf.format(day)));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * bitmap转base64
     */
    public static String bitmapToBase64 (Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            return null;
        }
        // Base64.DEFAULT breaks lines every 76 characters, and stripping spaces and line breaks
        // yields one unbroken line. A null bitmap returns null.
        return result.replaceAll(" ", "").replaceAll("\r","").replaceAll("\n", "");

    }

    /**
     * 时间戳转换为yyyy-MM-dd
     */
    public static String formatDate(String timestamp) {
        if (TextUtils.isEmpty(timestamp))
            return "";
        // Parsed before the try, so a non-numeric string throws NumberFormatException rather than
        // returning an empty string. The same holds for the two methods below.
        long day = Long.parseLong(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.format(new Date(day));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 时间戳转换为yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp))
            return "";
        long day = Long.parseLong(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.format(new Date(day));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 时间戳转换为yyyy-MM-dd HH:mm
     */
    public static String formatDateMinute(String timestamp) {
        if (TextUtils.isEmpty(timestamp))
            return "";
        long day = Long.parseLong(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdf.format(new Date(day));
        } catch (Exception e) {
            return "";
        }
    }

    //拼接参数
    public static String signParams(Map<String,String> jr, String code) {
        try {
            System.out.println("计算map："+JSON.toJSONString(jr));
            // Entries are sorted by key with String.compareTo, which is case-sensitive and puts
            // uppercase letters before lowercase ones.
            List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(jr.entrySet());
            //通过ArrayList构造函数把map.entrySet()转换成list
            Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
                //通过Collections.sort(list,Comparator<Map.Entry<>>)方法排序
                public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                    return mapping1.getKey().toString().compareTo(mapping2.getKey());
                }
            });
            StringBuilder builder=new StringBuilder();
            for (Map.Entry<String, String> mapping : mappingList) {
                if (mapping.getKey()==null&&mapping.getKey()==""){
                    continue;
                }
                // Each entry adds key=value&, and the final & is cut below. For {b=2, a=1} and
                // code K, the text that gets hashed is a=1&b=2K.
                builder.append(mapping.getKey()+"="+mapping.getValue()+"&");
            }
            String sign=builder.toString();
            // With an empty map the string is empty and substring throws. The catch then makes the
            // method return null, as it does for any other failure.
            sign=sign.substring(0,sign.length()-1);
            Log.e("参数拼接：",sign);
            // The code is appended right after the last value with no separator, and the digest is
            // upper-cased.
            sign= PasswordUtil.md5(sign+code).toUpperCase();
            return sign;
        }catch (Exception e){}
        return null;

    }

    /**
     * 解析 JSON 内容为参数表，去掉 sign 字段
     */
    public static Map<String, String> parseSignedParams(String signCon) {
        Map<String, String> jr = new HashMap<>();
        if (!TextUtils.isEmpty(signCon)) {
            // OrderedField keeps the JSON order while parsing, but the result goes into a HashMap,
            // which loses that order; signParams sorts the keys anyway.
            Map<String, Object> mSignCon = JSONObject.parseObject(signCon, Feature.OrderedField, Feature.IgnoreNotMatch);
            for (Map.Entry<String, Object> item : mSignCon.entrySet()) {
                String key = item.getKey().toString();
                // The sign field is dropped whatever its case, since it cannot be part of its own
                // input. Null values become empty strings and other values use toString.
                if (!"sign".equals(key.toLowerCase()))
                    jr.put(key, item.getValue() != null ? item.getValue().toString() : "");
            }
        }
        return jr;
    }


    public static DateTimePicker showDateTimePicker(Activity activity,final TextView textView) {
        String defaultYear =getCurrentDate();
        String startYear;
        if (TextUtils.isEmpty("")) {//起始时间为120年前
            // The first four characters of today's date are the year. Replacing them with the year
            // minus 120 gives the earliest bound, and " 00:00" starts it at midnight.
            startYear=defaultYear.substring(0,4);
            startYear=defaultYear.replace(startYear,(Integer.parseInt(startYear)-120)+"")+" 00:00";
        }else{
            startYear=""+" 00:00";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now=  dateFormat.format(new Date());

        Log.e("startYear ",startYear);
        Log.e("now ",now.toString());
        // The current minute, formatted the same way, is passed as the second bound after
        // startYear.
        DateTimePicker picker = new DateTimePicker(activity, new DateTimePicker.OnDateSelectListener() {
            @Override
            public void onDateSelect(String date) {
                // Only the text before the first space, the date, is written to the field; any
                // time part is dropped.
                textView.setText(date.split(" ")[0]);
            }
        }, startYear, now);
        picker.setCyclic(false);
        picker.setCancelable(true);
        return picker;
    }

    /**
     * 这个时长是 s为单位
     */
    public static int getAudioDuration(File file) {
        Uri uri = Uri.fromFile(file);
        int duration =0;
        // prepare runs synchronously, and release in finally frees the player on success and
        // failure alike.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(MainApplication2.getInstance(), uri);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            mediaPlayer.release();
        }
        // Integer division truncates, so 2999 ms gives 2 seconds; a failed prepare leaves 0.
        return duration/1000;
    }

    public static String encodeParams(String params){
        if(TextUtils.isEmpty(params)){
            return "";
        }
        try {
            // The URL-encoded params form the first part; the check value below is computed from
            // the raw, unencoded params.
            String encodeStr = URLEncoder.encode(params, "utf-8");
            LogUtil.log("encodeStr " + encodeStr);
            // The check value is the MD5 of params followed by ApiConfig.clientKey. It is
            // upper-cased, Base64-encoded, then URL-encoded, because Base64 may contain '+', '/'
            // and '='. The two parts are joined with &.
            String s1 = params + ApiConfig.clientKey;
            String encodeMd5 =PasswordUtil.md5(s1);
            LogUtil.log("encodeMd5 " + encodeMd5);
            String encodeMd52 = encodeMd5.toUpperCase();
            LogUtil.log("encodeMd5 " + encodeMd52);
            String encodeBase64 = java.util.Base64.getEncoder().encodeToString(encodeMd52.getBytes());
            LogUtil.log("encodeBase64 " + encodeBase64);
            String encodeUrl = URLEncoder.encode(encodeBase64, "utf-8");
            LogUtil.log("encodeUrl " + encodeUrl);
            return encodeStr+"&"+ encodeUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.log("UnsupportedEncodingException  = " + e.toString());
        }
        return "";
    }

    /**
     * 某日之前或之后的日期
     *
     * @param day 天数，负为之前，正为之后
     * */
    public static String getDateAfterDays(int day) {
        Date date=new Date();

        Calendar calendar= Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls months and years over, so -1 on the first day of a month gives the
        // last day of the previous month.
        calendar.add(calendar.DATE, day);
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");

        LogUtil.logWithTag("日期 ",sdf.format(calendar.getTime()));

        return  sdf.format(calendar.getTime());
    }

    public static String formatDecimal(double num){
        DecimalFormat df = new DecimalFormat("0.00");
        // The result always has two decimals and no grouping. With HALF_UP, 0.125 gives "0.13" and
        // 1.5 gives "1.50".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);

    }
    /*
     * 将 yyyy-MM-dd 字符串解析为日期，解析失败时返回当前时间
     */
    public static Date parseDate(String s){


        Date res = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {

            // A parse failure returns the current time, so callers cannot tell a bad string from
            // now.
            return sdf.parse(s);

        } catch (ParseException e) {

        }

        return res;

    }

    //计算两个日期之间相隔多少天

    public static int daysBetween(Date date1,Date date2){

        long quot = 0;

        quot = date2.getTime() - date1.getTime();

        // Converts milliseconds to whole days, truncating toward zero: 36 hours gives 1 and -36
        // hours gives -1. The result is positive when date2 is later.
        quot = quot / 1000 / 60 / 60 / 24;

        return (int) quot;

    }

    // The screens call the methods above under these names as well.

    public static String bitmapToString(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    public static int compareDates(String s1, String s2) {
        return compareDate(s1, s2);
    }

    public static DateTimePicker createDatePicker(Activity activity, TextView textView) {
        return showDateTimePicker(activity, textView);
    }

    public static DateTimePicker getDatePicker(Activity activity, TextView textView) {
        return showDateTimePicker(activity, textView);
    }

    public static DateTimePicker pickDate(Activity activity, TextView textView) {
        return showDateTimePicker(activity, textView);
    }

    public static DateTimePicker showDatePicker(Activity activity, TextView textView) {
        return showDateTimePicker(activity, textView);
    }

    public static DateTimePicker createTimePicker(Activity activity, TextView textView) {
        return showDateTimePicker(activity, textView);
    }

    /**
     * Takes a dimension resource id, not a dp value, like the other getDimen aliases.
     */
    public static int dpToPx(int resId) {
        return getDimenPixel(resId);
    }

    public static int getDimen(int resId) {
        return getDimenPixel(resId);
    }

    public static int getDimenPx(int resId) {
        return getDimenPixel(resId);
    }

    public static int getDimenPixels(int resId) {
        return getDimenPixel(resId);
    }

    public static int getDimension(int resId) {
        return getDimenPixel(resId);
    }

    public static int getDimensionPixel(int resId) {
        return getDimenPixel(resId);
    }

    public static int reserveSpace(int resId) {
        return getDimenPixel(resId);
    }

    public static int toPx(Context c, float sp) {
        return spToPx(c, sp);
    }

    public static String encode(String params) {
        return encodeParams(params);
    }

    public static Map<String, String> jsonToMap(String json) {
        return parseSignedParams(json);
    }

    public static String format(double num) {
        return formatDecimal(num);
    }

    /**
     * Unlike AmountFormatter.formatAmount, this treats the value as whole units: 1234.5 gives
     * "1234.50", with no division by 100 and no commas.
     */
    public static String formatAmount(double num) {
        return formatDecimal(num);
    }

    public static String formatMoney(double num) {
        return formatDecimal(num);
    }

    public static String formatNumber(double num) {
        return formatDecimal(num);
    }

    public static String formatPrice(double num) {
        return formatDecimal(num);
    }

    public static String formatDate(String timestamp, String format) {
        return formatTimestamp(timestamp, format);
    }

    public static String formatTimestamp(String timestamp) {
        return formatTimestamp(timestamp, null);
    }

    public static String formatTime(String timestamp) {
        return formatDateTime(timestamp);
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String today() {
        return getCurrentDate();
    }

    public static String getDate() {
        return getCurrentDate();
    }

    public static String getNowTime() {
        return getCurrentDateTime();
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    public static String currentDateTime() {
        return getCurrentDateTime();
    }

    public static String now() {
        return getCurrentDateTime();
    }

    public static String formatNow() {
        return getCurrentDateTime();
    }

    public static String getServerTime() {
        return getCurrentDateTime();
    }

    public static String getDateOffset(int day) {
        return getDateAfterDays(day);
    }

    public static String getOffsetDate(int day) {
        return getDateAfterDays(day);
    }

    public static String getDateByOffset(int day) {
        return getDateAfterDays(day);
    }

    public static int getMediaDuration(File file) {
        return getAudioDuration(file);
    }

    public static int getFileType(File file) {
        // Returns the audio duration in seconds, the same as getAudioDuration, not a type code.
        return getAudioDuration(file);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hideSoftInput(context, editText);
    }

    public static void showKeyboard(EditText editText, Activity activity) {
        showSoftInput(editText, activity);
    }

    public static void initStorage() {
        FileUtil.init();
    }

    public static void showLoading(View v) {
        startRotateAnimation(v);
    }

    public static void startAnimation(View v) {
        startRotateAnimation(v);
    }

    public static void startLoadingAnimation(View v) {
        startRotateAnimation(v);
    }

    public static void startRotate(View v) {
        startRotateAnimation(v);
    }

    public static void startRotation(View v) {
        startRotateAnimation(v);
    }

}
