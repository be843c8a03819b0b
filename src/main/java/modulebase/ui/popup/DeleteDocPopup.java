/*
 * Shows the doctors already selected in a five-column grid, lets a tap remove one, and hands the
 * remaining list back on confirm. setDocs refills the list the adapter was given and sets the
 * result code, so a popup confirmed without setDocs reports code 0.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.R;
import modulebase.net.res.searchDoc.DocRes;
import modulebase.ui.doctor.DocSelectAdapter;

/**
 * 删除已选医生的弹出框
 */
public class DeleteDocPopup extends BasePopupWindow implements View.OnClickListener{
    private TextView titleView;
    private RecyclerView docList;
    private int resultCode = 0;
    ArrayList<DocRes> docs=new ArrayList<>();
    private Context context;
    private DocSelectAdapter adapter;
    public DeleteDocPopup(Activity context) {
        super(context);
        this.context =context;
        // The adapter is given the docs list that setDocs refills and taps shrink; docList must
        // already have been found by onCreate when this runs.
        adapter=new DocSelectAdapter(docs,context.getResources(),context);
        docList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DocSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Removes the tapped entry from the list that confirm later passes back, then
                // redraws the grid.
                docs.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_delete_doc);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);

        titleView=(TextView) findViewById(R.id.tv_title);
        docList=(RecyclerView) findViewById(R.id.rc_data);
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL);
        docList.setLayoutManager(staggeredGridLayoutManager);
    }

    public void setDocs(ArrayList<DocRes> docs){
        this.docs.clear();
        this.docs.addAll(docs);
        // Marks the popup as filled; confirm sends this code with the current list, minus any
        // doctors tapped away.
        resultCode=1118;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if(v.getId() == R.id.bt_confirm) {
            onPopupBackListener.onPopupBack(resultCode,1,docs);
        }

    }
}
