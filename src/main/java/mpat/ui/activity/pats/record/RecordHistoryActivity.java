/*
 * Edits one of four history texts for a patient, selected by the numeric "arg0" extra, and saves
 * it with RecordHistoryUpdateApi. fillByType picks the title, the prompt and the starting text
 * from the RecordHistoryRes passed as "bean". option sends the text, and OnBack posts a type 4
 * RecordEvent carrying that text to RecordsActivity, then closes.
 */
package mpat.ui.activity.pats.record;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.edit.MaxEditextLayout;

import mpat.R;
import mpat.net.api.record.RecordHistoryUpdateApi;
import mpat.net.res.record.RecordHistoryRes;
import mpat.ui.event.RecordEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 维护各种病史类型
 */

public class RecordHistoryActivity extends BaseActivity {

    TextView typeNameTv;
    MaxEditextLayout contentLayout;
    private RecordHistoryRes history;
    private RecordHistoryUpdateApi historyRequest;
    private String patId;
    /**
     * Ranges from 0 to 3 as handled in fillByType; IntParser turns the string extra into this int.
     */
    int historyType;
    /**
     * Kept between option and OnBack so the reply can forward exactly the text that was sent.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        setBarBack();
        typeNameTv = findViewById(R.id.type_name_tv);
        contentLayout = findViewById(R.id.max_editext_layout);
        historyType = IntParser.toInt(getStringExtra("arg0"));
        patId = getStringExtra("arg1");
        history = (RecordHistoryRes) getObjectExtra("bean");
        setBarColor();
        // Caps input at 200 characters to match the hint text.
        contentLayout.setMaxLength(200);
        contentLayout.setHintText("请输入病历详情（200字内）");
        fillByType();
        setBarTvText(2,"保存");
    }

    @Override
    protected void option() {
        // Created on the first save and reused on later taps.
        if (historyRequest == null)
            historyRequest = new RecordHistoryUpdateApi(this);
        content = contentLayout.getText().toString();
        historyRequest.setHistory(patId,historyType,content);
        dialogShow();
        historyRequest.doRequest();
    }

    private void fillByType() {
        // A value outside 0 to 3 matches no case, which leaves the title, prompt and text unset.
        switch (historyType){
            //0:主诉、,1:既往史、,2:家族史,3:过敏史
            case 0:
                setBarTvText(1,"所患疾病");
                typeNameTv.setText("请输入所患疾病");
                contentLayout.setText(history.getPresentingComplaint());
                break;
            case 1:
                setBarTvText(1,"既往史");
                typeNameTv.setText("请输入既往史");
                contentLayout.setText(history.getPastHistory());
                break;
            case 2:
                setBarTvText(1,"家族史");
                typeNameTv.setText("请输入家族史");
                contentLayout.setText(history.getFamilyHistory());
                break;
            case 3:
                setBarTvText(1,"过敏史");
                typeNameTv.setText("请输入过敏史");
                contentLayout.setText(history.getAllergyHistory());
                break;
        }
    }

    @Override
    public void OnBack(int type, Object o, String error, String tag) {
        dialogDismiss();
        // Only reply type 300 posts the event and closes; RecordsActivity picks which text view to
        // update from its own historyIndex.
        if (type == 300){
            RecordEvent event = new RecordEvent();
            event.cls = RecordsActivity.class;
            event.type = 4;
            event.message = content;
            EventBus.getDefault().post(event);
            finish();
        }
        super.OnBack(type, o, error, tag);
    }
}
