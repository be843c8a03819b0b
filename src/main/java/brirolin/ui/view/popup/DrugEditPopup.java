package brirolin.ui.view.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetPreDrugParamRes;
import brirolin.net.res.pre_clinic.DrugClinic;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

import com.retrofits.net.common.RetrofitConfig;

/**
 * Popup for editing one prescribed drug. Picker results come back through onPopupBack, and confirm
 * hands the edited DrugClinic to the owner's listener with request code 1243.
 */
public class DrugEditPopup extends BasePopupWindow implements View.OnClickListener,RetrofitConfig,BasePopupWindow.OnPopupBackListener {
    private TextView nameView;
    private TextView specView;
    private TextView freqView;
    private TextView usageView;
    private EditText amountEdit;
    private TextView doseUnitView;
    private EditText doseEdit;
    private TextView otherView;
    private TextView unitChinaView;
    private TextView specUnitView;
    private View otherChinaRow;
    private View countRow;

    private final Activity activity;

    DrugClinic drugClinic;
    GetDrugPreRes drugPreRes;


    private int selectedIndex = -1;

    public DrugEditPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public String iconUrl = "";

    /**
     * A null drugClinic leaves all state unchanged. A null drugPreRes still stores drugClinic but
     * fills no views, and the picker clicks then do nothing.
     */
    public void fillDrug(GetDrugPreRes drugPreRes, DrugClinic drugClinic) {
        if (drugClinic == null) {
            return;
        }
        this.drugClinic = drugClinic;
        if (drugPreRes == null) {
            return;
        }

        this.drugPreRes = drugPreRes;
        this.iconUrl = drugClinic.iconUrl;
        // Only the text before the first space is shown, so "Name 10mg" displays as "Name".
        nameView.setText(drugClinic.name.split(" ")[0]);
        specView.setText(drugClinic.specification);
        if (TextUtils.isEmpty(drugClinic.usageName)) {
            // 用法
            usageView.setText("");
        } else {
            usageView.setText(drugClinic.usageName);
        }

        // The emptiness test reads freq, but the text shown is freqName.
        if (TextUtils.isEmpty(drugClinic.freq)) {
            // 频次
            freqView.setText("");
        } else {
            freqView.setText(drugClinic.freqName);
        }

        // 数量
        if (TextUtils.isEmpty(drugClinic.amout+"") || drugClinic.amout == null) {
            amountEdit.setText("1");
        } else {
            amountEdit.setText(drugClinic.amout + "");
        }

        if (TextUtils.isEmpty(drugClinic.dose)) {
            // 单次剂量
            doseUnitView.setText("");
            doseEdit.setText("");
        } else {
            doseUnitView.setText(drugClinic.doseUnit+"");
            doseEdit.setText(drugClinic.dose+"");
        }

        // The value "CHINESE" in iconUrl selects the herbal layout. The count row is hidden, and
        // the attachment row and herbal units are shown in place of the dose unit picker.
        if (TextUtils.equals("CHINESE",drugClinic.iconUrl)) {
            countRow.setVisibility(View.GONE);
            otherChinaRow.setVisibility(View.VISIBLE);
            unitChinaView.setVisibility(View.VISIBLE);
            specUnitView.setVisibility(View.VISIBLE);
            doseUnitView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(drugClinic.attchName)) {
                otherView.setText(drugClinic.attchName+"");
            }
        } else {
            countRow.setVisibility(View.VISIBLE);
            otherChinaRow.setVisibility(View.GONE);
            unitChinaView.setVisibility(View.GONE);
            specUnitView.setVisibility(View.GONE);
            doseUnitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up here, so fillDrug must run only after this popup has been created.
     */
    @Override
    protected void onCreate() {

        setPopupWindowView(R.layout.popup_drug_add_chinese);

        findViewById(R.id.tv_confirm111).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        countRow = findViewById(R.id.rl_count);

        specUnitView = (TextView) findViewById(R.id.tv_spec_unit_china);
        unitChinaView = (TextView) findViewById(R.id.tv_unit_china);
        otherView = (TextView) findViewById(R.id.tv_other);
        otherChinaRow = findViewById(R.id.rl_other_china);
        nameView = (TextView) findViewById(R.id.tv_name);
        specView = (TextView) findViewById(R.id.tv_spec);
        freqView = (TextView) findViewById(R.id.tv_fre);
        doseEdit = (EditText) findViewById(R.id.tv_dose);
        amountEdit = (EditText) findViewById(R.id.tv_amount);
        usageView = (TextView) findViewById(R.id.tv_method);
        doseUnitView = (TextView) findViewById(R.id.tv_dose2);
        otherView.setOnClickListener(this);
        doseUnitView.setOnClickListener(this);
        freqView.setOnClickListener(this);
        usageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_add) {

            String trim = amountEdit.getText().toString().trim();
            if (trim != null && !TextUtils.isEmpty(trim)) {
                // parseInt throws on text that is not a number or that overflows int.
                int cout = Integer.parseInt(trim);
                cout += 1;
                amountEdit.setText(cout + "");
                amountEdit.setSelection((cout + "").length());
            } else {
                amountEdit.setText(1 + "");
                amountEdit.setSelection(1);
            }
        } else if (id == R.id.tv_delete) {

            String trim = amountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(trim) && trim != null) {
                int cout = Integer.parseInt(trim);
                // The counter stops at 1 and never goes below it through this button.
                if (cout == 1) {
                    ToastUtil2.show("已到最低限额");
                } else {
                    cout -= 1;
                    amountEdit.setText(cout + "");
                    amountEdit.setSelection((cout + "").length());
                }
            } else {
                ToastUtil2.show("已到最低限额");
            }
        } else if (id == R.id.tv_fre) {
            if (drugPreRes == null) {
                return;
            }
            OptionPickerPopup popup = new OptionPickerPopup(activity);
            popup.setOnPopupBackListener(this);
            // Request codes 1111 to 1114 tell onPopupBack which list the picked index belongs to.
            popup.setOptions(drugPreRes.useFrequencyList, 1111);
            popup.showLocation(80);
        } else if (id == R.id.tv_dose2) {
            if (drugPreRes == null) {
                return;
            }
            OptionPickerPopup popup = new OptionPickerPopup(activity);
            popup.setOnPopupBackListener(this);
            popup.setOptions(drugPreRes.singleDoseList, 1112);
            popup.showLocation(80);
        } else if (id == R.id.tv_method) {
            if (drugPreRes == null) {
                return;
            }
            OptionPickerPopup popup = new OptionPickerPopup(activity);
            popup.setOnPopupBackListener(this);
            popup.setOptions(drugPreRes.drugUsageList, 1113);
            popup.showLocation(80);
        } else if (id == R.id.tv_other) {
            if (drugPreRes == null) {
                return;
            }
            OptionPickerPopup popup = new OptionPickerPopup(activity);
            popup.setOnPopupBackListener(this);
            popup.setOptions(drugPreRes.herbSubjoinList, 1114);
            popup.showLocation(80);
        } else if (id == R.id.tv_confirm111) {
            String dose = doseEdit.getText().toString().trim();
            if (TextUtils.isEmpty(dose)) {
                ToastUtil2.show("请填写单次剂量");
                return;
            }
            // The dose unit is checked on the model, not on the view, so it must have been filled
            // by fillDrug or by a picker.
            if (TextUtils.isEmpty(drugClinic.doseUnit)) {
                ToastUtil2.show("请选择剂量单位");
                return;
            }
            drugClinic.dose = dose;
            String trim = amountEdit.getText().toString().trim();
            // Herbal drugs store the dose as the amount. Other drugs take the counter value, which
            // must not be empty, and parseInt throws if it is not a number.
            if (TextUtils.equals("CHINESE",drugClinic.iconUrl)) {
                drugClinic.amout = dose+"";
            } else {
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil2.show("请填写数量");
                    return;
                }
                drugClinic.amout = Integer.parseInt(trim) + "";
            }
            // Requires the owner to have set a listener before confirm is tapped.
            onPopupBackListener.onPopupBack(1243, 1, drugClinic);
            dismiss();
        }
    }

    @Override
    public void OnBack(int type, Object result, String msg, String errMsg) {
        switch (type) {
            case 512:
                GetPreDrugParamRes res = (GetPreDrugParamRes) result;
                if (res.exist) {//有数据
                    if (res.druginfo == null) {
                        return;
                    }
                    // This refills from the already stored drugPreRes and drugClinic, not from the
                    // response object.
                    fillDrug(drugPreRes, drugClinic);
                }
                break;
            case 513:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil2.show(msg);
                    return;
                } else if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil2.show(errMsg);
                    return;
                }
                break;
        }
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object obj) {
        switch (requestCode) {
            case 1111:
                // position is the picked index into the same list that was passed to setOptions.
                // drugPreRes must be non-null here, which the click guards ensure.
                GetDrugPreRes.DrugPreObj frePre = drugPreRes.useFrequencyList.get(position);
                freqView.setText(frePre.dicName);
                drugClinic.freq = frePre.dicCode;
                drugClinic.freqName = frePre.dicName;
                break;
            case 1112:
                GetDrugPreRes.DrugPreObj doseUnit = drugPreRes.singleDoseList.get(position);
                doseUnitView.setText(doseUnit.dicName);
                drugClinic.doseUnit = doseUnit.dicName;
                break;
            case 1113:
                GetDrugPreRes.DrugPreObj usage = drugPreRes.drugUsageList.get(position);
                usageView.setText(usage.dicName);
                drugClinic.usage = usage.dicCode;
                drugClinic.usageName = usage.dicName;
                break;
            case 1114:
                GetDrugPreRes.DrugPreObj herbSubjoin = drugPreRes.herbSubjoinList.get(position);
                otherView.setText(herbSubjoin.dicName);
                drugClinic.attchName = herbSubjoin.dicName;
                // Choosing a herbal attachment also forces the dose unit to "克", which satisfies
                // the unit check on confirm.
                drugClinic.doseUnit = "克";
                break;
        }
    }
}
