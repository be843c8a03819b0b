/*
 * Binds a doctor's article list and keeps new or regraded entries in order, graded first and
 * newest first within each group, given that the list is already in that order. addArticle and
 * updateArticle place entries through insertSorted, removeById drops the first entry with an id,
 * and all three then refresh the whole list. The editable flag makes rows show a delete control
 * instead of a read count, and makes a row tap open MDocArtCompileActivity instead of
 * MDocArtDetailActivity. A delete tap is passed to the OnDeleteListener set through
 * setClickListener, as the article id.
 */
package dranodor.ui.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.SysDoc;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;

/**
 * 文章列表适配器
 */
public class DocArticleAdapter extends DataAdapter<DocArticleVo, DocArticleAdapter.DocArticleHolder> {

    private Context context;
    /**
     * Must be set before a delete tap, since onItemClick calls it without a null check.
     */
    public DocArticleAdapter.OnDeleteListener deleteListener;
    private boolean editable;

    public DocArticleAdapter(Context context) {
        this.context = context;
    }

    public void setEditable(boolean editable) {
        // No refresh is triggered here; the new value shows on the next bind.
        this.editable = editable;
    }

    @Override
    public DocArticleVo getItem(int position) {
        return items.get(position);
    }

    public void removeById(String id) {
        // Only the first match is removed, and the list refreshes even when nothing matches; id
        // must not be null.
        for (int i = 0; i < items.size(); i++) {
            DocArticleVo vo = items.get(i);
            if (id.equals(vo.docArticle.id)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void updateArticle(DocArticle article) {
        String id = article.id;
        for (int i = 0; i < items.size(); i++) {
            DocArticleVo vo = items.get(i);
            DocArticle vo2Article = vo.docArticle;
            if (id.equals(vo2Article.id)) {

                // The booleans are compared through their string form; only a grade change moves
                // the entry, so a changed time alone replaces it in place.
                String newGrade = String.valueOf(article.isGrade);
                String oldGrade = String.valueOf(vo2Article.isGrade);
                boolean sortNeed = !newGrade.equals(oldGrade);

                vo.docArticle = article;

                //重新排序
                if (sortNeed) {
                    // Taken out before reinsertion so insertSorted does not compare it against
                    // itself.
                    items.remove(i);
                    insertSorted(vo);
                }

                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 添加item
     */
    public void addArticle(DocArticleVo article) {

        insertSorted(article);

        notifyDataSetChanged();
    }

    /**
     * 各种情况排序
     */
    private void insertSorted(DocArticleVo article) {
        DocArticle articleB = article.docArticle;
        boolean aGrade = articleB.isGrade;
        // getTime() must not be null for the new or any existing entry.
        long aTime = articleB.getTime().getTime();

        //计算插入索引
        int index = -1;
        // Finds the first entry the new one should precede, e.g. with [graded t5, plain t9, plain
        // t3] a plain t4 goes to index 2 and a graded t7 to index 0; equal times go after existing
        // ones.
        for (int i = 0; i < items.size(); i++) {
            DocArticleVo voA = items.get(i);
            DocArticle articleA = voA.docArticle;
            boolean bGrade = articleA.isGrade;
            long bTime = articleA.getTime().getTime();

            //精选1 比精选2新，排在前面
            if (aGrade && bGrade && aTime > bTime) {
                index = i;
                break;
            }
            //精选 插入在不精选之前
            if (aGrade && !bGrade) {
                index = i;
                break;
            }
            //不精选1 在精选后面
            if (!aGrade && bGrade) {
                continue;
            }
            //不精选1 在不精选2前面
            if (!aGrade && !bGrade && aTime > bTime) {
                index = i;
                break;
            }
        }

        //插入
        if (index != -1) {
            items.add(index, article);
        } else {
            items.add(article);
        }
    }

    @Override
    protected DocArticleHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_art, null);
        return new DocArticleHolder(itemView);
    }

    @Override
    protected void onBindItem(DocArticleHolder holder, int position) {
        DocArticleVo doctorVO = items.get(position);
        SysDoc userDoctor = doctorVO.userDocVO;
        DocArticle article = doctorVO.docArticle;

        String title = article.title;
        boolean isGrade = article.isGrade;
        // Graded titles get three ideographic spaces (U+3000) in front, and only graded rows show
        // the badge.
        if (isGrade) {
            title = "\u3000\u3000\u3000" + title;
        }
        holder.recommendBadge.setVisibility(isGrade ? View.VISIBLE : View.GONE);
        holder.titleText.setText(title);

        String name = userDoctor.docName;
        String time = DateFormatUtil.format(article.getTime(), "yyyy/MM/dd");
        holder.timeAndName.setText(name + "    " + time);

        ImageView avatar = holder.writerAvatar;
        ImageLoader.load(context, userDoctor.docAvatar, GenderUtil.getGenderAvatar(userDoctor.docGender), avatar);

        holder.deleteText.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
        // In edit mode rows show the delete control and hide the read count; otherwise the
        // reverse.
        holder.deleteText.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.readNumText.setText(article.readTimes + "阅读");
        holder.readNumText.setVisibility(editable ? View.GONE : View.VISIBLE);
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int id, int index) {
        int resId = view.getId();
        DocArticle article = items.get(id).docArticle;
        if (resId == R.id.is_detele_tv) {
            deleteListener.onDelete(article.id);
        }
    }

    @Override
    public void dispatchItemClick(View view, int id) {

        DocArticle article = items.get(id).docArticle;
        if (editable) {
            ActivityNavigator.start(MDocArtCompileActivity.class, new String[]{article.id});
        } else {
            ActivityNavigator.start(MDocArtDetailActivity.class, new String[]{article.id});
        }
    }

    class DocArticleHolder extends BaseViewHolder {
        TextView recommendBadge;
        TextView titleText;
        RelativeLayout stateLayout;
        ImageView writerAvatar;
        TextView timeAndName;
        TextView readNumText;
        TextView deleteText;
        View divider;

        DocArticleHolder(View item) {
            super(item);
            recommendBadge = item.findViewById(R.id.is_remmond_iv);
            titleText = item.findViewById(R.id.article_title);
            stateLayout = item.findViewById(R.id.state_rt);
            writerAvatar = item.findViewById(R.id.art_writer_iv);
            timeAndName = item.findViewById(R.id.article_timeandname);
            readNumText = item.findViewById(R.id.read_num_tv);
            deleteText = item.findViewById(R.id.is_detele_tv);
            divider = item.findViewById(R.id.line);
        }
    }

    public void setClickListener(OnDeleteListener clickListener) {
        this.deleteListener = clickListener;
    }

    /**
     * Receives the id of the article whose delete control was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(String artId);
    }
}
