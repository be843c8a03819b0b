/*
 * List adapter that lets the user tick video devices with checkboxes and keeps the ticked device
 * ids in selectedIds. Each row's checkbox shows whether its id is in that list, and a click adds
 * or removes the id and then redraws.
 */
package mvideo.ui.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.tee3.avd.VideoDevice;

import java.util.List;

import mvideo.R;

public class VideoDeviceAdapter extends BaseAdapter {

    Context context;
    List<VideoDevice> devices;
    List<String> selectedIds;


    /**
     * Returns the live list, so later ticks show up in the list the caller holds.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates a row only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_video, null);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View view, int position) {
        final CheckBox checkBox = view.findViewById(R.id.cbUser);
        final VideoDevice device = devices.get(position);
        checkBox.setText(device.getDescription());
        // The checked state is recomputed from selectedIds on every bind, so a reused row never
        // keeps another device's state.
        checkBox.setChecked(selectedIds.contains(device.getId()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tick is undone with a toast when more than two ids are already held. For
                // example, with ids A, B and C held, ticking D unchecks it again. Unticking
                // removes the id.
                if (checkBox.isChecked()) {
                    if (selectedIds.size() > 2) {
                        checkBox.setChecked(false);
                        Toast.makeText(context, "最多加入两路视频", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedIds.add(device.getId());
                    }
                } else {
                    selectedIds.remove(device.getId());
                }
                // Redraws so that every row reads selectedIds again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
