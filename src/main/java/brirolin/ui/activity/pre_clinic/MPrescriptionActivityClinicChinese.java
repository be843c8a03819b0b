/*
 * Android screen where a clinic doctor writes a Chinese-medicine prescription for the patient
 * passed in the intent, then submits it. Diagnoses, allergies, the pharmacy and the drug list
 * arrive as EventBus events from picker screens and land in the lists that the adapters display.
 * Dictionary and decocting-style requests report back through OnBack, keyed by numeric codes, and
 * picker popups report through onPopupBack. The submit button checks the inputs, fills a
 * SavePreClinicReq from the patient record, the lists and the chosen frequency, usage and
 * decocting style, then sends it. The bus is registered in onCreate and unregistered in onDestroy.
 */
package brirolin.ui.activity.pre_clinic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.preclinic.DecoctingDrugStyleRequest;
import brirolin.net.preclinic.MedicalCheckRequest;
import brirolin.net.prescription.DrugDictionaryRequest;
import brirolin.net.req.pre_clinic.SavePreClinicReq;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre_clinic.AllergicClinic;
import brirolin.net.res.pre_clinic.DecoctingDrugStyleRes;
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.net.res.pre_clinic.PharmacyHos;
import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;
import brirolin.ui.drug.ChineseDrugChosenAdapter;
import brirolin.ui.drug.ChosenDiagnoseAdapter;
import brirolin.ui.drug.ChosenPreDiagnoseAdapter;
import brirolin.ui.drug.DecoctingStyleAdapter;
import brirolin.ui.view.popup.ClinicDrugAddPopup;
import brirolin.ui.view.popup.OptionPickerPopup;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方页面-中药
 */
public class MPrescriptionActivityClinicChinese extends BaseActivity {

    /**
     * Dosage text typed for the Chinese drugs; it is sent as tcmDosage only when the drug list is
     * not empty.
     */
    private EditText chineseInput;
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private RadioButton radioThree;
    private RecyclerView styleList;
    private DecoctingStyleAdapter styleAdapter;

    /**
     * Last pharmacy received over the bus; it stays null until one arrives, and then no
     * pharmacyCode is sent.
     */
    public PharmacyHos pharmacy;
    private TextView methodView;
    /**
     * Current frequency and usage selection, first set from the dictionary response (code 5021)
     * and changed through the pickers; every drug is stamped with them on submit.
     */
    public String frequencyName, frequencyCode, usageCode, usageName;
    private TextView frequencyView;
    private TextView addressView;
    private TextView phoneView;
    private TextView patNameView;
    private TextView patAgeView;
    private TextView patSexView;
    private View chineseLayout;
    private View addDrugLayout;
    private TextView patSummaryView;

    /**
     * These lists are the data behind the three adapters, so they are always cleared and refilled
     * or edited in place, never reassigned.
     */
    ArrayList<DrugClinic> drugs = new ArrayList<>();
    ArrayList<DiagnoseClinic> diagnoses = new ArrayList<>();
    ArrayList<AllergicClinic> allergics = new ArrayList<>();

    private ChineseDrugChosenAdapter drugAdapter;//中药适配器
    private ChosenDiagnoseAdapter diagnoseAdapter;//诊断适配器
    private ChosenPreDiagnoseAdapter allergicAdapter;//过敏适配器


    private RecyclerView diagnoseList, allergicList;//诊断、过敏列表
    private RecyclerView drugList;
    /**
     * Position of the drug being edited, set in onEdit and read when the edit popup returns (id
     * 1243); -1 until an edit starts.
     */
    private int selectedDrugIndex = -1;

    /**
     * 1, 2 or 3 depending on which radio button is checked; sent as the string transType.
     */
    public int prescriptionType = 1;
    private ClinicDrugAddPopup dosagePopup;//药品弹窗
    private DrugDictionaryRequest preRequest;
    private GetDrugPreRes drugPreRes;
    /**
     * Patient record from the intent extra "bean"; submission and the add-drug buttons read its
     * ddxx.obj booking data.
     */
    PatInfoClinic patInfo;

