package brirolin.ui.activity.nurse;

import brirolin.ui.activity.MDocConsultPagerActivtity;

/**
 * The nurse's picture-and-text consults: the doctor's pager, whose pages list through
 * ConsultListAdapter when hosted here, so a row opens MNurseConsultDetailsActivity.
 */
public class MNurseConsultPagerActivtity extends MDocConsultPagerActivtity {
}
