/*
 * Shows prescription history records as cards, each with doctor, time, status, number, patient,
 * diagnoses and a nested list of its drugs, plus an optional footer row driven by the loading and
 * noMore flags. onBindViewHolder builds a new DrugHistoryAdapter for each bound card, and taps on
 * its drug rows or on the card itself reach the PrescriptionClickListener as a detail click for
 * that card. The docType string, set through setDocType, decides whether a card's start view can
 * appear. setLoading switches the loading footer on or off and rebinds every row, stopping the
 * last bound footer's animation when loading ends.
 */
package brirolin.ui.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre.GetPreHistoryRes;
import modulebase.util.CommonUtil;

/**
 * 处方历史列表
 */
public class PrescriptionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list object passed to the constructor; any position below records.size() maps
     * straight to the entry at that index.
     */
    private ArrayList<GetPreHistoryRes> records = new ArrayList<>();
    private int index = 0;
    private boolean loading = false;
    private boolean noMore = false;
    /**
     * Compared against "PHAR" during binding; any other value, including this default, hides the
     * start view on every card.
     */
    public String docType = "DOC";
    private Context context;
    Resources resources;

    private PrescriptionClickListener listener;

    public PrescriptionHistoryAdapter(ArrayList<GetPreHistoryRes> records, Resources resources, Context context) {
        this.records = records;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Rebinds every row, because docType decides which branch sets start-view visibility and
     * status color.
     */
    public void setDocType(String docType) {
        this.docType = docType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // View type 111 is a record card and 112 is the footer, which exists only at index
        // records.size() while loading or noMore is set.
        if (loading) {
            if (position < records.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < records.size()) {
                return 111;
            } else {
                return 112;
            }

        } else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            return new PrescriptionViewHolder(View.inflate(context, R.layout.item_pre_history_list, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            // getItemViewType returns only 111 or 112, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PrescriptionViewHolder) {
            GetPreHistoryRes res = records.get(position);
            // A new nested adapter is attached on each bind and replaces whatever the recycled
            // holder showed; without a drugList, the adapter is set to null so no stale drug rows
            // remain. This code sets neither flag on the nested adapter, so it shows at most two
            // drugs.
            if (res.drugInfo!=null&&res.drugInfo.drugList!=null) {
                ((PrescriptionViewHolder)viewHolder).drugList.setLayoutManager(new LinearLayoutManager(context));
                DrugHistoryAdapter adapter = new DrugHistoryAdapter(res.drugInfo.drugList, resources,context);
                ((PrescriptionViewHolder)viewHolder).drugList.setAdapter(adapter);
                // A tap on any drug row opens the whole prescription: the drug index i is ignored
                // and the card's position is reported instead.
                adapter.setListener(new DrugHistoryAdapter.DrugClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        if (listener != null) {
                            listener.onDetailClick(position);
                        }
                    }
                });
            } else {
                ((PrescriptionViewHolder)viewHolder).drugList.setAdapter(null);
            }
            // If docInfo, consulterInfo or diagnosisInfoList is null, the matching text is cleared
            // on the recycled holder.
            if (res.docInfo!=null){
                ((PrescriptionViewHolder)viewHolder).doctorText.setText("开方医生："+res.docInfo.docName+"-"+res.docInfo.deptName);
            } else {
                ((PrescriptionViewHolder)viewHolder).doctorText.setText("");
            }
            ((PrescriptionViewHolder)viewHolder).createTimeText.setText(res.createTime+"");
            ((PrescriptionViewHolder)viewHolder).statusText.setText(res.statusDesc+"");
            ((PrescriptionViewHolder)viewHolder).prescriptionNoText.setText(res.prescriptionNumber+"");
            // The patient line reads name, sex and age separated by spaces, followed by the age
            // unit.
            if (res.consulterInfo!=null){
                ((PrescriptionViewHolder)viewHolder).patientInfoText.setText(res.consulterInfo.consulterName+" "+res.consulterInfo.consulterSex+" "+res.consulterInfo.consulterAge+"岁");
            } else {
                ((PrescriptionViewHolder)viewHolder).patientInfoText.setText("");
            }
            // Joins diagnosis names with full-width commas, so [A, B, C] gives A，B，C. While the
            // text so far is empty, a name replaces it instead of being appended, so leading empty
            // names drop out, and an empty list gives an empty string.
            if (res.diagnosisInfoList!=null){
                String diagnoses = "";
                for (GetPreHistoryRes.DiagnoseObj obj:res.diagnosisInfoList){
                    if (TextUtils.isEmpty(diagnoses)){
                        diagnoses = obj.diagnosisName;
                    }else {
                        diagnoses = diagnoses +"，"+obj.diagnosisName;
                    }
                }
                ((PrescriptionViewHolder)viewHolder).diagnoseText.setText(diagnoses+"");
            } else {
                ((PrescriptionViewHolder)viewHolder).diagnoseText.setText("");
            }

            // Outside PHAR mode the start view is always hidden, and the status is colored red_fc
            // for 0, green_00 for 1, red for 2 and black88 for anything else.
            if (!TextUtils.equals("PHAR",docType)){
                ((PrescriptionViewHolder)viewHolder).startView.setVisibility(View.GONE);
                if (TextUtils.equals("0",res.status)){
                    ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.red_fc));
                }else if (TextUtils.equals("1",res.status)){
                    ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.green_00));
                }else if (TextUtils.equals("2",res.status)){
                    ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                }else {
                    ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.black88));
                }
            }else {
                ((PrescriptionViewHolder)viewHolder).startView.setVisibility(View.VISIBLE);
                // In PHAR mode only status 0 keeps the start view visible; other statuses get the
                // same colors as outside PHAR mode and hide it, so a recycled card does not keep a
                // visible start view.
                if (TextUtils.equals("0",res.status)){
                    ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.red_fc));
                }else {
                    if (TextUtils.equals("1",res.status)){
                        ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.green_00));
                    }else if (TextUtils.equals("2",res.status)){
                        ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    }else {
                        ((PrescriptionViewHolder)viewHolder).statusText.setTextColor(ContextCompat.getColor(context, R.color.black88));
                    }
                    ((PrescriptionViewHolder)viewHolder).startView.setVisibility(View.GONE);
                }
            }

            ((PrescriptionViewHolder)viewHolder).passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // All three card listeners report the position passed to this bind, not a
                        // position looked up at tap time.
                        listener.onPassClick(position);
                    }
                }
            });
            ((PrescriptionViewHolder)viewHolder).refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onRefuseClick(position);
                    }
                }
            });
            ((PrescriptionViewHolder)viewHolder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onDetailClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            loadingText = ((LoadMoreViewHolder)viewHolder).loadingText;
            loadingView = ((LoadMoreViewHolder)viewHolder).loadingView;
            // While loading, the footer shows the loading text and a running spinner; with only
            // noMore set, it stops the animation, hides the spinner and shows the end text.
            if (loading) {
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A footer slot is added at index records.size() whenever either flag is set, so 10
        // records while loading give 11 items, the last bound as the footer.
        if (loading || noMore) {
            return records.size() + 1;
        } else {
            return records.size();
        }
    }

    public void setListener(PrescriptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Footer views of this adapter. They are taken from the footer holder each time it is bound.
     */
    private TextView loadingText;
    private View loadingView;

    /**
     * Footer holder over item_load_more_bottom, holding a status text and a spinner view.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadingText;
        private final View loadingView;

        public LoadMoreViewHolder(View v) {
            super(v);
            loadingText = v.findViewById(R.id.tv_bottom);
            loadingView = v.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Card holder: drugList hosts the nested DrugHistoryAdapter, and startView's visibility is set
     * from docType and status on each bind.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView createTimeText;
        private final TextView statusText;
        private final TextView prescriptionNoText;
        private final TextView patientInfoText;
        private final TextView diagnoseText;
        private final TextView passButton;
        private final TextView refuseButton;
        private final TextView doctorText;
        private final View startView;
        private final View contentView;
        private final RecyclerView drugList;

        public PrescriptionViewHolder(View v) {
            super(v);
            createTimeText = v.findViewById(R.id.tv_time);
            statusText = v.findViewById(R.id.tv_status);
            prescriptionNoText = v.findViewById(R.id.tv_pre_no);
            patientInfoText = v.findViewById(R.id.tv_pat_info);
            diagnoseText = v.findViewById(R.id.tv_diagnose);
            passButton = v.findViewById(R.id.tv_pass);
            refuseButton = v.findViewById(R.id.tv_refuse);
            doctorText = v.findViewById(R.id.tv_doc);
            startView = v.findViewById(R.id.rv_start);
            contentView = v.findViewById(R.id.ll_content);
            drugList = v.findViewById(R.id.rc_drug);
        }
    }

    /**
     * Each callback receives the adapter position of the card; onDetailClick fires both for taps
     * on the card and for taps on its drug rows.
     */
    public interface PrescriptionClickListener {
        void onPassClick(int position);

        void onRefuseClick(int position);

        void onDetailClick(int position);
    }

    /**
     * When loading ends, this stops the spinner of the last bound footer, then rebinds so
     * getItemCount keeps or drops the footer; if noMore is also clear, the footer slot disappears.
     * loadingView is null until a footer has been bound, hence the null check.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!this.loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }
}
