/*
 * Picks one send routine for msgType from PushChecker's channel tests. The tests are tried in a
 * fixed order, and the first one that is true wins.
 */
package modulebase.push;

import android.content.Context;

/**
 * 此处分发消息推送
 */
public class PushDispatcher {

    public static void dispatch(Context context, int msgType) {
        if (PushChecker.isChannelOne()) {
            PushSender.sendChannelOne(context,msgType);
        } else if (PushChecker.isChannelTwo()) {
            PushSender.sendChannelTwo(context,msgType);
        } else if (PushChecker.isChannelThree()||PushChecker.isChannelFour()) {
            PushSender.sendFallback(context,msgType);
        } else if (PushChecker.isChannelFive()) {
            PushSender.sendChannelFive(context,msgType);
        } else if(PushChecker.isChannelSix()){
            PushSender.sendChannelSix(context,msgType);
        } else if(PushChecker.isChannelSeven()){
            PushSender.sendChannelSeven(context,msgType);
        }else if (PushChecker.isChannelEight()){
            PushSender.sendChannelEight(context,msgType);
        }
    }

}
