/*
 * Runs a drug picker screen: a left list of drug categories and a right list of drugs share one
 * adapter and one drug list with a keyword search panel, and the chosen drugs with their amounts
 * are kept in selectedDrugs. onCreate sends the category, dictionary and pharmacy-list requests,
 * and their replies arrive in OnBack by numeric code. The first category reply starts the first
 * drug query, and that query, search and scroll paging all feed code 5001. Each change to the
 * selection is posted over EventBus as the selectedDrugs list. A PharmacyHos event swaps the
 * pharmacy used in later queries.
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
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.DrugByNameRequest;
import brirolin.net.preclinic.PharmacyManagementListRequest;
import brirolin.net.prescription.DrugDictionaryRequest;
import brirolin.net.prescription.DrugTypeListRequest;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDrugTypeListRes;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PharmacyHos;
import brirolin.ui.drug.DrugListAdapter;
import brirolin.ui.prescription.DrugTypeAdapter;
import brirolin.ui.view.popup.ClinicDrugAddPopup;

import modulebase.util.AppConfig;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.ThreadMode;

// 药品中心
public class MDrugCenterActivityClinic extends BaseActivity {
    private RecyclerView searchResultList;
    private LinearLayoutManager searchLayoutManager;
    private RecyclerView rightDrugList;
    private RecyclerView leftTypeList;
    private LinearLayoutManager rightLayoutManager;
    private DrugTypeAdapter typeAdapter;

    private DrugListAdapter drugAdapter;
    private EditText searchInput;
    private TextView drugTypeAmountText, totalAmountText, confirmButton;
    private View drugListPanel;
    private View searchPanel;
    private View drugCenterPanel;

    /**
     * Filled only by the 5000 reply; entries are appended, so a second reply would add its list
     * after the first.
     */
    ArrayList<GetDrugTypeListRes.DrugTypeObj> drugTypes = new ArrayList<GetDrugTypeListRes.DrugTypeObj>();
    private DrugTypeListRequest drugPreRequest;// 左边分类请求
    private GetDrugPreRes drugPreRes;

    private String centerType;
    /**
     * Empty until a category is chosen or the first category of the 5000 reply is taken; category
     * queries send it where keyword searches send centerType.
     */
    private String typeId = ""; // 左边分类的id
    /**
     * One page counter serves both keyword search and category browsing; each new query resets it
     * to 1, and the 5001 handler clears drugs only when it is 1.
     */
    private int pageNo = 1;
    /**
     * One list backs both the search RecyclerView and the category RecyclerView, since both use
     * drugAdapter.
     */
    ArrayList<DrugClinic> drugs = new ArrayList<DrugClinic>();// 药品
    /**
     * Handed to the adapter as its chosen list and posted over EventBus after each change, so
     * items are edited in place rather than copied.
     */
    ArrayList<DrugClinic> selectedDrugs = new ArrayList<DrugClinic>();// 所有选中的药品
    /**
     * Starts true, so 5001 replies show in the search panel until the close icon sets it to false;
     * the focus listener and the search key set it back to true.
     */
    private boolean searchMode = true; // 是否为搜索状态
    private ArrayList<String> searchHistory = new ArrayList<>();
    private TagFlowLayout searchTagLayout;
    private String  clinicCode;
    private TextView hosNameText ;

    private DrugByNameRequest drugSearchRequest;
    private DrugDictionaryRequest drugDictionaryRequest;
    public ArrayList<PharmacyHos> pharmacies = new ArrayList<>();
    /**
     * Null until the pharmacy list arrives or a PharmacyHos event comes in; queries send an empty
     * pharmacy code while it is null.
     */
    public PharmacyHos selectedPharmacy;
    private ClinicDrugAddPopup drugPopup;
    /**
     * Blocks a second page request while one is pending; only the 5001 and 5012 replies set it
     * back to false.
     */
    private boolean isLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdrug_center_clinic);
        setBarColor();
        setBarBack();
        setBarTvText(1, "云药房");

        // Drugs the caller already chose, passed as a serializable extra; null when the caller
        // passes none.
        ArrayList<DrugClinic> chosenDrugs = (ArrayList<DrugClinic>) getIntent().getSerializableExtra("bean");// 已选择的药品
        centerType = this.getStringExtra("arg0");
        clinicCode = getStringExtra("arg1");


        // Must run before the restore below, because refreshTotals writes to text views that
        // initViews looks up.
        initViews();

        // 回显数据
        if (chosenDrugs != null) {
            this.selectedDrugs.clear();
            this.selectedDrugs.addAll(chosenDrugs);
            refreshTotals();
        }

        this.drugPreRequest = new DrugTypeListRequest(this);
        // At this point typeId is still empty, so the category request is sent with only the
        // doctor id as a real filter.
        this.drugPreRequest.setTypeQuery(application.getUserDoc().id, typeId);
        this.drugPreRequest.doRequest();
        // The progress dialog is closed by OnBack: by the 5000 branch when no categories come
        // back, otherwise by the 5001 reply to the first drug query.
        dialogShow();


        drugSearchRequest = new DrugByNameRequest(this);
        // The clinic code from arg1 becomes the fixed hospital id for every drug query on this
        // screen.
        drugSearchRequest.setHosId(clinicCode);


        drugDictionaryRequest = new DrugDictionaryRequest(this);
        drugDictionaryRequest.doRequest();

        PharmacyManagementListRequest pharmacyListRequest = new PharmacyManagementListRequest(this);
        pharmacyListRequest.doRequest();
        // Registers for the PharmacyHos subscriber below; onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private void initViews(){

        hosNameText =  findViewById(R.id.tv_hos);
        hosNameText.setOnClickListener(this);
        searchPanel = findViewById(R.id.rl_search);
        findViewById(R.id.iv_close).setOnClickListener(this);
        searchTagLayout = findViewById(R.id.flow_layout);
        searchTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {

                // A tapped history tag runs a fresh keyword search from page 1, the same as
                // pressing search in the input.
                String keyword = searchHistory.get(position);
                searchInput.setText("");
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
                // Reads the text back and trims it, so the query uses the trimmed keyword rather
                // than the raw tag.
                keyword = searchInput.getText().toString().trim();
                pageNo = 1;
                if(selectedPharmacy==null){
                    drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo,"");
                }else{
                    drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo, selectedPharmacy.pharmacyCode);
                }
                drugSearchRequest.doRequest();
                dialogShow();
                return true;
            }
        });

        confirmButton = findViewById(R.id.tv_confirm);
        drugTypeAmountText = findViewById(R.id.tv_drug_type_amount);
        totalAmountText = findViewById(R.id.tv_count);
        drugCenterPanel = findViewById(R.id.rL_drug_center);
        confirmButton.setOnClickListener(this);
        drugCenterPanel.setOnClickListener(this);
        drugListPanel = findViewById(R.id.ll_drug);
        drugListPanel.setVisibility(View.GONE);
        searchInput = findViewById(R.id.tv_search);

        // 获得焦点显示搜索
        searchInput.setOnClickListener(this);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus swaps the category panel for the search panel and hides old
                // results until a new search returns, showing saved history instead.
                if (hasFocus) {
                    drugListPanel.setVisibility(View.GONE);
                    searchPanel.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);

                    searchMode = true;
                    // 读取搜索历史
                    ArrayList<String> keys = (ArrayList<String>) AppConfig.readObject(AppConfig.searchSharedKey);
                    searchHistory.clear();
                    if (keys != null && keys.size() > 0) {
                        searchHistory.addAll(keys);
                    }
                    showSearchHistory();
                }
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        leftTypeList = findViewById(R.id.rc_left);
        leftTypeList.setLayoutManager(new LinearLayoutManager(this));
        rightDrugList = findViewById(R.id.rc_right);
        rightLayoutManager = new LinearLayoutManager(this);
        rightDrugList.setLayoutManager(rightLayoutManager);
        searchResultList = findViewById(R.id.rc_search);
        searchLayoutManager = new LinearLayoutManager(this);
        searchResultList.setLayoutManager(searchLayoutManager);
        searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                //搜索时上划自动加载分页请求
                if (newState == RecyclerView.SCROLL_STATE_IDLE //滑到底部不滑动
                        && searchLayoutManager.findLastCompletelyVisibleItemPosition() >= drugs.size() - 2
                        && !isLoading) {
                    // 加载更多,到底部刷新
                    drugAdapter.setLoading(true);
                    isLoading = true;
                    String keyword = searchInput.getText().toString().trim();
                    // The page number is raised before the reply arrives; the keyword is read
                    // again from the input, so editing it between pages changes the query.
                    pageNo++;
                    if(selectedPharmacy==null){
                        drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo,"");
                    }else{
                        drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo, selectedPharmacy.pharmacyCode);
                    }

                    drugSearchRequest.doRequest();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    ArrayList<String> keys = (ArrayList<String>) AppConfig.readObject(AppConfig.searchSharedKey);
                    searchHistory.clear();
                    if (keys != null && keys.size() > 0) {

                        // A keyword already in history is not added twice; new keywords go at the
                        // end of the list.
                        if (!keys.contains(keyword)) {
                            keys.add(keyword);
                        }
                        searchHistory.addAll(keys);
                    } else {
                        searchHistory.add(keyword);
                    }
                    // 保存搜索历史
                    AppConfig.saveObject(searchHistory, AppConfig.searchSharedKey);
                    showSearchHistory();

                    searchMode = true;
                    pageNo = 1;
                    if(selectedPharmacy==null){
                        drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo,"");
                    }else{
                        drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo, selectedPharmacy.pharmacyCode);
                    }
                    drugSearchRequest.doRequest();
                    dialogShow();
                }
                // Returning false leaves the IME action to the default handling after the search
                // is sent.
                return false;
            }
        });

        drugAdapter = new DrugListAdapter(drugs, this.getResources(), this);
        drugAdapter.setChosenList(selectedDrugs);
        drugAdapter.setOnDrugActionListener(new DrugListAdapter.DrugListListener() {

            @Override
            public void onAdd(int position) {
                // Adding needs the 5021 reply (drugPreRes) for the popup; until it has arrived,
                // taps on add do nothing.
                if (drugPreRes == null) {
                    return;
                }
                if (drugPopup == null) {
                    drugPopup = new ClinicDrugAddPopup(MDrugCenterActivityClinic.this);
                }
                drugPopup.setOnPopupBackListener(MDrugCenterActivityClinic.this);
                DrugClinic drug = drugs.get(position);
                // Puts centerType into the drug's iconUrl field before binding, so the popup gets
                // the center type with the drug.
                drug.iconUrl = centerType;
                // The popup reports the filled-in drug back through onPopupBack with id 1243.
                drugPopup.bindDrug(drugPreRes, drug);
                drugPopup.showLocation(Gravity.BOTTOM);
            }

            @Override
            public void onIncrease(int position) {
                int i;
                for (i = 0; i < selectedDrugs.size(); i++) {
                    DrugClinic drug = selectedDrugs.get(i);
                    drug.iconUrl = centerType;
                    DrugClinic listDrug = drugs.get(position);
                    listDrug.iconUrl = centerType;
                    // Selected drugs are matched to the row by name only; the first match is
                    // changed, and with no match only the totals are refreshed.
                    if (listDrug.name
                            .equals(drug.name)) {
                        // amout is kept as a string and must parse as an integer, or parseInt
                        // throws; for example "2" becomes "3".
                        drug.amout = (Integer.parseInt(drug.amout) + 1) + "";
                        selectedDrugs.set(i, drug);
                        drugAdapter.setChosenList(selectedDrugs);
                        org.greenrobot.eventbus.EventBus.getDefault().post(selectedDrugs);
                        break;
                    }
                }
                refreshTotals();
            }

            @Override
            public void onRemove(int position) {
                int i;
                for (i = 0; i < selectedDrugs.size(); i++) {
                    DrugClinic drug = selectedDrugs.get(i);
                    if (drugs.get(position).name
                            .equals(drug.name)) {
                        int amount = Integer.parseInt(drug.amout);
                        // One is the floor: at amount 1 a toast is shown and the method returns
                        // before the totals are refreshed.
                        if (amount == 1) {
                            ToastUtil2.showToast("已到最小数量");
                            return;
                        }
                        drug.amout = amount - 1 + "";
                        selectedDrugs.set(i, drug);
                        drugAdapter.setChosenList(selectedDrugs);
                        org.greenrobot.eventbus.EventBus.getDefault().post(selectedDrugs);
                        break;
                    }
                }
                refreshTotals();
            }
            @Override
            public void onItemClick(int position) {

            }
        });
        searchResultList.setAdapter(drugAdapter);
        typeAdapter = new DrugTypeAdapter(drugTypes,
                getResources(), this);
        typeAdapter
                .setOnTypeClickListener(new DrugTypeAdapter.OnDrugTypeClickListener() {

                    @Override
                    public void onTypeClick(int position) {
                        // A category tap runs a fresh query from page 1 with an empty keyword and
                        // the category id, whatever searchMode is.
                        GetDrugTypeListRes.DrugTypeObj type = drugTypes.get(position);
                        pageNo = 1;
                        typeId = type.id;
                        if(selectedPharmacy==null){
                            drugSearchRequest.setDrugQuery("", typeId, "" + pageNo,"");
                        }else{
                            drugSearchRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
                        }
                        drugSearchRequest.doRequest();
                        dialogShow();
                    }

                });
        leftTypeList.setAdapter(typeAdapter);
        rightDrugList.setAdapter(drugAdapter);
        rightDrugList
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        // 上划自动加载分页请求
                        if (newState == RecyclerView.SCROLL_STATE_IDLE //滑到底部不滑动
                                && rightLayoutManager.findLastCompletelyVisibleItemPosition() >= drugs.size() - 2
                                && !isLoading) {
                            // 加载更多,到底部刷新
                            drugAdapter.setLoading(true);
                            isLoading = true;
                            // Category paging reuses the shared pageNo, so it continues from
                            // whatever page the last query reached.
                            ++pageNo;
                            if(selectedPharmacy==null){
                                drugSearchRequest.setDrugQuery("", typeId, "" + pageNo,"");
                            }else{
                                drugSearchRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
                            }
                            drugSearchRequest.doRequest();
                        }
                    }
                });


    }

    /**
     * Counts selected entries for the badge and sums their amout strings for the total, skipping
     * empty amounts; for example amounts "2", "", "3" show a badge of 3 and a total of 5.
     */
    private void refreshTotals() {
        String totalPrice = "";
        int i = 0;
        for (int index = 0; index < selectedDrugs.size(); index++) {
            ++i;
            DrugClinic drug = selectedDrugs.get(index);
            if (!TextUtils.isEmpty(totalPrice)
                    && !TextUtils.isEmpty(drug.amout)) {
                // Every non-empty amout must parse as an integer, or parseInt throws; the running
                // total is kept as a string between steps.
                totalPrice = Integer.parseInt(totalPrice)
                        + Integer.parseInt(drug.amout) + "";
            } else if (TextUtils.isEmpty(totalPrice)
                    && !TextUtils.isEmpty(drug.amout)) {
                totalPrice = Integer.parseInt(drug.amout) + "";
            }
        }
        if (i > 0) {
            drugTypeAmountText.setVisibility(View.VISIBLE);
            drugTypeAmountText.setText(i + "");
        } else {
            drugTypeAmountText.setVisibility(View.GONE);
        }
        // If no entry has an amount, the total shows as an empty string rather than 0.
        totalAmountText.setText(totalPrice + "");
    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        // Responses are routed by numeric request code; each branch casts result to the type that
        // request produces, so a mismatched code and type would throw ClassCastException here.
        if (what == 5000) {
            GetDrugTypeListRes res = (GetDrugTypeListRes) result;
            if (res != null) {
                if (res.list != null) {
                    // Types are appended to the adapter's own list, so notifyDataSetChanged is
                    // enough to show them.
                    drugTypes.addAll(res.list);
                }
                typeAdapter.notifyDataSetChanged();
                if (drugTypes.size() > 0) {
                    // The first category becomes current and its drugs are fetched at the current
                    // pageNo, which is still 1 on the first load.
                    typeId = drugTypes.get(0).id;
                    if(selectedPharmacy==null){
                        drugSearchRequest.setDrugQuery("", drugTypes.get(0).id, "" + pageNo,"");
                    }else{
                        drugSearchRequest.setDrugQuery("", drugTypes.get(0).id, "" + pageNo, selectedPharmacy.pharmacyCode);
                    }
                    drugSearchRequest.doRequest();
                } else {
                    dialogDismiss();
                }
            }
        } else if (what == 5001) {
            ArrayList<DrugClinic> list = (ArrayList<DrugClinic>) result;
            // Cleared before the null check, so a null reply still allows the next scroll to
            // request another page.
            isLoading = false;
            if (list == null) {
                dialogDismiss();
                return;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // Page 1 replaces the list and later pages append; for example page 2 adds its rows
            // after the 20 from page 1.
            if (pageNo == 1) {
                drugs.clear();
            }
            drugs.addAll(list);
            // Setting the chosen list again lets rows of newly loaded drugs show their current
            // selected amounts.
            drugAdapter.setChosenList(selectedDrugs);
            drugAdapter.notifyDataSetChanged();
            // Which panel shows the shared results depends only on searchMode when the reply
            // arrives, not on which request produced it.
            if (searchMode) {
                drugListPanel.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
                searchPanel.setVisibility(View.VISIBLE);
                searchTagLayout.setVisibility(View.GONE);
            } else {
                drugListPanel.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
                searchPanel.setVisibility(View.GONE);
                searchTagLayout.setVisibility(View.GONE);
            }
            dialogDismiss();
        } else if (what == 5021) {
            GetDrugPreRes res = (GetDrugPreRes) result;
            if (res != null) {
                // A null reply keeps any earlier drugPreRes, so once set it is never cleared here.
                drugPreRes = res;
            }
        }else  if(what == 5251){
            ArrayList<PharmacyHos> hosArrayList = (ArrayList<PharmacyHos>) result;
            if(hosArrayList!=null&&hosArrayList.size()>0){
                LogUtil.log("hosArrayList  ", JsonUtils.toJson(hosArrayList));
                pharmacies.clear();
                pharmacies.addAll(hosArrayList);
                // The first pharmacy returned becomes the selected one and is shown in the header;
                // an empty or null list leaves the selection as it was.
                selectedPharmacy = pharmacies.get(0);
                hosNameText.setText("" + selectedPharmacy.pharmacyName);

            }

        }  else if (what == 5010) {
            dialogDismiss();
        } else if (what == 5012) {
            // Besides closing the dialog, this code clears isLoading, so paging can be retried.
            isLoading = false;
            dialogDismiss();
        } else if (what == 5352) {
            dialogDismiss();
        }
        // Every code, handled here or not, is also passed to the base class.
        super.OnBack(what, result, msg, tag);
    }

    @Override
    public void onPopupBack(int id, int position, Object object) {
        // A drug confirmed in the add popup has code copied from drugCode and frequency from freq,
        // and count taken from dose for the CHINESE center or from amout otherwise.
        if (id == 1243) {// 药方添加药品返回
            DrugClinic selectedDrug = (DrugClinic) object;
            selectedDrug.code =selectedDrug.drugCode;

            if(TextUtils.equals("CHINESE",centerType)){
                selectedDrug.count= selectedDrug.dose;
            }else{
                selectedDrug.count=selectedDrug.amout+"";
            }
            selectedDrug.frequency =selectedDrug.freq;
            // Appended without a duplicate check, so adding the same drug twice gives two entries
            // that both count in the badge.
            selectedDrugs.add(selectedDrug);
            drugAdapter.setChosenList(selectedDrugs);
            // Posts the whole selection after each add, the same as the increase and decrease
            // paths.
            org.greenrobot.eventbus.EventBus.getDefault().post(selectedDrugs);
            refreshTotals();
        }
        super.onPopupBack(id, position, object);
    }

    @Override
    protected void doRequest() {

    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.rL_drug_center || id == R.id.tv_confirm) {
            // Both the confirm button and a tap on the outer panel just close the screen; the
            // selection has already been posted over EventBus at each change.
            finish();
        } else if (id == R.id.tv_hos) {

        }else if (id == R.id.iv_close) {
            // Closing search returns to the category list and reloads its first page, so the shared
            // drug list shows category rows again.
            searchMode = false;
            searchPanel.setVisibility(View.GONE);
            drugListPanel.setVisibility(View.VISIBLE);
            // Clearing focus and hiding the keyboard lets a later tap on the input fire the focus
            // listener again and reopen search.
            searchInput.clearFocus();
            CommonUtil.hideKeyboard((Context) this, searchInput);
            // Closing search returns to the current category from page 1 with an empty keyword.
            pageNo = 1;
            if(selectedPharmacy==null){
                drugSearchRequest.setDrugQuery("", typeId, "" + pageNo,"");
            }else{
                drugSearchRequest.setDrugQuery("", typeId, "" + pageNo, selectedPharmacy.pharmacyCode);
            }
            drugSearchRequest.doRequest();
            dialogShow();
        } else {
            super.onClick(id);
        }
    }

    /**
     * Builds a new tag adapter from searchHistory on each call, so the tags always match the
     * current history list.
     */
    private void showSearchHistory() {
        searchTagLayout
                .setVisibility(View.VISIBLE);

        searchTagLayout
                .setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(
                        searchHistory) {
                    @Override
                    public View getView(
                            TagFlowLayout parent, int position,
                            String t) {
                        // Each tag is a TextView taken out of the inflated item layout.
                        TextView tv = (TextView) View.inflate(
                                MDrugCenterActivityClinic.this, R.layout.item_search_his,
                                null).findViewById(R.id.tv_tag);
                        tv.setText(t);
                        ViewGroup viewGroup = (ViewGroup) tv.getParent();
                        if (viewGroup != null) {
                            // The TextView is detached from its inflated parent, because Android
                            // refuses to add a view that already has a parent to the flow layout.
                            viewGroup.removeAllViews();
                        }
                        return tv;
                    }
                });
    }

    /**
     * Delivered on the main thread because it changes views. A new pharmacy re-runs the current
     * keyword search from page 1, and only when the search box is not empty.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PharmacyHos selectedPharmacy) {
        if(selectedPharmacy!=null){
            // Any open add popup is closed first, since it was bound under the previous pharmacy.
            if (drugPopup != null) {
                drugPopup.dismiss();
            }
            hosNameText.setText("" + selectedPharmacy.pharmacyName);
            this.selectedPharmacy = selectedPharmacy;
            String keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                pageNo = 1;
                // The rerun uses the keyword path with centerType; a category view is not reloaded
                // for the new pharmacy.
                drugSearchRequest.setDrugQuery(keyword, centerType, "" + pageNo, this.selectedPharmacy.pharmacyCode);
                drugSearchRequest.doRequest();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so no PharmacyHos events reach this
        // screen after it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
