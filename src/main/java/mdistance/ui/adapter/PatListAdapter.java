/*
 * Shows patients in one recycler list, VIP patients first and then the rest, grouped under name
 * initials. setPatients merges the two lists, records vipCount and a group number for each
 * initial, then passes the merged list to setItems. bindHolder uses vipCount and the previous
 * item's initial to decide where a group header appears, and positionOf and normalCount answer
 * lookups from the same state. Tapping a row opens PatDetailsActivity for that patient.
 */
package mdistance.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.details.PatDetailsActivity;

/*** 患者列表 */
public class PatListAdapter extends DataAdapter<PatDetails, BaseViewHolder> {

    //key   拼音首字母  Val  字母分组序号
    private HashMap<String,Integer> letterIndex=new HashMap<>();
    /**
     * Number of VIP patients; they fill positions 0 to vipCount - 1 of items.
     */
    protected int vipCount;

    private Context context;

    public PatListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Expects at least two sublists: index 0 holds the VIPs and index 1 the others, and any
     * further sublists are ignored. The first sublist itself receives the second's entries, so the
     * caller's list changes.
     */
    public void setPatients(List<List<PatDetails>> patients){
        List<PatDetails> detailsList=patients.get(0);
        vipCount=detailsList.size();
        detailsList.addAll(patients.get(1));

        letterIndex.clear();
        String letter="";
        int p=0;
        // Numbers each run of equal initials in list order, e.g. initials A, A, B, C give A→0,
        // B→1, C→2. A letter that reappears after a different one is overwritten with the later
        // number.
        for (int i = 0; i <detailsList.size() ; i++) {
            PatDetails pat=detailsList.get(i);
            String nameLetter=pat.getNameLetter();
            if(!nameLetter.equals(letter)){
                letterIndex.put(nameLetter,p);
                p++;
                letter=nameLetter;
            }
        }
        setItems(detailsList);
    }

    /***
     *  返回字母对应的分组序号
     */
    public int positionOf(String letter){
        // "mpat_vip" maps to group 0; an initial missing from the index gives -1.
        if("mpat_vip".equals(letter)) return 0;
        Integer p=letterIndex.get(letter);
        return p!=null?p:-1;
    }

    /*** 返回非vip的数量 */
    public int normalCount(){
        // Counts every item past the VIP block.
        return items.size()-vipCount;
    }


    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createPatListHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindHolder((PatListHolder) holder, position);
    }

    protected PatListHolder createPatListHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_pat, parent, false);
        return new PatListHolder(view);
    }


    class PatListHolder extends BaseViewHolder {

        TextView tagTv,nameTv, ageTv,vipIv;
        View lineView;
        ImageView headIv,optionIv;

        public PatListHolder(View itemView) {
            super(itemView);

            tagTv = itemView.findViewById(R.id.pat_tag_tv);
            lineView = itemView.findViewById(R.id.line_view);
            optionIv = itemView.findViewById(R.id.pat_option_iv);
            headIv = itemView.findViewById(R.id.pat_head_iv);
            nameTv = itemView.findViewById(R.id.pat_name_tv);
            ageTv = itemView.findViewById(R.id.pat_age_tv);
            vipIv = itemView.findViewById(R.id.pat_vip_iv);
        }
    }

    protected void bindHolder(PatListHolder holder, int position) {
        PatDetails details = items.get(position);

        String tag=details.getNameLetter();
        // Normal rows show their initial in light grey, while rows inside the VIP block show "VIP"
        // in orange.
        int color= Color.LTGRAY;
        if(position<vipCount){
            tag="VIP";
            color= 0xFFF68D4F;
        }
        holder.tagTv.setText(tag);
        holder.tagTv.setTextColor(color);

        // A row heads a group when it starts the list or starts the non-VIP block. With vipCount
        // 2, rows 0 and 2 are heads and row 1 is not.
        boolean isTop = position == 0 || position == vipCount;
        // After the first non-VIP row, a row heads a group only if its initial differs from the
        // row above it.
        if(position>vipCount){
            PatDetails pat=items.get(position-1);
            String preTag=pat.getNameLetter();
            isTop=!preTag.equals(details.getNameLetter());
        }

        holder.tagTv.setVisibility(isTop? View.VISIBLE:View.GONE);
        //分割线
        holder.lineView.setVisibility(isTop?View.GONE: View.VISIBLE);

        holder.nameTv.setText(details.getName());
        holder.ageTv.setText(details.getAge()+"岁");

        holder.vipIv.setVisibility(details.isVip()?View.VISIBLE:View.GONE);

        Pat pat=details.getUserPat();
        // Loads the avatar URL into the head image, passing a resource chosen by GenderUtil from
        // the patient's gender.
        ImageLoader.load(context,pat.patAvatar, GenderUtil.getAvatarRes(pat.patGender),holder.headIv);
        //默认隐藏选项侧图标
        hideOption(holder.optionIv,details);
    }

    /***隐藏选项侧图标 */
    protected void hideOption(ImageView optionIv,PatDetails details){
        // Always hides the icon; since the method is protected, a subclass can override it to show
        // the icon.
        optionIv.setVisibility(View.GONE);
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        PatDetails details = getItem(position);
        // The extras are the constant "2" followed by the id from getFollowDocpat() of the tapped
        // patient.
        String[] stringExtras = new String[]{"2", details.getFollowDocpat().id};
        ActivityNavigator.startActivity(PatDetailsActivity.class, stringExtras);
    }


}
