/*
 * Drives the hospital department screen and the agree and refuse screens for an extra appointment
 * through Robolectric. Before each test StandIn.start restarts the stub server and signs in doctor
 * 1001. Each test builds its activity from an Intent carrying the extras the screen reads, works
 * its views, and waits with StandIn.waitFor for the replies to reach the main looper. The two plus
 * tests then read appointment 9501 back with AppointmentDetailRequest, whose callback stores the
 * DTO in detail. Their assertions are checked against that read-back, not against the screen.
 */
package mpat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;

import modulebase.ui.activity.MainApplication2;
import modulebase.ui.view.edit.MaxEditextLayout;

import com.retrofits.net.common.RetrofitConfig;

import mhos.net.res.dept.DeptRes;
import mhos.ui.activity.dept.HospitalDeptsActivity;
import mplus.net.api.AppointmentDetailRequest;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.ui.activity.PlusOptionAgreeActivity;
import mplus.ui.activity.PlusOptionRefuseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Hospital departments and the refusal of an extra appointment ("plus") against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class HosPlusJobsTest {

    /**
     * This stays null until the detail request answers; the tests wait for it to be non-null.
     * JUnit builds a new instance for each test, so it starts null in each.
     */
    private AppointmentOutpatientDTO detail;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The hospital's departments are listed. */
    @Test
    public void departmentsAreListed() throws Exception {
        // The extras are read by position. The hospital id "1200000000" is the same hosId that
        // StandIn gives the signed-in doctor.
        Intent intent = new Intent().putExtra("arg0", "1").putExtra("arg1", "1200000000")
                .putExtra("arg2", "示范人民医院").putExtra("arg3", "HOS");
        HospitalDeptsActivity screen = Robolectric.buildActivity(HospitalDeptsActivity.class, intent).setup().get();
        ListView depts = screen.findViewById(R.id.group_lv);
        // The wait ends once the adapter holds exactly two departments. Row 0 is then cast to
        // DeptRes.
        StandIn.waitFor(() -> depts.getAdapter().getCount() == 2);
        assertEquals("心血管内科", ((DeptRes) depts.getAdapter().getItem(0)).deptName);
    }

    /** Agreeing to a plus on the first offered time with a remark: the server then holds it agreed with that time and remark. */
    @Test
    public void agreedPlusKeepsItsTimeAndRemark() throws Exception {
        AppointmentOutpatientDTO plus = new AppointmentOutpatientDTO();
        plus.id = "9501";
        // The DTO goes in under "bean", with only its id set.
        PlusOptionAgreeActivity screen = Robolectric.buildActivity(PlusOptionAgreeActivity.class, new Intent().putExtra("bean", plus)).setup().get();
        // The click is repeated on each round until a popup window exists. This way a time list
        // that arrives from the server after setup still gets opened.
        StandIn.waitFor(() -> {
            screen.findViewById(R.id.plan_time_rt).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        ((MaxEditextLayout) screen.findViewById(R.id.plus_et)).getEditText().setText("带上既往病历");
        screen.findViewById(R.id.bottom_blue_bt).performClick();
        // The test waits for the screen to finish itself after the submit, before it reads the
        // appointment back.
        StandIn.waitFor(screen::isFinishing);

        // The callback casts obj to the DTO, so the wait below ends on the first reply that
        // carries one.
        AppointmentDetailRequest request = new AppointmentDetailRequest((what, obj, msg, tag) -> detail = (AppointmentOutpatientDTO) obj);
        request.setId("9501");
        request.doRequest();
        StandIn.waitFor(() -> detail != null);
        assertEquals("AGREED", detail.numStatus);
        assertEquals("带上既往病历", detail.remark);
        // arrangeTime is formatted as yyyy-MM-dd and compared with three days after today. If the
        // test runs on day D, the first offered time must have been D+3.
        assertEquals(LocalDate.now().plusDays(3).toString(), new SimpleDateFormat("yyyy-MM-dd").format(detail.arrangeTime));
    }

    /** Refusing a plus with the preselected first reason: the server then holds it as refused. */
    @Test
    public void refuseAPlus() throws Exception {
        AppointmentOutpatientDTO plus = new AppointmentOutpatientDTO();
        plus.id = "9501";
        // The plus starts as APPLYING; afterwards the server is expected to hold it as REFUSED.
        plus.numStatus = "APPLYING";
        Intent intent = new Intent().putExtra("bean", plus);
        PlusOptionRefuseActivity screen = Robolectric.buildActivity(PlusOptionRefuseActivity.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.refuse_rv);
        // The test waits until both refusal reasons are loaded. It then submits without choosing
        // one, so the preselected first reason, 号源已满, is the one sent.
        StandIn.waitFor(() -> reasons.getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.bottom_blue_bt).performClick();
        StandIn.waitFor(screen::isFinishing);

        AppointmentDetailRequest request = new AppointmentDetailRequest(new RetrofitConfig() {
            @Override
            public void OnBack(int what, Object obj, String msg, String tag) {
                detail = (AppointmentOutpatientDTO) obj;
            }
        });
        request.setId("9501");
        request.doRequest();
        StandIn.waitFor(() -> detail != null);
        assertEquals("REFUSED", detail.numStatus);
        assertEquals("号源已满", detail.refuseReason);
    }
}
