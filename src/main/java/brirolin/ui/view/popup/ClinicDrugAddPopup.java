/*
 * Shows an editable prescription line for one DrugClinic item and writes the user's choices back
 * into that same object. bindDrug stores the drug and its option lists and fills the views, which
 * are only looked up in onCreate. Tapping frequency, dose unit, usage or the addition field opens
 * an OptionPickerPopup, and its request code returns to onPopupBack, which copies the picked
 * dictionary entry into the drug. Confirm checks the fields and hands the changed drug to this
 * popup's own listener with code 1243. Items whose iconUrl equals CHINESE get a herbal layout: the
 * count row is hidden and an addition must be chosen.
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
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetPreDrugParamRes;
import brirolin.net.res.pre_clinic.DrugClinic;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

public class ClinicDrugAddPopup extends BasePopupWindow implements View.OnClickListener, RetrofitConfig, BasePopupWindow.OnPopupBackListener {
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
     * The drug being edited. The pickers and confirm write straight into this reference, so the
     * caller's object sees every change.
     */
    DrugClinic drugClinic;
    /**
     * Option lists for the pickers. While this is null, tapping a picker row does nothing.
     */
    GetDrugPreRes preRes;
    private View countRow;
    private TextView specUnitView;
    private TextView unitChinaView;
    private TextView otherView;
    private View otherRow;
    /**
     * Copied from drugClinic.iconUrl on each bind that gets past both null checks.
     */
    public String iconUrl = "";

    public ClinicDrugAddPopup(Activity context) {
        super(context);
        selectedIndex = -1;
        this.activity = context;
    }

    /**
     * A null drug leaves everything untouched. A null res still stores the drug, but returns
     * before preRes or any view changes. This must run after onCreate, because it writes to views
     * that are found there.
     */
    public void bindDrug(GetDrugPreRes res, DrugClinic drugObj) {
        if (drugObj == null) {
            return;
        } else {
            this.drugClinic = drugObj;
        }
        if (res == null) {
            return;
        } else {
            this.preRes = res;
        }
        this.iconUrl = this.drugClinic.iconUrl;
        String title = this.drugClinic.name;
        // Only the text before the first space is shown as the name, so a name "A 10mg" shows as
        // "A". The spec comes from its own field.
        String[] split = title.split(" ");
        nameView.setText(split[0]);
        specView.setText(this.drugClinic.specification);

        if (TextUtils.isEmpty(drugObj.usageName)) {
            usageView.setText("");
        } else {
            usageView.setText(drugObj.usageName);
        }

        // Emptiness is judged on the freq code, but the text shown is freqName.
        if (TextUtils.isEmpty(drugObj.freq)) {
            frequencyView.setText("");
        } else {
            frequencyView.setText(drugObj.freqName);
        }

        // For a null amout the concatenation gives the text null rather than an empty string, so
        // it is the null test that picks the default of 1.
        if (TextUtils.isEmpty("" + drugObj.amout) || drugObj.amout == null) {
            amountInput.setText("1");
        } else {
            amountInput.setText(drugObj.amout + "");
        }

        // The unit and the dose are filled together only when a dose is present; otherwise both
        // are cleared.
        if (TextUtils.isEmpty(drugObj.dose)) {
            doseUnitView.setText("");
            doseInput.setText("");
        } else {
            doseUnitView.setText(drugObj.doseUnit + "");
            doseInput.setText(drugObj.dose + "");
        }


        // herbal medicine: hide the count row and show the addition row instead
        if (TextUtils.equals("CHINESE", drugObj.iconUrl)) {

            countRow.setVisibility(View.GONE);
            otherRow.setVisibility(View.VISIBLE);
            unitChinaView.setVisibility(View.VISIBLE);
            specUnitView.setVisibility(View.VISIBLE);
            // The dose-unit picker is hidden here. For herbal items the unit is set to 克 (grams)
            // when an addition is picked in onPopupBack.
            doseUnitView.setVisibility(View.GONE);
            // An addition already on the drug is shown; otherwise the view keeps its current text.
            if (!TextUtils.isEmpty(drugObj.attchName)) {
                otherView.setText(drugObj.attchName + "");
            }

        } else {
            // Non-herbal items bring back the count row and the dose-unit picker, so a popup
            // reused for another drug shows the right rows.
            countRow.setVisibility(View.VISIBLE);
            otherRow.setVisibility(View.GONE);
            unitChinaView.setVisibility(View.GONE);
            specUnitView.setVisibility(View.GONE);
            doseUnitView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onCreate() {
        // Every view lookup below depends on this layout, and bindDrug needs these fields set
        // before it runs.
        setPopupWindowView(R.layout.popup_drug_add);
        findViewById(R.id.tv_confirm111).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        countRow = findViewById(R.id.rl_count);
        specUnitView = (TextView) findViewById(R.id.tv_spec_unit_china);
        unitChinaView = (TextView) findViewById(R.id.tv_unit_china);
        otherView = (TextView) findViewById(R.id.tv_other);
        otherRow = findViewById(R.id.rl_other_china);
        nameView = (TextView) findViewById(R.id.tv_name);
        specView = (TextView) findViewById(R.id.tv_spec);
        frequencyView = (TextView) findViewById(R.id.tv_fre);
        doseInput = (EditText) findViewById(R.id.tv_dose);
        amountInput = (EditText) findViewById(R.id.tv_amount);
        usageView = (TextView) findViewById(R.id.tv_method);
        doseUnitView = (TextView) findViewById(R.id.tv_dose2);

        // Only these four rows open pickers; the name and spec views are display only.
        otherView.setOnClickListener(this);
        doseUnitView.setOnClickListener(this);
        frequencyView.setOnClickListener(this);
        usageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }

        // The plus button resets an empty field to 1. Otherwise it adds one and moves the cursor
        // to the end, so 9 becomes 10 with the cursor at 2. Non-numeric text makes parseInt throw.
        if (v.getId() == R.id.tv_add) {
            String amount = amountInput.getText().toString().trim();
            if (amount == null || TextUtils.isEmpty(amount)) {
                amountInput.setText("1");
                amountInput.setSelection(1);
                return;
            }
            int anInt = Integer.parseInt(amount);
            int newint = anInt + 1;
            amountInput.setText("" + newint);
            amountInput.setSelection(("" + newint).length());
            return;
        }

        // The minus button never goes below 1. An empty field or a value of 1 only shows the
        // minimum-reached toast; otherwise 3 becomes 2.
        if (v.getId() == R.id.tv_delete) {
            String amount = amountInput.getText().toString().trim();

            if (TextUtils.isEmpty(amount) || amount == null) {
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


        // Each picker row needs the lists from bindDrug. It opens a fresh OptionPickerPopup with
        // this popup as listener and a request code that onPopupBack maps back to the list, here
        // 1111 for frequency.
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

        if (v.getId() == R.id.tv_other) {
            if (preRes == null) {
                return;
            }
            OptionPickerPopup optionPickerPopup = new OptionPickerPopup(activity);
            optionPickerPopup.setOnPopupBackListener(this);
            optionPickerPopup.setOptions(preRes.herbSubjoinList, 1114);
            optionPickerPopup.showLocation(Gravity.BOTTOM);
            return;
        }

        // Confirm checks, in this order, the typed dose and then the frequency, dose unit and
        // usage that the pickers already stored on the drug. The first missing one shows its toast
        // and stops the confirm.
        if (v.getId() == R.id.tv_confirm111) {
            String dose = doseInput.getText().toString().trim();
            if (TextUtils.isEmpty(dose)) {
                ToastUtil2.show("请填写单次剂量");
                return;
            }

            if (TextUtils.isEmpty(drugClinic.freq)) {
                ToastUtil2.show("请选择用药频率");
                return;
            }

            if (TextUtils.isEmpty(drugClinic.doseUnit)) {
                ToastUtil2.show("请选择剂量单位");
                return;
            }

            if (TextUtils.isEmpty(drugClinic.usage)) {
                ToastUtil2.show("请选择给药途径");
                return;
            }

            // The dose is written to the drug before the herbal and amount checks below, so it
            // stays on the object even when one of those checks stops the confirm.
            drugClinic.dose = dose;

            String amount = amountInput.getText().toString();
            amount = amount.trim();

            // Herbal items take their amount from the dose, since their count row is hidden, and
            // they need an addition. Other items need a count, stored as the text of the parsed
            // integer, so " 05" becomes "5".
            if (TextUtils.equals("CHINESE", drugClinic.iconUrl)) {
                drugClinic.amout = dose + "";

                if (TextUtils.isEmpty(drugClinic.attchName)) {
                    ToastUtil2.show("请选择附加");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil2.show("请填写数量");
                    return;
                }
                drugClinic.amout = Integer.parseInt(amount) + "";
            }

            // Code 1243 with position 1 passes the updated drug to whoever set this popup's
            // listener.
            onPopupBackListener.onPopupBack(1243, 1, drugClinic);
            dismiss();

        }
    }

    /**
     * position indexes the same list that was passed to the picker, because the picker builds its
     * rows in list order. Frequency and usage store both their code and name; the dose unit stores
     * only its name.
     */
    @Override
    public void onPopupBack(int type, int position, Object obj) {
        // type is the request code given to OptionPickerPopup
        switch (type) {
            case 1111:
                GetDrugPreRes.DrugPreObj usefre = preRes.useFrequencyList.get(position);
                frequencyView.setText(usefre.dicName);
                drugClinic.freq = usefre.dicCode;
                drugClinic.freqName = usefre.dicName;

                break;
            case 1112:
                GetDrugPreRes.DrugPreObj singleffre = preRes.singleDoseList.get(position);
                doseUnitView.setText(singleffre.dicName);

                drugClinic.doseUnit = singleffre.dicName;
                break;
            case 1113:
                GetDrugPreRes.DrugPreObj drugUsageList = preRes.drugUsageList.get(position);
                usageView.setText(drugUsageList.dicName);
                drugClinic.usage = drugUsageList.dicCode;
                drugClinic.usageName = drugUsageList.dicName;

                break;
            case 1114:
                GetDrugPreRes.DrugPreObj herbSubjoin = preRes.herbSubjoinList.get(position);
                otherView.setText(herbSubjoin.dicName);

                // Picking an addition also fixes the dose unit to 克 (grams), which matches the
                // herbal layout hiding the dose-unit picker.
                drugClinic.attchName = herbSubjoin.dicName;
                drugClinic.doseUnit = "克";
                break;
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String other) {
        // 512: request succeeded, 513: request failed
        switch (what) {
            case 512:

                // A successful reply rebinds only when it reports exist and carries druginfo. None
                // of the reply's values are copied, so the views are refilled from the current
                // drug and lists.
                GetPreDrugParamRes res = (GetPreDrugParamRes) object;
                if (res.exist) {
                    if (res.druginfo == null) {
                        break;
                    }

                    bindDrug(preRes, drugClinic);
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
