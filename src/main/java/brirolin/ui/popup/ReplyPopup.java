/*
 * Popup listing three fixed reply options under a clickable header, with a cancel button; it
 * reports one selection through ReplyListener and then closes.
 */
package brirolin.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import modulebase.ui.popup.BasePopupWindow;
import brirolin.R;
import brirolin.ui.dictionary.StringListAdapter;

public class ReplyPopup extends BasePopupWindow implements View.OnClickListener, StringListAdapter.OnItemClickListener {
    private StringListAdapter adapter;
    private ReplyListener listener;

    RecyclerView list;

    public ReplyPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.reply_pop_rv);
        list = (RecyclerView) findViewById(R.id.pop_list_rv);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        adapter = new StringListAdapter();
        adapter.setClickable(true);
        adapter.setClickListener(this);
        View headView = View.inflate(list.getContext(), R.layout.reply_pop_rv_head, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headView.findViewById(R.id.write_ll).setOnClickListener(this);
        adapter.addHeader(headView);
        // The three option strings are fixed here. A tap on one reports its position, not its
        // text.
        String[] array = new String[]{"赠送1条", "赠送3条", "赠送5条"};
        adapter.setItems(Arrays.asList(array));
        list.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // The non-short-circuit | on booleans gives the same result as || here. For these two
        // views the callback receives the view's resource id, so the listener gets resource ids
        // and item positions through the same int and must tell them apart.
        if (v.getId() == R.id.cancel_tv
                | v.getId() == R.id.write_ll) {
            dismiss();
            if (this.listener != null) listener.onReplySelected(v.getId());
        }
    }

    @Override
    public void onItemClick(int position) {
        // Unlike the buttons, items notify the listener first and dismiss afterwards.
        if (this.listener != null) listener.onReplySelected(position);
        dismiss();
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public interface ReplyListener {
        void onReplySelected(int type);
    }

}
