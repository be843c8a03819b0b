package com.example.mnurse.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NewsPageRequest;
import com.example.mnurse.net.api.UserNurseIndexRequest;
import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.res.nurse.DocNews;
import com.example.mnurse.net.res.nurse.GetNewsByTypeRes;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;
import com.example.mnurse.net.res.nurse.UserNurseIndexVO;
import com.example.mnurse.ui.activity.MDocHosNewDetailsActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NurseNewsActivity;
import com.example.mnurse.ui.adapter.DocNewsAdapter;
import com.example.mnurse.ui.adapter.GardenListAdapter;
import com.example.mnurse.event.EventInfo;
import com.library.baseui.util.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.image.ImageLoader;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;

/**
 * 护士首页:护士信息、消息入口、护士花园(功能入口)和所属花园的资讯。
 * 花园 type 4~8 是固定功能(健康数据、图文/视频/电话咨询、知识库),其余花园打开资讯列表。
 */
public class HomeFragment extends BasePage implements View.OnClickListener {
    /**
     * This must be set before the page content is built, because the garden adapter receives it
     * then. reload, OnBack and the "more" click also use it.
     */
    private NurseMainActivity activity;
    private ImageView headImage, moduleIcon;
    private TextView nameText, deptText, moduleTitleText;
    private View messageDot, moduleLayout;
    private RecyclerView gardenRecycler, newsRecycler;
    private GardenListAdapter gardenAdapter;
    private DocNewsAdapter newsAdapter;
    /**
     * These two lists are owned by the adapters. They are only cleared and refilled, never
     * replaced, so the adapters keep seeing the same objects.
     */
    private ArrayList<NurseGetAllGardensRes.GardenDetails> gardens = new ArrayList<>();
    private ArrayList<DocNews> newsList = new ArrayList<>();
    private NurseLoginRes.LoginUserInfo userInfo;
    /**
     * The icon and title are kept so the module can be drawn once the view exists. News reloads
     * also reuse them.
     */
    private String iconUrl, title;
    /**
     * This remembers the dot state set before the view exists, so it can be applied at build time.
     */
    private boolean messageDotShown;
    private UserNurseIndexRequest indexRequest;
    private NewsPageRequest newsRequest;

    public HomeFragment(Context context) {
        super(context);
    }

    public void setActivity(NurseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_nurse_first);
        headImage = (ImageView) findView(R.id.user_head_iv);
        nameText = (TextView) findView(R.id.user_name_tv);
        deptText = (TextView) findView(R.id.user_dept_tv);
        messageDot = findView(R.id.msg_dot_view);
        findView(R.id.msg_rl).setOnClickListener(this);
        moduleLayout = findView(R.id.module_rl);
        moduleIcon = (ImageView) findView(R.id.module_iv);
        moduleTitleText = (TextView) findView(R.id.module_title_tv);
        findView(R.id.module_more_tv).setOnClickListener(this);

        gardenRecycler = (RecyclerView) findView(R.id.rc_garden);
        // The garden grid has four gardens per row.
        gardenRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        gardenAdapter = new GardenListAdapter(gardens, context.getResources(), activity);
        gardenAdapter.setOnGardenClickListener(new GardenListAdapter.GardenClickListener() {
            @Override
            public void onGardenClick(int position, NurseGetAllGardensRes.GardenDetails garden) {
                openGarden(garden);
            }
        });
        gardenRecycler.setAdapter(gardenAdapter);

