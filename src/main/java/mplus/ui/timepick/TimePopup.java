/*
 * Shows a list of time options in a popup. The caller fills the options through getAdapter and
 * registers an OnTimeSelectListener; a tapped row hands its time text to that listener and closes
 * the popup, while the cancel view only closes it.
 */
package mplus.ui.timepick;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mplus.R;
import mplus.ui.option.OptionTimeAdapter;
import modulebase.ui.popup.BasePopupWindow;

/**
 * desc   : 预约时间 PopupWindow
 */
public class TimePopup extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private OptionTimeAdapter adapter;

    public TimePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.view_option_see_doctor_time);
        listView = (ListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        findViewById(R.id.time_cancel_tv).setOnClickListener(this);
        adapter = new OptionTimeAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Returns null until onCreate has built the list and its adapter.
     */
    public OptionTimeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

    private OnTimeSelectListener listener;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without a listener, a tapped row does nothing and the popup stays open.
        if (this.listener == null) {
            return;
        }
        String time = adapter.getItem(position);
        listener.onTimeSelect(time);
        this.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
