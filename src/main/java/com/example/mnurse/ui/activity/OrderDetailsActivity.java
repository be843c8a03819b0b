/*
 * Shows one home-nursing order, which arrives as the "bean" intent extra. It loads the order's
 * full details from the server, fills the screen from them and lets the nurse act on the order.
 * The numeric order status, stored by showOrderDetails, decides which action the bottom button
 * offers (depart at 2, end at 10, start at 11, accept at 13) and which request the confirmation
 * dialog in onClick sends. Results from the call and refuse popups come back through onPopupBack.
 * A successful depart or start posts an AccountRefreshEvent, which this activity receives in
 * onBack and answers by reloading the details.
 */
package com.example.mnurse.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mnurse.R;
import com.example.mnurse.net.api.AcceptOrderApi;
import com.example.mnurse.net.api.OrderDetailStatusUpdateRequest;
import com.example.mnurse.net.api.OrderDetailsApi;
import com.example.mnurse.net.api.OrderNurseStartRequest;
import com.example.mnurse.net.req.nurse.AcceptOrRefusedReq;
import com.example.mnurse.net.req.nurse.NurseStartServiceReq;
import com.example.mnurse.net.req.nurse.OrderDetailsReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;
import com.example.mnurse.net.res.nurse.GetNewsTypeRes;
import com.example.mnurse.net.res.nurse.GetOrderDetailsRes;
import com.example.mnurse.net.res.nurse.GetOrderListRes;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import com.example.mnurse.ui.adapter.NurseServicePicsAdapter;
import com.example.mnurse.ui.adapter.ToolInDetailsAdapter;
import com.example.mnurse.ui.adapter.question.PneumoniaQuestionAdapter;
import com.example.mnurse.ui.view.AlarmPopup;
import com.example.mnurse.ui.view.MapNavigationPopup;

import java.util.ArrayList;