        newsRecycler = (RecyclerView) findView(R.id.rc_news);
        newsRecycler.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter = new DocNewsAdapter(newsList, context.getResources(), context);
        newsAdapter.setOnNewsClickListener(new DocNewsAdapter.DocNewsClickListener() {
            @Override
            public void onNewsClick(int position) {
                openNews(newsList.get(position));
            }
        });
        newsRecycler.setAdapter(newsAdapter);
        // Data that arrived before the page was built is shown now.
        updateUserView();
        // The dot can be set before build time, so the stored state is applied now.
        showMessageDot(messageDotShown);
        showModule();
    }

    public void setUserInfo(NurseLoginRes.LoginUserInfo userInfo) {
        this.userInfo = userInfo;
        updateUserView();
    }

    /**
     * Shows the nurse last handed in, or the one the application holds.
     */
    public void updateUserView() {
        // Views are null before onCreateContent runs. setUserInfo then only stores the info, and
        // it is drawn at build time.
        if (nameText == null) {
            return;
        }
        // The application's login info takes priority. The handed-in userInfo is used only when
        // the application holds none.
        NurseLoginRes.LoginUserInfo info = app.getLoginUserInfo();
        if (info == null) {
            info = userInfo;
        }
        if (info == null) {
            return;
        }
        nameText.setText(info.getName());
        // The department line reads as the title, two spaces, the department name, then the
        // hospital on a second line.
        deptText.setText(info.getTitle() + "  " + info.getDeptName() + "\n" + info.getHosName());
        ImageLoader.load(context, info.getHeadPortrait(), R.drawable.default_doc_head, headImage);
    }

    public void setGardens(ArrayList<NurseGetAllGardensRes.GardenDetails> list) {
        // The list is cleared first, so passing null leaves an empty grid.
        gardens.clear();
        if (list != null) {
            gardens.addAll(list);
        }
        if (gardenAdapter != null) {
            gardenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The news of the nurse's own garden, under that garden's icon and title.
     */
    public void setGardenInfo(List<DocNews> list, String iconUrl, String title) {
        this.iconUrl = iconUrl;
        this.title = title;
        newsList.clear();
        // The list is replaced, not appended to, so only the latest page is shown.
        newsList.addAll(list);
        showModule();
    }

    private void showModule() {
        if (moduleLayout == null) {
            return;
        }
        // With an empty or null title, the whole module block is hidden.
        moduleLayout.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        moduleTitleText.setText(title);
        ImageLoader.loadNoCheck(context, iconUrl, R.drawable.ic_launcher, moduleIcon);
        // News is redrawn only from here. Before the view exists, only newsList is updated.
        newsAdapter.notifyDataSetChanged();
    }

    public void showMessageDot() {
        showMessageDot(true);
    }

    public void hideMessageDot() {
        showMessageDot(false);
    }

    private void showMessageDot(boolean shown) {
        // The state is stored even without a view, so onCreateContent can apply it later.
        messageDotShown = shown;
        if (messageDot != null) {
            messageDot.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 首页数据:未读消息数和各咨询的未读数(花园角标)
     */
    public void refresh() {
        // The request is built once and then reused on every refresh.
        if (indexRequest == null) {
            indexRequest = new UserNurseIndexRequest(this);
        }
        indexRequest.doRequest();
    }

    /**
     * 重新加载所属花园的资讯
     */
    public void reload() {
        // Without an activity or module id there is no garden to load news for.
        if (activity == null || TextUtils.isEmpty(activity.getModuleId())) {
            return;
        }
        if (newsRequest == null) {
            newsRequest = new NewsPageRequest(this);
        }
        GetInfoByTypeReq req = newsRequest.getReq();
        req.setModuleId(activity.getModuleId());
        // The request always asks for page 1, because a reload replaces the list.
        req.setPageNum(1);
        newsRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300://资讯
                GetNewsByTypeRes res = (GetNewsByTypeRes) obj;
                // A null list is ignored, so the news already shown stays. The current icon and
                // title are kept.
                if (res.getList() != null) {
                    setGardenInfo(res.getList(), iconUrl, title);
                }
                break;
            case 1024://首页数据
                UserNurseIndexVO index = (UserNurseIndexVO) obj;
                if (index != null) {
                    // The mine page shows the income row when this is "1".
                    AppConfig.setValue(AppConfig.INCOME_ENABLED, index.isShowIncome);
                    // The unread message count is handed to the activity.
                    activity.setUnreadCount(index.countMessage);
                    // The adapter exists only after onCreateContent. Before that, the unread
                    // counts are not applied.
                    if (gardenAdapter != null) {
                        gardenAdapter.updateCounts(index.countPicConsultUnread, index.countVideoConsultUnread,
                                index.countPhoneConsultUnread);
                    }
                }
                break;
        }
        // super.OnBack runs for every result, after the handling above.
        super.OnBack(what, obj, msg, other);
    }

    private void openGarden(NurseGetAllGardensRes.GardenDetails garden) {
        String type = garden.getType();
        // Types "4" to "8" open fixed screens that are looked up by name through the application.
        // Any other type, including null, opens the garden's news list.
        if (TextUtils.equals("4", type)) {
            ActivityNavigator.startActivity(app.getActivityClass("HealthcareActivity"));
        } else if (TextUtils.equals("5", type)) {
            ActivityNavigator.startActivity(app.getActivityClass("MNurseConsultPagerActivtity"));
        } else if (TextUtils.equals("6", type)) {
            ActivityNavigator.startActivity(app.getActivityClass("MNurseConsultVideoPagerActivity"));
        } else if (TextUtils.equals("7", type)) {
            ActivityNavigator.startActivity(app.getActivityClass("MNurseConsultPhonePagerActivity"));
        } else if (TextUtils.equals("8", type)) {
            ActivityNavigator.startActivity(app.getActivityClass("KnowsActivity"));
        } else {
            ActivityNavigator.startActivity(NurseNewsActivity.class, garden);
        }
    }

    private void openNews(DocNews news) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.barTitle = "详情";
        eventInfo.title = news.title;
        eventInfo.message = news.tagName;
        eventInfo.time = DateFormatUtil.formatDate(news.createTime, DateFormatUtil.DEFAULT_FORMAT);
        // The view count is shown as text. For example, 12 becomes "12".
        eventInfo.source = "" + news.viewCount;
        // "EXTERNALLINKS" and "URL" both open as a link, with type 1 and content as the url. Every
        // other newsType shows content as the body, with type 2.
        if ("EXTERNALLINKS".equals(news.newsType) || "URL".equals(news.newsType)) {
            eventInfo.type = 1;
            eventInfo.url = news.content;
        } else {
            eventInfo.type = 2;
            eventInfo.content = news.content;
        }
        eventInfo.nurseSide = true;
        eventInfo.shareImage = news.titleCoverImg;
        eventInfo.shareTitle = news.title;
        eventInfo.newsId = news.id;
        ActivityNavigator.startActivityWithBean(MDocHosNewDetailsActivity.class, eventInfo);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.msg_rl) {
            // The message list is opened with "NURSE" as its argument.
            ActivityNavigator.startActivity(app.getActivityClass("MMsgListActivity"), "NURSE");
        } else if (id == R.id.module_more_tv) {
            // This opens the news of the garden whose moduleId matches the activity's. If none
            // matches, the click does nothing.
            for (NurseGetAllGardensRes.GardenDetails garden : gardens) {
                if (TextUtils.equals(garden.getModuleId(), activity.getModuleId())) {
                    ActivityNavigator.startActivity(NurseNewsActivity.class, garden);
                    return;
                }
            }
        }
    }

    @Override
    public void onDetach() {

    }
}
