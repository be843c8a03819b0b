/*
 * Binds each ChangeDocRes to a doctor row showing the avatar, the name and title, the department
 * and hospital, and the skill text. A tap on a row reports its position to the
 * OnItemClickListener. The owner then reads the doctor at that position from the same list.
 */
package brirolin.ui.consult2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.ChangeDocRes;

import modulebase.image.ImageLoader;

/**
 * 转诊医生列表：one row per doctor; a tap reports the row's position in the list.
 */
public class ChangeDocAdapter extends RecyclerView.Adapter<ChangeDocAdapter.DocHolder> {
    private ArrayList<ChangeDocRes> docs;
    private Context context;
    private OnItemClickListener listener;

    public ChangeDocAdapter(ArrayList<ChangeDocRes> docs, Resources resources, Context context) {
        this.docs = docs;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocHolder(View.inflate(context, R.layout.item_doc1, null));
    }

    @Override
    public void onBindViewHolder(DocHolder holder, final int position) {
        ChangeDocRes doc = docs.get(position);
        // Only docTitle is guarded against null here; docName is appended as is, so "X" with a
        // null title shows as "X  ".
        holder.nameText.setText(doc.docName + "  " + (doc.docTitle == null ? "" : doc.docTitle));
        // Department and hospital are separated by five spaces, and each is empty when null.
        holder.hosText.setText((doc.deptName == null ? "" : doc.deptName) + "     " + (doc.hosName == null ? "" : doc.hosName));
        holder.goodText.setText(doc.docSkill);
        // default_doc_head is the placeholder image passed along with the avatar url.
        ImageLoader.loadNoCheck(context, doc.docAvatar, R.drawable.default_doc_head, holder.headImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; without one, the tap is ignored.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    static class DocHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText, hosText, goodText;

        DocHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.doc_iv);
            nameText = itemView.findViewById(R.id.doc_name_tv);
            hosText = itemView.findViewById(R.id.doc_hos_tv);
            goodText = itemView.findViewById(R.id.doc_good_tv);
        }
    }

    public interface OnItemClickListener {
        /**
         * realPosition is the position bound for the row, which is its index in docs.
         */
        void onItemClick(int realPosition);
    }
}
