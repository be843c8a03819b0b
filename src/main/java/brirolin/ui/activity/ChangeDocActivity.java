/*
 * Lists the doctors in the logged-in doctor's hospital and transfers a consult to one of them
 * after the user confirms in a dialog. onCreate reads the consult id from extra "arg0", sets up
 * the adapter and the search box, and loads the list through requestDocs. Every reply comes back
 * in OnBack, keyed by request type. The list branch refills the shared docList and drops the
 * logged-in doctor from it. The 5000 branch shows the message, posts ChangeConsultEvent and closes
 * the screen. transferConsult depends on selectedDoc, which an item click sets first.
 */
package brirolin.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.api.ChangeDocRequest;
import brirolin.net.api.GetChangeDocRequest;
import brirolin.net.req.GetChangeDocReq;
import brirolin.net.res.ChangeDocRes;
import brirolin.ui.consult2.ChangeDocAdapter;
import brirolin.ui.event.ChangeConsultEvent;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

/**
 * 转诊列表
 */

public class ChangeDocActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so OnBack clears and refills it in place and then
     * notifies. Assigning a new list here would cut it off from the adapter.
     */
    ArrayList<ChangeDocRes> docList = new ArrayList<>();
    private RecyclerView docListView;
    private ChangeDocAdapter docAdapter;
    /**
     * Set in requestDocs and read again in OnBack to remove the logged-in doctor from the results.
     */
    private Doc currentDoc;
    private String consultId;
    private ChangeDocRes selectedDoc;
    private EditText searchEdit;
    /**
     * Starts as null, so the first load sends no keyword. After a search it keeps the last
     * non-empty input for later reloads.
     */
    public String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_change_activity_option, true);
        consultId = getStringExtra("arg0");
        setBarColor();
        setBarBack();
        setBarTvText(1,"医生列表");
        docListView = findViewById(R.id.rc_data);
        searchEdit = findViewById(R.id.et_search);
        docListView.setLayoutManager(new LinearLayoutManager(this));
        docAdapter = new ChangeDocAdapter(docList, getResources(), this);
        docAdapter.setOnItemClickListener(new ChangeDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int realPosition) {
                // realPosition indexes docList directly, which is the same list the adapter draws
                // from.
                selectedDoc = docList.get(realPosition);
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeDocActivity.this);
                builder.setMessage("您确定要把此咨询转给" + selectedDoc.docName + "医生吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        transferConsult();
                    }
                });
                // A null listener on "否" just closes the dialog, so only "是" reaches
                // transferConsult.
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        docListView.setAdapter(docAdapter);
        requestDocs();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String input = searchEdit.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and consumes the action. keyWord
                // keeps its previous value and nothing reloads.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                keyWord = input;
                requestDocs();
                return true;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(text)){

                }
            }
        });

    }

    /**
     * Builds a new request on every call, filled with the logged-in doctor's hosId and the current
     * keyWord. With no current doctor it returns before sending and before the progress dialog, so
     * nothing loads.
     */
    private void requestDocs() {
        ChangeDocRequest changeDocListRequest = new ChangeDocRequest(this);
        GetChangeDocReq getChangeDocReq = changeDocListRequest.getChangeDocReq();
        currentDoc = application.getCurrentDoc();
        if (currentDoc == null) {
            return;
        }
        getChangeDocReq.consultChangeHosId = currentDoc.hosId;
        getChangeDocReq.keyWord=keyWord;
        changeDocListRequest.doRequest();
        dialogShow();
    }

    /**
     * Uses a different request class from the list load, but the same GetChangeDocReq holder,
     * filled with the consult id and the chosen doctor's id.
     */
    private void transferConsult() {
        GetChangeDocRequest getChangeDocRequest = new GetChangeDocRequest(this);
        GetChangeDocReq getChangeDocReq = getChangeDocRequest.getChangeDocReq();
        getChangeDocReq.consultId = consultId;
        getChangeDocReq.docId = selectedDoc.id;
        getChangeDocRequest.doRequest();
        dialogShow();
    }

    @Override
    public void OnBack(int requestType, Object data, String error, String tag) {

        switch (requestType) {
            case 500:
                dialogDismiss();
                // This branch casts the reply data to the doctor list. A null list leaves docList
                // as it was, though the adapter is still notified.
                ArrayList<ChangeDocRes> list = (ArrayList<ChangeDocRes>) data;
                if (list != null) {
                    docList.clear();
                    docList.addAll(list);
                    // Removes only the first entry whose id matches the logged-in doctor. The
                    // break right after remove keeps the for-each from going on over the changed
                    // list. Example: [A, self, C] becomes [A, C].
                    for (ChangeDocRes res : docList) {
                        if (TextUtils.equals(res.id, currentDoc.id)) {
                            docList.remove(res);
                            break;
                        }
                    }

                }
                docAdapter.notifyDataSetChanged();
                loadingSucceed();
                break;
            case 5000:
                ToastUtil2.showToast("" + error);
                // MDocConsultPagerActivtity subscribes to this event and rebuilds its first two
                // pages, then reloads.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeConsultEvent());
                finish();
                dialogDismiss();

                break;
            case 501:
                loadingFailed();
                dialogDismiss();
                break;

            case 5010:
                ToastUtil2.showToast("" + error);
                loadingSucceed();
                dialogDismiss();
                break;
        }
        // Every request type, handled here or not, still goes on to BaseActivity.OnBack.
        super.OnBack(requestType, data, error, tag);
    }

}
