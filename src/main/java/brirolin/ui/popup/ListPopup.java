/*
 * Popup that offers two fixed buttons, a header row and a list of SysDictionary entries, and
 * reports the chosen one through OptionListener. It matches ListOptionPopup except for its layouts
 * and for not keeping the two buttons as fields. Type codes passed to onOptionSelected are 1 for
 * refuse_tv, 2 for unrefuse_tv, 3 for the header's write_ll row, and 4 with the entry for a list
 * item.
 */
package brirolin.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.list.library.listener.OnItemClickListener;
import modulebase.ui.popup.BasePopupWindow;
import brirolin.R;
import brirolin.net.res.SysDictionary;
import brirolin.ui.dictionary.SysDictionaryAdapter;

public class ListPopup extends BasePopupWindow implements View.OnClickListener {

    RecyclerView list;
    public SysDictionaryAdapter adapter;
    private OptionListener listener;


    public ListPopup(Activity context) {
        super(context);
    }

    /**
     * Needs onCreate to have run, since adapter is assigned only there.
     */
    public void setData(List<SysDictionary> datas) {
        adapter.setItems(datas);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_rv);
        list = (RecyclerView) findViewById(R.id.pop_list_rv);
        findViewById(R.id.refuse_tv).setOnClickListener(this);
        findViewById(R.id.unrefuse_tv).setOnClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        adapter = new SysDictionaryAdapter();
        adapter.setClickListener(new SelectionHandler());
        // Full-width, wrap-height params let the header span the list like a normal row.
        View headView = View.inflate(list.getContext(), R.layout.pop_rv_head, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headView.findViewById(R.id.write_ll).setOnClickListener(this);
        adapter.addHeader(headView);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing comes first. The three branches do not null-check listener, so setListener must
        // precede any tap on these views.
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
            // Only this path tolerates a missing listener.
            SysDictionary sysDictionary = (SysDictionary) adapter.getItem(position);
            if (listener != null) listener.onOptionSelected(4, sysDictionary);
            dismiss();
        }
    }
}
