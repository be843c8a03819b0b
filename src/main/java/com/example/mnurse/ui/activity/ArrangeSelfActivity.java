/*
 * Lets the logged-in nurse pick bookable hour slots across several weeks and save them together
 * with a usual address. onCreate registers on EventBus and fetches the schedule; renderWeek and
 * showDay then fill the week title and the seven day radios for the week at weekOffset. selectDay
 * copies that day's slot objects into timeDetails, which the grid adapter shows. Slot toggles and
 * the all and none radios set the selected flag on the same objects held in dayList, so choices
 * survive switching days or weeks. The confirm click walks every week, day and slot in dayList and
 * posts the hour strings of all selected slots.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mnurse.R;
import com.example.mnurse.event.TextValue;
import com.example.mnurse.net.api.ArrangeSaveApi;
import com.example.mnurse.net.api.ScheduleRequest;
import com.example.mnurse.net.req.nurse.NurseSaveArrangeReq;
import com.example.mnurse.net.res.nurse.ArrangeRes;
import com.example.mnurse.ui.adapter.TimeSlotAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArrangeSelfActivity extends BaseActivity {


    /**
     * Empty means no address yet; updateAddress then hides the text view and the confirm click
     * refuses to save.
     */
    private String usualAddress = "";
    private TextView addressText;
    private View confirmView;//确认保存
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView weekTitle;

    private RecyclerView timeRecyclerView;
    private RadioButton dayRadio1;
    private RadioButton dayRadio2;
    private RadioButton dayRadio3;
    private RadioButton dayRadio4;
    private RadioButton dayRadio5;
    private RadioButton dayRadio6;
    private RadioButton dayRadio7;
    private RadioButton allRadio;
    private RadioButton noneRadio;

    private ScheduleRequest arrangeRequest;
    /**
     * Created lazily on the first confirm click and reused, so each later save sets fresh fields
     * and replaces its listener.
     */
    private ArrangeSaveApi saveRequest;

    /**
     * Set only by a successful load; renderWeek does nothing while it is null.
     */
    private ArrangeRes.WeekList weekList;//一周内容
    /**
     * Null until the schedule loads; the arrow and confirm clicks return early while it is null.
     */
    private ArrayList<ArrangeRes.WeekList.dayList> dayList;//各周数据
    /**
     * Index into dayList of the shown week; the arrows keep it between 0 and 4, so dayList needs
     * at least five entries.
     */
    private int weekOffset = 0;//可选择的上下一周 0-4

    /**
     * Index 0 to 6 into scheduleLists of the day whose slots are shown; it is also the day the all
     * and none radios act on.
     */
    private int selectedDay = 0;
    private TimeSlotAdapter timeAdapter;
    /**
     * Holds the same slot objects as the shown day (addAll copies references) and is the list the
     * adapter is bound to, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<ArrangeRes.WeekList.dayList.timeList.timeDetail> timeDetails = new ArrayList<>();
    /**
     * Refilled in place by showDay with the days of the shown week.
     */
    private ArrayList<ArrangeRes.WeekList.dayList.timeList> scheduleLists = new ArrayList<>();//当前周各天

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_arrange_self);
        setBarColor();
        setBarBack();
        setBarTvText(1, "护士排班");
        // Views must be bound before any response can reach renderWeek, which writes to them.
        initViews();

        // Registered here and unregistered in onDestroy so onBack can receive address events.
        EventBus.getDefault().register(this);

        if (arrangeRequest == null) {
            arrangeRequest = new ScheduleRequest(this);
        }
        // The schedule query is scoped to the logged-in nurse.
        arrangeRequest.getReq().setNurseId(application.getLoginUserInfo().getId());
        arrangeRequest.setListener(new ScheduleRequest.Listener() {
            @Override
            public void onSuccess(Object o) {
                dialogDismiss();
                ArrangeRes res = (ArrangeRes) o;
                // Code 0 means success; any other code only shows the server message and leaves
                // the screen unfilled.
                if (res.getCode() == 0) {
                    weekList = res.getObj();
                    renderWeek();
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }


            @Override
            public void onError(String err) {
                dialogDismiss();
                ToastUtil2.showToast(err);
            }
        });

        arrangeRequest.doRequest();
        dialogShow();

    }



    /**
     * Applies a loaded schedule: shows the address, then the week at the current weekOffset, which
     * is 0 on first load.
     */
    private void renderWeek() {
        if (weekList == null) {
            return;
        }
        usualAddress = weekList.getUsualAddress();
        updateAddress();
        dayList = weekList.getWeekList();
        showDay(dayList, weekOffset);
    }


    //从list 对象中取出对应 数据
    private void showDay(ArrayList<ArrangeRes.WeekList.dayList> dayLists, int pos) {
        // Throws if pos is outside dayLists; the arrow clicks keep it within 0 to 4.
        ArrangeRes.WeekList.dayList week = dayLists.get(pos);
        String title = week.getScheduleName();
        weekTitle.setText(title);

        if (scheduleLists.size() > 0) {
            scheduleLists.clear();
        }
        // Each week must hold at least seven days, since the seven radios below read indexes 0 to
        // 6.
        scheduleLists.addAll(week.getScheduleList());

        dayRadio1.setText(scheduleLists.get(0).getWeekName() + "\n" + scheduleLists.get(0).getDayName());
        dayRadio2.setText(scheduleLists.get(1).getWeekName() + "\n" + scheduleLists.get(1).getDayName());
        dayRadio3.setText(scheduleLists.get(2).getWeekName() + "\n" + scheduleLists.get(2).getDayName());
        dayRadio4.setText(scheduleLists.get(3).getWeekName() + "\n" + scheduleLists.get(3).getDayName());
        dayRadio5.setText(scheduleLists.get(4).getWeekName() + "\n" + scheduleLists.get(4).getDayName());
        dayRadio6.setText(scheduleLists.get(5).getWeekName() + "\n" + scheduleLists.get(5).getDayName());
        dayRadio7.setText(scheduleLists.get(6).getWeekName() + "\n" + scheduleLists.get(6).getDayName());

        // Looks for the day whose week name marks today; e.g. if it is the third entry,
        // selectedDay becomes 2 and the third radio is checked. If no day matches, selectedDay
        // keeps its prior value, which the arrow clicks set to 0 beforehand.
        for (int i = 0; i < scheduleLists.size(); i++) {
            String dayName = scheduleLists.get(i).getWeekName();
            if (TextUtils.equals("今日", dayName)) {
                selectedDay = i;
                break;
            }

        }
        // A radio already checked does not fire its listener on setChecked(true), so the day's
        // slots are shown and allRadio and noneRadio cleared after the switch, whichever radio it is.
        switch (selectedDay) {
            case 0:
                dayRadio1.setChecked(true);
                break;
            case 1:
                dayRadio2.setChecked(true);
                break;
            case 2:
                dayRadio3.setChecked(true);
                break;
            case 3:
                dayRadio4.setChecked(true);
                break;
            case 4:
                dayRadio5.setChecked(true);
                break;
            case 5:
                dayRadio6.setChecked(true);
                break;
            case 6:
                dayRadio7.setChecked(true);
                break;
        }
        selectDay(selectedDay);
        allRadio.setChecked(false);
        noneRadio.setChecked(false);


    }


    //初始化view
    private void initViews() {

        // Both clicks are handled by onClick in this class.
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        addressText = findViewById(R.id.tv_address);
        confirmView = findViewById(R.id.tv_confirm);
        weekTitle = findViewById(R.id.tv_week);

        timeRecyclerView = findViewById(R.id.rc_time);


        dayRadio1 = findViewById(R.id.rb1);
        dayRadio2 = findViewById(R.id.rb2);
        dayRadio3 = findViewById(R.id.rb3);
        dayRadio4 = findViewById(R.id.rb4);
        dayRadio5 = findViewById(R.id.rb5);
        dayRadio6 = findViewById(R.id.rb6);
        dayRadio7 = findViewById(R.id.rb7);
        allRadio = findViewById(R.id.rb_all);
        noneRadio = findViewById(R.id.rb_none);

        leftArrow = findViewById(R.id.im_to_left);
        rightArrow = findViewById(R.id.im_to_right);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        //四列网格布局，禁止滚动
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        timeRecyclerView.setLayoutManager(layoutManager);

        // Each day radio reacts only to becoming checked: it shows that day's slots and clears the
        // all and none radios, so either can be picked again for the new day.
        dayRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(0);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(1);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(2);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(3);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(4);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(5);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        dayRadio7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectDay(6);
                    allRadio.setChecked(false);
                    noneRadio.setChecked(false);
                }
            }
        });


        // Marks every available slot of the shown day as selected, leaving unavailable ones
        // untouched, then reruns selectDay on the same day to refresh the grid.
        allRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    for (ArrangeRes.WeekList.dayList.timeList.timeDetail detail : scheduleLists.get(selectedDay).getList()) {
                        if (detail.isAvaliable()) {
                            detail.setSelected(true);
                        }
                    }
                    selectDay(selectedDay);
                }
            }
        });

        // Same as allRadio but clears the selected flag, again only on available slots.
        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    for (ArrangeRes.WeekList.dayList.timeList.timeDetail detail : scheduleLists.get(selectedDay).getList()) {
                        if (detail.isAvaliable()) {
                            detail.setSelected(false);
                        }
                    }
                    selectDay(selectedDay);
                }
            }
        });

    }

    //从对应 周天数据 list 中取出时间数据
    private void selectDay(int pos) {
        // pos must be 0 to 6, and showDay must have filled scheduleLists first.
        selectedDay = pos;
        ArrangeRes.WeekList.dayList.timeList timeList = scheduleLists.get(selectedDay);
        if (timeDetails.size() > 0) {
            timeDetails.clear();
        }

        timeDetails.addAll(timeList.getList());
        // The adapter is built once and bound to timeDetails; later calls only notify it, because
        // the list object never changes.
        if (timeAdapter == null) {
            timeAdapter = new TimeSlotAdapter(timeDetails, getResources(), this, timeRecyclerView);
            timeRecyclerView.setAdapter(timeAdapter);
            timeAdapter.setOnSlotCheckedListener(new TimeSlotAdapter.OnSlotCheckedListener() {
                @Override
                public void onSlotChecked(int pos, boolean isChecked) {
                    ArrangeRes.WeekList.dayList.timeList.timeDetail detail = timeDetails.get(pos);
                    if (isChecked) {
                        detail.setSelected(true);
                    } else {
                        detail.setSelected(false);
                    }
                    timeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            timeAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both arrows reset the day to the first of the new week before showDay, then refresh the
        // arrow images.
        if (id == R.id.im_to_left) {
            if (dayList == null) {//数据未加载
                return;
            }
            if (weekOffset == 0) {//已到最左
                return;
            }
            weekOffset--;
            selectedDay = 0;
            showDay(dayList, weekOffset);
            updateArrows();

        } else if (id == R.id.im_to_right) {
            if (dayList == null) {//数据未加载
                return;
            }
            if (weekOffset == 4) {//已到最右
                return;
            }
            weekOffset++;
            selectedDay = 0;
            showDay(dayList, weekOffset);
            updateArrows();

        } else if (id == R.id.rv_address) {// 常用地址
            // Opens the text editor with the current address as its argument; onBack applies any
            // TextValue event that arrives while this screen is registered.
            ActivityNavigator.startActivity(EdittextActivity.class, new String[]{usualAddress});

        } else if (id == R.id.tv_confirm) {
            // Saving needs a non-empty address and loaded data; both checks return before any
            // request is built.
            if (TextUtils.isEmpty(usualAddress)) {
                ToastUtil2.showToast("请填写常在地址");
                return;
            }
            if (dayList == null) {
                return;
            }
            if (saveRequest == null) {
                saveRequest = new ArrangeSaveApi(this);
            }
            NurseSaveArrangeReq req = saveRequest.getRequest();
            req.setNurseId(application.getLoginUserInfo().getId());
            req.setUsualAddress(usualAddress);


            // Collects over all weeks, not just the shown one, since selections made in any week
            // stay on the slot objects in dayList. Example: two slots picked on one day and one in
            // a later week give three hour strings, in week, day, slot order.
            ArrayList<String> times = new ArrayList<>();//保存选中时间段

            for (int i = 0; i < dayList.size(); i++) {//一周
                ArrayList<ArrangeRes.WeekList.dayList.timeList> timeList = dayList.get(i).getScheduleList();
                for (int j = 0; j < timeList.size(); j++) {//一天
                    ArrayList<ArrangeRes.WeekList.dayList.timeList.timeDetail> detailList = timeList.get(j).getList();
                    for (int k = 0; k < detailList.size(); k++) {//一个时间段
                        ArrangeRes.WeekList.dayList.timeList.timeDetail detail = detailList.get(k);
                        if (detail.isSelected()) {
                            times.add(detail.getStrHourTime());
                        }

                    }
                }
            }

            req.setScheduleList(times);
            Log.e("req ", req.toString());
            saveRequest.setListener(new ArrangeSaveApi.ArrangeSaveListener() {
                @Override
                public void onSuccess(Object object) {
                    dialogDismiss();
                    ArrangeRes res = (ArrangeRes) object;
                    // The save response is read as ArrangeRes, where code 0 means saved.
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("排班信息保存成功");
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onFailure(String err) {
                    dialogDismiss();
                    ToastUtil2.showToast(err);
                }
            });
            saveRequest.doRequest();
            dialogShow();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Greys the left arrow at offset 0 and the right arrow at offset 4; e.g. offset 2 shows both
     * black.
     */
    private void updateArrows() {
        if (weekOffset == 0) {
            leftArrow.setImageResource(R.drawable.icon_nursepb_left_grey);
            rightArrow.setImageResource(R.drawable.icon_nursepb_right_black);
        } else {
            leftArrow.setImageResource(R.drawable.icon_nursepb_left_black);
            if (weekOffset == 4) {
                rightArrow.setImageResource(R.drawable.icon_nursepb_right_grey);
            } else {
                rightArrow.setImageResource(R.drawable.icon_nursepb_right_black);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }


    // 修改地址返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextValue event) {
        // Runs on the main thread because it touches views; replaces the address and refreshes its
        // text view.
        usualAddress = event.getText();
        updateAddress();
    }


    /**
     * Hides the text view for an empty address instead of showing blank text.
     */
    private void updateAddress() {
        if (TextUtils.isEmpty(usualAddress)) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText(usualAddress);
            addressText.setVisibility(View.VISIBLE);
        }
    }
}
