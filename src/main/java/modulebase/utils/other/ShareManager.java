/*
 * Sends a title, a description and a link to WeChat through the system send intent, either to a
 * chat or to the moments timeline. Every public method forwards to the private share with the
 * timeline flag fixed. The friend, chat and plain WeChat variants pass false, and the moments,
 * circle and timeline variants pass true. Apart from the shared instance, nothing is kept between
 * calls.
 */
package modulebase.utils.other;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import modulebase.utils.common.ToastUtil2;

/**
 * 分享链接到微信好友 / 朋友圈（通过系统分享交给微信）
 * 图片地址和默认图标留给带缩略图的分享；系统分享只带文字和链接
 */
public class ShareManager {

    /**
     * Package name that is checked before sharing and used as the intent target.
     */
    private static final String WECHAT = "com.tencent.mm";
    /**
     * Activity in that package that receives timeline shares; naming it sends the intent straight
     * there.
     */
    private static final String WECHAT_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * @param timeline true 朋友圈，false 好友
     */
    private void share(Activity activity, boolean timeline, String title, String description, String url) {
        try {
            // Called only for its exception: if the package is not installed, the user gets a
            // toast and no intent is started.
            activity.getPackageManager().getPackageInfo(WECHAT, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil2.showToast("您还没有安装微信");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is plain text, so the link travels inside EXTRA_TEXT rather than as a separate
        // field.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: title "A", description "B" and url "u" give the text A\nB\nu. A null part
        // appears as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        // A timeline share names an exact component; a chat share only limits the target package
        // and lets WeChat pick its own screen.
        if (timeline) {
            intent.setComponent(new ComponentName(WECHAT, WECHAT_TIMELINE));
        } else {
            intent.setPackage(WECHAT);
        }
        activity.startActivity(intent);
    }

    public void shareToFriends(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, false, title, description, url);
    }

    public void shareToMoments(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, true, title, description, url);
    }

    public void shareWxFriend(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, false, title, description, url);
    }

    public void shareWxCircle(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, true, title, description, url);
    }

    public void shareWechat(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, false, title, description, url);
    }

    public void shareWechatMoments(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, true, title, description, url);
    }

    public void shareToFriend(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, false, title, description, url);
    }

    public void shareToChat(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, false, title, description, url);
    }

    public void shareToTimeline(Activity activity, String title, String description, String url, String imageUrl, int defaultIcon) {
        share(activity, true, title, description, url);
    }
}
