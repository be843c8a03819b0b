/*
 * Extends the history screen so the same list, adapter and patient list serve this screen too.
 * onCreate relabels the bar, hooks a row listener into the inherited patientAdapter and fires the
 * department click so the list loads on open. Each row action builds a network request from the
 * row's ddid. Results come back either through OnBack codes or through the inner listener, which
 * shows the server message or the error as a toast. Completing a visit reloads the department
 * list.
 */
package brirolin.ui.activity.drug_video;

import android.os.Bundle;

import brirolin.R;
import brirolin.net.outpatient.ClinicalReceptionRequest;
import brirolin.net.outpatient.CompleteRequest;
import brirolin.net.outpatient.PatientAlarmPushApi;
import brirolin.net.preclinic.OutpatientPackInfoRequest;
import brirolin.net.res.drug_video.GetPatientListRes;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.activity.pre_clinic.PreActivityClinic;
import brirolin.ui.adapter.outpatient.PatientListAdapter;

import modulebase.net.res.user.Doc;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * 视频门诊: the outpatient list of the history screen, opened on today's department patients;
 * a row's buttons remind the patient, receive them, start the video visit with assistants
 * (SelectDocAssActivity) and complete the visit; a tap on the row fetches the visit's pack
 * (the patient and order) and opens its clinic page (PreActivityClinic: prescriptions, case
 * history, the patient's prescriptions). The bar button opens the history.
 */
public class MDocDrugVideoActivity extends MDocDrugVideoHisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first; the lines below then relabel its bar and use its
        // patientAdapter.
        super.onCreate(savedInstanceState);
        setBarTvText(1, "视频门诊");
        setBarTvText(2, "历史门诊");
        // Without this listener the rows' clicks do nothing, because PatientListAdapter returns
        // early when its listener is null.
        patientAdapter.setOnPatientActionListener(new PatientActionListener());
        // Acts as a tap on the department tab so the list is requested as soon as the screen
        // opens; onMoreClick reuses the same call to reload it.
        onClick(R.id.rl_department);
    }

    @Override
    protected void option() {
        // The bar's option button opens the parent class, the history screen, as a new activity.
        ActivityNavigator.startActivityWithArgs(MDocDrugVideoHisActivity.class);
    }

    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        // Code 5001 carries a PatInfoClinic; the loading dialog shown in onItemClick is closed
        // before the clinic page opens with that object.
        if (what == 5001) {
            dialogDismiss();
            ActivityNavigator.startActivityWithBean(PreActivityClinic.class, (PatInfoClinic) object);
        } else if (what == 5012) {
            dialogDismiss();
            ToastUtil2.show(msg);
        }
        // Every code, these two included, is also passed to the parent so its own handling still
        // runs.
        super.OnBack(what, object, msg, tag);
    }

    /**
     * Handles the row actions and doubles as the result listener for PatientAlarmPushApi; the
     * reception and complete requests forward to its onData and onError, so all three requests
     * share one toast behaviour.
     */
    class PatientActionListener implements PatientListAdapter.OnPatientActionListener, PatientAlarmPushApi.ResultListener {

        @Override
        public void onItemClick(int position) {
            OutpatientPackInfoRequest request = new OutpatientPackInfoRequest(MDocDrugVideoActivity.this);
            // Each action here sends the row's ddid as the request's id.
            request.setId(patientList.get(position).ddid);
            request.doRequest();
            // The dialog is shown after the request starts; only OnBack's 5001 and 5012 branches
            // close it.
            dialogShow();
        }

        @Override
        public void onItemLongClick(int position) {
        }

        @Override
        public void onCallClick(int position) {
            PatientAlarmPushApi request = new PatientAlarmPushApi(MDocDrugVideoActivity.this);
            // The reminder request carries only the row's ddid, and its result lands in this
            // listener's onData or onError.
            request.getRequest().id = patientList.get(position).ddid;
            request.setListener(this);
            request.doRequest();
        }

        @Override
        public void onVideoClick(int position) {
            // The chosen row is also kept in the inherited selectedPatient field, so it outlives
            // this call.
            selectedPatient = patientList.get(position);
            ActivityNavigator.startActivityWithBean(SelectDocAssActivity.class, selectedPatient);
        }

        @Override
        public void onDetailClick(int position) {
            // hosid and docid come from the doctor held by the application; paymentid comes from
            // the row's ddid.
            Doc doc = application.getDoc();
            ClinicalReceptionRequest request = new ClinicalReceptionRequest(MDocDrugVideoActivity.this);
            request.getRequest().hosid = doc.hosId;
            request.getRequest().docid = doc.id;
            request.getRequest().paymentid = patientList.get(position).ddid;
            request.setListener(new ClinicalReceptionRequest.ResultListener() {
                @Override
                public void onData(Object obj) {
                    // Both callbacks forward to the shared handlers, so the outcome is shown as a
                    // toast.
                    PatientActionListener.this.onData(obj);
                }

                @Override
                public void onError(String error) {
                    PatientActionListener.this.onError(error);
                }
            });
            request.doRequest();
        }

        @Override
        public void onMoreClick(int position) {
            CompleteRequest request = new CompleteRequest(MDocDrugVideoActivity.this);
            request.getRequest().id = patientList.get(position).ddid;
            request.setListener(new CompleteRequest.ResultListener() {
                @Override
                public void onData(Object obj) {
                    PatientActionListener.this.onData(obj);
                    // The list is reloaded through the department tab only after a successful
                    // completion; on error it is left as it is.
                    onClick(R.id.rl_department);
                }

                @Override
                public void onError(String error) {
                    PatientActionListener.this.onError(error);
                }
            });
            request.doRequest();
        }

        @Override
        public void onData(Object obj) {
            // Success results are read as GetPatientListRes, and only their msg is shown.
            ToastUtil2.show(((GetPatientListRes) obj).msg);
        }

        @Override
        public void onError(String error) {
            ToastUtil2.show(error);
        }
    }
}
