/*
 * Shows a paged list of news items for the module carried in the "bean" extra and opens a detail
 * screen for the tapped item. loadNews sends the module id and pageNum through a new
 * NewsPageRequest. OnBack branches on a numeric type: 300 appends a page and records the total
 * page count, 800 is read as a HelpDetailsRes for the tapped item, and 801 and all other types
 * dismiss the dialog and report failure. Scrolling near the end requests the next page until
 * pageNum reaches totalPages.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.event.EventInfo;
import com.example.mnurse.net.api.HelpDetailsRequest;
import com.example.mnurse.net.api.NewsPageRequest;
import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.res.nurse.DocNews;
import com.example.mnurse.net.res.nurse.GetNewsByTypeRes;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;
import com.example.mnurse.ui.adapter.DocNewsAdapter;
import com.library.baseui.util.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;

public class NurseNewsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View emptyView;
    private String query = "";
    private String categoryIdFirst = "5d352af3e4b073294276b25a";
    private String categoryIdSecond = "5d26b230e4b0c5bd4fe6205f";
    private String categoryIdThird = "5d26b262e4b0c5bd4fe62063";
    private String categoryIdFourth = "5d26b251e4b0c5bd4fe62061";
    /**
     * Copied from the garden details. The value "2" makes a detail reply open the video player
     * with the item's sourceUrl instead of the article screen.
     */
    private String newsType;
    private ArrayList<DocNews> newsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private DocNewsAdapter newsAdapter;
    private HelpDetailsRequest newsDetailRequest;
    private int pageNum=1;
    /**
     * Starts at 0 and is set from page.pages on each list reply. While pageNum is below it,
     * scrolling near the end loads another page.
     */
    private int totalPages  =0;
    private NurseGetAllGardensRes.GardenDetails gardenDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_news);

        // The "bean" extra is required: getType() is called on it at once, so a missing extra
        // throws before any view is built.
        gardenDetails = (NurseGetAllGardensRes.GardenDetails) getIntent().getSerializableExtra("bean");
        newsType = gardenDetails.getType();

        setBarColor();
        setBarBack();

        setBarTvText(1, ""+gardenDetails.getTitle());
        initViews();
        loadNews();

    }
    //加载分页列表
    private void loadNews(){
        // A new request object is built for every page, with only the module id and the page
        // number set before it is sent.
        NewsPageRequest req = new NewsPageRequest(this);
        GetInfoByTypeReq infoByTypeReq =  req.getReq();
        infoByTypeReq.setModuleId(gardenDetails.getModuleId());
        infoByTypeReq.setPageNum(pageNum);
        req.doRequest();
        dialogShow();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        //// 布局管理
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState== RecyclerView.TOUCH_SLOP_DEFAULT){
                    int lastItemPosition   = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Paging starts when the last fully visible row is within the final two items
                    // and more pages remain. With totalPages 3 and pageNum 3, for example, it only
                    // clears the adapter's loading state.
                    if(lastItemPosition>=newsList.size()-2){
                        if(pageNum<totalPages){
                            newsAdapter.setLoading(true);
                            pageNum++;
                            loadNews();
                        }else {
                            newsAdapter.setLoading(false);
                        }
                    }
                }
            }

        });
    }

    @Override
    public void OnBack(  int type,  Object res,  String msg,  String extra) {
        switch (type){
            case 300:
                dialogDismiss();
                loadingSucceed();
                GetNewsByTypeRes typeRes = (GetNewsByTypeRes) res;
                List<DocNews> list = typeRes.getList();
                // totalPages is refreshed by every page reply, so it follows whatever count the
                // server reports last.
                totalPages  = typeRes.getPage().pages;
                if(list!=null){
                    newsList.addAll(list);
                }
                if(newsList.size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The adapter and its click listener are created once, and later pages only
                    // notify it. A tap stores its position in selectedIndex before the detail
                    // request, so the 800 branch knows which item to use.
                    if(newsAdapter==null){
                        newsAdapter = new DocNewsAdapter(newsList,getResources(),NurseNewsActivity.this);
                        //条目点击回调
                        newsAdapter.setOnNewsClickListener(new DocNewsAdapter.DocNewsClickListener() {
                            @Override
                            public void onNewsClick(int postion) {
                                selectedIndex = postion;
                                DocNews news = newsList.get(postion);
                                openNewsDetail(news);

                            }
                        });
                        recyclerView.setAdapter(newsAdapter);
                    }else {
                        newsAdapter.notifyDataSetChanged();
                    }
                }else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 800:
                dialogDismiss();
                // The video branch does not read the reply. It takes sourceUrl from the tapped
                // list item, so selectedIndex must point at a loaded item.
                if(TextUtils.equals("2",newsType)){
                    ActivityNavigator.startActivityWithArgs(VedioPlayerActivity.class,new String[]{""+newsList.get(selectedIndex).sourceUrl});
                }else {
                    HelpDetailsRes infoRes = (HelpDetailsRes) res;
                    EventInfo eventInfo =new EventInfo();
                    eventInfo.barTitle = "详情";
                    eventInfo.title = infoRes.title;
                    eventInfo.message = infoRes.tagName;
                    eventInfo.time = DateFormatUtil.formatDate(infoRes.createTime, DateFormatUtil.DEFAULT_FORMAT);
                    eventInfo.source= infoRes.viewCount;// 浏览量
                    String articleType = infoRes.newsType;
                    // EXTERNALLINKS and URL types carry a link in content; NEWS carries the
                    // article body. Any other type leaves type unset.
                    if("EXTERNALLINKS".equals(articleType)||"URL".equals(articleType)){
                        eventInfo.type = 1;   //1为外链
                        eventInfo.url = infoRes.content; // 链接
                    }
                    if("NEWS".equals(articleType)){
                        eventInfo.type = 2; //2为内容
                        eventInfo.content = infoRes.content;
                    }
                    eventInfo.nurseSide = true;
                    eventInfo.shareImage = infoRes.titleCoverImg;   //封面
                    eventInfo.shareTitle = infoRes.title;  //标题
                    eventInfo.newsId = infoRes.id;
                    ActivityNavigator.startActivityWithBean(MDocHosNewDetailsActivity.class,eventInfo);
                }
                // The view count is raised by one locally after opening, so the list shows the new
                // count without reloading. This is skipped while nothing has been tapped (-1).
                if(selectedIndex!=-1){
                    newsList.get(selectedIndex).viewCount++;
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            // Unlike the default branch, this branch leaves pageNum and the list and empty views
            // as they are.
            case 801:
                dialogDismiss();
                loadingFailed();
                break;
            default:
                dialogDismiss();
                loadingFailed();
                // Any other type rolls back the page step made by scrolling, never below 1, and
                // picks the list or empty view from what is already loaded.
                if(pageNum>1){
                    pageNum--;
                }
                if(newsList.size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The base class still receives every callback after the local handling.
        super.OnBack(type, res, msg, extra);
    }

    //点击的条目
    private int selectedIndex = -1;
        /**
         * Reuses one HelpDetailsRequest and sets the tapped item's id each time. The loading
         * dialog shown here is dismissed by every branch of OnBack.
         */
        private void openNewsDetail(DocNews doc){
            if(newsDetailRequest==null){
                newsDetailRequest = new HelpDetailsRequest(this);
            }
            newsDetailRequest.setNewsId(doc.id);
            newsDetailRequest.doRequest();
            dialogShow();
        }
}
