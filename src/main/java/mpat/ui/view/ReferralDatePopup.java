/*
 * Popup list of referral schedule slots. setDates fills a plain text list from the slot objects.
 * Tapping a row dismisses the popup and hands the chosen slot back through the listener, with code
 * 1141 and the row position. The cancel view only dismisses. setDates uses the adapter that
 * onCreate creates, so it relies on onCreate having run first.
 */
package mpat.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.popup.BasePopupWindow;

import mpat.R;
import mpat.net.res.referral.ReferralDateRes;

/**
 * 选择转诊排班：返回 1141 和所选排班在列表中的位置
 */
public class ReferralDatePopup extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    /**
     * Kept in step with the adapter's rows, so a row position picks the same slot here.
     */
    private List<ReferralDateRes.ReferralDate> dates = new ArrayList<>();

    public ReferralDatePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mpat_popup_referral_date);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.referral_date_cancel_tv).setOnClickListener(this);
    }

    /**
     * 每个排班显示为 "日期  上午/下午"（ampm 为 "1" 是上午）
     */
    public void setDates(List<ReferralDateRes.ReferralDate> dates) {
        // The given list is kept by reference, and onItemClick later indexes it by row position.
        this.dates = dates;
        adapter.clear();
        for (ReferralDateRes.ReferralDate date : dates) {
            // An ampm of "1" adds the morning suffix. "2", null or any other value adds the
            // afternoon suffix.
            adapter.add(date.schdate + (TextUtils.equals("1", date.ampm) ? "  上午" : "  下午"));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, so the popup closes even when no listener is set.
        dismiss();
        if (onPopupBackListener == null) {
            return;
        }
        onPopupBackListener.onPopupBack(1141, position, dates.get(position));
    }
}
