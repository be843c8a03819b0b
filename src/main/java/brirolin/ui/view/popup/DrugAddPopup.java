/*
 * Lets the user set the frequency, dose unit, usage, single dose and count for one drug-list
 * entry, writing each choice into that entry. bindDrug supplies the entry and the option lists and
 * fills the views. requestPreDrugParams can then fetch saved parameters for a doctor, and a
 * successful reply overwrites the entry's fields and rebinds. Picker rows open an
 * OptionPickerPopup whose request code comes back through onPopupBack. Confirm checks everything
 * before handing the entry to this popup's listener with code 1243.
 */
package brirolin.ui.view.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.R;
import brirolin.net.prescription.PreDrugParamRequest;
import brirolin.net.req.pre.GetPreDrugParamReq;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.net.res.pre.GetPreDrugParamRes;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

public class DrugAddPopup extends BasePopupWindow implements View.OnClickListener, RetrofitConfig, BasePopupWindow.OnPopupBackListener {
    private final Activity activity;
    private TextView nameView;
    private TextView specView;
    private EditText amountInput;
    private TextView frequencyView;
    private EditText doseInput;
    private TextView doseUnitView;
    private TextView usageView;
    private int selectedIndex;
    /**
     * The entry being edited. The pickers, the server reply and confirm all change this same
     * object.
     */
    GetDurgListRes.DrugObj drugObj;
    GetDrugPreRes preRes;
    public DrugAddPopup(Activity context) {
        super(context);
        selectedIndex = -1;
        this.activity = context;
    }

    /**
     * A null drug changes nothing. A null res still stores the drug but returns before any view is
     * filled. This must run after onCreate, whose lookups give the view fields used here.
     */
    public void bindDrug(GetDrugPreRes res, GetDurgListRes.DrugObj drugObj) {
        if (drugObj == null) {
            return;
        } else {
            this.drugObj = drugObj;
        }
        if (res == null) {
            return;
        } else {
            this.preRes = res;
        }
        // Only the text before the first space is shown, so a title "A 10mg" shows as "A".
        String title = this.drugObj.title;
        String[] split = title.split(" ");
        nameView.setText(split[0]);
        specView.setText(this.drugObj.norms);

        if (TextUtils.isEmpty(drugObj.drugUsageId)) {
            usageView.setText("");
        } else {
            usageView.setText(drugObj.drugUsageName);
        }

        // Emptiness is judged on the ids, while the text shown is the matching name.
        if (TextUtils.isEmpty(drugObj.useFrequencyId)) {
            frequencyView.setText("");
        } else {
            frequencyView.setText(drugObj.useFrequencyName);
        }

        // Concatenating a number never gives an empty string, so only a zero count falls back to
        // 1.
        if (TextUtils.isEmpty("" + drugObj.amout) || drugObj.amout == 0) {
            amountInput.setText("1");
        } else {
            amountInput.setText("" + drugObj.amout);
        }

        // The unit name and the dose amount are filled together only when a dose unit id is set.
        if (TextUtils.isEmpty(drugObj.singleDoseId)) {
            doseUnitView.setText("");
            doseInput.setText("");
        } else {
            doseUnitView.setText(drugObj.singleDoseName);
            doseInput.setText("" + drugObj.singleDoseAmout);
        }
    }


    @Override
    protected void onCreate() {
        // Uses the same layout as ClinicDrugAddPopup but wires none of the herbal rows.
        setPopupWindowView(R.layout.popup_drug_add);
        findViewById(R.id.tv_confirm111).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        specView = (TextView) findViewById(R.id.tv_spec);
        frequencyView = (TextView) findViewById(R.id.tv_fre);
        doseInput = (EditText) findViewById(R.id.tv_dose);
        amountInput = (EditText) findViewById(R.id.tv_amount);
        usageView = (TextView) findViewById(R.id.tv_method);
        doseUnitView = (TextView) findViewById(R.id.tv_dose2);

        doseUnitView.setOnClickListener(this);
        frequencyView.setOnClickListener(this);
        usageView.setOnClickListener(this);
    }

    /**
     * Does nothing until bindDrug has stored a drug. The reply comes back to OnBack through this
     * popup. If preRes is still null at that point, the rebind there updates the entry but leaves
     * the views unchanged.
     */
    public void requestPreDrugParams(String docId) {
        if (drugObj == null) {
            return;
        }
        PreDrugParamRequest preDrugParamRequest = new PreDrugParamRequest(this);
        GetPreDrugParamReq paramReq = preDrugParamRequest.getParamReq();
        paramReq.docId = docId;
        paramReq.drugId = drugObj.id;
        preDrugParamRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }

        // The plus button resets an empty field to 1. Otherwise it adds one and moves the cursor
        // to the end, so 99 becomes 100 with the cursor at 3.
        if (v.getId() == R.id.tv_add) {
            String amount = amountInput.getText().toString();
            amount = amount.trim();
            if (TextUtils.isEmpty(amount)) {
                amountInput.setText("1");
                amountInput.setSelection(1);
                return;
            }
            // parseInt throws on non-numeric text.
            int anInt = Integer.parseInt(amount);
            int newint = anInt + 1;
            amountInput.setText("" + newint);
            amountInput.setSelection(("" + newint).length());
            return;
        }

        // The minus button stops at 1. An empty field or a value of 1 only shows the
        // minimum-reached toast; otherwise 5 becomes 4.
        if (v.getId() == R.id.tv_delete) {
            String amount = amountInput.getText().toString();
            amount = amount.trim();
            if (TextUtils.isEmpty(amount)) {
                ToastUtil2.show("已到最低限额");
                return;
            }
            int anInt = Integer.parseInt(amount);
            if (anInt == 1) {
                ToastUtil2.show("已到最低限额");
                return;
            }
            int newint = anInt - 1;
            amountInput.setText("" + newint);
            amountInput.setSelection(("" + newint).length());
            return;
        }


