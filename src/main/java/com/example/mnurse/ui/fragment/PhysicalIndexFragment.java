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
 * 全部指标中的一项(一页):项目名和异常/总数。点击交给宿主 activity(IndexFragmentListener)。
 */
public class PhysicalIndexFragment extends Fragment implements View.OnClickListener {

    public interface IndexFragmentListener {
        void onClick(View view);
    }

    private IndexFragmentListener listener;
    private PhysicalExaminationRes.AllIndexsContent content;
    private TextView nameText, countText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IndexFragmentListener) {
            listener = (IndexFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physical_index, container, false);
        nameText = view.findViewById(R.id.tv_name);
        countText = view.findViewById(R.id.tv_number);
        view.setOnClickListener(this);
        showContent();
        return view;
    }

    /**
     * May come before the page's view exists; it is shown once the view is made.
     */
    public void setContent(PhysicalExaminationRes.AllIndexsContent content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        if (content == null || nameText == null) {
            return;
        }
        nameText.setText(content.getIndexName());
        countText.setText("异常 " + content.getAbnormalCount() + " 项 / 共 " + content.getTotalCount() + " 项");
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
