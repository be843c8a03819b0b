/*
 * Shows one medical record in add, modify or check mode, chosen by the "arg0" extra, and sends
 * save or delete requests through a single RecordDetailsApi. onCreate wires the views, the date
 * picker and the request, then applyMode sets visibility, titles, editability and starting values
 * for the mode. option validates the input and issues add or modify, onDialogBack issues delete
 * after the confirm dialog, and OnBack turns a 700 reply into a RecordEvent aimed at
 * RecordsActivity before closing. The mode string drives both applyMode and option, so their case
 * labels must stay in step.
 */
package mpat.ui.activity.pats.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.date.DateSelectListener;
import com.library.baseui.util.date.DatePickerDialog2;

import java.util.Calendar;
import java.util.Date;

import modulebase.utils.common.ToastUtil2;

import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseFormActivity;
import modulebase.ui.dialog.HintDialog;

import mpat.R;
import mpat.net.api.record.RecordDetailsApi;
import mpat.net.res.record.RecordVoRes;
import mpat.ui.event.RecordEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 病历详情 ： 添加、修改、查看
 */

public class RecordDetailActivity extends BaseFormActivity {

    TextView recordDataTv;
    EditText contentEt;
    //类型, 添加 修改 查看
    private String type;
    private RecordDetailsApi saveRequest;
    LinearLayout deleteLayout;
    private String patId;
    /**
     * Set from the "bean" extra in check and modify modes only; it stays null in add mode, which
     * makes applyMode skip filling fields from it.
     */
    private RecordVoRes record;
    TextView docInfoTv;
    Button deleteButton;
    /**
     * Created on the first delete tap and reused; this activity is its listener, so the user's
     * choice comes back through onDialogBack.
     */
    private HintDialog deleteDialog;
    long visitTime;
    private DatePickerDialog2 datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        setBarColor();
        setBarBack();
        recordDataTv = findViewById(R.id.record_data_tv);
        contentEt = findViewById(R.id.record_context_et);
        deleteLayout = findViewById(R.id.record_del_ll);
        docInfoTv = findViewById(R.id.data_doc_info_tv);
        deleteButton = findViewById(R.id.del_record_btn);
        findViewById(R.id.del_record_btn).setOnClickListener(this);
        findViewById(R.id.record_data_tv).setOnClickListener(this);
        // arg0 is the mode string ("add", "check" or "modify"); arg1 is the patient id, which only
        // the add request uses.
        type = getStringExtra("arg0");
        patId = getStringExtra("arg1");
        datePicker = new DatePickerDialog2(this);
        datePicker.setOnDateSelectListener(new DateChangeListener());
        saveRequest = new RecordDetailsApi(this);
        // Must run after the views and extras above are assigned, since it reads type and touches
        // every view.
        applyMode();
    }

    @Override
    protected void configUpload(UploadManager manager) {
        manager.setMedicalImage();
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.del_record_btn){
            if (deleteDialog == null){
                deleteDialog = new HintDialog(this);
                deleteDialog.setMsgGravity(Gravity.CENTER);
                deleteDialog.setListener(this);
                deleteDialog.setTexts("提示", "确认要删除诊疗档案？", "取消", "确认");
            }
            deleteDialog.show();
        } else if (vId == R.id.record_data_tv){
          datePicker.showPicker();
        }
    }

    private void applyMode() {
        switch (type) {
            case "add":
                deleteLayout.setVisibility(View.GONE);
                // Add and modify both attach a TextWatcherAdapter; check mode does not, because
                // its text cannot be edited.
                contentEt.addTextChangedListener(new TextWatcherAdapter());
                deleteButton.setVisibility(View.INVISIBLE);
                setBarTvText(2, "保存");
                setBarTvText(1, "添加病历");
                // Add mode starts with today's date in PATTERN_DATE, and option later sends this
                // same text.
                recordDataTv.setText(DateFormatUtil.format(new Date(System.currentTimeMillis()), DateFormatUtil.PATTERN_DATE));
                enableImageEdit();
                break;
            case "check":
                record = (RecordVoRes) getObjectExtra("bean");
                setBarTvText(1, "病历详情");
                deleteButton.setVisibility(View.GONE);
                // Check mode is read-only: the text takes no focus, the date picker cannot open,
                // images are locked and the bar gets no save text.
                contentEt.setFocusable(false);
                recordDataTv.setEnabled(false);
                setImagesReadOnly(true);
                break;
            //y有权修改时才能对此提供医生进行修改
            case "modify":
                contentEt.addTextChangedListener(new TextWatcherAdapter());
                record = (RecordVoRes) getObjectExtra("bean");
                setBarTvText(2, "保存");
                setBarTvText(1, "病历详情");
                enableImageEdit();
                break;
        }
        // Only check and modify continue past this point; a missing bean also stops here and
        // leaves the fields empty.
        if (record == null)return;
        recordDataTv.setText(DateFormatUtil.format(record.medicalHistory.medicalTime, DateFormatUtil.PATTERN_DATE));
        contentEt.setText(record.medicalHistory.medContent);
        // The footer reads as creation date, then the creator's name, for example "<date>  由
        // <name>添加".
        docInfoTv.setText(DateFormatUtil.format(record.medicalHistory.createTime, DateFormatUtil.PATTERN_DATE)+"  由  "+record.creatorName+"添加");
        setImages(record.attaList);
    }

    @Override
    protected void closeInput() {
        //收起软键盘
        setInputMethod(false,contentEt);
    }

    @Override
    protected void option() {
        // Saving waits until no image upload is in flight, so getUploadedImages returns the full
        // set.
        if (getUploadingCount() > 0) {
            ToastUtil2.showToast("请稍等,图片正在上传...");
            return;
        }
        // The date is sent as the displayed text, so the add-mode default and the picker both
        // decide what the server receives.
        String dateTime = recordDataTv.getText().toString();
        String history = contentEt.getText().toString();
        if (TextUtils.isEmpty(history)) {
            ToastUtil2.showToast("请输入病历详情");
            return;
        }
        // In check mode neither case matches and nothing is sent.
        switch (type) {
            case "add":
                dialogShow();
                saveRequest.addHistory(patId,dateTime,history,getUploadedImages());
                // The tag passed to doRequest comes back in OnBack and selects the event type;
                // modify uses the tag "change".
                saveRequest.doRequest("add");
                break;
            case "modify":
                dialogShow();
                saveRequest.modifyHistory(record.getId(),dateTime,history,getUploadedImages());
                saveRequest.doRequest("change");
                break;
        }
    }

    @Override
    public void onDialogBack(int requestCode, int result, String... values) {
       // Only result 2 from the delete dialog starts the delete; the id comes from the bean
       // record.
       if (result == 2) {
           saveRequest.deleteHistory(record.getId());
           dialogShow();
           saveRequest.doRequest("delete");
       }
    }

    @Override
    public void OnBack(int type, Object o, String error, String tag) {
        // Type 700 is the reply that posts a RecordEvent: delete maps to event type 2, add to 1
        // and change to 3, and add and change also carry the returned record.
        if (type == 700) {
            RecordEvent event = new RecordEvent();
            event.cls = RecordsActivity.class;
            if ("delete".equals(tag)) {
                event.type = 2;
                ToastUtil2.showToast("删除成功");
            }
            if ("add".equals(tag)) {
                event.record = (RecordVoRes) o;
                event.type = 1;
                ToastUtil2.showToast("添加成功");
            }
            if("change".equals(tag)){
                event.record = (RecordVoRes) o;
                event.type = 3;
                ToastUtil2.showToast("修改成功");
            }
            EventBus.getDefault().post(event);
           // The screen closes here, before the dialog is dismissed and the base class sees the
           // reply; any other type is only dismissed and forwarded.
           finish();
        }
        dialogDismiss();
        super.OnBack(type, o, error, tag);
    }

    class DateChangeListener implements DateSelectListener {

        @Override
        public void onDateSelected(int mode, int year, int month, int day) {
            // Month and day are padded to two digits, so month 3 and day 7 appear as "03" and
            // "07".
            recordDataTv.setText(year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            visitTime = calendar.getTime().getTime();
        }
    }
}
