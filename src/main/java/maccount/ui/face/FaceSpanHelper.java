/*
 * Makes part of a string clickable so that tapping it starts an Intent. setFaceSpan copies the
 * text into a SpannableStringBuilder, attaches an IntentClickSpan from createSpan over the chosen
 * range, and puts the result into the TextView.
 */
package maccount.ui.face;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FaceSpanHelper {
    /**匹配表情
     * */
    private static Map<String,String> faceMap=new HashMap<>();
    static {
        faceMap.put("[哭]","face_1");
        faceMap.put("[怒]","face_2");
    }

    public  void setFaceSpan(Context context, TextView textView, String srtFull,
                              Intent intent, int index, int indexEnd, int linkColor){
        SpannableStringBuilder style=new SpannableStringBuilder(srtFull);
        IntentClickSpan span=createSpan(linkColor,context,intent);
        // index is inclusive and indexEnd exclusive; a range outside the text makes setSpan throw
        // IndexOutOfBoundsException.
        style.setSpan(span,index,indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(style);
        // A ClickableSpan receives taps only when the TextView has a movement method such as
        // LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public IntentClickSpan createSpan(int linkColor, Context context, Intent intent){
        return new IntentClickSpan(linkColor,context,intent);
    }
}
