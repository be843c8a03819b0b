/*
 * Shows a patient picker in which VIP patients come first and the other patients follow, grouped
 * into runs by name letter. setPatData joins the two input lists into one backing list, records
 * how many rows are VIP and builds letterIndex, which getLetterPosition reads to find the row a
 * letter run starts on. getItemView uses vipCount both to tag VIP rows and to decide which row
 * shows a header instead of a separator line. Subclasses override bindExtraView to decide whether
 * a row's option icon appears.
 */
package mpat.ui.group.option;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;

import com.list.library.adapter.list.BaseListAdapter;

public class PatAdapter extends BaseListAdapter<PatDetails> {

    /**
     * Rows 0 to vipCount-1 are VIP and every later row is a normal patient; only setPatData sets
     * this, and getItemView and getNormalCount depend on it.
     */
    protected int vipCount;
    /**
     * Maps a name letter to the row index where its run begins; it is rebuilt from scratch on
     * every setPatData call.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<>();

    /**
     * Needs at least two inner lists. The first list is changed in place and becomes the adapter's
     * backing list, so the caller's VIP list grows by the normal patients.
     */
    public void setPatData(List<List<PatDetails>> data) {
        // first list holds the VIP patients, second one the rest
        List<PatDetails> entities = data.get(0);
        // Read before addAll so that it counts only VIP rows. For example, 2 VIP plus 5 others
        // gives vipCount 2 and a list of 7.
        vipCount = entities.size();
        entities.addAll(data.get(1));

        letterIndex.clear();

        String currentLetter = "";
        // Each letter maps to the row where its run starts; a later run of a letter already seen
        // (the VIP rows come first) overwrites the earlier entry.
        for (int i = 0; i < entities.size(); i++) {
            // Every letter must be non-null, or equals throws. Example: letters A,B (VIP) then
            // A,A,C give A→0, B→1, then A→2, C→4.
            String myPatLetter = entities.get(i).getNameLetter();
            if (!myPatLetter.equals(currentLetter)) {
                letterIndex.put(myPatLetter, i);
                currentLetter = myPatLetter;
            }
        }

        setData(entities);
    }

    /**
     * "vip" always jumps to the top row. A letter that has no run returns -1, so callers must
     * check for it before scrolling.
     */
    public int getLetterPosition(String letter) {
        if ("vip".equals(letter)) {
            return 0;
        }

        Integer index = letterIndex.get(letter);
        return index == null ? -1 : index;
    }

    public int getNormalCount() {
        return list.size() - vipCount;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PatViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_pat, null);
            holder = new PatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatViewHolder) convertView.getTag();
        }

        PatDetails entity = list.get(position);

        String tag = entity.getNameLetter();
        int tagColor = Color.LTGRAY;
        // VIP rows replace their letter with a "VIP" tag in a fixed orange; all other rows use a
        // light gray letter.
        if (position < vipCount) {
            tag = "VIP";
            tagColor = 0xfff68d4f;
        }

        holder.tagText.setText(tag);
        holder.tagText.setTextColor(tagColor);

        // A header shows on row 0 and on the first normal row. Later normal rows show one only
        // when their letter differs from the row above. With vipCount 2, row 1 is hidden, row 2 is
        // shown, and row 3 is shown only if its letter differs from row 2.
        boolean showTag = position == 0 || position == vipCount;
        if (position > vipCount) {
            PatDetails lastItem = list.get(position - 1);
            showTag = !lastItem.getNameLetter().equals(entity.getNameLetter());
        }
        // The tag and the separator line are exclusive: a row shows exactly one of them.
        holder.tagText.setVisibility(showTag ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(showTag ? View.GONE : View.VISIBLE);

        holder.nameText.setText(entity.getName());
        holder.ageText.setText(entity.getAge() + "岁");
        holder.vipText.setVisibility(entity.isVip() ? View.VISIBLE : View.GONE);

        // getUserPat must be non-null. The gender avatar serves as the placeholder while patAvatar
        // loads.
        Pat userPat = entity.getUserPat();
        ImageLoader.load(parent.getContext(), userPat.patAvatar,
                GenderUtil.getGenderAvatar(userPat.patGender),
                holder.headIcon);

        bindExtraView(holder.optionIcon, entity);

        return convertView;
    }

    /**
     * The default hook hides the option icon; subclasses override it to show the icon and bind it
     * to the entity.
     */
    protected void bindExtraView(ImageView optionIcon, PatDetails entity) {
        optionIcon.setVisibility(View.GONE);
    }

    class PatViewHolder {

        TextView tagText;
        View lineView;
        ImageView optionIcon;

        ImageView headIcon;

        TextView nameText;
        TextView ageText;
        TextView vipText;

        PatViewHolder(View view) {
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
