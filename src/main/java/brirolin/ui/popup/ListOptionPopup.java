/*
 * Popup with two fixed buttons, a clickable header row and a list of SysDictionary entries; it
 * reports one choice through OptionListener and closes. onCreate builds the views and the adapter,
 * and setData then fills the list. Every click goes to onOptionSelected with a type code: 1 and 2
 * for the two buttons, 3 for the header row, and 4 with the tapped entry for a list item.
 */
package brirolin.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.list.library.listener.OnItemClickListener;
import modulebase.ui.popup.BasePopupWindow;
import brirolin.R;
import brirolin.net.res.SysDictionary;
import brirolin.ui.dictionary.SysDictionaryAdapter;

public class ListOptionPopup extends BasePopupWindow implements View.OnClickListener {

    public RecyclerView popList;
    public SysDictionaryAdapter adapter;
    private TextView refuseView, unrefuseView;
    private OptionListener listener;


    public ListOptionPopup(Activity context) {
        super(context);
    }

    /**
     * Only valid after onCreate has created the adapter.
     */
    public void setData(List<SysDictionary> datas) {
        adapter.setItems(datas);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_cancel_rv);
        popList = (RecyclerView) findViewById(R.id.pop_list_rv);
        refuseView = (TextView) findViewById(R.id.refuse_tv);
        unrefuseView = (TextView) findViewById(R.id.unrefuse_tv);
        findViewById(R.id.refuse_tv).setOnClickListener(this);
        findViewById(R.id.unrefuse_tv).setOnClickListener(this);
        popList.setLayoutManager(new LinearLayoutManager(popList.getContext()));
        adapter = new SysDictionaryAdapter();
        adapter.setClickListener(new SelectionHandler());
        // The header is inflated against the list's context and given full-width, wrap-height
        // params so it spans the list like a row; its write_ll row produces type 3.
        View headView = View.inflate(popList.getContext(), R.layout.pop_rv_cancel_head, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headView.findViewById(R.id.write_ll).setOnClickListener(this);
        adapter.addHeader(headView);
        popList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is dismissed before dispatch. The button branches call listener without a null
        // check, so setListener must have been called before any of these views is tapped.
        dismiss();
        if (id == R.id.refuse_tv) {
            listener.onOptionSelected(1, null);
        } else if (id == R.id.unrefuse_tv) {
            listener.onOptionSelected(2, null);
        } else if (id == R.id.write_ll) {
            listener.onOptionSelected(3, null);
        }
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onOptionSelected(int type, SysDictionary sysDictionary);
    }

    class SelectionHandler implements OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            // The entry is fetched from the adapter at the reported position and passed with type
            // 4; this path skips a missing listener, and the popup closes either way.
            SysDictionary sysDictionary = (SysDictionary) adapter.getItem(position);
            if (listener != null) listener.onOptionSelected(4, sysDictionary);
            dismiss();
        }
    }

}
