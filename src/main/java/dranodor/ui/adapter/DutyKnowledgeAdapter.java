/*
 * Lists duty knowledge records (question, result and time) in a RecyclerView and can add a loading
 * footer after them. setLoading sets the loading flag, stops the footer animation when loading
 * ends, and calls notifyDataSetChanged. After that, getItemCount adds one position and
 * getItemViewType marks it 112, so onCreateViewHolder builds the footer. The footer holder's
 * constructor stores its views in adapter fields, which onBindViewHolder and setLoading then
 * drive.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyKnowledgeRes;
import modulebase.util.CommonUtil;

public class DutyKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetDutyKnowledgeRes.DutyKnowledgeObj> records = new ArrayList<GetDutyKnowledgeRes.DutyKnowledgeObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;

	public DutyKnowledgeAdapter(ArrayList<GetDutyKnowledgeRes.DutyKnowledgeObj> mCodes, Resources resources, Context activity) {
		// The list is held by reference, so the caller's later edits show up once the adapter is
		// notified.
		this.records = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	@Override
	public int getItemViewType(int position) {
		// Rows inside the list are type 111, and the single position just past the list is the
		// footer (112). With 3 records and loading on, position 3 is the footer.
		if (loading) {
			if (position < records.size()) {
				return 111;
			} else {
				return 112;
			}
		} else if (noMoreData) {
			if (position < records.size()) {
				return 111;
			} else {
				return 112;
			}
		}
		return 111;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == 111) {
			// Passing the parent with attachToRoot false applies the RecyclerView's layout params
			// without attaching the view, which RecyclerView does itself.
			View view = LayoutInflater.from(context).inflate(R.layout.item_duty_knowledge, viewGroup, false);
			return new KnowledgeViewHolder(view);
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof KnowledgeViewHolder) {
			GetDutyKnowledgeRes.DutyKnowledgeObj record = records.get(position);
			KnowledgeViewHolder holder = (KnowledgeViewHolder) viewHolder;
			holder.questionText.setText(record.question);
			// An empty or null result clears the text, so a recycled row never keeps the previous
			// record's result.
			if (TextUtils.isEmpty(record.result)){
				holder.resultText.setText("");
			}else{
				holder.resultText.setText(""+record.result);
			}
			// Joining with an empty string turns businessTime into text; a null value prints as
			// the word null.
			holder.dateText.setText(""+record.businessTime);

		} else if (viewHolder instanceof LoadMoreViewHolder) {
			// The footer's look is chosen by the flags. Loading shows the animated icon, and
			// noMoreData hides it and shows the end text.
			if (loading) {
				loadingText.setText("正在加载...");
				loadingView.setVisibility(View.VISIBLE);
				CommonUtil.startRotate(loadingView);
			} else if (noMoreData) {
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				loadingText.setText("没有更多了");
			}
		}
	}

	@Override
	public int getItemCount() {
		if (loading || noMoreData) {
			// One extra position for the footer while either flag is on, so 10 records with
			// loading set gives 11.
			return records.size() + 1;
		}
		return records.size();
	}

	/**
	 * Only the most recently created footer holder is tracked.
	 */
	private View loadingView;
	private TextView loadingText;

	/**
	 * This is an inner class because its constructor writes the adapter-level footer fields that
	 * setLoading and onBindViewHolder use.
	 */
	public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		public LoadMoreViewHolder(View loadMoreView) {
			super(loadMoreView);
			loadingText = loadMoreView.findViewById(R.id.tv_bottom);
			loadingView = loadMoreView.findViewById(R.id.iv_loading);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		// When loading ends, the animation on the footer icon is cleared before the rebind. The
		// null check covers the case where no footer holder has been created yet.
		if (!this.loading && loadingView != null) {
			loadingView.clearAnimation();
		}
		notifyDataSetChanged();
	}

	public static class KnowledgeViewHolder extends RecyclerView.ViewHolder {
		// 内容
		private final TextView questionText;
		// 处理结果
		private final TextView resultText;
		// 时间
		private final TextView dateText;
		// 内容信息
		private final View contentLayout;

		public KnowledgeViewHolder(View itemView) {
			super(itemView);
			questionText = itemView.findViewById(R.id.tv_ques);
			resultText = itemView.findViewById(R.id.tv_result);
			dateText = itemView.findViewById(R.id.tv_date);
			contentLayout = itemView.findViewById(R.id.ll_content);

		}
	}
}