        // Each picker row needs the lists from bindDrug and opens a fresh picker tagged 1111, 1112
        // or 1113, which onPopupBack uses to pick the matching list.
        if (v.getId() == R.id.tv_fre) {
            if (preRes == null) {
                return;
            }
            OptionPickerPopup optionPickerPopup = new OptionPickerPopup(activity);
            optionPickerPopup.setOnPopupBackListener(this);
            optionPickerPopup.setOptions(preRes.useFrequencyList, 1111);
            optionPickerPopup.showLocation(Gravity.BOTTOM);
            return;
        }

        if (v.getId() == R.id.tv_dose2) {
            if (preRes == null) {
                return;
            }
            OptionPickerPopup optionPickerPopup = new OptionPickerPopup(activity);
            optionPickerPopup.setOnPopupBackListener(this);
            optionPickerPopup.setOptions(preRes.singleDoseList, 1112);
            optionPickerPopup.showLocation(Gravity.BOTTOM);
            return;
        }

        if (v.getId() == R.id.tv_method) {
            if (preRes == null) {
                return;
            }
            OptionPickerPopup optionPickerPopup = new OptionPickerPopup(activity);
            optionPickerPopup.setOnPopupBackListener(this);
            optionPickerPopup.setOptions(preRes.drugUsageList, 1113);
            optionPickerPopup.showLocation(Gravity.BOTTOM);
            return;
        }


        // Confirm checks, in this order, the typed dose, then the frequency, dose unit and usage
        // ids set by the pickers, then the count. The first missing one shows its toast and stops
        // the confirm.
        if (v.getId() == R.id.tv_confirm111) {
            String dose = doseInput.getText().toString();
            dose = dose.trim();
            if (TextUtils.isEmpty(dose)) {
                ToastUtil2.show("请填写单次剂量");
                return;
            }

            if (TextUtils.isEmpty(drugObj.useFrequencyId)) {
                ToastUtil2.show("请选择用药频率");
                return;
            }

            if (TextUtils.isEmpty(drugObj.singleDoseId)) {
                ToastUtil2.show("请选择剂量单位");
                return;
            }

            if (TextUtils.isEmpty(drugObj.drugUsageId)) {
                ToastUtil2.show("请选择给药途径");
                return;
            }

            String amount = amountInput.getText().toString();
            amount = amount.trim();
            if (TextUtils.isEmpty(amount)) {
                ToastUtil2.show("请填写数量");
                return;
            }
            // The dose and count are written only after every check has passed, so a stopped
            // confirm leaves them as they were on the entry.
            int anInt = Integer.parseInt(amount);

            drugObj.singleDoseAmout = dose;
            drugObj.amout = anInt;

            onPopupBackListener.onPopupBack(1243, 1, drugObj);
            dismiss();

        }
    }

    /**
     * Each case stores the picked entry's id and name on the drug; confirm checks the id. position
     * indexes the list that was given to the picker.
     */
    @Override
    public void onPopupBack(int type, int position, Object obj) {
        // type is the request code given to OptionPickerPopup
        switch (type) {
            case 1111:
                GetDrugPreRes.DrugPreObj usefre = preRes.useFrequencyList.get(position);
                frequencyView.setText(usefre.dicName);

                drugObj.useFrequencyId = usefre.id;
                drugObj.useFrequencyName = usefre.dicName;
                break;
            case 1112:
                GetDrugPreRes.DrugPreObj singleffre = preRes.singleDoseList.get(position);
                doseUnitView.setText(singleffre.dicName);

                drugObj.singleDoseId = singleffre.id;
                drugObj.singleDoseName = singleffre.dicName;
                break;
            case 1113:
                GetDrugPreRes.DrugPreObj drugUsageList = preRes.drugUsageList.get(position);
                usageView.setText(drugUsageList.dicName);
                drugObj.drugUsageId = drugUsageList.id;
                drugObj.drugUsageName = drugUsageList.dicName;
                break;
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String other) {
        // 512: request succeeded, 513: request failed
        switch (what) {
            case 512:
                GetPreDrugParamRes paramRes = (GetPreDrugParamRes) object;
                if (paramRes.exist) {
                    GetPreDrugParamRes.GetPreDrugParamObj druginfo = paramRes.druginfo;
                    if(druginfo == null){
                        break;
                    }
                    // The saved parameters replace the usage, frequency and dose fields and reset
                    // the count to 1, then bindDrug refreshes the views.
                    drugObj.drugUsageId = druginfo.useageId;
                    drugObj.drugUsageName = druginfo.useageName;

                    drugObj.useFrequencyId = druginfo.useFrequencyId;
                    drugObj.useFrequencyName = druginfo.useFrequencyName;

                    drugObj.amout = 1;

                    drugObj.singleDoseName = druginfo.singleDoseName;
                    drugObj.singleDoseAmout = druginfo.singleDoseAmount;
                    drugObj.singleDoseId = druginfo.singleDoseId;
                    bindDrug(preRes, drugObj);
                }

                break;
            case 513:

                // On failure the message is shown first, then the other text. If both are empty,
                // nothing is shown.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil2.show(msg);
                    break;
                }
                if (!TextUtils.isEmpty(other)) {
                    ToastUtil2.show(other);
                    break;
                }

                break;
        }
    }
}
