/*
 * Lists medical history entries in a RecyclerView, with a header that follows the scroll position.
 * onCreateContent wires the layout manager, adapter and scroll listener, then calls buildView to
 * fill the adapter. On each scroll, the listener reads the entry at the first visible position and
 * shows its complaint text in the header.
 */
package mdistance.ui.emr;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mdistance.R;
import mdistance.net.res.examine.emr.BookEmrPatient;
import mdistance.ui.adapter.emr.EmrRecordAdapter;

import modulebase.ui.base2.BasePage;

public class EmrNotePage extends BasePage {
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private TextView tagView;
    private EmrRecordAdapter adapter;
    /**
     * Kept as a field so the scroll listener can ask it which row is at the top.
     */
    LinearLayoutManager layoutManager;

    public EmrNotePage(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_mdistance_hos_note);
        layoutManager = new LinearLayoutManager(context);
        tagView = (TextView) findView(R.id.tag_tv);
        emptyView = (ImageView) findView(R.id.empty_iv);
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmrRecordAdapter();
        recyclerView.setAdapter(adapter);
        // The header text always shows the complaint of the topmost visible row. Scrolling from
        // row 0 to row 1, for example, switches the header to the second entry's complaint.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The adapter item is cast to BookEmrPatient, so the adapter must hold only that
                // type.
                BookEmrPatient emrPatient = (BookEmrPatient) adapter.getItem(findFirstVisibleItemPosition);
                tagView.setText(emrPatient.complaint);
            }
        });

        buildView();
    }

    /**
     * Builds a fixed list of three entries and hands it to the adapter. The empty image is shown
     * only when the list has no entries; with three entries the else branch hides it, shows the
     * header and sets the items.
     */
    public void buildView() {
        List<BookEmrPatient> list = new ArrayList<>();
        BookEmrPatient emrPatient = new BookEmrPatient();
        emrPatient.complaint = "2013-3-15 左手末节指开放性骨折";
        BookEmrPatient emrPatient1 = new BookEmrPatient();
        emrPatient1.complaint = "2018-13-15 小脑放射性粉粹骨折";
        BookEmrPatient emrPatient2 = new BookEmrPatient();
        emrPatient2.complaint = "2018-13-15 股骨头坏死摘除手术";
        list.add(emrPatient);
        list.add(emrPatient1);
        list.add(emrPatient2);
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            adapter.setItems(list);
        }
    }
}
