package brirolin.ui.activity.nurse.video;

import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

/**
 * The nurse's video consults: the doctor's pager, whose pages list through ConsultVideoAdapter
 * when hosted here, so a row opens MNurseVideoConsultDetailsActivity.
 */
public class MNurseConsultVideoPagerActivity extends MDocConsultVideoPagerActivity {
}
