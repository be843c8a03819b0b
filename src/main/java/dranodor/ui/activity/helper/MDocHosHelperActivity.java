/*
 * Shows the doctor-assistant message screen. onCreate puts one local greeting into HelperAdapter
 * and marks loading as succeeded. doRequest fetches MsgBoxRequest pages when a new intent arrives
 * or the list calls its loading listener; code 5018 replaces the list on the first page and
 * appends on later ones. The phone row fetches the hospital number through
 * CustomServicePhoneRequest (code 6200), caches it in consultPhone, then shows CallPhoneDialog.
 */
package dranodor.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.service.CustomServicePhoneRequest;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.api.MsgBoxRequest;
import dranodor.net.res.SysMessagebox;
import dranodor.ui.adapter.helper.HelperAdapter;
import dranodor.ui.dialog.CallPhoneDialog;

/**
 * 医院助手界面
 */
public class MDocHosHelperActivity extends BaseActivity {
    private RefreshCustomList listView;//展示列表
    private HelperAdapter adapter;//视图适配器

    private MsgBoxRequest listRequest;//助手请求
    private CustomServicePhoneRequest consultRequest;//电话请求
    private CallPhoneDialog consultDialog;//电话对话框

    private LinearLayout phoneLayout;
    /**
     * Empty means no number has been fetched yet; once code 6200 fills it, later taps open the
     * dialog without a request.
     */
    private String consultPhone = "";
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_hos_helper, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医生助手");
        // 初始化控件
        phoneLayout = findViewById(R.id.phone_ll);
        phoneText = findViewById(R.id.phone_tv);
        listView = findViewById(R.id.list_view);
        phoneLayout.setOnClickListener(this);
        // 设置头部样式
        listView.setHeadType(2);
        adapter = new HelperAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new LoadingListener());
        loadMessages();
    }

    /**
     * 加载消息记录
     */
    private void loadMessages() {
        // No network call is made here: a single local TEXT message is shown as the greeting.
        List<SysMessagebox> list = new ArrayList<>();
        SysMessagebox msg = new SysMessagebox();
        msg.msgType = "TEXT";
        msg.messageBody = "各位医生大家好，我是小助手！您有任何问题可以点击下方按钮联系我！";
        list.add(msg);
        adapter.setData(list);
        loadingSucceed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);
        // Read after refreshIntent, so the id comes from the new intent; a non-empty id is passed
        // to NotifyBeanManager after the list request starts.
        String consultId = getStringExtra("consultId");
        doRequest();
        if (!TextUtils.isEmpty(consultId)) {
            NotifyBeanManager.handleNotifyBean(this, consultId);
        }
    }

    /**
     * 请求数据
     */
    @Override
    protected void doRequest() {
        if (listRequest == null) {
            listRequest = new MsgBoxRequest(this);
        }
        // Called before every request, including page loads, on the one reused MsgBoxRequest.
        listRequest.initSysMessageType();
        listRequest.doRequest();
    }

    /**
     * 对某个View进行取点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.phone_ll) {// 呼叫医院
            // The first tap only starts the request; the dialog opens later from OnBack code 6200.
            if (TextUtils.isEmpty(consultPhone)) {
                if (consultRequest == null) {
                    consultRequest = new CustomServicePhoneRequest(this);
                }
                consultRequest.loadHosTelNumber();
                consultRequest.doRequest();
                dialogShow();
            } else {
                showConsultDialog();
            }
        }
    }

    /**
     * 展示电话对话框
     */
    public void showConsultDialog() {
        if (consultDialog == null) {
            consultDialog = new CallPhoneDialog(this);
        }
        consultDialog.setPhone(consultPhone);
        consultDialog.show();
    }

    /**
     * 网络请求返回
     */
    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        switch (what) {
            case 5018:// 加载数据--成功
                List<SysMessagebox> list = (List<SysMessagebox>) object;
                // After a refresh resets the page, results replace the list; later pages are
                // appended. setLoadMore follows hasMorePages.
                if (listRequest.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                listView.setLoadMore(listRequest.hasMorePages());
                break;
            case 5019: // 加载数据--失败
                loadingFailed();
                break;
            case 6200:// 获取医院电话
                dialogDismiss();// 关闭对话框
                consultPhone = (String) object;
                showConsultDialog();
                break;
        }
        // Runs for every result code, including the phone lookup, so any pending load-more
        // indicator is always stopped.
        listView.finishLoadMore();
        super.OnBack(what, object, msg, tag);
    }


    /**
     * 结束
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A pull-to-refresh resets the page before requesting, so the reply counts as the
            // first page; load-more keeps the current page counter.
            if (isRefresh && listRequest != null) {
                listRequest.resetPage();
            }
            doRequest();
        }
    }
}
