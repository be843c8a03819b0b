/*
 * Banner that reports an appointment's outcome. setContent shows a success or refusal title, a
 * matching icon and the result description, and hides the whole view for any other status.
 */
package mplus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mplus.R;
import mplus.net.res.plus.AppointmentOutpatientDTO;

/**
 * desc   :顶部提示View
 */
public class PlusTopView extends RelativeLayout {

    private ImageView icon;
    private TextView titleView;
    private TextView messageView;

    public PlusTopView(Context context) {
        super(context);
        initView(context);
    }

    public PlusTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlusTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this layout itself, so every constructor ends with the icon, title and message
     * views set.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mplus_view_top, this);
        icon = findViewById(R.id.top_iv);
        titleView = findViewById(R.id.top_title_tv);
        messageView = findViewById(R.id.top_title_msg_tv);
    }

    public void setContent(AppointmentOutpatientDTO item) {
        String status = item.numStatus;
        // Switching on a String needs numStatus to be non-null, or it throws NullPointerException.
        // Only AGREED and REFUSED show the banner; APPLYING and any unknown value hide it.
        switch (status) {
            case "AGREED":
                setVisibility(VISIBLE);
                messageView.setText(item.resultDescription);
                titleView.setText("加号已成功");
                icon.setImageResource(R.drawable.plus_agree);
                break;
            case "REFUSED":
                setVisibility(VISIBLE);
                titleView.setText("加号已拒绝");
                messageView.setText(item.resultDescription);
                icon.setImageResource(R.drawable.plus_refuse);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
