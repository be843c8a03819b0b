/*
 * Builds a prescription for the patient passed in the "bean" intent extra by keeping two lists,
 * diagnoses and drugs, that their adapters display. Diagnoses arrive one at a time as
 * GetDiagnoseObj events, which PreChooseDiagnoseActivity posts when a search result is tapped.
 * Drugs arrive as a whole ArrayList event that replaces the list. Editing a drug loads a drug
 * dictionary on first use, then opens DrugAddPopup, and the popup's result replaces the row at
 * selectedDrugIndex. Submitting sends the doctor id, the diagnosis ids, the patient and the drugs,
 * and the save response posts PrescriptionFinished and closes the screen.
 */
package brirolin.ui.activity.pre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;

import brirolin.R;
import brirolin.net.prescription.DrugDictionaryRequest;
import brirolin.net.prescription.SavePrescriptionRequest;
import brirolin.net.res.pre.GetDiagnoseRes;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.net.res.pre.GetPreHistoryRes;
import brirolin.ui.event.PrescriptionFinished;
import brirolin.ui.prescription.ChosenDiagnoseAdapter;
import brirolin.ui.prescription.ChosenDrugAdapter;
import brirolin.ui.view.popup.DrugAddPopup;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.bean.PatientBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MPrescriptionActivity extends BaseActivity {
    /**
     * The add-drug row opens the drug center, carrying along the drugs chosen so far.
     */
    private View addDrugView;
    private RecyclerView diagnoseList;
    private ChosenDiagnoseAdapter diagnoseAdapter;
    private DrugAddPopup drugPopup;
    private RecyclerView drugList;
    private ChosenDrugAdapter drugAdapter;
    private DrugDictionaryRequest drugPreRequest;
    /**
     * Cached drug dictionary; null means it is not loaded yet, so the next edit requests it before
     * showing the popup.
     */
    private GetDrugPreRes drugPreRes;
    private PatientBean patient;
    /**
     * Shared by reference with drugAdapter, so every change here is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<>();
    ArrayList<GetDiagnoseRes.GetDiagnoseObj> diagnoses = new ArrayList<>();
    /**
     * Set by onEdit and read later by OnBack and onPopupBack to know which drug row the popup
     * result replaces; it stays -1 until the first edit.
     */
    private int selectedDrugIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mprescription);
        setBarColor();
        setBarBack();
        // May be null; initViews fills the patient header only when it is present.
        this.patient = (PatientBean) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "开处方");
        setBarTvText(2, -16734799, "处方记录");
        initViews();
        // Registration comes after initViews because both event handlers call adapters that
        // initViews creates.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        this.addDrugView = findViewById(R.id.rl_add_drug);
        this.diagnoseList = findViewById(R.id.rc_diagnose);
        final TextView patNameView = findViewById(R.id.tv_pat_name);
        TextView patAgeView = findViewById(R.id.tv_pat_age);
        TextView patSexView = findViewById(R.id.tv_pat_sex);
        // Lays out chosen diagnoses in three spans, with vertical scrolling turned off so the list
        // does not scroll on its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.diagnoseList.setLayoutManager(layoutManager);
        this.diagnoseAdapter = new ChosenDiagnoseAdapter(this.diagnoses, getResources(), this);
        this.diagnoseAdapter.setOnItemClickListener(new ChosenDiagnoseAdapter.OnChosenDiagnoseClickListener() {
            @Override
            public void onItemClick(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MPrescriptionActivity.this);
                builder.setMessage("是否删除此疾病诊断吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is captured when the dialog opens and read again only when
                        // "yes" is tapped.
                        MPrescriptionActivity.this.diagnoses.remove(MPrescriptionActivity.this.diagnoses.get(position));
                        MPrescriptionActivity.this.diagnoseAdapter.notifyDataSetChanged();
                    }
                });
                // A null listener makes the negative button just dismiss the dialog.
                builder.setNegativeButton("否", (DialogInterface.OnClickListener) null);
                builder.show();
            }
        });
        this.diagnoseList.setAdapter(this.diagnoseAdapter);
        this.drugList = findViewById(R.id.rc_drug);
        if (this.patient != null) {
            patNameView.setText(this.patient.name + "");
            patAgeView.setText(this.patient.age + "岁");
            patSexView.setText(this.patient.sex + "");
        }
        // Vertical scrolling is turned off, as for the diagnosis grid.
        this.drugList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        this.addDrugView.setOnClickListener(this);
        this.drugAdapter = new ChosenDrugAdapter(this.drugs, getResources(), this);
        this.drugAdapter.setOnChosenDrugActionListener(new ChosenDrugAdapter.OnChosenDrugActionListener() {
            @Override
            public void onRemove(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MPrescriptionActivity.this);
                builder.setMessage("是否删除此药品？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MPrescriptionActivity.this.drugs.remove(MPrescriptionActivity.this.drugs.get(position));
                        MPrescriptionActivity.this.drugAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", (DialogInterface.OnClickListener) null);
                builder.show();
            }

            @Override
            public void onEdit(int position) {
                // Recorded before the possible dictionary request, so the asynchronous OnBack
                // still knows which row is being edited.
                MPrescriptionActivity.this.selectedDrugIndex = position;
                // The drug dictionary is loaded once, then the popup is shown
                if (MPrescriptionActivity.this.drugPreRes == null) {
                    MPrescriptionActivity.this.drugPreRequest = new DrugDictionaryRequest(MPrescriptionActivity.this);
                    // The response comes back through OnBack, which shows the popup and dismisses
                    // the progress dialog started on the next line.
                    MPrescriptionActivity.this.drugPreRequest.doRequest();
                    MPrescriptionActivity.this.dialogShow();
                    return;
                }
                MPrescriptionActivity.this.showDrugPopup(position);
            }

            @Override
            public void onIncrease(int position) {
                GetDurgListRes.DrugObj drugObj = MPrescriptionActivity.this.drugs.get(position);
                // The quantity is changed on the stored object itself; set() writes back that same
                // object.
                drugObj.amout++;
                MPrescriptionActivity.this.drugs.set(position, drugObj);
                MPrescriptionActivity.this.drugAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDecrease(int position) {
                GetDurgListRes.DrugObj drugObj = MPrescriptionActivity.this.drugs.get(position);
                // Quantity never goes below 1: from 2 a tap gives 1, and a further tap only shows
                // a toast and leaves it at 1.
                if (drugObj.amout == 1) {
                    ToastUtil2.showToast("已到最小数量");
                    return;
                }
                drugObj.amout--;
                MPrescriptionActivity.this.drugs.set(position, drugObj);
                MPrescriptionActivity.this.drugAdapter.notifyDataSetChanged();
            }
        });
        this.drugList.setAdapter(this.drugAdapter);
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(MPrescriptionHistoryActivity.class);
    }

    /**
     * Reuses one popup instance and re-binds it to the dictionary and the drug at position on each
     * call.
     */
    private void showDrugPopup(int position) {
        if (this.drugPopup == null) {
            this.drugPopup = new DrugAddPopup(this);
        }
        this.drugPopup.setOnPopupBackListener(this);
        this.drugPopup.bindDrug(this.drugPreRes, this.drugs.get(position));
        this.drugPopup.showLocation(80);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_bottom) {
            // Checks run in order: at least one diagnosis first, then at least one drug, before
            // anything is sent.
            if (this.diagnoses.size() == 0) {
                ToastUtil2.showToast("请选择疾病诊断");
            } else if (this.drugs.size() == 0) {
                ToastUtil2.showToast("请选择药品");
            } else {
                // Only the diagnosis ids are sent, not the whole objects.
                ArrayList<String> diagnosesChosen = new ArrayList<>();
                Iterator<GetDiagnoseRes.GetDiagnoseObj> iterator = this.diagnoses.iterator();
                while (iterator.hasNext()) {
                    GetDiagnoseRes.GetDiagnoseObj obj = iterator.next();
                    diagnosesChosen.add(obj.id);
                }
                SavePrescriptionRequest request = new SavePrescriptionRequest(this);
                request.setPrescriptionInfo(application.getUserDoc().id, diagnosesChosen, this.patient, this.drugs);
                // The progress dialog is dismissed in OnBack when the save response arrives.
                dialogShow();
                request.doRequest();
            }
        } else if (id == R.id.tv_search) {
            ActivityNavigator.startActivity(PreChooseDiagnoseActivity.class);
        } else if (id == R.id.rl_add_drug) {
            ActivityNavigator.startActivityWithArgs(MDrugCenterActivity.class, this.drugs);
        } else {
            super.onClick(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetDiagnoseRes.GetDiagnoseObj obj) {
        if (obj == null) {
            return;
        }
        boolean add = true;
        Iterator<GetDiagnoseRes.GetDiagnoseObj> iterator = this.diagnoses.iterator();
        while (true) {
            if (iterator.hasNext()) {
                if (TextUtils.equals(obj.id, iterator.next().id)) {
                    add = false;
                    break;
                }
            } else {
                break;
            }
        }
        if (add) {
            this.diagnoses.add(obj);
            this.diagnoseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<GetDurgListRes.DrugObj> drugsSelected) {
        if (drugsSelected != null) {
            this.drugs.clear();
            this.drugs.addAll(drugsSelected);
            this.drugAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnBack(int cmdCode, Object object, String error, String msg) {
        if (cmdCode != 5021) {
            if (cmdCode == 50221) {
                GetPreHistoryRes historyRes = (GetPreHistoryRes) object;
                PrescriptionFinished finished = new PrescriptionFinished();
                finished.preHistoryRes = historyRes;
                // Posts the history response as a PrescriptionFinished event, then shows the
                // server message and closes the screen.
                EventBus.getDefault().post(finished);
                ToastUtil2.showToast(msg);
                finish();
            }
        } else {
            GetDrugPreRes res = (GetDrugPreRes) object;
            // A null result leaves drugPreRes null, so the next edit requests the dictionary
            // again.
            if (res != null) {
                this.drugPreRes = res;
                if (this.drugPopup == null) {
                    this.drugPopup = new DrugAddPopup(this);
                }
                this.drugPopup.setOnPopupBackListener(this);
                // Binds the drug that onEdit selected before the dictionary request went out.
                this.drugPopup.bindDrug(this.drugPreRes, this.drugs.get(this.selectedDrugIndex));
                this.drugPopup.showLocation(80);
            }
        }
        // Runs for every code, closing the progress dialog opened by either request.
        dialogDismiss();
        super.OnBack(cmdCode, object, error, msg);
    }

    @Override
    public void onPopupBack(int cmd, int position, Object bean) {
        // Command 1243 carries the edited DrugObj, which replaces the row at selectedDrugIndex.
        if (cmd == 1243) {
            GetDurgListRes.DrugObj drugObj = (GetDurgListRes.DrugObj) bean;
            this.drugs.set(this.selectedDrugIndex, drugObj);
            this.drugAdapter.notifyDataSetChanged();
        }
        super.onPopupBack(cmd, position, bean);
    }
}
