/*
 * Home page that shows a vertical, spaced list of clickable rows built locally, with no request.
 */
package mdistance.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mdistance.R;
import mdistance.ui.adapter.PatHomeAdapter;
import mdistance.ui.decor.ItemSpaceDecoration;
import modulebase.ui.base2.BasePage;

public class DistanceHomeFragment extends BasePage{

    private RecyclerView recyclerView;
    private PatHomeAdapter adapter;

    public DistanceHomeFragment(Context context) {
        super(context);

    }

    @Override
    protected void onCreateContent() {
        // Inflated with no parent and made the page root before any findView call.
        setRootView(LayoutInflater.from(context).inflate(R.layout.pager_distance_home_layout,null));
        recyclerView=(RecyclerView)findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter=new PatHomeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());

        // Items are set right after the adapter is attached.
        adapter.setItems(buildView());
        adapter.setClickable(true);
    }

    public List<String> buildView(){
        List<String> patHomes=new ArrayList<>();
        // Twenty rows, each a fixed string with the index 0 to 19 appended, so the last ten end in
        // two digits.
        for (int i=0;i<20;i++)
            patHomes.add("330681********666"+i);
        return patHomes;
    }
}
