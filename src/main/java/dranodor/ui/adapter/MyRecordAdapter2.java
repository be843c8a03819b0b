/*
 * Shows the user's own duty records in a RecyclerView, each with handover content, creation time
 * and leader name, plus an optional footer row. Taps on a row's clickable layout are passed by
 * position to the ItemClickListener installed through setItemClickListener. setLoading sets the
 * loading flag, stops the footer animation when loading ends, and rebinds everything. After that,
 * getItemCount and getItemViewType add a footer position of type 112 after the records.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetMyRecordRes;
import modulebase.util.CommonUtil;

public class MyRecordAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetMyRecordRes.MyRecordObj> records = new ArrayList<GetMyRecordRes.MyRecordObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;

	public MyRecordAdapter2(ArrayList<GetMyRecordRes.MyRecordObj> mCodes, Resources resources, Context activity) {
		// The caller's list is held by reference. After changing it, the caller must notify the
		// adapter so the rows and count follow.
		this.records = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	/**
	 * The callback receives the position the row had when it was bound.
	 */
	public static interface ItemClickListener {
		void onItemClick(int pos);
	}

	private ItemClickListener itemClickListener;

	@Override
	public int getItemViewType(int position) {
		// Rows inside the list are type 111, and the single extra position at records.size() is
		// the footer (112). With 2 records and loading on, position 2 is the footer.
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
			return new MyRecordViewHolder(View.inflate(context, R.layout.item_duty_my_records, null));
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof MyRecordViewHolder) {
			GetMyRecordRes.MyRecordObj pic = records.get(position);
			// The time shown on the row is the record's createTime.
			String businessTime = pic.createTime;
			String content = pic.dutyContent;
			// The handover label is added only when dutyContent is non-empty. Otherwise the text
			// is cleared, so a recycled row shows nothing.
			if (!TextUtils.isEmpty(content)){
				((MyRecordViewHolder) viewHolder).nameText.setText("物品交接："+content);
			}else {
				((MyRecordViewHolder) viewHolder).nameText.setText("");
			}
			// An empty or null time clears the text, so the previous row's time never stays on a
			// recycled holder.
			if (!TextUtils.isEmpty(businessTime)) {
				((MyRecordViewHolder) viewHolder).timeText.setText(businessTime);
			} else {
				((MyRecordViewHolder) viewHolder).timeText.setText("");
			}
			MyRecordViewHolder holder = (MyRecordViewHolder) viewHolder;
			// There is no empty check here, so a null dutyLeaderName shows as the label followed
			// by null.
			holder.leaderText.setText("听班领导："+pic.dutyLeaderName);
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional, and taps are ignored until setItemClickListener
					// has been called.
					if (null != itemClickListener) {
						itemClickListener.onItemClick(position);
					}
				}
			});
		} else if (viewHolder instanceof LoadMoreViewHolder) {
			// Loading shows and animates the footer icon, while noMoreData stops and hides it and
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
		// The footer counts as one extra item only while loading or noMoreData is true.
		if (loading || noMoreData) {
			return records.size() + 1;
		}
		return records.size();
	}

	/**
	 * Replaces any earlier listener. The field is read at click time, so already bound rows use
	 * the new one.
	 */
	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}


	/**
	 * These track only the last footer holder created by this adapter.
	 */
	private View loadingView;
	private TextView loadingText;

	/**
	 * An inner class, because its constructor fills the adapter's loadingView and loadingText.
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
		// Stops the footer icon's animation when loading turns off. The check skips this if no
		// footer holder was ever created.
		if (!this.loading && loadingView != null) {
			loadingView.clearAnimation();
		}
		notifyDataSetChanged();
	}

	public static class MyRecordViewHolder extends RecyclerView.ViewHolder {
		// 名称
		private final TextView nameText;
		// 时间
		private final TextView timeText;
		// 听班领导
		private final TextView leaderText;

		private final RelativeLayout clickLayout;

		public MyRecordViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.tv_name);
			timeText = itemView.findViewById(R.id.tv_time);
			leaderText = itemView.findViewById(R.id.tv_leader);
			clickLayout = itemView.findViewById(R.id.rv);

		}
	}
}
