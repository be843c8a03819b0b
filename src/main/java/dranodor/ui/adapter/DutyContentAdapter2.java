/*
 * Shows duty-content options as checkboxes in a RecyclerView, with an optional footer row after
 * the last option. The loading and noMoreData flags drive getItemViewType and getItemCount
 * together. When either flag is true, the count grows by one and the extra last position gets type
 * 112, which onCreateViewHolder turns into a footer holder. Tapping a checkbox flips mSelected on
 * the shared list entry and rebinds that row, so the caller's list holds the selection state.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyContentRes;
import modulebase.util.CommonUtil;

public class DutyContentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<GetDutyContentRes.GetDutyContentObj> contents = new ArrayList<GetDutyContentRes.GetDutyContentObj>();
	private int selectedIndex = 0;
	Resources resources;
	private boolean loading = false;
	private boolean noMoreData = false;

	public DutyContentAdapter2(ArrayList<GetDutyContentRes.GetDutyContentObj> mCodes, Resources resources, Context activity) {
		// The caller's list is kept by reference, so mSelected toggles made here show up in the
		// caller's list, and the caller must notify the adapter after changing that list.
		this.contents = mCodes;
		this.context = activity;
		this.resources = resources;

	}

	@Override
	public int getItemViewType(int position) {
		// Both flag branches give the same result: list positions are rows (111) and the one extra
		// position at contents.size() is the footer (112). For example, with 5 options and loading
		// true, positions 0 to 4 are 111 and position 5 is 112.
		if (loading) {
			if (position < contents.size()) {
				return 111;
			} else {
				return 112;
			}
		} else if (noMoreData) {
			if (position < contents.size()) {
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
			return new ContentViewHolder(View.inflate(context, R.layout.item_select_duty_content, null));
		} else if (viewType == 112) {
			return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
		}
		// Any view type other than 111 or 112 yields null, and getItemViewType returns only those
		// two.
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof ContentViewHolder) {
			GetDutyContentRes.GetDutyContentObj content = contents.get(position);
			// The checked state is written on every bind, in both branches, because a recycled
			// holder still shows the previous row's state.
			if (content.mSelected){
				((ContentViewHolder) viewHolder).checkBox.setChecked(true);
			}else{
				((ContentViewHolder) viewHolder).checkBox.setChecked(false);
			}
			ContentViewHolder holder=(ContentViewHolder)viewHolder;
			holder.checkBox.setText(content.value);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read again from the list when the click happens, so the toggle
					// acts on the object the list holds, and set() writes that same reference
					// back.
					GetDutyContentRes.GetDutyContentObj content=contents.get(position);
					if (content.mSelected){
						content.mSelected=false;
					}else{
						content.mSelected=true;
					}
					contents.set(position,content);
					// Rebinding only this position makes onBindViewHolder apply the new mSelected
					// to the checkbox.
					notifyItemChanged(position);
				}
			});
		} else if (viewHolder instanceof LoadMoreViewHolder) {
            // Loading wins when both flags are set. With neither flag set there is no footer
            // position, so this branch is not reached.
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
		// Adds one position for the footer whenever either flag is on, so 5 options with loading
		// set gives a count of 6.
		if (loading || noMoreData) {
			return contents.size() + 1;
		}
		return contents.size();
	}


    /**
     * The footer views of this adapter, overwritten by each new footer holder.
     */
    private View loadingView;
    private TextView loadingText;
    /**
     * This is an inner class rather than a static one, because its constructor writes the
     * adapter's footer view fields.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View loadMoreView) {
            super(loadMoreView);
            loadingText = loadMoreView.findViewById(R.id.tv_bottom);
            loadingView = loadMoreView.findViewById(R.id.iv_loading);
        }
    }

	public static class ContentViewHolder extends RecyclerView.ViewHolder {
		// 值班内容选项
		private final CheckBox checkBox;

		public ContentViewHolder(View itemView) {
			super(itemView);
			checkBox = itemView.findViewById(R.id.checkBox);

		}
	}
}
