/*
 * Lists the doctor's saved phrases and lets one be picked for a chat. An edit mode allows deleting
 * and editing phrases and saving the list of ids. Loading and saving go through
 * PhrasesBaseActivity, whose onPhrasesLoaded and onOperationResult callbacks refresh the adapter.
 * New and changed phrases come back from DocCommonTalkEditActivity as MessageEvents on EventBus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package mpat.ui.activity.language;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.event.MessageEvent;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.chat.ChatGroupActivity;
import mpat.ui.talk.TalkAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用语列表
 */
@SuppressWarnings("all")
public class DocCommonTalkActivity extends  PhrasesBaseActivity {

    TextView addTalkView;
    RecyclerView talkList;
    TalkAdapter talkAdapter;

    /**
     * false shows the pick view; true shows the delete controls and the save and cancel title bar.
     */
    private boolean editMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_common_talk,true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"选择常用语");
        setBarTvText(2,"编辑");

        addTalkView = findViewById(R.id.add_talk_tv);
        talkList = findViewById(R.id.talk_rv);


        addTalkView.setOnClickListener(this);
        // initRequests must run before doRequest, which uses the list request it creates.
        initRequests();

        talkAdapter=new TalkAdapter(talkList);
        talkAdapter.setupLayoutManager(this,RecyclerView.VERTICAL);
        talkAdapter.setOnTalkActionListener(new TalkItemClickListener());
        talkList.setAdapter(talkAdapter);

        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        loadPhrases();
    }

    @Override
    protected void option() {

        // Leaving edit mode saves: the adapter's current ids are uploaded, but only when at least
        // one phrase remains. With an empty list nothing is sent and no dialog shows.
        if (editMode) {//需要保存,调取保存接口
            editMode = false;
            talkAdapter.setShowDelete(false);
            setBarTvText(1,"选择常用语");
            setBarTvText(2,"编辑");
            setBarBack();
            if(talkAdapter.getItemCount()!=0){
                uploadPhrases(talkAdapter.getPhraseIds());
                dialogShow();
            }
        } else {//开启编辑
            // Entering edit mode swaps the back button for a grey cancel label and shows the
            // delete controls.
            editMode = true;
            talkAdapter.setShowDelete(true);
            setBarTvText(2,"保存");
            setBarTvText(1,"编辑常用语");
            setNoBarBack();
            setBarTvText(0, 0xff999999,"取消");
        }

    }

    @Override
    public void onBackPressed() {
        // Back in edit mode discards the edits by reloading the list from the server instead of
        // saving, and the screen stays open.
        if (editMode){
            editMode = false;
            talkAdapter.setShowDelete(false);
            loadPhrases();
            setBarTvText(1,"选择常用语");
            setBarTvText(2,"编辑");
            setBarBack();
        }else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onClick(int viewId) {
        if (viewId==R.id.add_talk_tv){
            // Mode "1" opens the editor for a new phrase.
            ActivityNavigator.start(DocCommonTalkEditActivity.class, "1");
        }
    }


    class TalkItemClickListener implements TalkAdapter.OnTalkActionListener{
        @Override
        public void onTalkAction(int action, SysDocPhrases data, int position) {

            LogUtil.log("isShowDelete1", action + "  " + position);
            // Action 2 deletes on the server; the row is removed only when onOperationResult
            // reports success.
            if (action == 2){//删除
                deletePhrase(data.id);
                dialogShow();
            }else if (action == 3){
                // Action 3 edits: the editor gets the phrase itself and mode "2".
                ActivityNavigator.start(DocCommonTalkEditActivity.class, data, "2");
            } else if (action == 4) {
                // Action 4 picks the phrase: its text is posted as a type 3 event addressed to the
                // consult and chat screens, and then this screen closes.
                MessageEvent eventBus = new MessageEvent();
                eventBus.setClsName("MDocConsultDetailsActivity",
                        "MDocVideoConsultDetailsActivity");//mdoc 在线、视频咨询
                eventBus.setClsName(ChatGroupActivity.class,
                        ChatActivity.class);
                eventBus.type=3;
                eventBus.text=data.content;
                EventBus.getDefault().post(eventBus);
                finish();
            }

        }
    }


    @Override
    protected void onPhrasesLoaded(boolean isSuc,List<SysDocPhrases> phrases) {
        if (!isSuc){
            loadingFailed();
            return;
        }
        talkAdapter.setItems(phrases);
        loadingSucceed();
    }

    @Override
    protected void onOperationResult(int operationType, boolean isSuc, String phraseId) {
        dialogDismiss();
        // Type 1 is the id-list save; whether it succeeds or not, the list is reloaded so it
        // matches the server.
        if (operationType==1){
            if (isSuc){
                ToastUtil2.show("修改成功");
            }else {
                ToastUtil2.show("修改失败");
            }
            loadPhrases();
        }else if (operationType==2){
            // Type 2 is a delete; a failure leaves the row in place with no message.
            if (isSuc){
                talkAdapter.removeById(phraseId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event){//eventBus回调、
        // Only events addressed to this class are handled.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        if (event.type==1){
            // Type 1 is a new phrase from the editor and is inserted at the top; type 2 replaces
            // the edited phrase in place.
            talkAdapter.addItem(0,event.data);
            talkAdapter.notifyDataSetChanged();
        }else if (event.type==2){
            talkAdapter.updatePhrase((SysDocPhrases) event.data);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
