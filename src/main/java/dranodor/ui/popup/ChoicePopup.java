/*
 * Eight-option picker whose rows report their position, 1 to 8, to the popup listener under
 * request code 1346. The caller marks the current choice with highlightPosition, which stores it
 * and tints the matching row. onShow applies the tint again when the popup appears. onClick
 * compares against the stored value so a tap on the row that is already chosen only closes the
 * popup. The default of -1 matches no row, so until a position is set, every tap is reported.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.popup.BasePopupWindow;
import modulebase.util.LogUtil;
import dranodor.R;

public class ChoicePopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvone,tvtwo,tvthree,tvfour,tvfive,tvsix,tvseven,tveith;
    /**
     * The current choice, 1 to 8 for a row; -1 means no choice.
     */
    private int mChoosedPosition=-1;

    public ChoicePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_switch);
        tvone = (TextView) findViewById(R.id.tv_1);
        tvtwo = (TextView) findViewById(R.id.tv_2);
        tvthree = (TextView) findViewById(R.id.tv_3);
        tvfour = (TextView) findViewById(R.id.tv_4);
        tvfive = (TextView) findViewById(R.id.tv_5);
        tvsix = (TextView) findViewById(R.id.tv_6);
        tvseven = (TextView) findViewById(R.id.tv_7);
        tveith = (TextView) findViewById(R.id.tv_8);
        tvone.setOnClickListener(this);
        tvtwo.setOnClickListener(this);
        tvthree.setOnClickListener(this);
        tvfour.setOnClickListener(this);
        tvfive.setOnClickListener(this);
        tvsix.setOnClickListener(this);
        tvseven.setOnClickListener(this);
        tveith.setOnClickListener(this);
    }

    /**
     * Only positions 2 to 8 get the #0DB29B tint. Position 1, or any other number, is still stored
     * and used by onClick, but no row's colour changes.
     */
    public void highlightPosition(int  position) {
        mChoosedPosition=position;
        if (mChoosedPosition==2){
            tvtwo.setTextColor(Color.parseColor("#0DB29B"));
        } else  if (mChoosedPosition==3){
            tvthree.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==4){
            tvfour.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==5){
            tvfive.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==6){
            tvsix.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==7){
            tvseven.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==8){
            tveith.setTextColor(Color.parseColor("#0DB29B"));
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        LogUtil.log("mChoosedPosition "+mChoosedPosition);
        if (mChoosedPosition==2){
            tvtwo.setTextColor(Color.parseColor("#0DB29B"));
        } else  if (mChoosedPosition==3){
            tvthree.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==4){
            tvfour.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==5){
            tvfive.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==6){
            tvsix.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==6){
            tvseven.setTextColor(Color.parseColor("#0DB29B"));
        }else if (mChoosedPosition==6){
            tveith.setTextColor(Color.parseColor("#0DB29B"));
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Every row follows one pattern: report (1346, n, null) only when n differs from the
        // stored choice, then dismiss. For example, after highlightPosition(3), tapping row 3 just
        // closes the popup, while tapping row 5 reports 5. Here the callback runs before dismiss.
        if (id==R.id.tv_1){
            if (mChoosedPosition!=1){
                onPopupBackListener.onPopupBack(1346, 1, null);
            }
            dismiss();
        } else if (id==R.id.tv_2){
            if (mChoosedPosition!=2){
                onPopupBackListener.onPopupBack(1346, 2, null);
            }
            dismiss();
        }else if (id==R.id.tv_3){
            if (mChoosedPosition!=3){
                onPopupBackListener.onPopupBack(1346, 3, null);
            }
            dismiss();
        }else if (id==R.id.tv_4){
            if (mChoosedPosition!=4){
                onPopupBackListener.onPopupBack(1346, 4, null);
            }
            dismiss();
        }else if (id==R.id.tv_5){
            if (mChoosedPosition!=5){
                onPopupBackListener.onPopupBack(1346, 5, null);
            }
            dismiss();
        }else if (id==R.id.tv_6){
            if (mChoosedPosition!=6){
                onPopupBackListener.onPopupBack(1346, 6, null);
            }
            dismiss();
        }else if (id==R.id.tv_7){
            if (mChoosedPosition!=7){
                onPopupBackListener.onPopupBack(1346, 7, null);
            }
            dismiss();
        }else if (id==R.id.tv_8){
            if (mChoosedPosition!=8){
                onPopupBackListener.onPopupBack(1346, 8, null);
            }
            dismiss();
        }else if (id==R.id.tv_confirm){
            dismiss();
        }else {
            dismiss();
        }
    }
}
