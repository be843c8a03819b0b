package brirolin.ui.activity.nurse.phone;

import brirolin.ui.activity.phone.MDocConsultPhonePagerActivity;

/**
 * The nurse's phone consults: the doctor's pager, whose pages list through ConsultPhoneAdapter
 * when hosted here, so a row opens MNursePhoneConsultDetailsActivity.
 */
public class MNurseConsultPhonePagerActivity extends MDocConsultPhonePagerActivity {
}
