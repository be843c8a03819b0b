/*
 * Shows the doctors for one department for today: a single DocDayListPage in mode 1 fills the
 * whole screen. Department code, department name and hospital code come from extras arg0..arg2,
 * and today's date is formatted as yyyyMMdd for the page.
 */
package mhos.ui.activity.doc;

import android.os.Bundle;

import java.util.Date;

import com.library.baseui.util.date.DateFormatUtil;
import mhos.ui.docview.DocDayListPage;
import modulebase.ui.activity.BaseActivity;

/**
 * 医院某一天的医生查询
 */
public class HospitalDocsDayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deptCode=getStringExtra("arg0");
        String deptName=getStringExtra("arg1");
        String hosCode=getStringExtra("arg2");

        String dateText= DateFormatUtil.format(new Date(),"yyyyMMdd");
        DocDayListPage docDayListPage = new DocDayListPage(this, hosCode, deptCode, deptName, dateText, 1);
        setContentView(docDayListPage.getView());
        setBarColor();
        setBarBack();
        setBarTvText(1,deptName);
    }

}