import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.service.PhoneBindRequest;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.event.PopupEvent;
import modulebase.ui.popup.ChooseCallTypePopup;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseActivity{

    /**
     * Request helpers are created on first use and then reused. Each call overwrites their request
     * fields and listener before sending.
     */
    private OrderDetailsApi orderDetailsTask;
    private OrderDetailStatusUpdateRequest dispatchTask;
    private AcceptOrderApi acceptOrRefuseTask;

    /**
     * Comes from the intent. It supplies the id and parent-order flag for the details request, and
     * the id used when accepting or refusing.
     */
    private GetOrderListRes.OrderList.SunOrderList orderListItem;
    /**
     * Stays null until a details request succeeds with code 0. The click and popup handlers read
     * it.
     */
    private GetOrderDetailsRes.GetOrderDetails orderDetails;
    /**
     * Rebuilt on each details load. showOrderDetails splits it into the valuation and consent
     * entries declared further down.
     */
    private ArrayList<ValuationPdfListRes.ValuationPdfList> valuationPdfList;

    private ToolInDetailsAdapter toolsAdapter;
    private ToolInDetailsAdapter basicToolsAdapter;
    private PneumoniaQuestionAdapter questionAdapter;

    /**
     * Kept as a field so the item click listener can look up the clicked position in the list the
     * current adapter shows.
     */
    private ArrayList<ToolDetailsRes.Details> homeConsumables;
    //basic consumables
    private ArrayList<ToolDetailsRes.Details> availableConsumables;

    private AlarmPopup refusePopup;//拒绝订单原因弹窗
    private ChooseCallTypePopup callPopup;
    private MapNavigationPopup addressPopup;

    private RecyclerView picRecycler,questionRecycler,toolsRecycler,basicToolsRecycler;

    private TextView serviceNameText,amountText,callText,userTypeText,statusText,phoneText,addressText,doorTimeText,patientNameText,
            idNumberText,toolsTitleText,diseaseText,remarksText,orderNumberText,serviceFeeText,toolsFeeText;

    private TextView transportText;

    private TextView choosableToolsText,basicToolsText;

    private TextView valuationFormText,consentFormText;

    private TextView createDateText,refuseText;

    private TextView questionTitleText;

    private TextView againText;

    private RelativeLayout toolsLayout,toolsFeeLayout;

    private View picsLayout,picsDivider,valuationFormLayout,consentFormLayout,basicToolsLayout,transportLayout;

    private ImageView pic1Image,pic2Image;

    /**
     * Cached like the other request helpers and only created the first time service is started.
     */
    private OrderNurseStartRequest getOrderNurseStartRequest;
    
    /**
     * Holds the last privacy-number response. It is reassigned on every result in
     * requestCallPhone.
     */
    private CallPhoneRes callPhoneRes;
    //order status
    private int status;
    //经纬度
    private String doorLatitude,doorLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);

        // If the extra is missing, the field stays null and no details request is made.
        orderListItem = (GetOrderListRes.OrderList.SunOrderList) getIntent().getSerializableExtra("bean");
        // Extras arrive as the "longitude|latitude" pair in arg0 and the address in arg1, and are
        // later used as the start point for navigation and the location for starting or ending service.
        doorLongitude = getStringExtra("arg0");
        doorLatitude = getStringExtra("arg1");

        setBarColor();
        setBarBack();
        setBarTvText(1, "预约详情");
        setBarTvText(2, -14891614, "导航");

        // Views must be bound before any details arrive, because showOrderDetails writes straight
        // into these fields.
        initViews();
        if(orderListItem != null)
            requestOrderDetails();

        // Registration lasts until onDestroy, so an AccountRefreshEvent posted elsewhere while
        // this screen exists also triggers a reload.
        EventBus.getDefault().register(this);
    }

    //获取详情
    private void requestOrderDetails(){
        // The listener is replaced on every call, so a reload triggered by an event or by
        // accept/refuse reuses the same helper with a fresh callback.
        if(orderDetailsTask == null)
            orderDetailsTask = new OrderDetailsApi(this);
        OrderDetailsReq req = orderDetailsTask.getRequest();
        req.setOrderId(orderListItem.getId());
        req.setIsParentOrder(orderListItem.getIsParentOrder());
        orderDetailsTask.setListener(new OrderDetailsApi.OrderDetailsListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                GetOrderDetailsRes res = (GetOrderDetailsRes) obj;
                // Only code 0 refreshes the screen. Any other code, like a failure, just closes
                // the progress dialog and leaves the previous content in place.
                if(res.getCode() == 0){
                    orderDetails = res.getObj();
                    showOrderDetails(orderDetails);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
            }
        });
        orderDetailsTask.doRequest();
        dialogShow();
    }

    //显示订单详情
    private void showOrderDetails(GetOrderDetailsRes.GetOrderDetails orderDetails){
        // The status must be a numeric string. Integer.parseInt throws on anything else, including
        // null.
        status = Integer.parseInt(orderDetails.getStatus());
        GetOrderDetailsRes.HomeOrder homeOrder = orderDetails.getHomeOrderVo();
        //显示用户类型
        if(homeOrder != null){
            // Only checked when the home order is present. "1" shows the fully free label, "0" the
            // partly free one, and any other value, null included, shows the self-paying label.
            String freeFlag = homeOrder.getFreeFlag();
            if(TextUtils.equals("1",freeFlag)){
                userTypeText.setText("公益基金全部免费用户");
            }else if (TextUtils.equals("0",freeFlag)){
                userTypeText.setText("公益基金部分免费用户");
            }else{
                userTypeText.setText("全自费用户");
            }
        }
        //明显标识状态
        switch (status){
            case 2:
            case 10:
            case 11:
            case 13:
                statusText.setTextColor(Color.parseColor("#D68839"));
                againText.setVisibility(View.VISIBLE);
                if(status == 2){
                    againText.setText("马上出发");
                    refuseText.setVisibility(View.GONE);
                }else if(status == 10){
                    againText.setText("结束服务");
                    refuseText.setVisibility(View.GONE);
                }else if(status == 11){
                    againText.setText("开始服务");
                    refuseText.setVisibility(View.GONE);
                }
                else if(status == 13){
                    againText.setText("接受派单");
                }
                break;
            default:
                refuseText.setVisibility(View.GONE);
                statusText.setTextColor(Color.parseColor("#333333"));
                againText.setVisibility(View.GONE);
                break;
        }
        //services
        statusText.setText(orderDetails.getStatusText());

        String serviceName = orderDetails.getServiceName();
        serviceNameText.setText(serviceName);

        //transport
        if(TextUtils.equals("1",orderDetails.getIsTransportService())){
            transportLayout.setVisibility(View.VISIBLE);
            // For a transport service name "X" with price 50 and amount 3, the text reads "X (￥50
            // 3次)".
            transportText.setText(orderDetails.getTransportServiceName()+" (￥"+orderDetails.getTransportPrice()+"  "+orderDetails.getAmount()+"次)");
        }else{
            transportLayout.setVisibility(View.GONE);
        }

        //次数
        amountText.setText(orderDetails.getAmount()+"次");

        String phone = orderDetails.getPhone();
        phoneText.setText(phone);

        addressText.setText(orderDetails.getServiceAddress());

        doorTimeText.setText(orderDetails.getDoorDateStr());

        //patientName  sex age
        String sex = orderDetails.getPatientSex();
        patientNameText.setText(orderDetails.getPatientName()+" "+sex+" "+orderDetails.getAge()+"岁 "+orderDetails.getDicValue());

        diseaseText.setText(orderDetails.getDiseaseName());

        GetOrderDetailsRes.HomeOrder order = orderDetails.getHomeOrderVo();
        if(order != null){
            idNumberText.setText(order.getPatientIdNumber());
        }
        //是否有医疗工具
        if(TextUtils.equals("0",orderDetails.getIsMedicalTool())){
            toolsTitleText.setText("有"+orderDetails.getServiceName()+"工具");
            toolsLayout.setVisibility(View.GONE);
            toolsRecycler.setVisibility(View.GONE);
            //消耗品费用
            toolsFeeLayout.setVisibility(View.GONE);

        }else{
            toolsTitleText.setText("没有"+orderDetails.getServiceName()+"工具");
            toolsLayout.setVisibility(View.VISIBLE);
            toolsRecycler.setVisibility(View.VISIBLE);
            //消耗品费用
            toolsFeeLayout.setVisibility(View.VISIBLE);
            // A fee value of 12.5 is displayed as "+12.5元".
            toolsFeeText.setText("+"+orderDetails.getConsumablePriceChange()+"元");
            //医疗工具列表
            homeConsumables = orderDetails.getHomeOrderConsumablesList();
            if(homeConsumables != null){
                // A new non-scrolling layout manager is set on each load, so the list never
                // scrolls on its own.
                toolsRecycler.setLayoutManager(new LinearLayoutManager(this){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                toolsAdapter = new ToolInDetailsAdapter(homeConsumables,getResources(),this);
                toolsRecycler.setAdapter(toolsAdapter);
                toolsAdapter.setListener(new ToolInDetailsAdapter.ToolInDetailsClickListener() {
                    @Override
                    public void onDetailsClick(int pos) {
                        // The position indexes homeConsumables, which is reassigned together with
                        // the adapter on each load. The click therefore always refers to the list
                        // currently shown.
                        ToolDetailsRes.Details details = homeConsumables.get(pos);
                        String tools = details.getConsumablesId();
                        ActivityNavigator.startActivity(ToolDetailsActivity.class,new String[]{details.getName(),tools});
                    }
                });
            }
        }
        availableConsumables = orderDetails.getAvailableConsumablesList();
        // The basic consumables section is shown only when the list has at least one entry. Null
        // and empty lists both hide it.
        if(availableConsumables != null && availableConsumables.size() > 0){
            basicToolsLayout.setVisibility(View.VISIBLE);
            //基础耗材
            basicToolsAdapter = new ToolInDetailsAdapter(availableConsumables,getResources(),this);
            basicToolsRecycler.setAdapter(basicToolsAdapter);
            basicToolsAdapter.setListener(new ToolInDetailsAdapter.ToolInDetailsClickListener() {
                @Override
                public void onDetailsClick(int pos) {
                    ToolDetailsRes.Details details = availableConsumables.get(pos);
                    String tools = details.getConsumablesId();
                    ActivityNavigator.startActivity(ToolDetailsActivity.class,new String[]{details.getName(),tools});
                }
            });
        }else{
            basicToolsLayout.setVisibility(View.GONE);
        }
        //备注
        remarksText.setText(orderDetails.getDescription());
        //创建时间
        createDateText.setText(orderDetails.getCreateTimeStr());
        //订单编号
        orderNumberText.setText(orderDetails.getOrderNumber());
        //套餐费用
        serviceFeeText.setText(orderDetails.getPackagePriceChange()+"元");
        //医护上传图片
        ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> imageList = orderDetails.getOrderFileList();
        // Only the file URLs are passed to the adapter. With no images, the grid, its section and
        // its divider are all hidden.
        if(imageList != null && imageList.size() > 0){
            picRecycler.setVisibility(View.VISIBLE);
            ArrayList<String> imageLists = new ArrayList<>();
            for(GetOrderDetailsRes.GetOrderDetails.ImageDetails details : imageList){
                imageLists.add(details.getAttaFileUrl());
            }
            NurseServicePicsAdapter picAdapter = new NurseServicePicsAdapter(imageLists,getResources(),this);
            picRecycler.setAdapter(picAdapter);
        }else{
            picRecycler.setVisibility(View.GONE);
            picsLayout.setVisibility(View.GONE);
            picsDivider.setVisibility(View.GONE);
        }

        //是否有评估单
        if(TextUtils.equals("1",this.orderDetails.getSignSwitch())){
            valuationFormLayout.setVisibility(View.VISIBLE);
            consentFormLayout.setVisibility(View.VISIBLE);
        }else{
            valuationFormLayout.setVisibility(View.GONE);
            consentFormLayout.setVisibility(View.GONE);
        }
        //问题列表
        PneumoniaRes.PneumoniaObj question = this.orderDetails.getPneumoniaInfo();
        if(question != null){
            String title = question.getTitle();
            questionTitleText.setText(title);

            ArrayList<PneumoniaRes.PneumoniaQuestion> questionList = question.getQuestions();
            // If there is a question object but no question list, the title is hidden as well. The
            // old adapter, if any, stays attached.
            if(questionList != null){
                questionAdapter = new PneumoniaQuestionAdapter(questionList,getResources(),this);
                questionRecycler.setAdapter(questionAdapter);
            }else{
                questionTitleText.setVisibility(View.GONE);
            }
        }else{
            questionTitleText.setVisibility(View.GONE);
        }

        valuationPdfList = this.orderDetails.getHomeSignPdfVoList();
        if(valuationPdfList != null){
            // Entries of type "1" fill the valuation fields and every other type fills the consent
            // fields. If several entries share a kind, the last one wins. The local status here
            // shadows the order status field, so that field is not changed.
            for(int i = 0;i < valuationPdfList.size();i++){
                ValuationPdfListRes.ValuationPdfList valuation = valuationPdfList.get(i);
                String type = valuation.getType();
                String status = valuation.getStatus();
                if(TextUtils.equals("1",type)){
                    valuationPdf = valuation;
                    valuationSignStatus = status;
                    // A status of "1" counts as signed. The same test is repeated in onClick to
                    // decide whether to open the signed PDF or the signing list.
                    if(TextUtils.equals("1",valuationSignStatus)){
                        valuationFormText.setText("评估单   (已签名)");
                    }else{
                        valuationFormText.setText("评估单   (未签名)");
                    }
                }else{
                    consentPdf = valuation;
                    consentSignStatus = status;
                    if(TextUtils.equals("1",consentSignStatus)){
                        consentFormText.setText("知情同意书   (已签名)");
                    }else{
                        consentFormText.setText("知情同意书   (未签名)");
                    }
                }
            }
        }
    }

    /**
     * Finds every view and sets this activity as the click listener for the action, refuse, call,
     * form and history views. It also attaches non-scrolling layout managers to the question and
     * basic consumables lists.
     */
    private void initViews() {
        questionTitleText = findViewById(R.id.tv_question);
        refuseText = findViewById(R.id.tv_refuse);
        refuseText.setOnClickListener(this);
        questionRecycler = findViewById(R.id.rc_qu);
        questionRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        findViewById(R.id.rv_history).setOnClickListener(this);
        valuationFormLayout = findViewById(R.id.rv_tv_valuation_form);
        valuationFormLayout.setOnClickListener(this);
        consentFormLayout = findViewById(R.id.rv_consent_form);
        consentFormLayout.setOnClickListener(this);
        serviceNameText = findViewById(R.id.tv_name);
        amountText = findViewById(R.id.tv_count);
        userTypeText = findViewById(R.id.tv_user_type);
        callText = findViewById(R.id.tv_call);
        statusText = findViewById(R.id.tv_type);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        doorTimeText = findViewById(R.id.tv_time);
        patientNameText = findViewById(R.id.tv_user);
        toolsTitleText = findViewById(R.id.tv_tools);
        toolsLayout = findViewById(R.id.rv_tools);
        toolsFeeLayout = findViewById(R.id.rv_tools_fee);
        toolsRecycler = findViewById(R.id.rc_tools);
        diseaseText = findViewById(R.id.tv_disease);
        remarksText = findViewById(R.id.tv_remarks);
        pic1Image = findViewById(R.id.iv_pic1);
        pic2Image = findViewById(R.id.iv_pic2);
        createDateText = findViewById(R.id.tv_create_date);
        orderNumberText = findViewById(R.id.tv_details_numbers);
        againText = findViewById(R.id.tv_again);
        picsLayout = findViewById(R.id.rv_pics);
        picsDivider = findViewById(R.id.view_pics);
        picRecycler = findViewById(R.id.rc_pic);
        serviceFeeText = findViewById(R.id.tv_service_fee);
        toolsFeeText = findViewById(R.id.tv_tools_fee);

        choosableToolsText = findViewById(R.id.tv_choosable_tools);
        basicToolsText = findViewById(R.id.tv_basic_tools);
        idNumberText = findViewById(R.id.tv_id_number);

        transportLayout = findViewById(R.id.rv_transport);
        transportText = findViewById(R.id.tv_transport);

        basicToolsLayout = findViewById(R.id.rv_basic_tools);
        basicToolsRecycler = findViewById(R.id.rc_basic_tools);

        consentFormText = findViewById(R.id.tv_consent_form);
        consentFormText.setOnClickListener(this);
        valuationFormText = findViewById(R.id.tv_valuation_form);
        valuationFormText.setOnClickListener(this);

        basicToolsRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        againText.setOnClickListener(this);
        callText.setOnClickListener(this);

        // The uploaded pictures use a four-column grid. Scrolling is disabled in both directions,
        // so the grid only shows its rows in place.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picRecycler.setLayoutManager(layoutManager);


    }

    //评估单文件
    private ValuationPdfListRes.ValuationPdfList valuationPdf;
    /**
     * Null until a details load includes a type "1" entry. It keeps its old value if a later load
     * has none.
     */
    private String valuationSignStatus;
    //知情同意书
    private ValuationPdfListRes.ValuationPdfList consentPdf;
    /**
     * Set for any PDF entry whose type is not "1". It stays null when no such entry has arrived
     * yet.
     */
    private String consentSignStatus;

    /**
     * Every branch that reads orderDetails needs a successful details load first, because the
     * field is null until then.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_again){
            String message = "";
            // Only statuses 2, 10, 11 and 13 get a message. With any other status the dialog shows
            // with an empty message, and "是" does nothing.
            if(status == 2){
                message = "是否确认现在出发？";
            }else if(status == 10){
                message = "是否确认结束服务？";
            }else if(status == 11){
                message = "是否确认开始服务？";
            }else if(status == 13){
                message = "是否确认接受此派单？";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The status is read again when "是" is pressed, not when the dialog opens. A
                    // reload that finishes in between changes which request is sent.
                    if (status == 2){
                        requestDispatch(orderDetails.getId());
                    }else if(status == 10){
                        // Ending and starting service both need the doorLatitude extra. If it is
                        // empty, the nurse is asked by toast to turn on location and restart the
                        // app, and no request is made.
                        if(TextUtils.isEmpty(doorLatitude))
                            ToastUtil2.showToast("请打开定位，重启app", 17);
                        else
                            openEndService(orderDetails.getId());
                    }else if(status == 11){
                        if(TextUtils.isEmpty(doorLatitude))
                            ToastUtil2.showToast("请打开定位，重启app", 17);
                        else
                            startService(orderDetails.getId());
                    }else if (status == 13){
                        // Acceptance uses the list item's id, an empty reason and the flag "1". On
                        // success acceptOrRefuse reloads the details.
                        acceptOrRefuse(orderListItem.getId(),"","1");
                    }
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();
        }else if(view.getId() == R.id.tv_refuse){
            // The chosen reason comes back in onPopupBack under request code 1322.
            showRefuseDialog(orderListItem.getId());
        }else if(view.getId() == R.id.tv_call){
            if(callPopup == null){
                callPopup = new ChooseCallTypePopup(this);
            }
            callPopup.setOnPopupBackListener(this);
            // The tip includes the logged-in user's phone number. The chosen call type returns
            // through onPopupBack, where code 0 dials the patient directly and code 1 goes through
            // requestCallPhone.
            String tips = "请使用本账户注册手机号"+application.getLoginUserInfo().getPhone()+"拔打隐私电话，否则会通讯失败。如果手机号已变更，请联系管理员修改手机号。";
            callPopup.setTipsText(tips);
            callPopup.showLocation(Gravity.BOTTOM);
        }else if (view.getId() == R.id.tv_consent_form || view.getId() == R.id.rv_consent_form){
            if(TextUtils.equals("1",consentSignStatus)){
                // If the consent form is signed, the stored PDF entry is opened. Otherwise the
                // list screen opens with "2" as the form kind, next to the order id and the
                // real-name flag. The valuation branch passes "1" for the same slot.
                ActivityNavigator.startActivity(VarifyFileDetailsActivity.class,consentPdf);
            }else{
                ActivityNavigator.startActivity(ValuationListActivity.class,new String[]{"2",orderDetails.getId(),orderDetails.getRealNameAuth()});
            }
        }else if(view.getId() == R.id.tv_valuation_form || view.getId() == R.id.rv_tv_valuation_form){
            if(TextUtils.equals("1",valuationSignStatus)){
                ActivityNavigator.startActivity(VarifyFileDetailsActivity.class,valuationPdf);
            }else{
                ActivityNavigator.startActivity(ValuationListActivity.class,new String[]{"1",orderDetails.getId(),orderDetails.getRealNameAuth()});
            }
        }else if(view.getId() == R.id.rv_history){
            // This reads the patient id from the home order and, like showOrderDetails, skips it
            // when the home order is absent.
            GetOrderDetailsRes.HomeOrder homeOrder = orderDetails.getHomeOrderVo();
            if(homeOrder != null)
                ActivityNavigator.startActivity(CheckHistoryActivity.class,new String[]{"" + homeOrder.getPatientIdNumber()});
        }
        else{
            // Any other clicked view id is left to BaseActivity.
            super.onClick(view);
        }
    }

    //获取真实电话
    public void requestCallPhone(){
        PhoneBindRequest phoneBindTask = new PhoneBindRequest(this);
        DocCallPhoneReq req = phoneBindTask.getRequest();
        req.consultId = orderDetails.getId();
        req.telB = orderDetails.getPhone();
        req.telA = application.getLoginUserInfo().getPhone();
        phoneBindTask.setListener(new PhoneBindRequest.PhoneBindListener() {
            @Override
            public void onResult(Object obj) {
                dialogDismiss();
                callPhoneRes = (CallPhoneRes) obj;
                if(callPhoneRes.code == 0){
                    dialPhone(callPhoneRes.obj.telX);
                }else{
                    ToastUtil2.showToast(callPhoneRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dialogShow();
        phoneBindTask.doRequest();
    }

    public void dialPhone(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the reload and the view updates it causes happen on the UI
     * thread. It fires for every AccountRefreshEvent, including the ones startService and
     * requestDispatch post here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
      requestOrderDetails();
    }
    
    //结束服务
    public void openEndService(String id){
        // No request is sent from here. EndServiceActivity receives the order detail id and both
        // coordinate extras as a string array, in that order.
        ActivityNavigator.startActivity(EndServiceActivity.class,new String[]{id,doorLongitude,doorLatitude});
    }

    public void startService(String id){
        if(getOrderNurseStartRequest == null){
            getOrderNurseStartRequest = new OrderNurseStartRequest(this);
        }
        // Only the order detail id and the doorLongitude extra are set on this request.
        NurseStartServiceReq req = getOrderNurseStartRequest.getRequest();
        req.setOrderDetailId(id);
        req.setDoorLongitude(doorLongitude);
        getOrderNurseStartRequest.setListener(new OrderNurseStartRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                AlarmNumberRes res = (AlarmNumberRes) obj;
                // Success posts an AccountRefreshEvent instead of reloading directly. onBack then
                // fetches the new status, which changes the action button.
                if(res.getCode() == 0){
                    ToastUtil2.showToast("请开始服务");
                    EventBus.getDefault().post(new AccountRefreshEvent());
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        getOrderNurseStartRequest.doRequest();
        dialogShow();
    }

    /**
     * 出发。
     * @param orderId
     */
    public void requestDispatch(String orderId){
        if(dispatchTask == null)
            dispatchTask = new OrderDetailStatusUpdateRequest(this);
        // Only the order detail id is sent. The status change itself is left to the request class.
        dispatchTask.getRequest().setOrderDetailId(orderId);
        dispatchTask.setListener(new OrderDetailStatusUpdateRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                AlarmNumberRes res = (AlarmNumberRes) obj;
                // Like startService, success is followed by the refresh event and a reload through
                // onBack.
                if(res.getCode() == 0){
                    ToastUtil2.showToast("请马上出发");
                    EventBus.getDefault().post(new AccountRefreshEvent());
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dispatchTask.doRequest();
        dialogShow();
    }

    //点击导航
    @Override
    protected void option(){
        if(addressPopup == null)
            addressPopup = new MapNavigationPopup(this);
        addressPopup.setOnPopupBackListener(this);
        // The destination is the service address text from the loaded details, so this needs
        // orderDetails to be set.
        addressPopup.setDestination(orderDetails.getServiceAddress());
        // The popup reads "lat|lng"; the list hands "lng|lat" (NurseMainActivity.getLocationCoords).
        addressPopup.setOrigin(doorLatitude, String.valueOf(doorLongitude).replaceAll("(.*)\\|(.*)", "$2|$1"));
        addressPopup.showLocation(Gravity.BOTTOM);
    }

    //弹窗回调
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object obj) {
        // Code 0 dials the patient phone straight from the order details, and code 1 goes through
        // the privacy-number request. Code 1322 carries a PopupEvent whose id and content become
        // the refused order and the reason. The base class is called for every code afterwards.
        if (requestCode == 0){
            dialPhone(orderDetails.getPhone());
        }else if(requestCode == 1){//打电话
            requestCallPhone();
        } else if (requestCode == 1322) { // 选择拒绝订单原因
            PopupEvent evt = (PopupEvent) obj;
            acceptOrRefuse(evt.id,evt.content,"0");
            refusePopup.dismiss();
        }
        super.onPopupBack(requestCode, resultCode, obj);
    }

    /**
     * 拒绝订单原因选择
     */
    public void showRefuseDialog(String id) {
        // A new popup is built on every refuse click, and refusePopup always points at the latest
        // one. onPopupBack dismisses that instance after sending the refusal.
        refusePopup = new AlarmPopup(this);
        refusePopup.setOnPopupBackListener(this);
        refusePopup.setOrderId(id);
        refusePopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * 接单或拒绝订单请求
     * @param orderId   订单id
     * @param reason    拒绝订单原因
     * @param type  1 接单，0 拒绝
     */
    public void acceptOrRefuse(String orderId,String reason,String type){
        if (acceptOrRefuseTask == null) {
            acceptOrRefuseTask = new AcceptOrderApi(this);
        }
        AcceptOrRefusedReq req = acceptOrRefuseTask.getRequest();
        // The nurse id comes from the logged-in user. The type is "1" to accept or "0" to refuse,
        // and the reason is empty when accepting.
        req.nurseId = application.getLoginUserInfo().getId();
        req.orderDetailId = orderId;
        req.acceptFlag = type;
        req.reason = reason;
        acceptOrRefuseTask.setListener(new AcceptOrderApi.AcceptOrderListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                GetNewsTypeRes res = (GetNewsTypeRes) obj;
                // On success the details are reloaded directly, with no event posted, so the
                // status and buttons update. On any other code the server message is shown.
                if (res.getCode() == 0) {
                    requestOrderDetails();
                }else{
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        acceptOrRefuseTask.doRequest();
        dialogShow();
    }
}
