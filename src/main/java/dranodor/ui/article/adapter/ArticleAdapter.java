/*
 * Binds a list of DocArticleVo entries, each an article with its author, into rows of a read-only
 * article list. onBindItem fills each row with the title, a recommend badge for graded articles,
 * the author name with a yyyy/MM/dd date, the avatar and the read count, and it always hides the
 * delete control. Row taps go through dispatchItemClick, which passes them to the base adapter's
 * click handling, or in card mode opens MDocArtDetailActivity with the article id.
 */
package dranodor.ui.article.adapter;

import android.app.Activity;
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

import java.util.List;

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.SysDoc;
import dranodor.ui.activity.article.MDocArtDetailActivity;

/**
 * 文章列表适配器
 */
public class ArticleAdapter extends DataAdapter<DocArticleVo, ArticleAdapter.ArticleHolder> {

    /**
     * Used only to load avatars; setActivity replaces it.
     */
    private Context context;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DocArticleVo getItem(int position) {
        return items.get(position);
    }

    /**
     * On the doctor's card a tap opens the article; elsewhere it goes to the click listener.
     */
    private boolean cardMode;

    /**
     * Also switches the base adapter's clickable flag, so card mode and row clickability always
     * change together.
     */
    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
        setClickable(cardMode);
    }

    /**
     * Replaces the avatar-loading context with the activity; the type argument is not stored.
     */
    public void setActivity(Activity activity, int type) {
        this.context = activity;
    }

    public void setData(List<DocArticleVo> list) {
        setItems(list);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // Outside card mode the tap goes through the base adapter's normal click dispatch.
        if (!cardMode) {
            super.dispatchItemClick(view, position);
            return;
        }
        // In card mode the article id is the only argument passed to the detail screen.
        ActivityNavigator.startActivityWithArgs(MDocArtDetailActivity.class, items.get(position).docArticle.id);
    }

    @Override
    protected ArticleHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_art, null);
        return new ArticleHolder(itemView);
    }

    @Override
    protected void onBindItem(ArticleHolder holder, int position) {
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
        // Name and date are joined by four spaces, e.g. name "A" gives "A    yyyy/MM/dd".
        holder.timeAndName.setText(name + "    " + time);

        ImageView avatar = holder.writerAvatar;
        // Falls back to a gender-based default avatar from docGender.
        ImageLoader.load(context, userDoctor.docAvatar, GenderUtil.getGenderAvatar(userDoctor.docGender), avatar);

        holder.deleteText.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
        holder.deleteText.setVisibility(View.GONE);
        holder.readNumText.setText(article.readTimes + "阅读");
        holder.readNumText.setVisibility(View.VISIBLE);
        // Only the first row hides its divider, so no line is drawn above the top item.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches the row's views by id once per inflated row so binding does no lookups.
     */
    class ArticleHolder extends BaseViewHolder {
        TextView recommendBadge;
        TextView titleText;
        RelativeLayout stateLayout;
        ImageView writerAvatar;
        TextView timeAndName;
        TextView readNumText;
        TextView deleteText;
        View divider;

        ArticleHolder(View item) {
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

}
