/*
 * Lets the doctor choose drugs for a prescription. A category list sits on the left and a paged
 * drug list on the right, and a keyword search mode keeps its history in AppConfig. On start it
 * takes any preselected drugs from the intent, loads the category list and a drug dictionary, and
 * then loads page 1 of the first category. Type, drug-list and dictionary responses all arrive
 * through OnBack, routed by request code. One drugs list and one DrugListAdapter serve both the
 * category and search views, and the searching flag decides which view a response fills. Each
 * change to selectedDrugs updates both adapters and the count badges, and the whole list is posted
 * on EventBus.
 */
package brirolin.ui.activity.pre;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.prescription.DrugDictionaryRequest;
import brirolin.net.prescription.DrugListRequest;
import brirolin.net.prescription.DrugTypeListRequest;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDrugTypeListRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.ui.prescription.DrugListAdapter;
import brirolin.ui.prescription.DrugTypeAdapter;
import brirolin.ui.view.popup.DrugAddPopup;

import modulebase.util.AppConfig;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 云药房：选择药品
 */

public class MDrugCenterActivity extends BaseActivity {

    //药品类型列表
    ArrayList<GetDrugTypeListRes.DrugTypeObj> drugTypes = new ArrayList<>();
    /**
     * Sent once in onCreate; its response adds to drugTypes.
     */
    private DrugTypeListRequest drugTypeRequest;
    private DrugTypeAdapter typeAdapter;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private LinearLayoutManager rightLayoutManager;
    /**
     * Starts empty and takes the first category's id when the type list arrives; category clicks
     * then replace it.
     */
    private String selectedTypeId = "";

    //当前页码
    private int pageNum = 1;
    /**
     * Holds the current drug results and backs drugAdapter, which both rightList and searchList
     * show.
     */
    ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<> ();
    private DrugListRequest drugSearchRequest;
    private DrugListAdapter drugAdapter;
    /**
     * Copied from each drug-list response; while true, scrolling does not load more pages.
     */
    private boolean lastPage;
    private EditText searchEdit;
    private View searchLayout;
    /**
     * The chosen drugs with their quantities in amout; the adapters, the badges and EventBus
     * subscribers all read this same list.
     */
    ArrayList<GetDurgListRes.DrugObj> selectedDrugs = new ArrayList<> ();
    /**
     * Decides whether a drug-list response is shown in the search panel or in the category panel.
     */
    private boolean searching = false;

    private TextView typeAmountText;
    private TextView countText;
    private View drugCenterLayout;
    private LinearLayoutManager searchLayoutManager;
    private RecyclerView searchList;
    private View drugLayout;
    private DrugDictionaryRequest drugPreRequest;
    private GetDrugPreRes drugPre;
    private DrugAddPopup detailPopup;
    private TextView confirmText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdrug_center);
        setBarColor();
        setBarBack();
        setBarTvText(1, "云药房");

        // initViews must run before refreshCountView, because the count TextViews are only
        // assigned there.
        ArrayList<GetDurgListRes.DrugObj> drugs = (ArrayList<GetDurgListRes.DrugObj> ) getIntent().getSerializableExtra("bean");
        initViews();
        if (drugs != null) {
            selectedDrugs.clear();
            selectedDrugs.addAll(drugs);
            refreshCountView();
        }

        //获取类型列表
        drugTypeRequest = new DrugTypeListRequest(this);
        // selectedTypeId is still empty here.
        drugTypeRequest.setTypeQuery(application.getUserDoc().id, selectedTypeId);
        drugTypeRequest.doRequest();
        // The dialog closes in OnBack, either when the type list comes back empty or after the
        // first drug list arrives.
        dialogShow();

        // Created after initViews; the listeners set up there only use it when they fire, after
        // this line has run.
        drugSearchRequest = new DrugListRequest(this);

        drugPreRequest = new DrugDictionaryRequest(this);
        // The dictionary response is stored in drugPre; adding a drug does nothing until it
        // arrives.
        drugPreRequest.doRequest();
    }

    private TagFlowLayout tagFlowLayout;

    private void initViews() {
        searchLayout = findViewById(R.id.rl_search);
        findViewById(R.id.iv_close).setOnClickListener(this);

        //搜索历史标签
        tagFlowLayout = findViewById(R.id.flow_layout);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                // The box is cleared and then refilled so the tag replaces any text. The cursor
                // moves to the end, and page 1 of the keyword search is requested with no
                // category.
                String tag = searchHistory.get(position);
                //填充搜索框
                searchEdit.setText("");
                searchEdit.setText(tag);
                searchEdit.setSelection(tag.length());
                final String query = searchEdit.getText().toString().trim();
                pageNum = 1;
                drugSearchRequest.setQuery(query, "", pageNum + "");
                drugSearchRequest.doRequest();
                dialogShow();
                return true;
            }
        });

        //确定
        confirmText = findViewById(R.id.tv_confirm);
        typeAmountText = findViewById(R.id.tv_drug_type_amount);
        countText = findViewById(R.id.tv_count);
        drugCenterLayout = findViewById(R.id.rL_drug_center);
        confirmText.setOnClickListener(this);

        drugCenterLayout.setOnClickListener(this);

        drugLayout = findViewById(R.id.ll_drug);
