/*
 * Lets the user pick one tag for an audio item. It loads the plate list with KnowPlateRequest and
 * hands it to a clickable KnowPlateAdapter together with the tag passed in "arg0". On confirm it
 * posts the chosen plate as a type 6 KnowItem addressed to KnowUpdateActivity, then closes.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.api.knowledge.KnowPlateRequest;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.adapter.know.KnowPlateAdapter;
import dranodor.ui.event.KnowItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 知识模块分类
 */

public class KnowTagSelectActivity extends BaseActivity {

    private KnowPlateAdapter adapter;
    private KnowPlateRequest request;
    RecyclerView tagList;
    /**
     * The "arg0" value; KnowUpdateActivity passes its current moduleName here.
     */
    private String selectedTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_tag_select, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "请选择音频标签");
        tagList = findViewById(R.id.rv);
        findViewById(R.id.confirm_tv).setOnClickListener(this);

        selectedTag = getStringExtra("arg0");

        tagList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KnowPlateAdapter();
        adapter.setClickable(true);
        tagList.setAdapter(adapter);
        request = new KnowPlateRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        request.doRequest();
    }

    @Override
    public void OnBack(int type, Object result, String msg, String extra) {
        // Code 300 carries the plate list; any other code marks loading as failed.
        switch (type) {
            case 300:
                List<DocKnowPlateRes> plateRes = (List<DocKnowPlateRes>) result;
                adapter.setData(plateRes,selectedTag);
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.OnBack(type, result, msg, extra);
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.confirm_tv) {
            // With no selection only a toast shows and the screen stays open.
            DocKnowPlateRes plate=adapter.getSelectedPlate();
            if(plate==null){
                ToastUtil2.showToast("请选择标签");
                return;
            }
            KnowItem knowItem=new KnowItem();
            knowItem.type=6;
            // The plate id travels in title and its name in remark. KnowUpdateActivity reads them
            // back as tagId and the tag label.
            knowItem.title=plate.id;
            knowItem.remark=plate.moduleName;
            knowItem.cls=KnowUpdateActivity.class;
            EventBus.getDefault().post(knowItem);
            finish();
        }
    }
}
