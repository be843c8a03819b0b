/*
 * Patient list for picking patients, using the same two kinds of maps as the group picker:
 * selectedPatNames from patient id to name, and groupMemberCounts from group id to selected count.
 * togglePat flips one patient and moves the count of every group that patient belongs to.
 * bindExtraView checks each row's marker from the name map.
 */
package mpat.ui.group.option;

import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import mpat.net.res.pat.details.PatDetails;

public class PatDetailsOptionAdapter extends PatAdapter {

    private HashMap<String, String> selectedPatNames;
    private HashMap<String, Integer> groupMemberCounts;

    public PatDetailsOptionAdapter(HashMap<String, Integer> groupMemberCounts, HashMap<String, String> selectedPats) {
        this.groupMemberCounts = groupMemberCounts;
        this.selectedPatNames = selectedPats;
    }

    public void togglePat(PatDetails details) {
        boolean isRemove = false;
        String patId = details.getFollowDocpat().id;
        List<String> groupIds = details.getGroupIds();
        if (selectedPatNames.containsKey(patId)) {// 取消选中
            selectedPatNames.remove(patId);
            isRemove = true;
        } else {
            String name = details.getName();
            selectedPatNames.put(patId, name);
        }
        // Each group in the patient's group list moves by one; a missing group counts as 0, and
        // nothing below 0 is stored.
        updateGroupCounts(groupIds, isRemove);
        notifyDataSetChanged();
    }

    // 修改相关分组的成员数量
    private void updateGroupCounts(List<String> groupIds, boolean isRemove) {
        Integer zero = Integer.valueOf(0);
        for (int i = 0; i < groupIds.size(); i++) {
            String groupId = groupIds.get(i);
            Integer count = groupMemberCounts.get(groupId);
            if (count == null) {
                count = zero;
            }
            if (isRemove) {
                count -= 1;
            } else {
                count += 1;
            }
            if (count < 0) count = zero;
            groupMemberCounts.put(groupId, count);
        }
    }

    public boolean isAllSelected() {
        // Compares the selected count against the inherited list size minus the inherited
        // vipCount.
        return selectedPatNames.size() == list.size() - vipCount;
    }

    @Override
    protected void bindExtraView(ImageView view, PatDetails details) {
        String patId = details.getFollowDocpat().id;
        // A patient with no entry, or with an empty stored name, shows unchecked.
        boolean isSelect = !TextUtils.isEmpty(selectedPatNames.get(patId));
        view.setSelected(isSelect);
    }
}
