/*
 * Robolectric tests of data authorisation against StandIn's server. Each test calls StandIn.start
 * itself, which stops any running server before starting one. StandIn.waitFor fails the test when
 * its condition still does not hold, so a bare wait acts as an assertion. Rows are reached through
 * findViewHolderForAdapterPosition, which is non-null only once a row is bound and laid out.
 */
package mdistance;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.AllAuthorizedDataActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Data authorisation: a patient found by phone number is granted one data type; a grant in the
 * doctor's list is revoked and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

    @Test
    public void grantsADataTypeToThePatientFound() throws Exception {
        StandIn.start();
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        ((RadioButton) authorize.findViewById(R.id.rb_a)).setChecked(true);
        // Checking rb_a while the search field is empty is expected to show this prompt toast.
        assertEquals("请填写身份证或手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) authorize.findViewById(R.id.et_search)).setText("13800000001");
        authorize.findViewById(R.id.tv_query).performClick();
        RecyclerView types = authorize.findViewById(R.id.rc_user);
        StandIn.waitFor(() -> types.findViewHolderForAdapterPosition(0) != null);
        // The phone-number search must yield exactly one row in the data-type list.
        assertEquals(1, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bind).performClick();
        // Binding asks for confirmation, and the positive button sends the grant.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void revokesAGrantOfTheDoctorsList() throws Exception {
        StandIn.start();
        AllAuthorizedDataActivity all = Robolectric.buildActivity(AllAuthorizedDataActivity.class).setup().get();
        RecyclerView patients = all.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> patients.findViewHolderForAdapterPosition(0) != null);
        // Each patient row holds its own inner list, which also uses the id rc_data, so the search
        // starts from the row's itemView.
        RecyclerView grants = patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> grants.findViewHolderForAdapterPosition(0) != null);
        // The first patient starts with two grants, so a successful revoke leaves one.
        assertEquals(2, grants.getAdapter().getItemCount());
        grants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_disassociate).performClick();
        StandIn.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The holder is looked up again on every poll because the refreshed list may rebind its
        // rows, and the inner count must fall from 2 to 1.
        StandIn.waitFor(() -> patients.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_data)).getAdapter().getItemCount() == 1);
    }
}
