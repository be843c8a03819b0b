/*
 * Selectable tag strip built on FlowLayout. setTags passes the tags' dicValue names to setTabs,
 * and addTab builds one clickable tab for each name. Tapping a tab flips the isOption flag of the
 * matching ReferralTag and recolours the tab. getTagOption reads those flags back, so the
 * selection is held in the tag objects themselves.
 */
package mpat.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.list.library.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import mpat.net.res.referral.ReferralTag;

/**
 * 转诊目的标签：点击选中/取消，可多选
 */
public class TabsLayout extends FlowLayout {

    /**
     * Holds the selection state. Tab i edits tags.get(i), so this list and the child views must
     * stay in the same order.
     */
    private List<ReferralTag> tags = new ArrayList<>();

    public TabsLayout(Context context) {
        super(context);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param list ReferralTag 列表；null 清空
     */
    public void setTags(List list) {
        // The list is kept without copying, so isOption changes are written into the caller's
        // ReferralTag objects.
        tags = list == null ? new ArrayList<ReferralTag>() : (List<ReferralTag>) list;
        List<String> names = new ArrayList<>();
        for (ReferralTag tag : tags) {
            names.add(tag.dicValue);
        }
        setTabs(names);
    }

    @Override
    protected void addTab(String tab) {
        // The index is the child count before this tab is added. It matches the tag's position
        // only when tabs are added in order, starting from an empty layout.
        final int index = getChildCount();
        TextView view = new TextView(context);
        view.setText(tab);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, while setTextSize(14) is in sp.
        view.setPadding(30, 12, 30, 12);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferralTag tag = tags.get(index);
                tag.isOption = !tag.isOption;
                showOption(v, tag.isOption);
            }
        });
        // Draws the tag's current selection, so tags that arrive already selected are shown as
        // selected.
        showOption(view, tags.get(index).isOption);
        addView(view);
    }

    private void showOption(View view, boolean isOption) {
        view.setSelected(isOption);
        ((TextView) view).setTextColor(isOption ? 0xffffffff : 0xff666666);
        view.setBackgroundColor(isOption ? 0xff1a9b89 : 0xfff2f2f2);
    }

    /**
     * 选中的标签，以 "," 连接，例如 "进一步诊治,康复"；未选为 ""
     */
    public String getTagOption() {
        String option = "";
        for (ReferralTag tag : tags) {
            if (!tag.isOption) {
                continue;
            }
            // Example: selected values "A" and "B" give "A,B". A comma is added only once option
            // is non-empty.
            option = TextUtils.isEmpty(option) ? tag.dicValue : option + "," + tag.dicValue;
        }
        return option;
    }
}
