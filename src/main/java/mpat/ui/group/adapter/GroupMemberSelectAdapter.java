/*
 * Patient list for choosing members to add to one group. Taps toggle patient ids in
 * selectedPatIds, and each row's marker shows selected both for toggled patients and for patients
 * already in the target group.
 */
package mpat.ui.group.adapter;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.group.option.PatAdapter;

/**
 * @description 选择分组成员
 */
public class GroupMemberSelectAdapter extends PatAdapter {

    private String groupId;
    private List<String> selectedPatIds = new ArrayList<>();

    public GroupMemberSelectAdapter(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getSelectedPatIds() {
        // Returns the live list, so later toggles show through it.
        return selectedPatIds;
    }

    public void toggleSelection(String patId) {
        boolean isContain = selectedPatIds.contains(patId);
        if (isContain) {
            selectedPatIds.remove(patId);
        } else {
            selectedPatIds.add(patId);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindExtraView(ImageView view, PatDetails details) {
        Pat patVo = details.getUserPat();
        boolean isContain = selectedPatIds.contains(patVo.id);
        // 当前所属组
        if (!isContain) {
            List<String> groupIds = details.getGroupIds();
            // Current members stay marked whether or not they were toggled; toggling one changes
            // only the list returned by getSelectedPatIds.
            if (groupIds.contains(groupId)) {
                isContain = true;
            }
        }
        view.setSelected(isContain);
    }
}
