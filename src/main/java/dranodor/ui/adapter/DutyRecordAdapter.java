/*
 * Shows daily duty records in a RecyclerView, each with content, an optional result, a status
 * badge, the person on duty and an action area, plus an optional footer row. Row clicks and action
 * clicks are forwarded by position to an ItemClickListener set through setItemClickListener.
 * setEditable and setLoading change shared flags and call notifyDataSetChanged, so every visible
 * row is rebound. editable decides whether the action area appears, and loading adds a footer
 * position of type 112 after the records.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;
import modulebase.util.CommonUtil;

public class DutyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetRecordDeRes.DailyRecordObj> records = new ArrayList<GetRecordDeRes.DailyRecordObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;
	// true:可编辑
	public boolean editable = false;

	public DutyRecordAdapter(ArrayList<GetRecordDeRes.DailyRecordObj> mCodes, Resources resources, Context activity) {
		// The list is held by reference, not copied. The caller must notify the adapter after
		// changing it.
		this.records = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	/**
	 * Call this rather than writing the public field directly, because it also rebinds all rows so
	 * their action areas follow the new value.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	/**
	 * Both callbacks receive the position the row had when it was bound.
	 */
	public static interface ItemClickListener {
		void onItemClick(int pos);
		void onActionClick(int pos);
	}

	private ItemClickListener itemClickListener;

	@Override
	public int getItemViewType(int position) {
		// Records map to type 111, and the one position after the last record maps to the footer
		// type 112. For example, with 4 records and loading on, positions 0 to 3 are rows and
		// position 4 is the footer.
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
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// and leaves attaching to RecyclerView.
			View view = LayoutInflater.from(context).inflate(R.layout.item_duty_daily_record, viewGroup, false);
			return new DailyRecordViewHolder(view);
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof DailyRecordViewHolder) {
			GetRecordDeRes.DailyRecordObj record = records.get(position);
			DailyRecordViewHolder holder = (DailyRecordViewHolder) viewHolder;
			holder.contentText.setText(record.content);
			// An empty result hides the result view entirely rather than leaving a blank line; a
			// non-empty one makes it visible again for recycled rows.
			if (TextUtils.isEmpty(record.result)){
				holder.resultText.setText("");
				holder.resultText.setVisibility(View.GONE);
			}else{
				holder.resultText.setVisibility(View.VISIBLE);
				holder.resultText.setText(record.result);
			}
			holder.statusText.setText(record.statusStr);
			// A dailyStatus of "1" selects the first badge background and text color. Any other
			// value, null included, selects the second pair.
			if(TextUtils.equals("1",record.dailyStatus)){
				holder.statusView.setBackgroundResource(R.drawable.shape_bg_blue0d_8);
				holder.statusText.setTextColor(Color.parseColor("#0DB29B"));
			}else{
				holder.statusView.setBackgroundResource(R.drawable.shape_bg_redff_4);
				holder.statusText.setTextColor(Color.parseColor("#DE654C"));
			}
			// A null dutyName or businessTime prints as the word null inside this line.
			holder.dutyInfoText.setText("值班人："+record.dutyName+"  "+record.businessTime);
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional, and clicks do nothing until setItemClickListener
					// has been called.
					if (null != itemClickListener) {
						itemClickListener.onItemClick(position);
					}
				}
			});

			// The action area shows only when editable is true and dailyStatus is not "1". For
			// example, editable with status "0" shows it, while status "1" or editable false hides
			// it.
			if(editable){
				if(TextUtils.equals("1",record.dailyStatus)){
					holder.actionLayout.setVisibility(View.GONE);
				}else{
					holder.actionLayout.setVisibility(View.VISIBLE);
				}
			}else{
				holder.actionLayout.setVisibility(View.GONE);
			}

			// The action listener is attached on every bind. A hidden (GONE) action area receives
			// no clicks, so it fires only for rows where the area is shown.
			holder.actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != itemClickListener) {
						itemClickListener.onActionClick(position);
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
		// The footer adds one to the count only while loading or noMoreData is set.
		if (loading || noMoreData) {
			return records.size() + 1;
		}
		return records.size();
	}

	/**
	 * Replaces any earlier listener. Rows bound afterwards call the new one when clicked, because
	 * it is read at click time.
	 */
	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}


	/**
	 * These belong to this adapter and point at whichever footer holder was created last.
	 */
	private View loadingView;
	private TextView loadingText;

	public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		public LoadMoreViewHolder(View loadMoreView) {
			super(loadMoreView);
			loadingText = loadMoreView.findViewById(R.id.tv_bottom);
			loadingView = loadMoreView.findViewById(R.id.iv_loading);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		// Stops the footer icon's animation once loading ends. The null check covers adapters that
		// never created a footer.
		if (!this.loading && loadingView != null) {
			loadingView.clearAnimation();
		}
		notifyDataSetChanged();
	}

	public static class DailyRecordViewHolder extends RecyclerView.ViewHolder {
		// 值班时间及人员
		private final TextView dutyInfoText;
		// 内容
		private final TextView contentText;
		// 处理结果
		private final TextView resultText;
		// 状态
		private final TextView statusText;
		//附件
		private final View picContainer;
		//附件列表
		private final RecyclerView picList;
		// 内容信息
		private final View contentLayout;
		// 状态背景
		private final View statusView;
        // 操作布局
		private final View actionLayout;
		//操作
		private final TextView actionText;
		/**
		 * Every sub-view is looked up once here, so binding only sets values.
		 */
		public DailyRecordViewHolder(View itemView) {
			super(itemView);
			dutyInfoText = itemView.findViewById(R.id.tv_date);
			contentText = itemView.findViewById(R.id.tv_question);
			resultText = itemView.findViewById(R.id.tv_deal);
			statusText = itemView.findViewById(R.id.tv_status);
			picContainer = itemView.findViewById(R.id.ll_pic);
			contentLayout = itemView.findViewById(R.id.ll_content);
			statusView = itemView.findViewById(R.id.view_status);
			picList = itemView.findViewById(R.id.rc_pic);
			actionLayout = itemView.findViewById(R.id.rl_do);
			actionText = itemView.findViewById(R.id.tv_do);

		}
	}
}
