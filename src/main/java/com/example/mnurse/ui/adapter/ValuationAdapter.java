/*
 * Shows a list of survey questions in a RecyclerView and writes each answer back into the
 * question's questionValue string. getItemViewType maps the question's answerType to a view-type
 * code, and onCreateViewHolder turns that code into one of five holders. Choice rows give their
 * options to a nested NurseValuationAdapter and rebuild questionValue from its check and value
 * callbacks. Date rows open a DateTimePicker, and text and numeric rows copy edits through a
 * TextWatcher. The serverTime field is shared by every date row: each bind overwrites it and each
 * picker click reads it.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;
import modulebase.ui.dialog.DateTimePicker;
import com.google.gson.Gson;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Answers are written into the HomeSurveyQuestionVo objects held by the list given to the
 * constructor, so whoever holds that list sees the edits as they happen.
 */
public class ValuationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, so the caller's list is
     * what getItemCount and every bind read.
     */
    private ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> items = new ArrayList<>();
    private int selectedIndex = 0;
    private boolean readOnly = false;
    private Context context;
    Resources resources;
    private boolean editable = false;
    private int count = 0;

    /**
     * Refreshed from CommonUtil.getServerTime() each time a date row is bound. Pickers read it
     * when clicked, so a click uses the value from the most recent date-row bind.
     */
    private String serverTime;

    /**
     * Keeps a reference to the caller's list rather than a copy. Later changes to that list
     * therefore show up here once the adapter is notified.
     */
    public ValuationAdapter(ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> items, Resources resource,
                            Context context) {
        this.items = items;
        this.context = context;
        this.resources = resource;
    }

    /**
     * Row for "single" and "multiple" questions: a title, a required marker and a nested list that
     * shows the options.
     */
    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, mustView;
        private final RecyclerView optionList;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_qs_title);
            mustView = itemView.findViewById(R.id.tv_is_must);
            optionList = itemView.findViewById(R.id.rc_data);
        }
    }

    /**
     * Row for "date" and "datetime" questions. timeRow is the click target that opens the picker,
     * and timeView shows the chosen value.
     */
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, mustView, timeView;
        private final View timeRow;

        public TimeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_qs_title);
            mustView = itemView.findViewById(R.id.tv_is_must);
            timeView = itemView.findViewById(R.id.tv_time);
            timeRow = itemView.findViewById(R.id.rv_time);
        }
    }

    /**
     * Row for free text, and for any answerType that getItemViewType does not recognise.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, mustView;
        private final EditText inputView;
        /**
         * The listener attached for the question this holder last showed. It is kept so the next
         * bind can detach it before attaching a new one.
         */
        private TextWatcher watcher;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_qs_title);
            mustView = itemView.findViewById(R.id.tv_is_must);
            inputView = itemView.findViewById(R.id.et2);
        }
    }

    /**
     * Row for "txt_int" numeric answers. The unit label comes from the first option of the
     * question.
     */
    public static class ValueViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, unitView, mustView;
        private final EditText inputView;
        /**
         * Plays the same role as TextViewHolder.watcher: it lets a recycled holder stop writing
         * into the question it showed before.
         */
        private TextWatcher watcher;

        public ValueViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_qs_title);
            mustView = itemView.findViewById(R.id.tv_is_must);
            unitView = itemView.findViewById(R.id.tv_unit);
            inputView = itemView.findViewById(R.id.et2);
        }
    }

    /**
     * Row for "txt_show" and "table" questions. It uses the same layout as the choice row, but its
     * option list has no callbacks.
     */
    public static class TableViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, mustView;
        private final RecyclerView optionList;

        public TableViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_qs_title);
            mustView = itemView.findViewById(R.id.tv_is_must);
            optionList = itemView.findViewById(R.id.rc_data);
        }
    }

    /**
     * Codes 110 to 116 pick the holder class in onCreateViewHolder. Both choice types share one
     * holder, and both date types share another.
     */
    @Override
    public int getItemViewType(int position) {
        String answerType = items.get(position).getHomeSurveyQuestionVo().getAnswerType();
        if (TextUtils.equals("single", answerType)) {
            return 111;
        }
        if (TextUtils.equals("multiple", answerType)) {
            return 110;
        }
        if (TextUtils.equals("date", answerType)) {
            return 112;
        }
        if (TextUtils.equals("datetime", answerType)) {
            return 113;
        }
        if (TextUtils.equals("txt", answerType)) {
            return 114;
        }
        if (TextUtils.equals("txt_int", answerType)) {
            return 115;
        }
        if (TextUtils.equals("txt_show", answerType)) {
            return 116;
        }
        // "table" gets the same code as "txt_show", so both are drawn by TableViewHolder.
        if (TextUtils.equals("table", answerType)) {
            return 116;
        }
        // Unknown or null answer types fall back to the plain text row.
        return 114;
    }

    /**
     * Both 110 and 111 build a ChoiceViewHolder, and both 112 and 113 build a TimeViewHolder. Each
     * holder class then decides its behaviour from answerType when it is bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111 || viewType == 110) {
            return new ChoiceViewHolder(View.inflate(context, R.layout.item_valuation_single, null));
        } else if (viewType == 112 || viewType == 113) {
            return new TimeViewHolder(View.inflate(context, R.layout.item_valuation_date, null));
        } else if (viewType == 114) {
            return new TextViewHolder(View.inflate(context, R.layout.item_valuation_txt, null));
        } else if (viewType == 115) {
            return new ValueViewHolder(View.inflate(context, R.layout.item_valuation_txt_int, null));
        } else if (viewType == 116) {
            // Reuses the choice layout because it has the same title, marker and nested list
            // views.
            return new TableViewHolder(View.inflate(context, R.layout.item_valuation_single, null));
        } else {
            return new ChoiceViewHolder(View.inflate(context, R.layout.item_valuation_single, null));
        }
    }

    /**
     * Dispatches on the holder class. Each branch sets the title and the required marker, then
     * shows the stored questionValue and wires listeners that write changes back into the same
     * HomeSurveyQuestionVo.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        Log.e("sssssssssss" + position, items.get(position).toString());

        if (viewHolder instanceof ChoiceViewHolder) {
            ChoiceViewHolder itemViewHolder = (ChoiceViewHolder) viewHolder;
            itemViewHolder.optionList.setLayoutManager(new LinearLayoutManager(context));
            final NurseValuationListRes.HomeSurveyQuestionVo questionVo = items.get(position).getHomeSurveyQuestionVo();
            String questiontitle = questionVo.getQuestionName();
            if (TextUtils.isEmpty(questiontitle)) {
                questiontitle = "";
            }
            final String answerType = questionVo.getAnswerType();
            // Only the two choice types get a suffix ("single choice" or "multiple choice"), so no
            // other type changes the title text here.
            if (TextUtils.equals("single", answerType)) {
                itemViewHolder.titleView.setText(questiontitle + " (单选)");
            } else if (TextUtils.equals("multiple", answerType)) {
                itemViewHolder.titleView.setText(questiontitle + " (多选)");
            }

            // 判断问题是否为必填
            String questionValue = questionVo.getQuestionValue();
            // A question is required only when isMust is exactly "1". Null or any other value
            // hides the marker.
            if (TextUtils.equals("1", questionVo.getIsMust())) {
                itemViewHolder.mustView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mustView.setVisibility(View.GONE);
            }

            // Options are shown only when isOption is "1". Otherwise the nested list is hidden
            // even if the question has options.
            if (TextUtils.equals("1", questionVo.getIsOption())) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                itemViewHolder.optionList.setLayoutManager(manager);
                itemViewHolder.optionList.setVisibility(View.VISIBLE);
                final ArrayList<NurseValuationListRes.QuestionOptionList> options = questionVo.getQuestionOptionList();

                // 设置选定值
                if (!TextUtils.isEmpty(questionValue)) {
                    // Restores checked flags and option values from the stored string before the
                    // nested adapter is built, so the options show the saved answer.
                    String[] split = questionValue.split(",");

                    if (TextUtils.equals(questionVo.getAnswerType(), "single")) {
                        // value1 and value2 go onto the checked option only: the stored string
                        // holds that option's single pair.
                        for (int i = 0; i < options.size(); i++) {
                            NurseValuationListRes.QuestionOptionList listInfo = options.get(i);
                            if (TextUtils.equals(listInfo.getId(), split[0])) {
                                listInfo.setChecked(true);
                                if (split.length >= 2) {
                                    listInfo.setValue1(split[1]);
                                }
                                if (split.length >= 3) {
                                    listInfo.setValue2(split[2]);
                                }
                            }
                        }
                    } else {
                        // Multiple-choice values use the form "id,id&value1,...", for example
                        // "3,5&abc" checks options 3 and 5 and gives option 5 the value1 "abc".
                        for (int i = 0; i < split.length; i++) {
                            for (int k = 0; k < options.size(); k++) {
                                NurseValuationListRes.QuestionOptionList listInfo = options.get(k);
                                // The limit of 2 splits only at the first "&", so a value1 that
                                // itself contains "&" is kept whole.
                                String[] entry = split[i].split("&", 2);
                                if (TextUtils.equals(listInfo.getId(), entry[0])) {
                                    listInfo.setChecked(true);
                                    if (entry.length > 1) {
                                        listInfo.setValue1(entry[1]);
                                    }
                                }
                            }
                        }
                    }
                }

                if (options != null && options.size() > 0) {
                    itemViewHolder.optionList.setVisibility(View.VISIBLE);
                    // A new nested adapter is built on every bind over the same options list. The
                    // flags and values set above are therefore what it shows.
                    NurseValuationAdapter optionAdapter = new NurseValuationAdapter(options, resources, context, answerType);
                    optionAdapter.setListener(new NurseValuationAdapter.ValuationListener() {
                        @Override
                        public void onCheckedChanged(int optionIndex, boolean isChecked) {
                            final NurseValuationListRes.QuestionOptionList optionInfo = options.get(optionIndex);
                            optionInfo.setChecked(isChecked);

                            if (TextUtils.equals(questionVo.getAnswerType(), "single")) {
                                // 处理单选
                                if (isChecked) {
                                    // Single choice: checking one option clears every other
                                    // option, so at most one stays checked.
                                    for (int i = 0; i < options.size(); i++) {
                                        options.get(i).setChecked(i == optionIndex);
                                    }
                                    String value1 = optionInfo.getValue1();
                                    String value2 = optionInfo.getValue2();
                                    // With no extra values the answer is just the id. Otherwise it
                                    // is "id,value1,value2", with a blank written as a space: id
                                    // "7", value1 "5" and empty value2 give "7,5, ".
                                    if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) {
                                        questionVo.setQuestionValue(optionInfo.getId());
                                    } else {
                                        questionVo.setQuestionValue(optionInfo.getId() + ","
                                                + (TextUtils.isEmpty(value1) ? " " : value1) + ","
                                                + (TextUtils.isEmpty(value2) ? " " : value2));
                                    }
                                } else {
                                    // Unchecking the only selected option clears both the answer
                                    // and every flag.
                                    questionVo.setQuestionValue("");
                                    for (int i = 0; i < options.size(); i++) {
                                        options.get(i).setChecked(false);
                                    }
                                }
                            } else {
                                // 处理多选
                                String questionValue = questionVo.getQuestionValue();
                                // With an empty stored value, the first checked option becomes the
                                // whole answer.
                                if (TextUtils.isEmpty(questionValue)) {
                                    // 空值时添加
                                    if (isChecked) {
                                        questionVo.setQuestionValue(optionInfo.getId());
                                    } else {
                                        questionVo.setQuestionValue("");
                                    }
                                } else {
                                    // The stored value is split into entries and each entry's id
                                    // is compared whole.
                                    String[] entries = questionValue.split(",");
                                    // Matching the whole id keeps id "3" from matching an entry
                                    // such as "35".
                                    int found = findOptionEntry(entries, optionInfo.getId());
                                    if (found >= 0) {
                                        if (isChecked) {
                                            questionVo.setQuestionValue(questionValue);
                                        } else {
                                            // 竟可能的处理掉多余的逗号
                                            ArrayList<String> kept = new ArrayList<>(Arrays.asList(entries));
                                            // Removes only the matched entry and rejoins the rest:
                                            // "3,5&abc,9" with 5 unchecked becomes "3,9". Joining
                                            // with TextUtils.join leaves no stray comma.
                                            kept.remove(found);
                                            questionValue = TextUtils.join(",", kept);
                                            questionVo.setQuestionValue(questionValue);
                                        }
                                    } else {
                                        if (isChecked) {
                                            // An option that is not yet listed is appended with a
                                            // leading comma: "3" becomes "3,9".
                                            questionValue += "," + optionInfo.getId();
                                            questionVo.setQuestionValue(questionValue);
                                        } else {
                                            questionVo.setQuestionValue(questionValue);
                                        }
                                    }
                                }
                            }
                            // Rebinds this row so the title, marker and the rebuilt nested adapter
                            // all reflect the new flags.
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onValueChanged(int optionIndex, String childValue, int fieldNumber) {

                            // 子条目value值变动

                            if (TextUtils.equals(questionVo.getAnswerType(), "single")) {
                                // 处理单选

                                NurseValuationListRes.QuestionOptionList option = options.get(optionIndex);

                                // fieldNumber tells which of the option's two input fields changed. 1 is
                                // value1 and 2 is value2.
                                if (fieldNumber == 1) {
                                    option.setValue1(childValue);
                                } else if (fieldNumber == 2) {
                                    option.setValue2(childValue);
                                }

                                // Re-encodes the single-choice answer in the same
                                // "id,value1,value2" form, with a space for a blank. For example
                                // id "7", empty value1 and value2 "2" give "7, ,2".
                                String id = option.getId();
                                String value1 = option.getValue1();
                                String value2 = option.getValue2();
                                String s;

                                if (TextUtils.isEmpty(value1)){
                                    s = id + ", ";
                                }else{
                                    s = id + "," + value1;
                                }

                                if (TextUtils.isEmpty(value2)){
                                    s += ", ";
                                }else{
                                    s += "," + value2;
                                }

                                questionVo.setQuestionValue(s);
                                Log.e("huestionVo == ", questionVo.toString());
                            } else {
                                // 处理多选
                                NurseValuationListRes.QuestionOptionList optionList = options.get(optionIndex);
                                // Multiple choice keeps only value1, so fieldNumber is not used in
                                // this branch.
                                optionList.setValue1(childValue);
                                String id = optionList.getId();

                                ArrayList<NurseValuationListRes.QuestionOptionList> questionOptionList = questionVo.getQuestionOptionList();

                                String questionValue = "";
                                // 选中项以逗号分隔，当前项追加 &value1
                                for (int j = 0; j < questionOptionList.size(); j++) {
                                    NurseValuationListRes.QuestionOptionList optionListIn = questionOptionList.get(j);
                                    if (optionListIn.isChecked()) {
                                        if (TextUtils.isEmpty(questionValue)) {
                                            questionValue = optionListIn.getId();
                                        } else {
                                            questionValue += "," + optionListIn.getId();
                                        }
                                        // Only the option being edited gets its "&value1"
                                        // appended. With options 3 and 5 checked and 5 edited to
                                        // "abc", the result is "3,5&abc".
                                        if (TextUtils.equals(id, optionListIn.getId())) {
                                            questionValue += "&" + optionListIn.getValue1();
                                        }
                                    }
                                }
                                questionVo.setQuestionValue(questionValue);
                            }
                        }
                    });

                    // Sets the answer type again after the constructor already received it.
                    optionAdapter.setAnswerType(answerType);


                    itemViewHolder.optionList.setAdapter(optionAdapter);
                } else {
                    itemViewHolder.optionList.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.optionList.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof TimeViewHolder) {
            final NurseValuationListRes.QuestionNumberOptionEntityList questionNumberOptionEntityList = items.get(position);
            LogUtil.log("questionNumberOptionEntityList time "+"111");
            TimeViewHolder timeViewHolder = (TimeViewHolder) viewHolder;

            final NurseValuationListRes.HomeSurveyQuestionVo questionVo = questionNumberOptionEntityList.getHomeSurveyQuestionVo();

            // 判断问题是否为必填
            if (TextUtils.equals("1", questionVo.getIsMust())) {
                timeViewHolder.mustView.setVisibility(View.VISIBLE);
            } else {
                timeViewHolder.mustView.setVisibility(View.GONE);
            }
            LogUtil.log("questionNumberOptionEntityList time "+"222");
            String questionTitle = questionVo.getQuestionName();
            if (TextUtils.isEmpty(questionTitle)){
                questionTitle = "";
            }
            timeViewHolder.titleView.setText(questionTitle);
            LogUtil.log("questionNumberOptionEntityList time "+"333");

            String questionValue = questionVo.getQuestionValue();
            if (TextUtils.isEmpty(questionValue)){
                questionValue = "";
            }
            timeViewHolder.timeView.setText(questionValue);
            LogUtil.log("questionNumberOptionEntityList time "+"444");
            // Fetched on each bind and stored in the shared field that the click listener below
            // reads.
            serverTime = CommonUtil.getServerTime();

            // 设置起始年时间，-10年
            String nowYear = serverTime.substring(0, 4);
            int year = Integer.parseInt(nowYear);
            int newYear = year - 10;
            String startTime = newYear + "";
            startTime = serverTime.replace(nowYear, startTime) + "00:00";

            // 设置结束年时间，+3年
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date date = new Date();// 获取当前时间
            String endTime = formatter.format(date);// 当前日期转换成指定字符串格式

            String currentYear = endTime.substring(0, 4);
            int yearValue = Integer.parseInt(currentYear);
            int endYear = yearValue + 3;
            // Keeps everything after the four-digit year, so only the year changes.
            endTime = endYear + endTime.substring(4);

            // A new picker is created on every bind for this row's question, limited to the
            // startTime and endTime range built above.
            final DateTimePicker dateTimePicker = new DateTimePicker(context, new DateTimePicker.OnDateSelectListener() {
                @Override
                public void onDateSelect(String dateTime) {
                    if (TextUtils.equals("date", questionVo.getAnswerType())){
                        ((TimeViewHolder) viewHolder).timeView.setText(dateTime.split(" ")[0]);
                        // For "date" only the part before the first space is kept, which drops the
                        // time portion.
                        questionVo.setQuestionValue(dateTime.split(" ")[0]);
                    }else{
                        ((TimeViewHolder) viewHolder).timeView.setText(dateTime+":00");
                        // For "datetime" ":00" is appended to the picked value before it is shown
                        // and stored.
                        questionVo.setQuestionValue(dateTime+":00");
                    }
                    // Rebinds the row so timeView and the stored value are redrawn from
                    // questionVo.
                    notifyItemChanged(position);
                }
            }, startTime, endTime);

            // 判断是否显示时间选择，true-显示时间选择，false-不显示
            if (TextUtils.equals("date", questionVo.getAnswerType())){
                // Date questions hide the time columns, and datetime questions show them.
                dateTimePicker.setShowTime(false);
            }else{
                dateTimePicker.setShowTime(true);
            }
            LogUtil.log("questionNumberOptionEntityList time "+"555");
            dateTimePicker.setCyclic(false);
            // Opens the picker at the shared serverTime value.
            timeViewHolder.timeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateTimePicker.show(serverTime);
                }
            });
            LogUtil.log("questionNumberOptionEntityList time "+"666");
        } else if (viewHolder instanceof TextViewHolder) {
            final NurseValuationListRes.QuestionNumberOptionEntityList questionNumberOptionEntityList = items.get(position);
            LogUtil.log("questionNumberOptionEntityList "+new Gson().toJson(questionNumberOptionEntityList));

            final NurseValuationListRes.HomeSurveyQuestionVo questionVo = questionNumberOptionEntityList.getHomeSurveyQuestionVo();
            String questionTitle = questionVo.getQuestionName();
            if (TextUtils.isEmpty(questionTitle)){
                questionTitle = "";
            }
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            textViewHolder.titleView.setText(questionTitle);
            LogUtil.log("questionNumberOptionEntityList "+"222");
            String questionValue = questionVo.getQuestionValue();

            // 判断问题是否为必填
            if (TextUtils.equals("1", questionVo.getIsMust())) {
                textViewHolder.mustView.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.mustView.setVisibility(View.GONE);
            }
            LogUtil.log("questionNumberOptionEntityList "+"333");
            // Recycled holders still have the listener for their previous question. Detaching it
            // keeps typing here from writing into that other question.
            if (textViewHolder.watcher != null) {
                textViewHolder.inputView.removeTextChangedListener(textViewHolder.watcher);
            }
            textViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String et = ((TextViewHolder) viewHolder).inputView.getText().toString().trim();
                    // Stores the trimmed text, so leading and trailing spaces never reach
                    // questionValue.
                    questionVo.setQuestionValue(et);
                }
            };
            // The watcher is attached before the setText below. That setText therefore fires it
            // once and writes the trimmed stored value back into the question.
            textViewHolder.inputView.addTextChangedListener(textViewHolder.watcher);
            LogUtil.log("questionNumberOptionEntityList "+"444");
            if (TextUtils.isEmpty(questionValue)){
                questionValue = "";
            }
            textViewHolder.inputView.setText(questionValue+"");
            LogUtil.log("questionNumberOptionEntityList "+"55");
        } else if (viewHolder instanceof ValueViewHolder) {
            final NurseValuationListRes.HomeSurveyQuestionVo questionVo = items.get(position).getHomeSurveyQuestionVo();
            String questionTitle = questionVo.getQuestionName();
            if (TextUtils.isEmpty(questionTitle)){
                questionTitle = "";
            }

            ValueViewHolder textViewHolder = (ValueViewHolder) viewHolder;
            textViewHolder.titleView.setText(questionTitle+" (数值)");

            ArrayList<NurseValuationListRes.QuestionOptionList> questionOptionList = questionVo.getQuestionOptionList();
            if (questionOptionList!=null && questionOptionList.size()>0){
                // The unit is taken from the first option only, and is shown when its isUnit is
                // "1".
                NurseValuationListRes.QuestionOptionList questionOption = questionOptionList.get(0);
                if (TextUtils.equals("1", questionOption.getIsUnit())){
                    textViewHolder.unitView.setVisibility(View.VISIBLE);
                    textViewHolder.unitView.setText(questionOption.getSingleUnit());
                }else{
                    textViewHolder.unitView.setVisibility(View.GONE);
                }
            }else{
                textViewHolder.unitView.setVisibility(View.GONE);
            }

            String questionValue = questionVo.getQuestionValue();

            // 判断问题是否为必填
            if (TextUtils.equals("1", questionVo.getIsMust())) {
                textViewHolder.mustView.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.mustView.setVisibility(View.GONE);
            }

            // Detaches the old listener for the same reason as the text row, because this holder
            // may have shown another question.
            if (textViewHolder.watcher != null) {
                textViewHolder.inputView.removeTextChangedListener(textViewHolder.watcher);
            }
            textViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String et = ((ValueViewHolder) viewHolder).inputView.getText().toString().trim();
                    questionVo.setQuestionValue(et);
                }
            };
            textViewHolder.inputView.addTextChangedListener(textViewHolder.watcher);
            if (TextUtils.isEmpty(questionValue)){
                questionValue = "";
            }
            // Fires the new watcher right away, which stores the trimmed text back into
            // questionValue.
            textViewHolder.inputView.setText(questionValue+"");
        } else if (viewHolder instanceof TableViewHolder) {
            ((TableViewHolder) viewHolder).optionList.setLayoutManager(new LinearLayoutManager(context));
            final NurseValuationListRes.QuestionNumberOptionEntityList questionEntity = items.get(position);
            Log.e("questionNu", questionEntity.toString());
            // These rows never show the required marker, whatever isMust holds.
            if (questionEntity != null) {
                NurseValuationListRes.HomeSurveyQuestionVo homeSurveyQuestionVo = questionEntity.getHomeSurveyQuestionVo();
                if (homeSurveyQuestionVo != null) {
                    String questionTitle = homeSurveyQuestionVo.getQuestionName();
                    if (TextUtils.isEmpty(questionTitle)){
                        questionTitle = "";
                    }
                    ((TableViewHolder) viewHolder).mustView.setVisibility(View.GONE);
                    ((TableViewHolder) viewHolder).titleView.setText(questionTitle);

                    final String answerType = homeSurveyQuestionVo.getAnswerType();
                    ArrayList<NurseValuationListRes.QuestionOptionList> options = homeSurveyQuestionVo.getQuestionOptionList();
                    if (options != null && options.size() > 0) {
                        ((TableViewHolder) viewHolder).optionList.setVisibility(View.VISIBLE);
                        // No listener is set on this nested adapter, so nothing in this method
                        // changes questionValue for table and txt_show rows.
                        NurseValuationAdapter optionAdapter = new NurseValuationAdapter(options, resources, context, answerType);
                        optionAdapter.setAnswerType(answerType);

                        ((TableViewHolder) viewHolder).optionList.setAdapter(optionAdapter);
                    } else {
                        ((TableViewHolder) viewHolder).optionList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first entry whose part before "&" equals id, or -1 if none does.
     * For entries ["3","5&abc"] and id "5" it returns 1.
     */
    private static int findOptionEntry(String[] entries, String id) {
        for (int i = 0; i < entries.length; i++) {
            if (TextUtils.equals(entries[i].split("&", 2)[0], id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

}
