/*
 * Shows the detail of one add-on appointment and lets the user open the agree or refuse screen for
 * it. onCreate binds the views and then routes the launch intent through onNewIntent, which takes
 * the id from the "arg0"/"arg1" extras, or from "consultId" when a "push" extra is present, and
 * requests the detail. The response arrives in OnBack, which stores the DTO and fills the views.
 * When needsNotify is false it also lowers the new-message counter and posts an AppointmentItem to
 * PlusManagerActivity. The option screens post AppointmentItem events back; the main-thread
 * subscriber redraws the remark and buttons from them, and EventBus registration lasts from
 * onCreate to onDestroy.
 */
package mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.data.SysAttachment;

import modulebase.util.ActivityNavigator;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.picker.PhotoPicker;
import modulebase.ui.activity.BaseActivity;

import mplus.R;
import mplus.net.api.AppointmentDetailRequest;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.ui.adapter.AttachmentAdapter;
import mplus.ui.model.AppointmentItem;
import mplus.ui.view.PlusTopView;

import com.list.library.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlusDetailActivity extends BaseActivity {

    PlusTopView topView;
    TextView remarkTv;
    TextView userNameTv;
    TextView userGenderTv;
    TextView userAgeTv;
    TextView userCardTv;
    TextView userPhoneTv;
    TextView messageTv;
    RecyclerView picList;
    LinearLayout remarkLayout;
    LinearLayout btnsLayout;
    private View lineView;

    private AttachmentAdapter picAdapter;
    private PhotoPicker imageViewer;
    private AppointmentDetailRequest presenter;
    private String arg;
    private AppointmentOutpatientDTO appointment;
    /**
     * True only when a non-push launch passes "true" as arg1; a push launch forces it false. While
     * it is false, every successful load, reloads included, decrements the unread counter and
     * notifies PlusManagerActivity.
     */
    boolean needsNotify = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_detail, true);
        setBarColor();
        setBarTvText(1, "加号管理");
        setBarBack();
        topView = findViewById(R.id.plus_detail_top_view);
        remarkTv = findViewById(R.id.plus_remark_tv);
        userNameTv = findViewById(R.id.plus_user_name_tv);
        userGenderTv = findViewById(R.id.plus_user_gender_tv);
        userAgeTv = findViewById(R.id.plus_user_age_tv);
        userCardTv = findViewById(R.id.plus_user_card_tv);
        userPhoneTv = findViewById(R.id.plus_user_phone_tv);
        messageTv = findViewById(R.id.plus_message_tv);
        picList = findViewById(R.id.pic_rv);
        remarkLayout = findViewById(R.id.remark_lt);
        btnsLayout = findViewById(R.id.btns_il);
        lineView = findViewById(R.id.lin_view);
        findViewById(R.id.refuse_plus_tv).setOnClickListener(this);
        findViewById(R.id.agree_plus_tv).setOnClickListener(this);
        presenter = new AppointmentDetailRequest(this);
        imageViewer = new PhotoPicker(this);
        // The first launch goes through the same path as later intents, so extras parsing and the
        // first request live in one place. It runs before EventBus registration, so the request is
        // sent before this activity can receive events.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        //如果传入的是跳转
        if (TextUtils.isEmpty(getStringExtra("push"))) {
            arg = getStringExtra("arg0");
            needsNotify = "true".equals(getStringExtra("arg1"));

        } else {
            arg = getStringExtra("consultId");
            needsNotify = false;
        }
        loadingRest();
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.setId(arg);
        presenter.doRequest();

    }

    private void fillData() {
        userPhoneTv.setText(appointment.compatMobile);
        userNameTv.setText(appointment.compatName);
        userGenderTv.setText(appointment.getSex());
        userAgeTv.setText(appointment.compatAge + "");
        userCardTv.setText(appointment.compatIdcard);
        messageTv.setText(appointment.description);
        // A new layout manager and adapter are built on every fillData call, so each reload
        // replaces the four-column attachment grid instead of adding to it.
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        picAdapter = new AttachmentAdapter(this);
        picAdapter.setClickListener(new ImageClickListener());
        picList.setAdapter(picAdapter);
        picAdapter.setItems(appointment.attaList);
        //无附件 则不显示分割线
        lineView.setVisibility(picAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        refreshRemarkAndButtons();

    }

    private void refreshRemarkAndButtons() {
        topView.setContent(appointment);
        int remarkShow = TextUtils.isEmpty(appointment.remark) ? View.GONE : View.VISIBLE;
        remarkLayout.setVisibility(remarkShow);
        remarkTv.setText(appointment.remark);
        // The accept and refuse buttons show only while numStatus is "APPLYING"; once an event
        // carries any other status, they are hidden.
        int btnsShow = appointment.numStatus.equals("APPLYING") ? View.VISIBLE : View.GONE;
        btnsLayout.setVisibility(btnsShow);
    }


    @Override
    protected void onClick(int vId) {
        if (vId == R.id.refuse_plus_tv) {
            // Both option screens get the whole current appointment as a bean. The field stays
            // null until the first detail response has been handled.
            ActivityNavigator.startWithBean(PlusOptionRefuseActivity.class, appointment);
        } else if (vId == R.id.agree_plus_tv) {
            ActivityNavigator.startWithBean(PlusOptionAgreeActivity.class, appointment);

        }

    }

    @Override
    public void OnBack(int type, Object data, String error, String message) {
        switch (type) {
            // 57441 is the only response type handled as the loaded detail; every other type goes
            // to loadingFailed before the base class sees it.
            case 57441:
                NotifyBeanManager.handleNotifyBean(this, arg);
                appointment = (AppointmentOutpatientDTO) data;
                fillData();
                // Example: after a push launch, a first load and one reload caused by a refuse
                // event lower the counter twice. Each time, an event with position 4 and the id as
                // status goes to PlusManagerActivity.
                if (!needsNotify) {
                    NewMsgManager.addToCounter(-1);
                    AppointmentItem item = new AppointmentItem();
                    item.setClsName(PlusManagerActivity.class);
                    item.position = 4;
                    item.status = arg;
                    EventBus.getDefault().post(item);
                }
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.OnBack(type, data, error, message);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back starts the main activity, looked up by
        // name, before finishing, so the app stays open instead of closing.
        if (isTaskRoot()) {
            ActivityNavigator.start(application.getActivityClass("MainActivity"));
            finish();
        } else super.onBackPressed();
    }

    /**
     * toCompareTag drops events not addressed to this class. An event with position 2 (sent by the
     * refuse screen) also starts a full reload, while the event's own appointment is shown at once
     * in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AppointmentItem event) {
        if (!event.toCompareTag(this)) return;
        if (event.position == 2) doRequest();
        appointment = event.appointment;
        refreshRemarkAndButtons();
    }
    /**
     * Builds the URL list from every attachment on each tap, so the previewer can page through all
     * images starting at the tapped index.
     */
    class ImageClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            ArrayList<String> pathList = new ArrayList<>();
            for (SysAttachment attachment : picAdapter.getAttachments()) {
                pathList.add(attachment.attaFileUrl);
            }
            imageViewer.previewImages(pathList, position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
