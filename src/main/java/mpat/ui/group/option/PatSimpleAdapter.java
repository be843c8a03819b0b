/*
 * Shows patients as a flat list using the same row layout as PatAdapter, but with no letter or VIP
 * headers. Every row except the first gets a separator line, and the option icon is always hidden.
 * Each row shows the name, the age with a suffix, a VIP badge when the patient is flagged, and an
 * avatar loaded with a gender placeholder.
 */
package mpat.ui.group.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;

import com.list.library.adapter.list.BaseListAdapter;

public class PatSimpleAdapter extends BaseListAdapter<PatDetails> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PatSimpleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_pat, null);
            holder = new PatSimpleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatSimpleViewHolder) convertView.getTag();
        }

        PatDetails entity = list.get(position);
        
        // The tag is hidden on every row because this list has no grouping. Only the separator
        // line marks where rows divide.
        holder.tagText.setVisibility(View.GONE);
        holder.lineView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);

        holder.nameText.setText(entity.getName());
        holder.ageText.setText(entity.getAge() + "岁");
        holder.vipText.setVisibility(entity.isVip() ? View.VISIBLE : View.GONE);

        // getUserPat must be non-null; its gender picks the placeholder shown until patAvatar
        // loads.
        Pat userPat = entity.getUserPat();
        ImageLoader.load(parent.getContext(), userPat.patAvatar,
                GenderUtil.getGenderAvatar(userPat.patGender),
                holder.headIcon);

        // Always hidden, and unlike PatAdapter there is no hook a subclass can override to change
        // this.
        holder.optionIcon.setVisibility(View.GONE);

        return convertView;
    }

    class PatSimpleViewHolder {

        TextView tagText;
        View lineView;
        ImageView optionIcon;

        ImageView headIcon;

        TextView nameText;
        TextView ageText;
        TextView vipText;

        PatSimpleViewHolder(View view) {
            tagText = view.findViewById(R.id.pat_tag_tv);
            lineView = view.findViewById(R.id.line_view);
            optionIcon = view.findViewById(R.id.pat_option_iv);

            headIcon = view.findViewById(R.id.pat_head_iv);

            nameText = view.findViewById(R.id.pat_name_tv);
            ageText = view.findViewById(R.id.pat_age_tv);
            vipText = view.findViewById(R.id.pat_vip_iv);
        }
    }
}
