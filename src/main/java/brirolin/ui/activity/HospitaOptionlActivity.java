/*
 * Shows a hospital list loaded by HospitalizedReportRequest and hands the chosen hospital back to
 * another screen. onCreate builds the adapter and the request, then calls loadHospitals. OnBack
 * fills the adapter for type 2223 or shows the failed state for 2224. A tap posts a
 * HospitalizedEvent that carries the YyghYyxx and MDocQueryActivity as its cls, then closes this
 * screen.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import brirolin.R;
import brirolin.net.api.HospitalizedReportRequest;
import brirolin.net.res.YyghYyxx;
import brirolin.ui.consult2.HospitalAdapter;
import brirolin.ui.event.HospitalizedEvent;

import modulebase.ui.activity.BaseActivity;

public class HospitaOptionlActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView hospitalListView;
    private HospitalAdapter hospitalAdapter;
    private HospitalizedReportRequest hospitalRequest;
    private YyghYyxx selectedHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option, true);
        setBarColor();
        setBarBack();
        hospitalListView = findViewById(R.id.lv);
        setBarTvText(1,"选择医院");
        hospitalAdapter = new HospitalAdapter(this);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(this);
        hospitalRequest = new HospitalizedReportRequest(this);
        loadHospitals("330000");
    }

    /**
     * Sets the request's city id to null, then sends through the overridden doRequest. Any caller
     * of doRequest therefore sends this same request.
     */
    public void loadHospitals(String areaCode) {
        hospitalRequest.setCityId(null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        hospitalRequest.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read back through getItemAtPosition, so it comes from whatever list setData
        // last received.
        selectedHospital = (YyghYyxx) parent.getItemAtPosition(position);
        HospitalizedEvent hospitalizedEvent = new HospitalizedEvent();
        hospitalizedEvent.cls=MDocQueryActivity.class;
        hospitalizedEvent.hospital = selectedHospital;
        org.greenrobot.eventbus.EventBus.getDefault().post(hospitalizedEvent);
        finish();
    }

    @Override
    public void OnBack(int requestType, Object data, String error, String tag) {
        switch (requestType) {
            case 2223:
                List<YyghYyxx> hospitals = (List<YyghYyxx>) data;
                // The data is cast to List<YyghYyxx> and replaces the adapter's contents before
                // redrawing.
                hospitalAdapter.setData(hospitals);
                hospitalAdapter.notifyDataSetChanged();
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.OnBack(requestType, data, error, tag);
    }
}
