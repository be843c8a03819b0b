/*
 * Lets the user pick drugs for a prescription, either by browsing a type list on the left with a
 * paged drug list on the right, or by searching by name with a saved search history. onCreate
 * starts the type, dictionary and pharmacy requests. Every response comes back through OnBack
 * under an integer type code, and the type response chains into the first drug-page request. All
 * query paths share one DrugByNameRequest and the fields pageNo, typeId, searching, isLoading and
 * selectedPharmacy, and one adapter backs both result lists. Each change to the chosen drugs is
 * posted on EventBus as the whole selectedDrugs list.
 */
package brirolin.ui.activity.pre_clinic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.retrofits.utils.JsonUtils;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.prescription.DrugDictionaryRequest;
import brirolin.net.prescription.DrugTypeListRequest;
import brirolin.net.preclinic.PharmacyManagementListRequest;
import brirolin.net.preclinic.DrugByNameRequest;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDrugTypeListRes;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PharmacyHos;
import brirolin.ui.drug.DrugListAdapter;
import brirolin.ui.prescription.DrugTypeAdapter;
import brirolin.ui.view.popup.DrugEditPopup;

import modulebase.util.AppConfig;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDrugCenterActivityClinicChinese extends BaseActivity {

    private View drugCenterView;
    private View drugLayout;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private TextView typeCountView;
    private TextView totalCountView;
    private TextView confirmView;
    private DrugTypeAdapter typeAdapter;
    private DrugListAdapter drugAdapter;
    /**
     * Set to true when either scroll listener asks for the next page, and cleared in OnBack for
     * 5001, 5010, 5012 and 5352. While it is true, no second page request is sent.
     */
    private boolean isLoading;

    /**
     * Feeds the left type list. It is only ever added to, by the 5000 response, and never cleared.
     */
    ArrayList<GetDrugTypeListRes.DrugTypeObj> drugTypes = new ArrayList<>();
    private String clinicCode;
    private DrugTypeListRequest hosRequest;
    private DrugByNameRequest drugListRequest;
    private GetDrugPreRes drugPreRes;
    private DrugDictionaryRequest drugTypeRequest;

    /**
     * Stays empty until the 5000 response or a type click sets it. Browse queries send it in the
     * slot where name searches send source.
     */
    private String typeId = "";
    /**
     * A single page counter shared by search and browse. Each new query resets it to 1 and each
     * scroll-triggered load increments it. OnBack clears drugList only when it is 1.
     */
    private int pageNo = 1;
    /**
     * The backing list of drugAdapter, shown by both rightList and searchList. It holds whichever
     * query's results arrived last.
     */
    ArrayList<DrugClinic> drugList = new ArrayList<>();
    /**
     * Seeded from the "bean" extra. This same list object is handed to the adapter as the chosen
     * list and posted on EventBus after each change.
     */
    ArrayList<DrugClinic> selectedDrugs = new ArrayList<>();
    private EditText searchEdit;
    private View searchLayout;
    private DrugEditPopup drugPopup;

    /**
     * OnBack reads this to choose the layout for drug results. It starts true, so results that
     * arrive before the close button is pressed appear in the search layout.
     */
    private boolean searching = true;
    private ArrayList<String> searchHistory = new ArrayList<>();
    private TagFlowLayout historyFlowLayout;
    public ArrayList<PharmacyHos> pharmacyList = new ArrayList<>();
    /**
     * Set to the first entry of the 5251 response or to a pharmacy received from EventBus. While
     * it is null, every query sends an empty pharmacy code.
     */
    public PharmacyHos selectedPharmacy;
    private TextView hosNameView;

    private LinearLayoutManager rightLayoutManager;
    private LinearLayoutManager searchLayoutManager;
    private RecyclerView searchList;
    /**
     * Taken from "arg0". It is sent with name searches, stored in each drug's iconUrl before the
     * popup or increase logic uses it, and compared with "CHINESE" in onPopupBack.
     */
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdrug_center_clinic_chinese);
        setBarColor();
        setBarBack();
        setBarTvText(1, "云药房");
        // The extra may be absent, in which case the activity starts with no preselected drugs.
        ArrayList<DrugClinic> tempList = (ArrayList<DrugClinic>) getIntent().getSerializableExtra("bean");
        this.source = getStringExtra("arg0");
        this.clinicCode = this.getStringExtra("arg1");

        // Must run before updateTotal, which writes to the count views that are found here.
        initViews();
        if (tempList != null) {
            this.selectedDrugs.clear();
            this.selectedDrugs.addAll(tempList);
            updateTotal();
        }
        hosRequest = new DrugTypeListRequest(this);
        // typeId is still empty here, so this query is built with the doctor id and an empty type.
        hosRequest.setTypeQuery(application.getUserDoc().id, typeId);
        hosRequest.doRequest();

        // This dialog is dismissed by the callbacks. A 5000 response with no types dismisses it,
        // and otherwise it stays up through the chained drug-page request.
        dialogShow();
        // Created once and reused. Every path calls setDrugQuery with all four values before
        // doRequest, then the result arrives as 5001.
        drugListRequest = new DrugByNameRequest(this);
        drugListRequest.setHosId(this.clinicCode);
        drugTypeRequest = new DrugDictionaryRequest(this);
        drugTypeRequest.doRequest();

        new PharmacyManagementListRequest(this).doRequest();
        // Paired with the unregister in onDestroy, and needed for onBack to receive PharmacyHos
        // events.
        EventBus.getDefault().register(this);
    }


    private void initViews() {
        hosNameView = findViewById(R.id.tv_hos);
        hosNameView.setOnClickListener(this);

        searchLayout = findViewById(R.id.rl_search);
        findViewById(R.id.iv_close).setOnClickListener(this);
        historyFlowLayout = findViewById(R.id.flow_layout);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                // position indexes searchHistory, the list the current TagAdapter was built from.
                String msg = searchHistory.get(position);
                searchEdit.setText("");
                searchEdit.setText(msg);
                // Places the cursor after the inserted term.
                searchEdit.setSelection(msg.length());
                String searchName = searchEdit.getText().toString().trim();
                // A history tap starts a new search at page 1, so the 5001 response replaces
                // drugList instead of appending to it.
                pageNo = 1;
                if(selectedPharmacy == null)
                    drugListRequest.setDrugQuery(searchName, source, "" + pageNo, "");
                else
                    drugListRequest.setDrugQuery(searchName, source, "" + pageNo, selectedPharmacy.pharmacyCode);
                drugListRequest.doRequest();
                dialogShow();
                return true;
            }
        });

        confirmView = findViewById(R.id.tv_confirm);
        typeCountView = findViewById(R.id.tv_drug_type_amount);
        totalCountView = findViewById(R.id.tv_count);
        drugCenterView = findViewById(R.id.rL_drug_center);
        confirmView.setOnClickListener(this);
        drugCenterView.setOnClickListener(this);

        drugLayout = findViewById(R.id.ll_drug);
        drugLayout.setVisibility(View.GONE);
        searchEdit = findViewById(R.id.tv_search);
        searchEdit.setOnClickListener(this);
        // Each time the field gains focus, the history panel is shown in place of the drug layout
        // and the search results. The history is re-read from AppConfig so it matches what was
        // last saved.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    drugLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searching = true;
                    // readObject can give null when nothing has been saved yet, which the size
                    // check below handles.
                    ArrayList<String> tempList = (ArrayList<String>) AppConfig.readObject(AppConfig.KEY_SEARCH_HISTORY);
                    searchHistory.clear();
                    if (tempList != null && tempList.size() > 0) {
                        searchHistory.addAll(tempList);
                    }
                    showSearchHistory();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        leftList = findViewById(R.id.rc_left);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        rightList = findViewById(R.id.rc_right);
        rightLayoutManager = new LinearLayoutManager(this);
        rightList.setLayoutManager(rightLayoutManager);

        searchList = findViewById(R.id.rc_search);
        searchLayoutManager = new LinearLayoutManager(this);
        searchList.setLayoutManager(searchLayoutManager);
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Despite its name, this holds the last fully visible position. With 20 loaded
                    // drugs, reaching position 18 satisfies 18 >= 20 - 2 and requests the next
                    // page.
                    int visibleItemCount = searchLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (visibleItemCount >= drugList.size() - 2 && !isLoading) {
                        isLoading = true;
                        // Keeps the current search term and only advances the page, so the results
                        // are appended.
                        drugAdapter.setLoading(true);
                        String searchName = searchEdit.getText().toString().trim();
                        pageNo++;
                        if(selectedPharmacy == null)
                            drugListRequest.setDrugQuery(searchName, source, "" + pageNo, "");
                        else
                            drugListRequest.setDrugQuery(searchName, source, "" + pageNo, selectedPharmacy.pharmacyCode);
                        drugListRequest.doRequest();
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, and typing alone does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchName = searchEdit.getText().toString().trim();
                    ArrayList<String> tempList = (ArrayList<String>) AppConfig.readObject(AppConfig.KEY_SEARCH_HISTORY);
                    searchHistory.clear();
                    if (tempList != null && tempList.size() > 0) {
                        // A term is appended only when it is new. With ["a","b"] saved, searching
                        // "b" keeps two entries and searching "c" makes ["a","b","c"]. With no
                        // saved list, the history becomes just this term.
                        if (!tempList.contains(searchName)) {
                            tempList.add(searchName);
                        }
                        searchHistory.addAll(tempList);
                    } else {
                        searchHistory.add(searchName);
                    }
                    // The merged list is saved so that later focus events and history taps see it.
                    AppConfig.saveObject(searchHistory, AppConfig.KEY_SEARCH_HISTORY);

                    showSearchHistory();

                    // Makes the coming 5001 response show in the search list.
                    searching = true;
                    pageNo = 1;
                    if(selectedPharmacy == null)
                        drugListRequest.setDrugQuery(searchName, source, "" + pageNo, "");
                    else
                        drugListRequest.setDrugQuery(searchName, source, "" + pageNo, selectedPharmacy.pharmacyCode);
                    drugListRequest.doRequest();
                    dialogShow();
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });

        // This single adapter is set on both searchList and rightList, so both show drugList and
        // the same chosen list.
        drugAdapter = new DrugListAdapter(drugList, getResources(), this);
        drugAdapter.setChosenList(selectedDrugs);
        drugAdapter.setOnDrugActionListener(new DrugListAdapter.DrugListListener() {

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onAdd(int position) {
                // Taps are ignored until the 5021 response has stored drugPreRes, which fillDrug
                // needs.
                if (drugPreRes == null) {
                    return;
                }
                if (drugPopup == null) {
                    drugPopup = new DrugEditPopup(MDrugCenterActivityClinicChinese.this);
                }
                // The popup is built once and reused. Its result arrives in onPopupBack as message
                // 1243.
                drugPopup.setOnPopupBackListener(MDrugCenterActivityClinicChinese.this);
                DrugClinic tempDrug = drugList.get(position);
                tempDrug.iconUrl = source;
                drugPopup.fillDrug(drugPreRes, tempDrug);
                drugPopup.showLocation(Gravity.BOTTOM);
            }

            @Override
            public void onIncrease(int position) {
                // Finds the selected entry by drug name, and the first match wins. If no entry
                // matches, nothing changes, but the totals are still recomputed.
                for (int i = 0; i < selectedDrugs.size(); i++) {
                    DrugClinic temp = selectedDrugs.get(i);
                    temp.iconUrl = source;
                    DrugClinic tempDrug = drugList.get(position);
                    tempDrug.iconUrl = source;
                    if (tempDrug.name.equals(temp.name)) {
                        // amout is parsed as an int, so a non-numeric value throws
                        // NumberFormatException. "2" becomes "3".
                        int amount = Integer.parseInt(temp.amout);
                        amount++;
                        temp.amout = amount + "";
                        selectedDrugs.set(i, temp);
                        drugAdapter.setChosenList(selectedDrugs);
                        // 选择完药品后，发送通知
                        EventBus.getDefault().post(selectedDrugs);
                        break;
                    }
                }
                updateTotal();
            }

            @Override
            public void onRemove(int position) {
                for (int i = 0; i < selectedDrugs.size(); i++) {
                    DrugClinic temp = selectedDrugs.get(i);
                    if (drugList.get(position).name.equals(temp.name)) {
                        int amount = Integer.parseInt(temp.amout);
                        // The quantity floor is 1. At "1" a toast is shown and the method returns
                        // before updateTotal, and "3" becomes "2" otherwise.
                        if (amount == 1) {
                            ToastUtil2.showToast("已到最小数量");
                            return;
                        }
                        amount--;
                        temp.amout = amount + "";
                        selectedDrugs.set(i, temp);
                        drugAdapter.setChosenList(selectedDrugs);
                        // 选择完药品后，发送通知
                        EventBus.getDefault().post(selectedDrugs);
                        break;
                    }
                }
                updateTotal();
            }
        });
        searchList.setAdapter(drugAdapter);

        typeAdapter = new DrugTypeAdapter(drugTypes, getResources(), this);
        typeAdapter.setOnTypeClickListener(new DrugTypeAdapter.OnDrugTypeClickListener() {
            // Choosing a type loads its first page with an empty name. The searching flag is left
            // as it is.
            @Override
            public void onTypeClick(int position) {
                GetDrugTypeListRes.DrugTypeObj obj = drugTypes.get(position);
                pageNo = 1;
                typeId = obj.id;
                if(selectedPharmacy == null)
                    drugListRequest.setDrugQuery("", typeId, "" + pageNo, "");
                else
                    drugListRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
                drugListRequest.doRequest();
                dialogShow();
            }
        });
        leftList.setAdapter(typeAdapter);
        rightList.setAdapter(drugAdapter);
        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visibleItemCount = rightLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Mirrors the search pagination, but pages through the current typeId with an
                    // empty name.
                    if (visibleItemCount >= drugList.size() - 2 && !isLoading) {
                        isLoading = true;
                        drugAdapter.setLoading(true);
                        pageNo++;
                        if(selectedPharmacy == null)
                            drugListRequest.setDrugQuery("", typeId, "" + pageNo, "");
                        else
                            drugListRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
                        drugListRequest.doRequest();
                    }
                }
            }
        });
    }

    /**
     * The badge counts entries in selectedDrugs, and the total sums each non-empty amout. Entries
     * "2", "" and "3" give a badge of 3 and a total of "5". If no entry has an amount, the total
     * text is left empty.
     */
    private void updateTotal() {
        int amount = 0;
        String total = "";
        for (int i = 0; i < selectedDrugs.size(); i++) {
            amount++;
            DrugClinic temp = selectedDrugs.get(i);
            // The first non-empty amount seeds total, and later ones are added to it.
            if (!TextUtils.isEmpty(total) && !TextUtils.isEmpty(temp.amout)) {
                total = "" + (Integer.parseInt(total) + Integer.parseInt(temp.amout));
            } else if (TextUtils.isEmpty(total) && !TextUtils.isEmpty(temp.amout)) {
                total = Integer.parseInt(temp.amout) + "";
            }
        }
        if (amount > 0) {
            typeCountView.setVisibility(View.VISIBLE);
            typeCountView.setText(amount + "");
        } else {
            typeCountView.setVisibility(View.GONE);
        }
        totalCountView.setText(total + "");
    }

    @Override
    public void OnBack(int type, Object object, String msg, String tag) {
        switch (type) {
            // These three codes only end the loading state and close the dialog.
            case 5010:
                isLoading = false;
                dialogDismiss();
                break;
            case 5012:
                isLoading = false;
                dialogDismiss();
                break;
            case 5352:
                isLoading = false;
                dialogDismiss();
                break;
            // A page of drugs. A null page closes the dialog and leaves the list and the layout
            // untouched.
            case 5001:
                isLoading = false;
                ArrayList<DrugClinic> tempDrugIdList = (ArrayList<DrugClinic>) object;
                if (tempDrugIdList == null) {
                    dialogDismiss();
                    return;
                }
                if (tempDrugIdList == null) {
                    tempDrugIdList = new ArrayList<>();
                }

                // Page 1 replaces the list and later pages append to it, which is why every new
                // query resets pageNo first.
                if (pageNo == 1) {
                    drugList.clear();
                }
                drugList.addAll(tempDrugIdList);
                drugAdapter.setChosenList(selectedDrugs);
                drugAdapter.notifyDataSetChanged();
                // The history panel is hidden either way, so results take its place.
                if (searching) {
                    drugLayout.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    historyFlowLayout.setVisibility(View.GONE);
                } else {
                    drugLayout.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    historyFlowLayout.setVisibility(View.GONE);
                }
                dialogDismiss();
                break;
            // Types are appended, and the first type becomes current. Its page is requested with
            // the current pageNo, which is not reset here.
            case 5000:
                GetDrugTypeListRes obj = (GetDrugTypeListRes) object;
                if (obj != null) {
                    if (obj.list != null) {
                        drugTypes.addAll(obj.list);
                    }
                    typeAdapter.notifyDataSetChanged();
                    if (drugTypes.size() > 0) {
                        typeId = drugTypes.get(0).id;
                        if(selectedPharmacy == null)
                            drugListRequest.setDrugQuery("", drugTypes.get(0).id, "" + pageNo, "");
                        else
                            drugListRequest.setDrugQuery("", drugTypes.get(0).id, "" + pageNo, selectedPharmacy.pharmacyCode);
                        drugListRequest.doRequest();
                    }else{
                        dialogDismiss();
                    }
                }
                break;
            case 5021:
                // Stored only when non-null, and it enables onAdd.
                GetDrugPreRes drug = (GetDrugPreRes) object;
                if (drug != null) {
                    this.drugPreRes = drug;
                }
                break;
            case 5251:
                // The first pharmacy is selected automatically and its name is shown. A null or
                // empty list keeps the previous selection.
                ArrayList<PharmacyHos> hosArrayList = (ArrayList<PharmacyHos>) object;
                if (hosArrayList != null && hosArrayList.size() > 0) {
                    LogUtil.log("hosArrayList  ", JsonUtils.toJson(hosArrayList));
                    pharmacyList.clear();
                    pharmacyList.addAll(hosArrayList);
                    selectedPharmacy = pharmacyList.get(0);
                    hosNameView.setText("" + selectedPharmacy.pharmacyName);
                }
                break;

        }
        // Every response type, handled or not, is also passed to the base class.
        super.OnBack(type, object, msg, tag);
    }

    @Override

    public void onPopupBack(int msgId, int position, Object obj) {
        // Message 1243 carries the drug edited in the popup. It is copied into the fields the
        // selected list uses and appended as a new entry.
        if (msgId == 1243) {
            DrugClinic temp = (DrugClinic) obj;
            temp.code = temp.drugCode;
            // For the "CHINESE" source the count comes from dose, and for any other source it
            // comes from amout.
            if (TextUtils.equals("CHINESE",source)) {
                temp.count = temp.dose;
            } else {
                temp.count = temp.amout + "";
            }
            temp.frequency = temp.freq;

            selectedDrugs.add(temp);
            drugAdapter.setChosenList(selectedDrugs);
            // 选择完药品后，发送通知
            EventBus.getDefault().post(selectedDrugs);
            updateTotal();
        }
        // Every popup message, including 1243, is also passed to the base class.
        super.onPopupBack(msgId, position, obj);
    }


    @Override
    protected void onClick(int v) {
        // Both the background and the confirm button just close the screen. Nothing is returned
        // here, and listeners rely on the EventBus posts made on each change.
        if (v == R.id.rL_drug_center || v == R.id.tv_confirm) {
            finish();
        }else if(v == R.id.tv_hos){

        } else if (v == R.id.iv_close) {
            // Turning off searching makes later results show in the type/drug layout; the
            // type's first page is loaded again in place of the search results.
            searching = false;
            searchLayout.setVisibility(View.GONE);
            drugLayout.setVisibility(View.VISIBLE);
            // Clearing focus lets a later tap regain it, which fires the focus listener and shows
            // the history again.
            searchEdit.clearFocus();
            CommonUtil.hideKeyboard((Context) this, searchEdit);
            pageNo = 1;
            if(selectedPharmacy == null)
                drugListRequest.setDrugQuery("", typeId, "" + pageNo, "");
            else
                drugListRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
            drugListRequest.doRequest();
            dialogShow();
        } else {
            super.onClick(v);
        }
    }

    /**
     * A new TagAdapter is built from searchHistory on every call, so the tags always reflect its
     * current contents.
     */
    private void showSearchHistory() {
        historyFlowLayout.setVisibility(View.VISIBLE);
        historyFlowLayout.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(TagFlowLayout parent, int position, String s) {
                View view = View.inflate(MDrugCenterActivityClinicChinese.this, R.layout.item_search_his, null);
                TextView tvTag = view.findViewById(R.id.tv_tag);
                tvTag.setText(s);
                // 移除父类所有子类
                ViewGroup parentView = (ViewGroup) tvTag.getParent();
                if (parentView != null) {
                    parentView.removeAllViews();
                }
                return tvTag;
            }
        });
    }

    /**
     * Picking a pharmacy re-runs the current search term with the new code. Browsing by type is
     * not re-queried. The query restarts at page 1, so the results replace the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PharmacyHos event) {
        if (event != null) {
            // Any open drug popup is closed before the pharmacy changes.
            if (null != drugPopup) {
                drugPopup.dismiss();
            }
            hosNameView.setText(event.pharmacyName + "");
            selectedPharmacy = event;
            String key = searchEdit.getText().toString().trim();
            // With an empty search field, only the label and selection change. Later queries pick
            // up the new code.
            if (!TextUtils.isEmpty(key)) {
                pageNo = 1;
                drugListRequest.setDrugQuery(key, source, "" + pageNo, selectedPharmacy.pharmacyCode);
                drugListRequest.doRequest();
            }
        }
    }


    /**
     * Requests are started directly in onCreate and in the listeners, so this override does
     * nothing.
     */
    @Override
    protected void doRequest() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus keeps a reference to the finished activity and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }
}
