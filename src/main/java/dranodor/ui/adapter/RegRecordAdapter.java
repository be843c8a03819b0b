/*
 * Lists per-department registration counts in a RecyclerView, one department name and regNum per
 * row, with a top line shown only on the first two rows. An extra footer position of type 112
 * exists while loading or noMoreData is true. Its views are kept in adapter fields set by the
 * footer holder's constructor. The caller's list is held by reference, so new data appears after
 * the caller notifies the adapter.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;
import modulebase.util.CommonUtil;

public class RegRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetRecordDeRes.RegRecordObj> records = new ArrayList<GetRecordDeRes.RegRecordObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;

	public RegRecordAdapter(ArrayList<GetRecordDeRes.RegRecordObj> mCodes, Resources resources, Context activity) {
		this.records = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	@Override
	public int getItemViewType(int position) {
		// List positions are rows (111), and the single position at records.size() is the footer
		// (112) when a flag is set. For example, with 6 rows and noMoreData set, position 6 is the
		// footer.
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
			return new RegRecordViewHolder(View.inflate(context, R.layout.item_duty_reg_records, null));
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof RegRecordViewHolder) {
			GetRecordDeRes.RegRecordObj regRecordObj = records.get(position);
			RegRecordViewHolder holder = (RegRecordViewHolder) viewHolder;
			holder.deptText.setText(regRecordObj.deptName);
			// Joining with an empty string passes text to setText. A numeric regNum is shown as
			// digits rather than read as a resource id, and a null one prints as null.
			holder.numText.setText(""+regRecordObj.regNum);
			// Only positions 0 and 1 show the top line. Later rows hide it explicitly, because
			// recycled holders keep their last visibility.
			if (position == 0 || position == 1) {
				holder.topLayout.setVisibility(View.VISIBLE);
			} else {
				holder.topLayout.setVisibility(View.GONE);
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
		// One position is added for the footer while either flag is true.
		if (loading || noMoreData) {
			return records.size() + 1;
		}
		return records.size();
	}


	/**
	 * Only the most recently created footer holder of this adapter is tracked.
	 */
	private View loadingView;
	private TextView loadingText;

	/**
	 * An inner class, so its constructor can write the adapter's footer view fields.
	 */
	public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		public LoadMoreViewHolder(View loadMoreView) {
			super(loadMoreView);
			loadingText = loadMoreView.findViewById(R.id.tv_bottom);
			loadingView = loadMoreView.findViewById(R.id.iv_loading);
		}
	}

	public static class RegRecordViewHolder extends RecyclerView.ViewHolder {
		// 科室
		private final TextView deptText;
		// 数量
		private final TextView numText;
		// 科室上面线
		private final View topLayout;

		public RegRecordViewHolder(View itemView) {
			super(itemView);
			deptText = itemView.findViewById(R.id.tv_dep);
			numText = itemView.findViewById(R.id.tv_num);
			topLayout = itemView.findViewById(R.id.ll_top);
		}
	}
}
