/*
 * Edits one phrase: it adds a new one when the "arg0" extra is "1" and otherwise changes the
 * phrase passed in the "bean" extra. Saving from the title bar sends an add or modify request. On
 * result code 300 the returned phrase is posted on EventBus to DocCommonTalkActivity as a type 1
 * or type 2 event, and the screen closes.
 */
package mpat.ui.activity.language;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.MessageEvent;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.net.docphrase.DocPhrasesAddRequest;

/**
 * 常用语添加、编辑
 */
@SuppressWarnings("all")
public class DocCommonTalkEditActivity extends BaseActivity {

    //标记：1 为添加 2 修改
    String mode;


    //请求工具
    private DocPhrasesAddRequest phraseRequest;

    /**
     * Caps input at 400 characters and reports changes to TalkTextWatcher.
     */
    private MaxEditextLayout contentEdit;

    SysDocPhrases phrase;//原数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_common_talk_edit);//关联layout
        setBarColor();
        setBarTvText(2,"保存");
        setBarTvText(1,"编辑常用语");
        setBarTvText(0, 0xff999999,"取消");
        contentEdit = findViewById(R.id.talk_content_ed);
        mode=getStringExtra("arg0");

        phraseRequest=new DocPhrasesAddRequest(this);
        setupEditor();
    }


    private void setupEditor() {
        contentEdit.setOnClickListener(null);
        contentEdit.setMaxLength(400);
        contentEdit.setHintText("请输入");
        contentEdit.setListener(new TalkTextWatcher());

        // mode must not be null here; any value other than "1" expects a SysDocPhrases under the
        // "bean" extra.
        if (mode.equals("1")){
            contentEdit.setText("");
        }else {
            phrase = (SysDocPhrases) getObjectExtra("bean");
            contentEdit.setText(phrase.content);
        }
    }

    @Override
    protected void option() {//标题栏右边点击事件
        String content = contentEdit.getText().toString();
        // Example: 401 characters are refused with a toast and no request is made; 400 characters
        // go through.
        if (content.length() > 400) {
            ToastUtil2.show("常用语不能超过400字");
            return;
        }


        if(mode.equals("1")){//添加请求、
            phraseRequest.addPhrase(content);
            phraseRequest.doRequest();
        }else {//修改请求
            // Modify uses the id of the phrase loaded in setupEditor.
            phraseRequest.modifyPhrase(phrase.id,content);
            phraseRequest.doRequest();
        }
        dialogShow();
    }

    /**
     * 网络数据返回
     */
    @Override
    public void OnBack(int what, Object result, String hintMsg, String action) {
        dialogDismiss();
        // Only code 300 counts as success; other codes keep their hint text and just dismiss the
        // dialog.
        if (what== 300){
            String msg;
            SysDocPhrases phrase= (SysDocPhrases) result;
            MessageEvent eventBus = new MessageEvent();
            eventBus.cls= DocCommonTalkActivity.class;//接收对象
            if (mode.equals("1")){
                eventBus.type=1;
                msg="添加成功";
            }else {
                eventBus.type=2;
                msg="编辑成功";
            }
            eventBus.data=phrase;
            EventBus.getDefault().post(eventBus);
            finish();

            // The success text replaces the hint that is passed up to the base handler.
            hintMsg=msg;
        }
        super.OnBack(what, result, hintMsg, action);
    }


    class TalkTextWatcher implements MaxEditextLayout.TextChangeListener {
        @Override
        public void onContentChanged(String content) {
            // Only warns; option repeats the check when saving and blocks the request.
            if (content.length() > 400) {
                ToastUtil2.show("常用语不能超过400字");
            }
        }
    }
}
