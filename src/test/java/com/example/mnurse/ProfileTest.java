package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.mnurse.ui.activity.EditNameActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NursePrivateInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Profile: from the mine tab to the nurse's details, where she changes what she is good at.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    @After
    public void stop() {
        SignedInNurse.stop();
    }

    @Test
    public void mineOpensTheDetailsWhereTheSpecialityIsSaved() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));
        main.findViewById(R.id.rv_third).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("N2001"));
        main.findViewById(R.id.user_info_rl).performClick();
        NursePrivateInfoActivity details = SignedInNurse.next(NursePrivateInfoActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("伤口护理、静脉输液"));

        details.findViewById(R.id.rl_good).performClick();
        EditNameActivity edit = SignedInNurse.next(EditNameActivity.class);
        EditText content = edit.findViewById(R.id.et_content);
        content.setText("");
        SignedInNurse.tap(edit, "确定");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        content.setText("PICC维护");
        SignedInNurse.tap(edit, "确定");
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("PICC维护"));
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("擅长 PICC维护"));
    }
}
