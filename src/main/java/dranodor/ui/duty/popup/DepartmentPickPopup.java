/*
 * Lets the user pick a department from a two-level list: one list holds the first level, and a
 * second list holds the children of whichever first-level entry was tapped. setDepartments fills
 * the first level. On its first call it also wires both adapters, giving the first a click
 * listener that copies the tapped entry's children into the second list. On confirm, the selected
 * positions kept by the two adapters are turned into a ReportDetail of codes and titles. That
 * result goes to the listener with request code 1220, so setDepartments must run before a confirm
 * click, which reads both adapters.
 */
package dranodor.ui.duty.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.popup.BasePopupWindow;

import dranodor.R;
import dranodor.net.res.to_duty.GetBookDepRes;
import dranodor.ui.adapter.DutyBookDepAdapter;
import dranodor.ui.dept.ReportDetail;

public class DepartmentPickPopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView firstLevelList, secondLevelList;
    /**
     * Both lists are shared with their adapters and refilled in place, so the adapters are never
     * replaced.
     */
    private ArrayList<GetBookDepRes.AddressBookDepObj> firstItems = new ArrayList<>();
    private ArrayList<GetBookDepRes.AddressBookDepObj> secondItems = new ArrayList<>();
    private Context context;
    private DutyBookDepAdapter firstAdapter, secondAdapter;
    private int type = 0;
    private TextView titleView;

    public DepartmentPickPopup(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_select_book_dep);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        firstLevelList = (RecyclerView) findViewById(R.id.wl_sex);
        secondLevelList = (RecyclerView) findViewById(R.id.wl_dep);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setDepartments(ArrayList<GetBookDepRes.AddressBookDepObj> items) {
        firstItems.clear();
        if (items != null && items.size() > 0) {
            firstItems.addAll(items);
        }
        titleView.setText("科室");
        type = 1220;
        if (firstAdapter == null) {
            firstLevelList.setLayoutManager(new LinearLayoutManager(context));
            firstAdapter = new DutyBookDepAdapter(firstItems, context.getResources(), context);
            // Tapping a first-level row replaces the second-level list with that row's children. A
            // row without children gives an empty list, so children left from an earlier row are
            // cleared.
            firstAdapter.setOnItemClickListener(new DutyBookDepAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ArrayList<GetBookDepRes.AddressBookDepObj> secondLevelItems = firstItems.get(position).children;
                    if (secondLevelItems == null) {
                        secondLevelItems = new ArrayList<>();
                    }
                    secondItems.clear();
                    secondItems.addAll(secondLevelItems);
                    secondAdapter.notifyDataSetChanged();
                }
            });
            firstLevelList.setAdapter(firstAdapter);

            secondLevelList.setLayoutManager(new LinearLayoutManager(context));
            secondAdapter = new DutyBookDepAdapter(secondItems, context.getResources(), context);
            secondLevelList.setAdapter(secondAdapter);
        } else {
            // Later calls refresh only the first level; the second level keeps the children it
            // shows until another first-level row is tapped.
            firstAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            ReportDetail result = new ReportDetail();
            int firstSelectedPosition = firstAdapter.getSelectedPosition();
            // The chosen first-level entry's code goes to content and its title to footer.
            GetBookDepRes.AddressBookDepObj firstSelectDepObj = firstItems.get(firstSelectedPosition);
            result.content = firstSelectDepObj.code;
            result.footer = firstSelectDepObj.title;
            // The second-level pick is read only when the chosen first-level entry has children.
            // Its position indexes that entry's own children list, which is what the second list
            // shows after a tap. The child's code fills title and its title fills subtitle.
            if (firstSelectDepObj.children != null && firstSelectDepObj.children.size() > 0) {
                int secondSelectedPosition = secondAdapter.getSelectedPosition();
                GetBookDepRes.AddressBookDepObj secondSelectDepObj = firstSelectDepObj.children.get(secondSelectedPosition);
                result.subtitle = secondSelectDepObj.title;
                result.title = secondSelectDepObj.code;
            }

            onPopupBackListener.onPopupBack(type, 0, result);
        }

    }
}
