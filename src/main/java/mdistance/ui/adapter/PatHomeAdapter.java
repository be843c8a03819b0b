/*
 * Lists plain strings, each shown in a row's ID-card text view. Holders are built by
 * createPatHomeHolder and filled by bindHolder. A tap on any row opens
 * MDistancePatHomePageActivity through ActivityNavigator.
 */
package mdistance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import mdistance.R;
import mdistance.ui.activity.emr.MDistancePatHomePageActivity;
import modulebase.util.ActivityNavigator;

/***
 *   档案列表
 *
 */
public class PatHomeAdapter extends DataAdapter<String, BaseViewHolder> {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createPatHomeHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindHolder((PatHomeHolder) holder, position);
    }

    protected PatHomeHolder createPatHomeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distance_home, parent, false);
        return new PatHomeHolder(view);
    }

    protected void bindHolder(PatHomeHolder holder, int position) {
        // Each item string goes straight into idcardTv; the name and info views are looked up in
        // the holder but not filled here.
        String idCard = items.get(position);
        holder.idcardTv.setText(idCard);
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        // The tapped position is not read, so every row starts the page with the same single
        // extra.
        String[] stringExtras = new String[]{"0000"};
        ActivityNavigator.startActivity(MDistancePatHomePageActivity.class, stringExtras);
    }

    class PatHomeHolder extends BaseViewHolder{

        private TextView nameTv, infoTv, idcardTv;

        public PatHomeHolder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.name_tv);
            infoTv = itemView.findViewById(R.id.info_tv);
            idcardTv = itemView.findViewById(R.id.idcard_tv);
        }
    }
}
