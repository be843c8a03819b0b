/*
 * Binds each DocAssObj to a CheckBox row, with the assistant's name as its label and mIsSelect as
 * its checked state. A click writes the box's new state back into that same object. The selection
 * therefore lives in the list the caller passed in, and the caller reads the ticked assistants
 * from it directly.
 */
package brirolin.ui.adapter.assistant;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;

import modulebase.net.res.user.DocAssObj;

/**
 * 医助列表：one row per assistant; a tap ticks or unticks it (mIsSelect).
 */
public class DocAssAdapter extends RecyclerView.Adapter<DocAssAdapter.DocAssHolder> {
    private ArrayList<DocAssObj> docAssList;
    private Activity activity;
    private DocAssAdapterListener listener;

    public DocAssAdapter(ArrayList<DocAssObj> docAssList, Resources resources, Activity activity) {
        this.docAssList = docAssList;
        this.activity = activity;
    }

    public void setListener(DocAssAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public DocAssHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocAssHolder(View.inflate(activity, R.layout.brirolin_item_doc_ass, null));
    }

    @Override
    public void onBindViewHolder(DocAssHolder holder, int position) {
        // docAss is final so that the click listener below can write to this row's object.
        final DocAssObj docAss = docAssList.get(position);
        holder.selectBox.setText(docAss.assName);
        // Setting the state from mIsSelect on every bind keeps a reused row from showing another
        // assistant's tick.
        holder.selectBox.setChecked(docAss.mIsSelect);
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked returns the new state that
                // is stored.
                docAss.mIsSelect = ((CheckBox) v).isChecked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return docAssList.size();
    }

    static class DocAssHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;

        DocAssHolder(View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.cb_select);
        }
    }

    public interface DocAssAdapterListener {
    }
}
