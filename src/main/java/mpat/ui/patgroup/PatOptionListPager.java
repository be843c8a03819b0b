/*
 * Flat patient list of the picker. Its adapter is built from the selected id and name maps of the
 * hosting PatOptionChatActivity. Each tap toggles that patient and tells the activity whether all
 * patients are now selected. The context must be that activity.
 */
package mpat.ui.patgroup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.group.option.PatDetailsOptionAdapter;

/**
 * 患者列表
 */
public class PatOptionListPager extends PatListPager {

    private PatDetailsOptionAdapter selectAdapter;

    public PatOptionListPager(Context context) {
        super(context);
    }

    @Override
    public void onInitView() {
        HashMap<String, Integer> mapId = ((PatOptionChatActivity) context).getSelectedIds();
        HashMap<String, String> mapName = ((PatOptionChatActivity) context).getSelectedNames();
        selectAdapter = new PatDetailsOptionAdapter(mapId, mapName);
        applyAdapter(selectAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatDetails item = selectAdapter.getItem(position);
        // The toggle happens before isAllSelected is read, so the activity receives the state
        // after this tap.
        selectAdapter.togglePat(item);
        ((PatOptionChatActivity) context).setAllSelected(selectAdapter.isAllSelected());
    }

    public void refreshAdapter() {
        selectAdapter.notifyDataSetChanged();
    }
}
