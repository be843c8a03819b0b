/*
 * Checks the codes DepFilterAdapter reports as checkboxes are tapped, with no laid-out list. The
 * test builds three groups, then creates and binds one holder per position by hand and taps each
 * holder's checkbox. Position 0 is a group with a null code and no departments, which the
 * assertions treat as 全部.
 */
package dranodor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.ui.list.income.DepFilterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The department filter of the manager statistics: the codes it hands on as taps check and
 * uncheck departments and "全部".
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentFilterTest {

    /**
     * Builds a group whose name equals its code and whose departments carry only the given codes;
     * with no codes the list is empty, not null.
     */
    private static GetDepRes.DepObjDe group(String code, String... deptCodes) {
        GetDepRes.DepObjDe group = new GetDepRes.DepObjDe();
        group.deptCode = code;
        group.deptName = code;
        group.operatingDatas = new ArrayList<>();
        for (String deptCode : deptCodes) {
            GetDepRes.DepObj dept = new GetDepRes.DepObj();
            dept.deptCode = deptCode;
            group.operatingDatas.add(dept);
        }
        return group;
    }

    /**
     * One holder per position, bound once; tap reaches a row's checkbox through it.
     */
    private RecyclerView.ViewHolder[] holders;

    private void tap(int position) {
        holders[position].itemView.findViewById(R.id.cb_relationship).performClick();
    }

    @Test
    public void codesFollowTheCheckedDepartments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<GetDepRes.DepObjDe> groups = new ArrayList<>();
        groups.add(group(null));
        groups.add(group("A", "a1", "a2"));
        groups.add(group("B", "b1"));
        DepFilterAdapter adapter = new DepFilterAdapter(groups, activity.getResources(), activity, list);
        holders = new RecyclerView.ViewHolder[3];
        FrameLayout parent = new FrameLayout(activity);
        // Holders are created and bound directly, so their views exist without a layout pass.
        for (int i = 0; i < 3; i++) {
            holders[i] = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holders[i], i);
        }

        // Every department starts checked, and the codes come in group order, joined by commas.
        assertEquals("a1,a2,b1", adapter.getSelectedCodes());
        // Unchecking group B drops b1, tapping the first row checks all again, and tapping it once
        // more clears all, giving an empty string.
        tap(2);
        assertEquals("a1,a2", adapter.getSelectedCodes());
        tap(0);
        assertEquals("a1,a2,b1", adapter.getSelectedCodes());
        tap(0);
        assertEquals("", adapter.getSelectedCodes());
        // Checking both groups one at a time restores the full list.
        tap(1);
        tap(2);
        assertEquals("a1,a2,b1", adapter.getSelectedCodes());
    }
}
