/*
 * Lists recent patient chats, showing cached rows from ChatLastManager first and then replacing
 * them with LastChatRequest results. A successful response (what 500) is shown, cached and used to
 * update the global new-message count. ExamineBillingEvent lets other screens ask for a reload
 * (-1) or a redraw from cache (0). A redraw from cache also reports the unread state to the tab
 * through TabPointCallback. Pull-to-refresh and load-more both call onRetry, so each simply
 * repeats the same request.
 */
package mpat.ui.patient.tab.page;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.base2.BasePage;
import modulebase.ui.layout.MyRefreshList;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.net.chat.LastChatRequest;
import mpat.net.res.chat.FollowMessageVo;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.event.ExamineBillingEvent;
import mpat.ui.group.option.LatelyChatAdapter;

import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者消息列表
 */
public class PatMessageListFragment extends BasePage implements AdapterView.OnItemClickListener {

    MyRefreshList listView;
    LastChatRequest request;

    private LatelyChatAdapter adapter;
    private TextView emptyView;
    private TabPointCallback callback;

    public PatMessageListFragment(Context context, TabPointCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mpat_page_chat);
        listView = (MyRefreshList) findView(R.id.lv);
        emptyView = (TextView) findView(R.id.empty_tv);
        // The empty text stays hidden until a cache redraw finds no rows, and the network path
        // never changes it.
        emptyView.setVisibility(View.GONE);
        buildView();
    }

    private void buildView() {
        listView.setOnLoadingListener(new RefreshLoadListener());
        adapter = new LatelyChatAdapter();
        listView.setAdapter(adapter);

        List<FollowMessageVo> olds = ChatLastManager.getChatList();
        adapter.setData(olds);

        listView.setOnItemClickListener(this);
        listView.showFooter();
        listView.setOnLoadingListener(new RefreshLoadListener());
        setupRefresh(listView.getSwipeLayout());

        // The request is created only here, so onRetry does nothing if the base page calls it
        // before the content is built.
        request = new LastChatRequest(this);
        EventBus.getDefault().register(this);
        onRetry();
    }

    @Override
    public void onRetry() {
        if (request == null) return;
        request.doRequest();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map straight to adapter positions and open the chat for that row's followed patient
        // id.
        ActivityNavigator.start(ChatActivity.class, new String[]{((FollowMessageVo) adapter.getItem(position)).followDocpat.id});
    }

    @Override
    public void OnBack(int what, Object result, String error, String message) {
        // 500 is the chat list result. finishLoadMore runs for every response, so the loading
        // footer also stops on errors.
        if (what == 500) {
            List<FollowMessageVo> list = (List<FollowMessageVo>) result;
            adapter.setData(list);
            //缓存
            ChatLastManager.saveFollowMessages(list);
            // The unread count is read after saving, so it reflects the list just received.
            NewMsgManager.updateNewMsgCount(ChatLastManager.getUnreadCount());
        }
        listView.finishLoadMore();
        super.OnBack(what, result, error, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExamineBillingEvent event) {
        // Only events tagged for this instance are handled.
        if (!event.toCompareTag(this)) return;
        switch (event.type) {
            case -1:
                onRetry();//刷新数据
                break;
            case 0:

                List<FollowMessageVo> listData = ChatLastManager.getChatList();
                adapter.setData(listData);

                int unreadCount = ChatLastManager.getUnreadCount();//消息未读
                // The callback comes from the constructor, so a null callback would throw here.
                callback.onPointChanged(unreadCount > 0);

                // A null or empty cached list shows the empty text.
                emptyView.setVisibility((listData == null || listData.size() == 0) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    public interface TabPointCallback {
        void onPointChanged(boolean isShow);
    }

    /**
     * The clean flag is ignored, so refresh and load-more behave the same.
     */
    class RefreshLoadListener implements LoadingListener {

        @Override
        public void onLoading(boolean clean) {
            onRetry();
        }

    }

}