//搜索
        searchEdit = findViewById(R.id.tv_search);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode. The category panel is hidden, the history
                // panel is shown, and results stay hidden until a response arrives. The history
                // list is reloaded from AppConfig each time.
                if (hasFocus) {
                    drugLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searching = true;
                    //获取搜索历史
                    ArrayList<String> historys = (ArrayList<String>) AppConfig.getObject(AppConfig.DRUG_SEARCH_HISTORY);
                    searchHistory.clear();
                    if (historys != null && historys.size() > 0) {
                        searchHistory.addAll(historys);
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
                // More results load once scrolling stops with the last fully visible row at or
                // past size - 2. With 20 results, row 18 or 19 triggers page pageNum + 1. The
                // response then sets pageNum from the server.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        searchLayoutManager.findLastCompletelyVisibleItemPosition() >= drugs.size() - 2
                        && !lastPage) {
                    drugAdapter.setLoading(true);
                    //加载更多
                    final String query = searchEdit.getText().toString().trim();
                    pageNum++;
                    drugSearchRequest.setQuery(query, "", pageNum + "");
                    drugSearchRequest.doRequest();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. A query is added to the stored history only if
                // it is not already there. Returning false leaves the editor's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String query = searchEdit.getText().toString().trim();
                    //搜索历史
                    ArrayList<String> historys = (ArrayList<String>) AppConfig.getObject(AppConfig.DRUG_SEARCH_HISTORY);
                    searchHistory.clear();
                    if (historys != null && historys.size() > 0) {
                        if (!historys.contains(query)) {
                            historys.add(query);
                        }
                        searchHistory.addAll(historys);
                    } else {
                        searchHistory.add(query);
                    }
                    // The merged list is saved, so the stored history and searchHistory hold the
                    // same items.
                    AppConfig.saveObject(searchHistory, AppConfig.DRUG_SEARCH_HISTORY);

                    showSearchHistory();
                    searching = true;

                    pageNum = 1;
                    //填充listview
                    drugSearchRequest.setQuery(query, "", pageNum + "");
                    drugSearchRequest.doRequest();
                    dialogShow();
                }
                return false;
            }
        });
        drugAdapter = new DrugListAdapter(drugs, getResources(), this);
        // The adapter gets the selected list so it can mark chosen drugs and their quantities.
        drugAdapter.setChosenDrugs(selectedDrugs);
        drugAdapter.setOnDrugActionListener(new DrugListAdapter.OnDrugActionListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onAdd(int position) {
                // Adding needs the dictionary from drugPreRequest; until it has loaded, taps on
                // add are ignored.
                if (drugPre == null) {
                    return;
                }
                if (detailPopup == null) {
                    detailPopup = new DrugAddPopup(MDrugCenterActivity.this);
                }
                // The popup is created once and reused. Its result comes back through onPopupBack
                // with code 1243.
                detailPopup.setOnPopupBackListener(MDrugCenterActivity.this);
                detailPopup.bindDrug(drugPre, drugs.get(position));
                detailPopup.requestPreDrugParams(application.getUserDoc().id);
                detailPopup.showLocation(Gravity.BOTTOM);
            }

            @Override
            public void onDelete(int position) {
                // Finds the selected entry with the same id and lowers its amount by one, so 3
                // becomes 2. At 1 a toast is shown and the method returns before refreshCountView,
                // so 1 is the floor.
                for (int i = 0; i < selectedDrugs.size(); i++) {
                    GetDurgListRes.DrugObj selectedDrug = selectedDrugs.get(i);
                    if (drugs.get(position).id.equals(selectedDrug.id)) {
                        if (selectedDrug.amout == 1) {
                            ToastUtil2.showToast("已到最小数量");
                            return;
                        } else {
                            selectedDrug.amout = selectedDrug.amout - 1;
                            selectedDrugs.set(i, selectedDrug);
                            drugAdapter.setChosenDrugs(selectedDrugs);
                            // The whole selected list is posted after each change, not just the
                            // entry that changed.
                            EventBus.getDefault().post(selectedDrugs);
                        }
                        break;

                    }
                }
                refreshCountView();

            }

            @Override
            public void onPlus(int position) {
                // Raises the matching entry's amount by one. A drug that is not yet selected is
                // not added here; that happens only through the popup.
                for (int i = 0; i < selectedDrugs.size(); i++) {
                    GetDurgListRes.DrugObj selectedDrug = selectedDrugs.get(i);
                    if (drugs.get(position).id.equals(selectedDrug.id)) {
                        selectedDrug.amout = selectedDrug.amout + 1;
                        selectedDrugs.set(i, selectedDrug);
                        drugAdapter.setChosenDrugs(selectedDrugs);
                        EventBus.getDefault().post(selectedDrugs);
                        break;
                    }
                }
                refreshCountView();

            }
        });
        searchList.setAdapter(drugAdapter);

        typeAdapter = new DrugTypeAdapter(drugTypes, getResources(), this);
        // The type adapter also gets the selected drugs, which it reads for its own display.
        typeAdapter.setDrugs(selectedDrugs);
        typeAdapter.setOnTypeClickListener(new DrugTypeAdapter.OnDrugTypeClickListener() {
            @Override
            public void onTypeClick(int position) {
                // Remembers the category id and loads page 1 of it with no keyword.
                GetDrugTypeListRes.DrugTypeObj type = drugTypes.get(position);
                pageNum = 1;
                selectedTypeId = type.id;
                drugSearchRequest.setQuery("", selectedTypeId, pageNum + "");
                drugSearchRequest.doRequest();
                dialogShow();
            }
        });
        leftList.setAdapter(typeAdapter);

        // The same adapter and list as searchList, so whichever panel is visible shows the latest
        // response.
        rightList.setAdapter(drugAdapter);
        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The same size - 2 threshold as search, but it pages through selectedTypeId with
                // an empty keyword.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        rightLayoutManager.findLastCompletelyVisibleItemPosition() >= drugs.size() - 2
                        && !lastPage) {
                    drugAdapter.setLoading(true);
                    //加载更多
                    pageNum++;
                    drugSearchRequest.setQuery("", selectedTypeId, pageNum + "");
                    drugSearchRequest.doRequest();
                }
            }
        });
    }

    /**
     * typeAmount counts the entries and amount adds up their quantities. Entries with amounts 2
     * and 3 show a badge of 2 and a count of 5. The badge is hidden at zero, but the count text is
     * always set.
     */
    private void refreshCountView() {
        int typeAmount = 0;
        int amount = 0;
        for (int i = 0; i < selectedDrugs.size(); i++) {
            GetDurgListRes.DrugObj selectedDrug = selectedDrugs.get(i);
            typeAmount = typeAmount + 1;
            amount = amount + selectedDrug.amout;
        }
        if (typeAmount > 0) {
            typeAmountText.setVisibility(View.VISIBLE);
            typeAmountText.setText(typeAmount + "");
        } else {
            typeAmountText.setVisibility(View.GONE);
        }

        countText.setText(amount + "");
    }

    @Override
    public void OnBack(int requestCode, Object response, String msg, String tag) {
        // Responses are routed by request code, and super.OnBack runs after every case.
        switch (requestCode) {
            case 5000:
                GetDrugTypeListRes res = (GetDrugTypeListRes) response;
                if (res != null) {
                    if (res.list != null) {
                        // New types are added to any already held. If any exist, the first is
                        // selected and its drugs are requested with the current pageNum, which is
                        // 1 on the first load.
                        drugTypes.addAll(res.list);
                    }
                    typeAdapter.notifyDataSetChanged();
                    if (drugTypes.size() > 0) {
                        selectedTypeId = drugTypes.get(0).id;
                        //填充listview
                        drugSearchRequest.setQuery("", drugTypes.get(0).id, pageNum + "");
                        drugSearchRequest.doRequest();
                    } else {
                        dialogDismiss();
                    }
                }
                break;
            case 5001:
                GetDurgListRes drugListRes = (GetDurgListRes) response;
                // On page 1 the list is replaced; later pages are added to it. pageNum is then
                // taken from the response, and Integer.parseInt throws NumberFormatException if
                // that value is not a decimal integer.
                lastPage = drugListRes.lastPage;
                ArrayList<GetDurgListRes.DrugObj> drugList = drugListRes.drugList;
                if (drugList == null) {
                    drugList = new ArrayList<> ();
                }
                if (pageNum == 1) {
                    drugs.clear();
                }
                drugs.addAll(drugList);
                pageNum = Integer.parseInt(drugListRes.pageNum);
                drugAdapter.setChosenDrugs(selectedDrugs);
                drugAdapter.notifyDataSetChanged();
                // The history tags are hidden in both branches once results arrive; searching
                // decides which panel becomes visible.
                if (searching) {
                    drugLayout.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    tagFlowLayout.setVisibility(View.GONE);
                } else {
                    drugLayout.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    tagFlowLayout.setVisibility(View.GONE);

                }
                dialogDismiss();
                break;
            // These codes only close the loading dialog.
            case 5010:
            case 5012:
                dialogDismiss();
                break;
            case 5021:
                GetDrugPreRes drugPreRes = (GetDrugPreRes) response;
                // A null response keeps any dictionary loaded earlier.
                if (drugPreRes != null) {
                    drugPre = drugPreRes;
                }
                break;
        }
        super.OnBack(requestCode, response, msg, tag);
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object result) {
        // The popup's drug gets drugId copied from id and is added to the selection. Both
        // adapters, EventBus subscribers and the badges are then updated.
        if (requestCode == 1243) {
            GetDurgListRes.DrugObj drug = (GetDurgListRes.DrugObj) result;
            drug.drugId=drug.id;
            selectedDrugs.add(drug);
            typeAdapter.setDrugs(selectedDrugs);
            drugAdapter.setChosenDrugs(selectedDrugs);
            EventBus.getDefault().post(selectedDrugs);
            refreshCountView();
        }
        super.onPopupBack(requestCode, position, result);
    }

    @Override
    protected void onClick(int id) {
        // Confirm and a tap on the drug center layout both just close the screen; each selection
        // change was already posted on EventBus as it happened.
        if (id == R.id.rL_drug_center || id == R.id.tv_confirm) {
            finish();

        }else if(id==R.id.iv_close){
            // Leaves search mode and hides the keyboard. Page 1 of the remembered category is
            // reloaded, but only if categories have loaded.
            searching = false;
            searchLayout.setVisibility(View.GONE);
            drugLayout.setVisibility(View.VISIBLE);
            searchEdit.clearFocus();
            //取消键盘
            CommonUtil.hideKeyboard(this, searchEdit);
            //恢复分类药品列表
            if (drugTypes.size() > 0) {
                pageNum = 1;
                drugSearchRequest.setQuery("", selectedTypeId, pageNum + "");
                drugSearchRequest.doRequest();
                dialogShow();
            }
        }else
        super.onClick(id);
    }

    /**
     * An in-memory copy of the stored search history; it backs both the tag adapter and the tag
     * click handler.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();


    private void showSearchHistory() {
        tagFlowLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, so the tags show the current contents of
        // searchHistory.
        TagAdapter tagAdapter = new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(TagFlowLayout parent, int position, String s) {
                View tagLayout = View.inflate(MDrugCenterActivity.this, R.layout.item_search_his, null);
                TextView tv = tagLayout.findViewById(R.id.tv_tag);
                tv.setText(s);
                // The TextView is taken out of its inflated parent so the flow layout can attach
                // it as its own child.
                ViewGroup tagParent = (ViewGroup) tv.getParent();
                if (tagParent != null) {
                    tagParent.removeAllViews();
                }
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

    }

    /**
     * Empty override; every request here is sent directly from the code above.
     */
    @Override
    protected void doRequest() {

    }
}
