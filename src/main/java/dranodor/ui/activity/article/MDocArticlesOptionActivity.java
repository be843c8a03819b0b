/*
 * Lets the user pick one published article and send it back to a chat or consultation screen.
 * ArticleListRequest loads pages; OnBack replaces the list on the first page and appends on later
 * ones, and turns load-more on or off from hasMorePages. Tapping an item posts a ShareEvent with
 * the article's id, author and title, using the intent's category id as the event type, and then
 * closes the screen.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import modulebase.data.ArticleBean;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.ShareEvent;

import com.library.baseui.util.number.IntParser;
import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.LoadingListener;

import dranodor.R;
import dranodor.net.article.ArticleListRequest;
import dranodor.net.res.article.DocArticleVo;
import dranodor.ui.article.adapter.ArticleAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送文章选项
 */

public class MDocArticlesOptionActivity extends BaseActivity {

    private ArticleListRequest listRequest;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ArticleAdapter adapter;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc_swipe, true);
        setBarBack();
        setBarTvText(1, "发送文章");
        setBarColor();

        // Kept as a string and parsed only when an article is picked, where it becomes the event
        // type.
        categoryId =  getStringExtra("arg0");

        refreshLayout =  findViewById(R.id.view_sl);
        recyclerView = findViewById(R.id.view_rv);

        adapter = new ArticleAdapter(this);

        adapter.setRecyclerView(recyclerView);
        adapter.setupScrollListener();
        adapter.setupLayoutManager(MDocArticlesOptionActivity.this, 1);
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreListener(new RefreshListener());
        adapter.setClickListener(new ArticleClickListener());

        setLayoutRefresh(refreshLayout);

        listRequest = new ArticleListRequest(this);
        // Limits the list to published articles before the first request is sent.
        listRequest.setPublish(true);

        doRequest();
    }

    @Override
    protected void doRequest() {
        listRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object data, String msg, String tag) {
        switch (what) {
            case 2010:
                List<DocArticleVo> articleVos = (List<DocArticleVo>) data;
                // A first-page reply replaces the adapter's items, so pull-to-refresh does not
                // duplicate rows; later pages are appended.
                if (listRequest.isFirstPage()) {
                    adapter.setItems(articleVos);
                } else {
                    adapter.addAll(articleVos);
                }
                adapter.setLoadMoreEnabled(listRequest.hasMorePages());
                loadingSucceed();
                break;
            case 2011:
                loadingFailed();
                break;
        }
        // Called for every code so the loading state ends even on failure.
        adapter.finishLoading();
        super.OnBack(what, data, msg, tag);
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean fromUser) {
            // A user pull goes back to the first page before loading; an automatic load-more keeps
            // the current page and fetches the next.
            if (fromUser) listRequest.resetPage();
            listRequest.doRequest();
        }
    }

    class ArticleClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            DocArticleVo ariticle = adapter.getItem(position);
            ArticleBean articleBean = new ArticleBean();
            articleBean.articleId = ariticle.docArticle.id;
            articleBean.author = ariticle.userDocVO.docName;
            articleBean.title = ariticle.docArticle.title;
            ShareEvent shareEvent = new ShareEvent();
            // The category id from the intent becomes the event type.
            shareEvent.type = IntParser.toInt(categoryId);
            shareEvent.bean = articleBean;
            // Addresses the event to the four listed screens by class name.
            shareEvent.setClsName("ChatActivity", "ChatGroupActivity", "MDocConsultDetailsActivity", "MDocVideoConsultDetailsActivity");
            EventBus.getDefault().post(shareEvent);
            finish();

        }
    }

}
