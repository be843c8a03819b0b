/*
 * Shows the visit type names in a list and reports a tap as popup code 1130. setVisitTypes fills
 * the list from the reply's entries, and onItemClick closes the popup and passes on the tapped
 * index. That index matches the index in the list given to setVisitTypes, because names are added
 * in that order.
 */
package com.elvitec.pat.mhealthcare.ui.popup.healthcontrol;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;
import com.elvitec.pat.mhealthcare.ui.bean.VisitTypeBean;

import java.util.ArrayList;

import modulebase.ui.popup.BasePopupWindow;

/**
 * Lists the visit types by name; the chosen one goes back as popup 1130 with a VisitTypeBean.
 */
public class VisitTypePopup extends BasePopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;

    public VisitTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_visit_type);
        listView = (ListView) findViewById(R.id.visit_type_lv);
        listView.setOnItemClickListener(this);
        findViewById(R.id.visit_type_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Needs onCreate to have run, since listView is assigned there. An empty list shows no rows,
     * and each call replaces the adapter, so rows never pile up.
     */
    public void setVisitTypes(ArrayList<GetVisitTypeRes.GetVisitType> visitTypes) {
        ArrayList<String> names = new ArrayList<>();
        for (GetVisitTypeRes.GetVisitType type : visitTypes) {
            names.add(type.dicName);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        VisitTypeBean bean = new VisitTypeBean();
        // Example: for types A, B, C, a tap on B gives position 1, which is sent both as the
        // second argument and as choosePosition.
        bean.choosePosition = position;
        if (onPopupBackListener != null) {
            onPopupBackListener.onPopupBack(1130, position, bean);
        }
    }
}
