/*
 * Shows the duty-management menu and decides which entries it offers from two server calls made
 * one after the other. onCreate binds the entry views, sends the permission request for the
 * signed-in user's mobile number, and on success shows or hides each entry by its permission flag,
 * reveals the scroll view and then calls loadTodayRecord. loadTodayRecord asks whether a duty
 * record exists for today and switches between the view entry and the add entry. The permission
 * objects and today's record are kept in fields so onClick can hand them to the screens it opens,
 * and an EmptyItem event on the EventBus runs loadTodayRecord again.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.view.View;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.duty.AuthRequest;
import dranodor.net.duty.TodayDutyRequest;
import dranodor.net.req.to_duty.GetAuthReq;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.event.EmptyItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:值班管理
 */

public class MOnDutyMainActivity extends BaseActivity {
    /**
     * Menu entry views looked up in onCreate; most get this activity as their click listener and a
     * visibility taken from a permission flag. dutyLayout only has its visibility set and is given
     * no click listener.
     */
    private View dutyLayout, todayLayout, addLayout, myRecordLayout, historyRecordLayout,
            dutyQuestionLayout,complainLayout, dailyRecordLayout,knowledgeView,allBookView;
    private View myTodoLayout;
    private View addressBookView, allView,nestedScrollView;
    /**
     * Permission entries from the last auth response, one per key; each stays null until the
     * response arrives or when the server leaves that key out, and onClick passes several of them
     * on to the screens it opens.
     */
    private GetAuthRes.DutyObj addDutyAuth, myDutyAuth, dutyListAuth, todoAuth, addressAuth,
            dutyCompAuth, myTodoAuth, dailyListAuth,manualAuth,dutyTotalAuth,knowledgeAuth;
    /**
     * Today's record from loadTodayRecord, null when none exists; it is passed to
     * AddDutyRecordActivity when the today entry is tapped, so it goes as null before the first
     * load finishes.
     */
    private GetRecordDeRes.GetRecordDeObj todayRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_on_duty_main);
        setBarBack();
        setBarColor();
        setBarTvText(1, "值班管理");
        // This container is revealed only after a successful permission response; until then it
        // keeps the visibility the layout gives it.
        nestedScrollView=findViewById(R.id.nested_scroll_view);
        //值班列表
        dutyLayout = findViewById(R.id.rl_duty);
        //查看今日值班
        todayLayout = findViewById(R.id.rl_today);
        //添加今日值班
        addLayout = findViewById(R.id.rl_add);
        //我的值班记录
        myRecordLayout = findViewById(R.id.rl_my_duty_record);
        //全部值班记录
        historyRecordLayout = findViewById(R.id.rl_history_duty_record);
        //值班待办
        dutyQuestionLayout = findViewById(R.id.rl_duty_question);
        //我的值班待办
        myTodoLayout = findViewById(R.id.rl_duty_question_my);
        //每日值班记录
        dailyRecordLayout = findViewById(R.id.rl_daily_record);
        //投诉登记
        complainLayout = findViewById(R.id.rl_complain);
        //通讯录
        addressBookView = findViewById(R.id.tv_address_book);
        //总值班表
        allView = findViewById(R.id.tv_all);
        //知识库
        knowledgeView=findViewById(R.id.tv_knowledge);
        //值班手册
        allBookView=findViewById(R.id.tv_all_book);

        // The activity itself listens to each of these views, and onClick tells the taps apart by
        // view id.
        myTodoLayout.setOnClickListener(this);
        allBookView.setOnClickListener(this);
        knowledgeView.setOnClickListener(this);
        addressBookView.setOnClickListener(this);
        allView.setOnClickListener(this);
        todayLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        myRecordLayout.setOnClickListener(this);
        historyRecordLayout.setOnClickListener(this);
        dutyQuestionLayout.setOnClickListener(this);
        dailyRecordLayout.setOnClickListener(this);
        complainLayout.setOnClickListener(this);


        //权限
        AuthRequest authRequest = new AuthRequest(this);
        // The request supplies its own GetAuthReq, and only the mobile field is filled in here.
        GetAuthReq getAuthReq = authRequest.getBaseReq();
        Doc doc = application.getUserDoc();
        // Without a signed-in user doc, onCreate stops here: no request is sent, no loading dialog
        // is shown and the activity is not registered on the EventBus.
        if (doc==null){
            return;
        }
        getAuthReq.mobile = doc.docMobile;
        authRequest.setListener(new AuthRequest.ResultListener()  {
            @Override
            public void onSuccess(Object res) {
                // The loading dialog opened after doRequest is closed first on every outcome,
                // success or error.
                MOnDutyMainActivity.this.dialogDismiss();
                GetAuthRes getAuthRes = (GetAuthRes) res;
                // The server's success flag decides the path; when it is false only the message is
                // shown, and the scroll view and today's record are left as they are.
                if (getAuthRes.success) {
                    GetAuthRes.GetAuthObj getAuthObj = getAuthRes.result;
                    // A null result shows the server message but still falls through to revealing
                    // the content and loading today's record; a null authMap does the same without
                    // a toast.
                    if (getAuthObj != null) {
                        GetAuthRes.GetAuthObjAll getAuthObjAll = getAuthObj.authMap;
                        if (getAuthObjAll != null) {
                            // For every key below, a null entry leaves its view as the layout
                            // defined it; only a present entry sets it visible or hidden.
                            addDutyAuth = getAuthObjAll.ADD_DUTY;
                            if (addDutyAuth != null) {
                                if (addDutyAuth.flag) {
                                    // ADD_DUTY only sets todayLayout here. loadTodayRecord later
                                    // sets todayLayout and addLayout again from whether a record
                                    // exists, and keeps addLayout hidden when this flag is false.
                                    todayLayout.setVisibility(View.VISIBLE);
                                } else {
                                    todayLayout.setVisibility(View.GONE);
                                }
                            }
                            addressAuth = getAuthObjAll.ADDRESS;
                            if (addressAuth != null) {
                                if (addressAuth.flag) {
                                    addressBookView.setVisibility(View.VISIBLE);
                                } else {
                                    // The address book, manual, knowledge and total entries are
                                    // hidden with INVISIBLE, which keeps their space in the
                                    // layout, while the other entries use GONE and collapse.
                                    addressBookView.setVisibility(View.INVISIBLE);
                                }
                            }
                            dutyCompAuth = getAuthObjAll.DUTY_COMP_LIST;
                            if (dutyCompAuth != null) {
                                if (dutyCompAuth.flag) {
                                    complainLayout.setVisibility(View.VISIBLE);
                                } else {
                                    complainLayout.setVisibility(View.GONE);
                                }
                            }
                            dailyListAuth = getAuthObjAll.DUTY_DAILY_LIST;
                            if (dailyListAuth != null) {
                                if (dailyListAuth.flag) {
                                    dailyRecordLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dailyRecordLayout.setVisibility(View.GONE);
                                }
                            }
                            dutyListAuth = getAuthObjAll.DUTY_LIST;
                            if (dutyListAuth != null) {
                                if (dutyListAuth.flag) {
                                    dutyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dutyLayout.setVisibility(View.GONE);
                                }
                            }
                            manualAuth=getAuthObjAll.MANUAL;
                            if (manualAuth != null) {
                                if (manualAuth.flag) {
                                    allBookView.setVisibility(View.VISIBLE);
                                } else {
                                    allBookView.setVisibility(View.INVISIBLE);
                                }
                            }
                            knowledgeAuth=getAuthObjAll.KNOWLEDGE;
                            if (knowledgeAuth != null) {
                                if (knowledgeAuth.flag) {
                                    knowledgeView.setVisibility(View.VISIBLE);
                                } else {
                                    knowledgeView.setVisibility(View.INVISIBLE);
                                }
                            }
                            dutyTotalAuth=getAuthObjAll.DUTY_TOTAL;
                            if (dutyTotalAuth != null) {
                                if (dutyTotalAuth.flag) {
                                    allView.setVisibility(View.VISIBLE);
                                } else {
                                    allView.setVisibility(View.INVISIBLE);
                                }
                            }
                            myDutyAuth = getAuthObjAll.MY_DUTY;
                            if (myDutyAuth != null) {
                                if (myDutyAuth.flag) {
                                    myRecordLayout.setVisibility(View.VISIBLE);
                                } else {
                                    myRecordLayout.setVisibility(View.GONE);
                                }
                            }
                            todoAuth = getAuthObjAll.TODO;
                            if (todoAuth != null) {
                                if (todoAuth.flag) {
                                    dutyQuestionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dutyQuestionLayout.setVisibility(View.GONE);
                                }
                            }
                            myTodoAuth = getAuthObjAll.MY_TODO;
                            if (myTodoAuth != null) {
                                if (myTodoAuth.flag) {
                                    myTodoLayout.setVisibility(View.VISIBLE);
                                } else {
                                    myTodoLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        ToastUtil2.showToast(getAuthRes.message);
                    }
                    nestedScrollView.setVisibility(View.VISIBLE);
                    // Today's record is loaded after the flags are read because its handler
                    // consults addDutyAuth when no record exists.
                    loadTodayRecord();
                } else {
                    ToastUtil2.showToast(getAuthRes.message);

                }
            }

            @Override
            public void onError(String error) {
                MOnDutyMainActivity.this.dialogDismiss();
                // On a network error only the message is shown; the content is not revealed and
                // loadTodayRecord is not called.
                ToastUtil2.showToast(error);

            }
        });

        // The loading dialog is shown right after the request is sent and is closed by whichever
        // handler runs.
        authRequest.doRequest();
        dialogShow();
        // Subscribes onBack to EmptyItem events for as long as this activity lives; onDestroy
        // removes the subscription.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载今日值班记录
     */
    private void loadTodayRecord() {
        // Called from the auth success path and again from onBack, each time with a new request
        // and its own loading dialog.
        TodayDutyRequest todayDutyRequest = new TodayDutyRequest(this);
        // This reads getUserDoc() without a null check. That holds only because onCreate returns
        // early when there is no user.
        todayDutyRequest.getBaseReq().mobile = application.getUserDoc().docMobile;
        todayDutyRequest.setListener(new TodayDutyRequest.ResultListener()  {
            @Override
            public void onSuccess(Object res) {
                MOnDutyMainActivity.this.dialogDismiss();
                GetRecordDeRes getRecordDeRes = (GetRecordDeRes) res;
                if (getRecordDeRes.success) {
                    todayRecord = getRecordDeRes.result;
                    // A non-null result means a record exists for today, so the add entry is
                    // hidden and the view entry is shown.
                    if (todayRecord != null) {
                        addLayout.setVisibility(View.GONE);
                        todayLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no record, the add entry is hidden only when an ADD_DUTY entry
                        // arrived with flag false; a missing entry counts as allowed. Example:
                        // addDutyAuth null gives VISIBLE, flag true gives VISIBLE, flag false
                        // gives GONE.
                        addLayout.setVisibility(addDutyAuth != null && !addDutyAuth.flag
                                ? View.GONE : View.VISIBLE);
                        todayLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A failed response only shows its message; both entries keep their visibility
                    // and todayRecord keeps its previous value.
                    ToastUtil2.showToast(getRecordDeRes.message);
                }
            }

            @Override
            public void onError(String response) {
                MOnDutyMainActivity.this.dialogDismiss();
                ToastUtil2.showToast(response);
            }
        });
        todayDutyRequest.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int resId) {
        // Each branch opens one screen; where a permission entry exists it is passed along,
        // otherwise the screen is started without one.
        if (resId == R.id.rl_today) {
            //查看今日值班
            ActivityNavigator.startActivity(AddDutyRecordActivity.class, todayRecord);
        } else if (resId == R.id.rl_add) {
            //添加今日值班
            ActivityNavigator.startActivity(AddDutyRecordActivity.class);
        } else if (resId == R.id.rl_my_duty_record) {
            //我的值班记录
            if (myDutyAuth != null) {
                ActivityNavigator.startActivity(MyDutyRecordActivity.class, myDutyAuth);
            } else {
                ActivityNavigator.startActivity(MyDutyRecordActivity.class);
            }

        } else if (resId == R.id.rl_history_duty_record) {
            //全部值班记录
            if (dutyListAuth != null) {
                ActivityNavigator.startActivity(AllDutyRecordActivity.class, dutyListAuth);
            } else {
                ActivityNavigator.startActivity(AllDutyRecordActivity.class);
            }


        } else if (resId == R.id.rl_duty_question) {
            //值班待办
            if (todoAuth != null) {
                ActivityNavigator.startActivity(DutyDealActivity.class, todoAuth);
            } else {
                ActivityNavigator.startActivity(DutyDealActivity.class);
            }


        } else if (resId == R.id.rl_duty_question_my) {
            //我的值班待办
            if (myTodoAuth != null) {
                ActivityNavigator.startActivity(DutyDealActivity.class, myTodoAuth, new String[]{"111"});
            } else {
                ActivityNavigator.startActivity(DutyDealActivity.class, new String[]{"111"});
            }

        } else if (resId == R.id.rl_daily_record) {
            //每日值班记录
            if (dailyListAuth != null) {
                ActivityNavigator.startActivity(DutyDailyRecordActivity.class, dailyListAuth);
            } else {
                ActivityNavigator.startActivity(DutyDailyRecordActivity.class);
            }


        } else if (resId == R.id.rl_complain) {
            //投诉登记
            if (dutyCompAuth != null) {
                ActivityNavigator.startActivity(DutyComplainRecordActivity.class, dutyCompAuth);
            } else {
                ActivityNavigator.startActivity(DutyComplainRecordActivity.class);
            }

        } else if (resId == R.id.tv_address_book) {
            //通讯录
            if (addressAuth != null) {
                ActivityNavigator.startActivity(AddressBookActivity.class, addressAuth);
            } else {
                ActivityNavigator.startActivity(AddressBookActivity.class);
            }

        } else if (resId == R.id.tv_all) {
            //总值班表
            ActivityNavigator.startActivity(TotalDutyFormActivity.class);
        }else if (resId == R.id.tv_knowledge) {
            //知识库
            ActivityNavigator.startActivity(DutyKnowledgeActivity.class);
        }else if (resId == R.id.tv_all_book) {
            //值班手册
            ActivityNavigator.startActivity(TotalDutyManualActivity.class);
        }
    }

    /**
     * Delivered on the main thread, which the view changes in loadTodayRecord need; any non-null
     * EmptyItem posted while registered reloads today's record so the add and view entries match
     * the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyItem item) {
        if (item != null) {
            loadTodayRecord();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EmptyItem events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
