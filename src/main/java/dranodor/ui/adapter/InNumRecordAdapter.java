/*
 * Lists per-department counts in a RecyclerView. Each row shows the department's inNum and, when
 * bzNum and bwNum are not both "0", their sum in brackets drawn in a separate color by a span. A
 * footer position of type 112 is added while loading or noMoreData is true, and its views live in
 * adapter fields set by the footer holder. A top line is shown only on the first two positions.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.library.baseui.util.number.IntParser;

import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;
import modulebase.util.CommonUtil;

public class InNumRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetRecordDeRes.InNumRecordObj> records = new ArrayList<GetRecordDeRes.InNumRecordObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;

	public InNumRecordAdapter(ArrayList<GetRecordDeRes.InNumRecordObj> mCodes, Resources resources, Context activity) {
		// The list is kept by reference, so the caller's changes appear after the caller notifies
		// the adapter.
		this.records = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	@Override
	public int getItemViewType(int position) {
		// In-range positions are rows (111), and the one position equal to records.size() is the
		// footer (112) when a flag is on.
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
			// View.inflate with a null parent creates the row without the RecyclerView's layout
			// params.
			return new InNumViewHolder(View.inflate(context, R.layout.item_duty_inhos_num, null));
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof InNumViewHolder) {
			GetRecordDeRes.InNumRecordObj numRecordObj = records.get(position);
			InNumViewHolder holder = (InNumViewHolder) viewHolder;
			holder.deptText.setText(numRecordObj.deptName);
			// Only positions 0 and 1 show the top line. Every other row hides it explicitly,
			// because recycled holders keep the last visibility.
			if (position == 0 || position == 1) {
				holder.topLayout.setVisibility(View.VISIBLE);
			} else {
				holder.topLayout.setVisibility(View.GONE);
			}

			String bzNum = numRecordObj.bzNum;
			String bwNum = numRecordObj.bwNum;

			SpannableString spannableString = null;
			// An empty or null bzNum shows just inNum, whatever bwNum holds.
			if (TextUtils.isEmpty(bzNum)) {
				// A null inNum prints as the word null here.
				holder.numText.setText("" + numRecordObj.inNum);
			} else {
				//都为0
				if (TextUtils.equals("0", bzNum) && TextUtils.equals("0", bwNum)) {
					holder.numText.setText("" + numRecordObj.inNum);
				} else {
					// An empty or non-numeric count is read as 0, as the screen's total reads it.
					int intBz = IntParser.parseInt(bzNum);
					int intBw = IntParser.parseInt(bwNum);
					// For example, bzNum "2" and bwNum "3" give allNum 5, and with inNum "12" the
					// text becomes "12(5)".
					int allNum = intBz + intBw;
					String tem = numRecordObj.inNum + "(" + allNum + ")";
					spannableString = new SpannableString(tem);
					ForegroundColorSpan colorSpan;
					// The span starts just after inNum, so only the bracketed sum is colored. For
					// "12(5)" it covers indices 2 to 5, end exclusive. An empty inNum starts it at
					// 0, as does a null one, which prints as null inside the span.
					int indexStart = 0;
					if (!TextUtils.isEmpty(numRecordObj.inNum)) {
						indexStart = numRecordObj.inNum.length();
					}
					colorSpan = new ForegroundColorSpan(Color.parseColor("#EF2727"));
					spannableString.setSpan(colorSpan, indexStart, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.numText.setText(spannableString);
				}
			}

		} else if (viewHolder instanceof LoadMoreViewHolder) {
			// Loading shows and animates the footer icon, and noMoreData clears and hides it and
			// shows the end text.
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
		// Either flag adds one footer position, so 8 departments with noMoreData set gives 9.
		if (loading || noMoreData) {
			return records.size() + 1;
		}
		return records.size();
	}


	/**
	 * These fields belong to this adapter and are overwritten each time a footer holder is
	 * created.
	 */
	private View loadingView;
	private TextView loadingText;

	/**
	 * Declared as an inner class so the constructor can store its views in the adapter fields used
	 * by onBindViewHolder.
	 */
	public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		public LoadMoreViewHolder(View loadMoreView) {
			super(loadMoreView);
			loadingText = loadMoreView.findViewById(R.id.tv_bottom);
			loadingView = loadMoreView.findViewById(R.id.iv_loading);
		}
	}

	public static class InNumViewHolder extends RecyclerView.ViewHolder {
		// 科室
		private final TextView deptText;
		// 数量
		private final TextView numText;
		// 科室上面线
		private final View topLayout;

		public InNumViewHolder(View itemView) {
			super(itemView);
			deptText = itemView.findViewById(R.id.tv_dep);
			numText = itemView.findViewById(R.id.tv_num);
			topLayout = itemView.findViewById(R.id.ll_top);
		}
	}
}
