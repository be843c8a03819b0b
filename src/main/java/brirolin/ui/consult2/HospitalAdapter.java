/*
 * Backs a BaseAdapter list of YyghYyxx and shows yymc on each row; setData replaces the list and
 * turns null into an empty one, so getCount never fails.
 */
package brirolin.ui.consult2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.res.YyghYyxx;

/**
 * 医院列表：one row per hospital, showing its name.
 */
public class HospitalAdapter extends BaseAdapter {
    private Context context;
    private List<YyghYyxx> hospitals = new ArrayList<>();

    public HospitalAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<YyghYyxx> hospitals) {
        // setData does not notify the list, so a caller calls notifyDataSetChanged afterwards for
        // the list to redraw.
        this.hospitals = hospitals == null ? new ArrayList<YyghYyxx>() : hospitals;
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public YyghYyxx getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, and its name is rebound every
        // time.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hos_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).yymc);
        return convertView;
    }
}
