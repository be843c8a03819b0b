/*
 * Shows a three-column grid of selectable options for either complaint types or complaint ways,
 * and reports the chosen texts as one comma-separated string. Callers first fill the grid with
 * setComplainTypes or setComplainWays. Each of these also sets the title and the request code
 * (1220 or 1219) that confirm passes back. The adapter is created once over the shared items list,
 * so later calls refill that list and only notify the adapter. Selection lives in each item's
 * mSelected flag, which confirm reads.
 */
package dranodor.ui.duty.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.ui.adapter.DutyContentAdapter;

public class ComplainTypePopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView list;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current entries.
     */
    private ArrayList<GetDutyContentRes.GetDutyContentObj> items = new ArrayList<>();
    private Context context;
    private DutyContentAdapter adapter;
    private int type = 0;
    private TextView titleView;

    public ComplainTypePopup(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_select_complain_type);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.wl_sex);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setComplainTypes(ArrayList<GetDutyContentRes.GetDutyContentObj> items) {
        this.items.clear();
        // Null or empty input leaves the grid empty.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        titleView.setText("投诉类型");
        type = 1220;
        // The first call builds the layout manager and adapter; later calls only refresh them.
        if (adapter == null) {
            list.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new DutyContentAdapter(this.items, context.getResources(), context);
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setComplainWays(ArrayList<GetDutyContentRes.GetDutyContentObj> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        titleView.setText("投诉方式");
        type = 1219;
        if (adapter == null) {
            list.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new DutyContentAdapter(this.items, context.getResources(), context);
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup first, so cancel needs no branch of its own. A confirm with
        // nothing selected also closes it while showing the hint.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            String result = "";
            // Joins selected texts in list order: selected items A and C give "A,C". The empty
            // check keeps a comma from leading the string.
            for (int i = 0; i < items.size(); i++) {
                GetDutyContentRes.GetDutyContentObj item = items.get(i);
                if (item.mSelected) {
                    if (TextUtils.isEmpty(result)) {
                        result = item.text;
                    } else {
                        result += "," + item.text;
                    }
                }
            }
            if (TextUtils.isEmpty(result)) {
                ToastUtil2.showToast("请选择内容");
                return;
            }

            // Reports with the request code set by the most recent setter and position 0; the
            // value is the joined string.
            onPopupBackListener.onPopupBack(type, 0, result);
        }

    }
}
