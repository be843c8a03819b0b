/*
 * Shows one abnormal index as a page. The host hands over the data with setAbnormalDetails, and
 * the four text fields are filled once both the data and the views exist. A tap anywhere on the
 * page goes to the host activity if that activity implements AbnormalIndexListener. Data and views
 * may arrive in either order, so both onCreateView and setAbnormalDetails call showDetails, which
 * returns early until both are present.
 */
package com.example.mnurse.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;

/**
 * 一个异常指标(一页):名称、结果和单位、偏高/偏低、参考范围。点击交给宿主 activity(AbnormalIndexListener)。
 */
public class AbnormalIndexFragment extends Fragment implements View.OnClickListener {

    public interface AbnormalIndexListener {
        void onClick(View view);
    }

    private AbnormalIndexListener listener;
    private PhysicalExaminationRes.AbnormalIndexsDetails details;
    private TextView nameText, valueText, directText, rangeText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves it null, so taps are ignored instead
        // of causing a ClassCastException.
        if (context instanceof AbnormalIndexListener) {
            listener = (AbnormalIndexListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abnormal_index, container, false);
        nameText = view.findViewById(R.id.tv_name);
        valueText = view.findViewById(R.id.tv_number);
        directText = view.findViewById(R.id.tv_direct);
        rangeText = view.findViewById(R.id.tv_range);
        view.setOnClickListener(this);
        showDetails();
        return view;
    }

    /**
     * May come before the page's view exists; it is shown once the view is made.
     */
    public void setAbnormalDetails(PhysicalExaminationRes.AbnormalIndexsDetails details) {
        this.details = details;
        showDetails();
    }

    private void showDetails() {
        if (details == null || nameText == null) {
            return;
        }
        nameText.setText(details.getIndexName());
        // A null unit becomes an empty string, so the text never ends in "null"; for example,
        // value 6.2 with unit mmol/L shows "6.2 mmol/L", and with no unit it shows "6.2 ".
        valueText.setText(details.getIndexValue() + " " + (details.getUnit() == null ? "" : details.getUnit()));
        directText.setText(details.getIndexDirect());
        rangeText.setText("参考范围:" + (details.getReferenceRange() == null ? "" : details.getReferenceRange()));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
