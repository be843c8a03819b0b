/*
 * Lists the members of one group. Each row shows an avatar, a name, an age with a 岁 suffix, a VIP
 * badge and a remove action. Remove taps go through the library's item click listener into
 * onItemClick, which asks the hosting GroupPatsActivity to confirm removing that position.
 */
package mpat.ui.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.group.GroupPatsActivity;

/**
 * @description 分组成员
 */
public class GroupPatsAdapter extends DataAdapter {

    private Context context;

    /**
     * The context is cast to GroupPatsActivity when a remove is tapped, so it must be that
     * activity.
     */
    public GroupPatsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected PatViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createPatViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int index) {
        bindPatItem((PatViewHolder) holder, index);
    }

    @Override
    public PatDetails getItem(int position) {
        return (PatDetails) items.get(position);
    }

    protected PatViewHolder createPatViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, null);
        return new PatViewHolder(view);
    }

    protected void bindPatItem(PatViewHolder holder, int position) {
        PatDetails details = (PatDetails) items.get(position);
        Pat patVo = details.getUserPat();
        // The value GenderUtil derives from the patient's gender is passed to the image loader
        // along with the avatar URL.
        ImageLoader.load(context, patVo.patAvatar,
                GenderUtil.getGender(patVo.patGender), holder.headView);
        holder.nameView.setText(patVo.patName);
        holder.ageView.setText(patVo.getPatAge() + "岁");
        // The listener carries the position bound here, and onItemClick receives it when the
        // remove view is tapped.
        holder.deleteView.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
        // The divider is hidden on the first row only.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        int vipViewVisibility = View.GONE;
        if (details.isVip()) {
            vipViewVisibility = View.VISIBLE;
        }
        holder.vipView.setVisibility(vipViewVisibility);
    }

    @Override
    public void onItemClick(View view, int position, int curItemViewType) {
        // Only taps on the remove view act; the position is the one captured when the row was
        // bound.
        if (view.getId() == R.id.delete_pat_tv) {
            ((GroupPatsActivity) context).confirmRemove(position);
        }
    }

    class PatViewHolder extends BaseViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView ageView;
        private TextView vipView;
        private TextView deleteView;
        private View lineView;

        public PatViewHolder(View view) {
            super(view);
            headView = view.findViewById(R.id.pat_head_iv);
            nameView = view.findViewById(R.id.pat_name_tv);
            ageView = view.findViewById(R.id.pat_age_tv);
            vipView = view.findViewById(R.id.pat_vip_iv);
            deleteView = view.findViewById(R.id.delete_pat_tv);
            lineView = view.findViewById(R.id.line);
        }
    }
}