    /**
     * Loads the patient, builds the views, then registers for bus events before starting both
     * requests. Their results come back in OnBack under 5021 (dictionary) and 5091 (decocting
     * styles).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mprescription_clinic_chinese);
        setBarColor();
        setBarBack();
        patInfo = (PatInfoClinic) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "中药开处方");
        initViews();
        EventBus.getDefault().register(this);
        preRequest = new DrugDictionaryRequest(this);
        preRequest.doRequest();
        new DecoctingDrugStyleRequest(this).doRequest();
    }


    /**
     * Wires the click targets, the three radio buttons, the four lists and their adapters, and
     * fills the patient header.
     */
    private void initViews() {
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        findViewById(R.id.rl_add_drug_c).setOnClickListener(this);
        findViewById(R.id.tv_search_allergic).setOnClickListener(this);

        radioOne = findViewById(R.id.rb_a);
        radioTwo = findViewById(R.id.rb_b);
        radioThree = findViewById(R.id.rb_c);
        styleList = findViewById(R.id.rc_style);
        // Two-column grid with vertical scrolling turned off, so the style list does not scroll by
        // itself inside the page.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        styleList.setLayoutManager(manager);
        // decoctingStyles is a field initialiser, so it exists here even though it is declared
        // lower down; it stays empty until the 5091 response fills it.
        styleAdapter = new DecoctingStyleAdapter(decoctingStyles, getResources(), this);
        styleList.setAdapter(styleAdapter);

        // Each radio button only sets its value when it becomes checked; the unchecked callback
        // from the button being left is ignored.
        radioOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prescriptionType = 1;
                }
            }
        });
        radioTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prescriptionType = 2;
                }
            }
        });
        radioThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prescriptionType = 3;
                }
            }
        });

        chineseLayout = findViewById(R.id.rl_chinese);
        chineseInput = findViewById(R.id.et_chinese);
        addDrugLayout = findViewById(R.id.rl_add_drug);
        patNameView = findViewById(R.id.tv_pat_name);
        patAgeView = findViewById(R.id.tv_pat_age);
        patSexView = findViewById(R.id.tv_pat_sex);
        patSummaryView = findViewById(R.id.tv_des);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_address);
        frequencyView = findViewById(R.id.tv_fre);
        methodView = findViewById(R.id.tv_method);
        frequencyView.setOnClickListener(this);
        methodView.setOnClickListener(this);

        allergicList = findViewById(R.id.rc_allergic);
        diagnoseList = findViewById(R.id.rc_diagnose);
        // Three-column staggered grids, scrolling disabled, for the chosen diagnoses and
        // allergies.
        StaggeredGridLayoutManager diagnoseManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        StaggeredGridLayoutManager allergicManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        allergicList.setLayoutManager(allergicManager);
        diagnoseList.setLayoutManager(diagnoseManager);

        allergicAdapter = new ChosenPreDiagnoseAdapter(allergics, getResources(), this);
        allergicAdapter.setItemClickListener(new ChosenPreDiagnoseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Tapping an allergy chip asks for confirmation; the position is captured when the
                // dialog opens.
                AlertDialog.Builder builder = new AlertDialog.Builder(MPrescriptionActivityClinicChinese.this);
                builder.setMessage("是否删除此过敏史吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by object, taken through the captured position;
                        // List.remove(Object) drops the first equal element.
                        allergics.remove(allergics.get(position));
                        allergicAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        allergicList.setAdapter(allergicAdapter);
        diagnoseAdapter = new ChosenDiagnoseAdapter(diagnoses, getResources(), this);
        diagnoseAdapter.setItemClickListener(new ChosenDiagnoseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MPrescriptionActivityClinicChinese.this);
                builder.setMessage("是否删除此疾病诊断吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Same confirm-then-remove flow as for allergies, applied to the diagnosis
                        // list.
                        diagnoses.remove(diagnoses.get(position));
                        diagnoseAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        diagnoseList.setAdapter(diagnoseAdapter);

        drugList = findViewById(R.id.rc_drug);
        // Patient header is filled only when both patInfo and userInfo exist. The drug list setup
        // below runs in either case.
        if (patInfo != null && patInfo.userInfo != null) {
            String sex = "";
            PatInfoClinic.UserInfo userInfo = patInfo.userInfo;
            // Any gender value other than "M", including null, is shown as female.
            if (TextUtils.equals("M", userInfo.compatGender)) {
                sex = "男";
            } else {
                sex = "女";
            }
            // Example: name "X", gender "M", age 30 gives "X  男  30岁".
            patSummaryView.setText(userInfo.compatName + "  " + sex + "  " + userInfo.compatAge + "岁");
            addressView.setText("家庭住址：" + userInfo.areaName);
            phoneView.setText("手机号码：" + userInfo.compatMobile + "   " + "  就诊科室：" + userInfo.deptName);
        }

        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        drugList.setLayoutManager(mStaggeredGridLayoutManager);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        addDrugLayout.setOnClickListener(this);
        drugAdapter = new ChineseDrugChosenAdapter(drugs, getResources(), this);
        // Drug row actions: remove with confirmation, open the edit popup, and step the amount up
        // or down by one.
        drugAdapter.setOnDrugActionListener(new ChineseDrugChosenAdapter.ChineseDrugChosenListener() {
            @Override
            public void onRemove(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MPrescriptionActivityClinicChinese.this);
                builder.setMessage("是否删除此药品？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        drugs.remove(drugs.get(position));
                        drugAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }

            @Override
            public void onEdit(int position) {
                // The index is stored before the dictionary check, so the popup result later
                // replaces the right row.
                selectedDrugIndex = position;
                // Without the frequency and usage dictionary the popup cannot be bound, so the
                // dictionary is requested again and the progress dialog is shown; the user has to
                // tap edit again once it loads.
                if (drugPreRes == null) {
                    preRequest = new DrugDictionaryRequest(MPrescriptionActivityClinicChinese.this);
                    preRequest.doRequest();
                    dialogShow();
                    return;
                }
                showDrugPopup(position);
            }

            @Override
            public void onAdd(int position) {
                DrugClinic drug = drugs.get(position);
                // amout is kept as a string, so it is parsed, incremented and turned back into
                // text; "2" becomes "3".
                drug.amout = (Integer.parseInt(drug.amout) + 1) + "";
                drugs.set(position, drug);
                drugAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReduce(int position) {
                DrugClinic drug = drugs.get(position);
                // The amount never drops below 1: "3" becomes "2", while at "1" only a toast is
                // shown and the row is left as it is.
                int amout = Integer.parseInt(drug.amout);
                if (amout == 1) {
                    ToastUtil2.showToast("已到最小数量");
                } else {
                    amout--;
                    drug.amout = amout + "";
                    drugs.set(position, drug);
                    drugAdapter.notifyDataSetChanged();
                }
            }
        });
        drugList.setAdapter(drugAdapter);
    }


    /**
     * Bar option action that opens the prescription history screen.
     */
    @Override
    protected void option() {
        ActivityNavigator.startActivity(MPrescriptionHistoryActivity.class);
    }

    /**
     * One popup instance is created lazily and reused; it is rebound to the dictionary and the
     * selected drug on each call, and its result comes back through onPopupBack.
     */
    private void showDrugPopup(int position) {
        if (dosagePopup == null) {
            dosagePopup = new ClinicDrugAddPopup(this);
        }
        dosagePopup.setOnPopupBackListener(this);
        dosagePopup.bindDrug(drugPreRes, drugs.get(position));
        dosagePopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    protected void onClick(int id) {
        // Submit checks run in order (diagnosis, drug, decocting style) and stop at the first that
        // fails, showing its toast.
        if (id == R.id.tv_bottom) {
            if (diagnoses.size() == 0) {
                ToastUtil2.showToast("请选择疾病诊断");
                return;
            }
            if (drugs.size() == 0) {
                ToastUtil2.showToast("请选择药品");
                return;
            }
            // A selected position of -1 means no decocting style has been picked in the adapter.
            if (styleAdapter.getSelectedPosition() == -1) {
                ToastUtil2.showToast("请选择煎药方式");
                return;
            }
            MedicalCheckRequest request = new MedicalCheckRequest(this);
            SavePreClinicReq req = request.getReq();

            if (pharmacy != null) {
                req.pharmacyCode = pharmacy.pharmacyCode;
            }

            // The selected adapter position indexes decoctingStyles, and that entry's dicKey
            // becomes workCate.
            req.workCate = decoctingStyles.get(styleAdapter.getSelectedPosition()).dicKey;
            req.transType = prescriptionType + "";

            ArrayList<String> allergyHistoryList = new ArrayList<>();
            String drugstrs = "";
            // Allergy names are joined with commas and also sent as a list; names A and B give
            // "A,B". An empty first name means the next name starts without a leading comma.
            for (int i = 0; i < allergics.size(); i++) {
                AllergicClinic al = allergics.get(i);
                allergyHistoryList.add(al.drugName);
                if (TextUtils.isEmpty(drugstrs)) {
                    drugstrs = al.drugName;
                } else {
                    drugstrs += "," + al.drugName;
                }
            }
            req.allergicDrugs = drugstrs;
            req.allergyHistoryList = allergyHistoryList;

            // With no booking info the method returns before any request is made, and no toast is
            // shown.
            PatInfoClinic.Ddxx dd = patInfo.ddxx;
            if (dd == null) {
                return;
            }
            PatInfoClinic.DdxxDe ddd = dd.obj;
            if (ddd == null) {
                return;
            }
            req.bookId = ddd.ddid;//预定id
            req.compatAddress = patInfo.userInfo.areaName;
            req.compatId = ddd.jzrid;
            req.patId = patInfo.userInfo.patId;
            req.patientNumber = ddd.jzkh;
            req.prescriptionDate = CommonUtil.getCurrentDate().trim();
            // Diagnoses are sent as a Gson JSON string, not as a nested object.
            req.diagnosisList = new Gson().toJson(diagnoses);//诊断json
            req.hosId = ddd.yyid;
            // Every drug is stamped with the one frequency and usage chosen on this screen before
            // serialising, so per-drug values set earlier are overwritten. bigHot is true whenever
            // the list has any drug.
            // The amounts are sent blank and put back after serialising, so the list keeps them.
            boolean bigHot = false;
            String[] amounts = new String[drugs.size()];
            for (int i = 0; i < drugs.size(); i++) {
                DrugClinic drug = drugs.get(i);
                amounts[i] = drug.amout;
                drug.amout = "";//剂量
                drug.freqName = frequencyName;//频率
                drug.frequency = frequencyCode;//频率id
                drug.freq = frequencyCode;//频率id
                drug.usage = usageCode;//用法id
                drug.usageName = usageName;//用法
                drugs.set(i, drug);
                bigHot = true;
            }
            // The drug JSON is captured while the amounts are blank and the shared frequency and
            // usage are in place.
            req.prescriptionDetailList = new Gson().toJson(drugs);//药品信息json
            for (int i = 0; i < drugs.size(); i++) {
                drugs.get(i).amout = amounts[i];
            }
            if (bigHot) {
                req.tcmDosage = chineseInput.getText().toString().trim();//中药剂量
            } else {
                req.tcmDosage = "";
            }
            // The progress dialog shown here is closed by OnBack once the response code arrives.
            dialogShow();
            request.doRequest();
        } else if (id == R.id.tv_search) {
            // Opens the diagnosis picker, whose choice comes back through onBack(DiagnoseClinic).
            ActivityNavigator.startActivity(PreChooseDiagnoseActivityClinic.class);
        } else if (id == R.id.rl_add_drug) {
            // Both add-drug entries open the same drug centre with the current list and the
            // hospital id, marked "WESTERNPRESCRIPT" or "CHINESE"; the updated list returns
            // through onBack(ArrayList).
            ActivityNavigator.startActivity(MDrugCenterActivityClinicChinese.class, drugs, "WESTERNPRESCRIPT",
                    patInfo.ddxx.obj.yyid);
        } else if (id == R.id.rl_add_drug_c) {
            ActivityNavigator.startActivity(MDrugCenterActivityClinicChinese.class, drugs, "CHINESE",
                    patInfo.ddxx.obj.yyid);
        } else if (id == R.id.tv_search_allergic) {
            // Opens the allergy picker with the current drug list; choices come back through
            // onBack(AllergicClinic).
            ActivityNavigator.startActivity(PreChooseAllergicActivityClinic.class, drugs);
        } else if (id == R.id.tv_fre) {
            // Frequency and usage pickers need the dictionary; if it is missing it is requested
            // again rather than showing an empty picker. 1111 and 1113 tag the picker so
            // onPopupBack can tell the two results apart.
            if (drugPreRes == null) {
                preRequest = new DrugDictionaryRequest(this);
                preRequest.doRequest();
                dialogShow();
            } else {
                OptionPickerPopup picker = new OptionPickerPopup(this);
                picker.setOnPopupBackListener(this);
                picker.setOptions(drugPreRes.useFrequencyList, 1111);
                picker.showLocation(Gravity.BOTTOM);
            }
        } else if (id == R.id.tv_method) {
            if (drugPreRes == null) {
                preRequest = new DrugDictionaryRequest(this);
                preRequest.doRequest();
                dialogShow();
            } else {
                OptionPickerPopup picker = new OptionPickerPopup(this);
                picker.setOnPopupBackListener(this);
                picker.setOptions(drugPreRes.drugUsageList, 1113);
                picker.showLocation(Gravity.BOTTOM);
            }
        } else {
            super.onClick(id);
        }
    }

    /**
     * A null pharmacy event is ignored, so the earlier choice is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PharmacyHos pharmacy) {
        if (pharmacy != null) {
            this.pharmacy = pharmacy;
        }
    }

    /**
     * Adds a chosen diagnosis unless one with the same diagnosisName is already listed; picking
     * the same name twice keeps one entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DiagnoseClinic diagnose) {
        if (diagnose == null) {
            return;
        }
        boolean isExist = false;
        for (DiagnoseClinic dx : diagnoses) {
            if (TextUtils.equals(diagnose.diagnosisName, dx.diagnosisName)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            diagnoses.add(diagnose);
            diagnoseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Allergies are matched by drugCode rather than by name, so two entries with the same name but
     * different codes can both be listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AllergicClinic allergic) {
        if (allergic == null) {
            return;
        }
        boolean isExist = false;
        for (AllergicClinic dx : allergics) {
            if (TextUtils.equals(allergic.drugCode, dx.drugCode)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            allergics.add(allergic);
            allergicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole drug selection with the list sent back by the drug centre, keeping the
     * same list object the adapter uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<DrugClinic> drugs) {
        if (drugs != null) {
            this.drugs.clear();
            this.drugs.addAll(drugs);
            drugAdapter.notifyDataSetChanged();
            // The Chinese dosage block is shown only while at least one drug has iconUrl equal to
            // "CHINESE".
            boolean isChinese = false;
            for (int i = 0; i < this.drugs.size(); i++) {
                DrugClinic drug = this.drugs.get(i);
                if (TextUtils.equals("CHINESE", drug.iconUrl)) {
                    isChinese = true;
                }
            }
            if (isChinese) {
                chineseLayout.setVisibility(View.VISIBLE);
            } else {
                chineseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decocting styles from the 5091 response; the style adapter shows them and submit reads the
     * selected entry.
     */
    ArrayList<DecoctingDrugStyleRes> decoctingStyles = new ArrayList<>();

    /**
     * Unregistering here matches the register call in onCreate, so a destroyed screen gets no more
     * bus events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request results routed by code: 5032 and 5092 only show the message, 5071 is a successful
     * submission, 5091 brings decocting styles and 5021 brings the frequency and usage dictionary.
     */
    @Override
    public void OnBack(int what, Object obj, String error, String tag) {
        switch (what) {
            case 5032:
                ToastUtil2.showToast(error);
                break;
            case 5092:
                ToastUtil2.showToast("" + error);
                break;
            // On success the prescription list opens and this screen finishes, so the entered data
            // is not kept.
            case 5071: //处方提交成功
                ToastUtil2.showToast(error);
                ActivityNavigator.startActivity(PreListActivityClinic.class);
                finish();
                break;
            case 5091: //煎药方式
                List<DecoctingDrugStyleRes> ls = (List<DecoctingDrugStyleRes>) obj;
                // The list is refilled in place so the style adapter, which was built on it, sees
                // the new items.
                decoctingStyles.clear();
                decoctingStyles.addAll(ls);
                styleAdapter.notifyDataSetChanged();
                break;
            case 5021: //药品频率、用法字典
                GetDrugPreRes res = (GetDrugPreRes) obj;
                if (res != null) {
                    drugPreRes = res;
                    ArrayList<GetDrugPreRes.DrugPreObj> list = drugPreRes.useFrequencyList;
                    if (list != null) {
                        // The first frequency and first usage become the defaults, so a
                        // prescription can be submitted without opening either picker.
                        frequencyCode = list.get(0).dicCode;
                        frequencyName = list.get(0).dicName;
                        frequencyView.setText("" + frequencyName);
                    }
                    ArrayList<GetDrugPreRes.DrugPreObj> usageList = drugPreRes.drugUsageList;
                    if (usageList != null) {
                        usageCode = usageList.get(0).dicCode;
                        usageName = usageList.get(0).dicName;
                        methodView.setText("" + usageName);
                    }
                }
                break;
        }
        // Runs for every code, including ones not handled above, so any progress dialog started by
        // a request is closed.
        dialogDismiss();
        super.OnBack(what, obj, error, tag);
    }

    /**
     * Popup results: 1111 and 1113 come from the frequency and usage pickers and index the
     * dictionary lists, and 1243 carries an edited drug.
     */
    @Override
    public void onPopupBack(int id, int position, Object obj) {
        GetDrugPreRes.DrugPreObj selected;
        switch (id) {
            case 1111:
                // drugPreRes is set whenever these pickers can be shown, since both tv_fre and
                // tv_method open them only after the dictionary has loaded.
                selected = drugPreRes.useFrequencyList.get(position);
                frequencyView.setText(selected.dicName);
                frequencyCode = selected.dicCode;
                frequencyName = selected.dicName;
                LogUtil.log("mFreq " + frequencyCode);
                frequencyView.setText("" + frequencyName);
                break;
            case 1113:
                selected = drugPreRes.drugUsageList.get(position);
                methodView.setText(selected.dicName);
                usageCode = selected.dicCode;
                usageName = selected.dicName;
                methodView.setText("" + usageName);
                break;
            case 1243:
                // The edited drug replaces the row at the index that onEdit stored.
                DrugClinic drug = (DrugClinic) obj;
                drugs.set(selectedDrugIndex, drug);
                drugAdapter.notifyDataSetChanged();
                break;
        }
        super.onPopupBack(id, position, obj);
    }

}
