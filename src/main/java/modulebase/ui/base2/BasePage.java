/*
 * Base page for screens built on LoadingPage. It supplies the drawables and the LoadingStateView
 * that show the loading, empty and failed states, a waiting dialog created when first needed, and
 * toast handling for result callbacks. addStateView builds the state view from getStateResIds,
 * routes its reset callback to onRetry or onRetryWithCode, and starts loading at once. Results
 * arrive through OnBack, which may open the main activity before it shows a message.
 * Pull-to-refresh and refreshPage use the same onRetry path as a plain retry from the state view.
 */
package modulebase.ui.base2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.content.LoadingPage;
import com.library.baseui.view.state.StateView;
import com.retrofits.net.common.RetrofitConfig;

import res.R;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.WaitingDialog;
import modulebase.ui.view.loading.LoadingStateView;

/**
 * Comment：页面基类
 * 传入 Context 的 Application 必须是 MainApplication2
 */
public abstract class BasePage extends LoadingPage implements RetrofitConfig, BaseDialog.DialogBackListener {

    protected MainApplication2 app;
    /**
     * Created by the first showLoading call and reused after that. It stays null until then, and
     * hideLoading treats null as nothing to hide.
     */
    private WaitingDialog loadingDialog;

    public BasePage(Context context) {
        super(context);
        // The cast throws ClassCastException if the application object is of any other type.
        app = (MainApplication2) context.getApplicationContext();
    }

    public BasePage(Context context, boolean viewGroup) {
        super(context, viewGroup);
        this.app = (MainApplication2) context.getApplicationContext();
    }

    @Override
    public void OnBack(int what, Object data, String msg, String showMsg) {
        // -1302 时回到主页面
        if (what == -1302) {
            ActivityNavigator.startActivity(app.getActivityClass("MainActivity"), new String[]{"1"});
        }
        // The message is shown after any navigation, so a -1302 result both opens the main screen
        // and shows a toast.
        showMsg(msg, showMsg);
    }

    /**
     * showMsg wins over msg; msg is used only when showMsg is null or empty. Either text is
     * dropped, not shown, when it contains 获取护士首页. For example, an empty showMsg and a msg of "x
     * 获取护士首页" show nothing.
     */
    private void showMsg(String msg, String showMsg) {
        if (!TextUtils.isEmpty(showMsg)) {
            if (showMsg.contains("获取护士首页")){
                return;
            }
            ToastUtil2.showToast(showMsg);
        } else if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("获取护士首页")){
                return;
            }
            ToastUtil2.showToast(msg);
        }
    }

    @Override
    protected int[] getStateResIds() {
        // Order matters: addStateView passes indexes 0, 1 and 2 as the three LoadingStateView
        // images, so an override must return at least three ids.
        int id[] = {
                R.drawable.loading_fixation,
                R.drawable.loading_tailor,
                R.drawable.loading_failure
        };
        return id;
    }


    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(context);
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void addStateView(final RelativeLayout main) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int ids[] = getStateResIds();
        LoadingStateView loadingView = new LoadingStateView(context);
        loadingView.initViews(context, ids[0], ids[1], ids[2]);
        // Assigned to the inherited stateView field, so setState, showLoadFailed and the
        // LoadingPage methods all act on this view.
        stateView = loadingView;
        stateView.setLayoutParams(params);
        main.addView(stateView);

        stateView.setOnResetLoading(new ResetListener());
        // Loading starts as soon as the view is added, so the page opens in the loading state.
        stateView.startLoading();
    }

    class ResetListener implements StateView.StateListener {

        @Override
        public void onReset(int which) {
            // Reset code 1 is a plain retry; any other code goes to onRetryWithCode with that
            // value.
            if (which == 1) {
                onRetry();
            } else {
                onRetryWithCode(which);
            }
        }
    }

    /**
     * 检测状态，空数据时显示界面
     *
     * @param isSuccess 是否成功
     */
    protected void showEmptyDefault(boolean isSuccess, boolean isLoadMore) {
        setState(
                isSuccess,
                R.drawable.loagding_empty,
                "什么都没有发现",
                isLoadMore);
    }

    /**
     * 检测状态，空数据时显示界面
     *
     * @param isSuccess 是否成功
     * @param emptyMsg  空状态时的信息
     */
    protected void showEmpty(boolean isSuccess, String emptyMsg, boolean showC) {
        setState(
                isSuccess,
                R.drawable.loagding_empty,
                emptyMsg,
                showC);
    }

    /**
     * 加载失败：显示失败图，点击重试
     */
    protected void showLoadFailed() {
        if (stateView == null) {
            return;
        }
        // Empty mode 1 is set before the view switches to the failed image. The view is made
        // visible here because hideStateView may have hidden it earlier.
        stateView.setLoadingEmpty(1);
        stateView.setLoadingFailed();
        stateView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void setState(boolean isSuccess, int resId, String errMsg, boolean showC) {
        if (!isSuccess) {
            hideStateView();
        } else {
            // showC becomes the int flag for showStateView: true gives 1 and false gives 0.
            showStateView(resId, errMsg, showC ? 1 : 0);
        }
    }

    /**
     * 下拉刷新初始化
     */
    protected void setupRefresh(SwipeRefreshLayout srl) {
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull-to-refresh gesture runs the same onRetry path as a plain retry from the state
            // view.
            onRetry();
        }
    }

    /**
     * 按参数更新页面，同 setTips
     */
    public void refresh(String... tips) {
        setTips(tips);
    }

    /**
     * 重新请求，同 onRetry
     */
    public void refreshPage() {
        onRetry();
    }
}
