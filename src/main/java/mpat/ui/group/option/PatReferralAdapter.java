/*
 * Renders referral patients one per row: name, ID card number, an outpatient record number after a
 * label, and a gender avatar. When the record has no sex, the sex is read from the ID card number
 * if that number is valid. Otherwise the gender helper receives whatever sex value the record
 * holds, empty or not.
 */
package mpat.ui.group.option;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.check.IdCardUtil;

import modulebase.utils.other.GenderUtil;

import mpat.R;
import mpat.net.res.pat.details.PatReferral;

import com.list.library.adapter.list.BaseListAdapter;

public class PatReferralAdapter extends BaseListAdapter<PatReferral> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PatReferralViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_pat_referral, null);
            holder = new PatReferralViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatReferralViewHolder) convertView.getTag();
        }

        PatReferral entity = list.get(position);

        // A separator line sits above every row except the first.
        holder.lineView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);

        String idcard = entity.idcard;
        holder.nameText.setText(entity.name);
        // The age view shows the ID card number, not an age.
        holder.ageText.setText(idcard);

        // A null record number shows as the bare label with nothing after it.
        String medicalRecord = entity.medicalRecord == null ? "" : entity.medicalRecord;
        holder.numberText.setText("门诊号：" + medicalRecord);

        // fall back to the sex encoded in the ID card number
        String patGender = entity.patSex;
        // The sex is derived only when patSex is empty and the ID card passes validation. An
        // invalid ID card leaves patGender as it was, and getGenderAvatar receives that value.
        if (TextUtils.isEmpty(patGender) && IdCardUtil.isValidIdCard(idcard)) {
            patGender = IdCardUtil.getSexFromIdCard(idcard);
        }

        holder.headIcon.setImageResource(GenderUtil.getGenderAvatar(patGender));

        return convertView;
    }

    class PatReferralViewHolder {

        View lineView;
        ImageView headIcon;

        TextView nameText;
        TextView ageText;
        TextView numberText;

        PatReferralViewHolder(View view) {
            lineView = view.findViewById(R.id.line_view);

            headIcon = view.findViewById(R.id.pat_head_iv);

            nameText = view.findViewById(R.id.pat_name_tv);
            ageText = view.findViewById(R.id.pat_age_tv);
            numberText = view.findViewById(R.id.pat_number_tv);
        }
    }
}
