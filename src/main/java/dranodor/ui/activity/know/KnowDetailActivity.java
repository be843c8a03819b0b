/*
 * Shows one knowledge audio item. On creation it reads the item id from the intent and fires
 * KnowDetailRequest. When OnBack delivers the DocKnowRes, showDoc fills the doctor header and
 * hands the nested item to showKnow. Taps on the voice area step a three-state playState through
 * the shared MediaPlayerManager, and the inner PlayerListener resets that state and draws a
 * clipped progress image from the player's callbacks. Likes, read counts, edits and deletions come
 * back as KnowItem events on the EventBus, which update knowDate and redraw or close the screen.
 * The EventBus registration and the player listener set in onCreate are both released in
 * onDestroy.
 */
package dranodor.ui.activity.know;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.base.ClickBaseActivity;
import modulebase.image.BitmapUtils;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.other.ShareManager;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.api.knowledge.KnowDetailRequest;
import dranodor.net.api.knowledge.KnowledgeMarkManager;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.KnowItem;
import com.example.mnurse.ui.view.SharePopup;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.media.MediaPlayerManager;
import com.retrofits.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowDetailActivity extends ClickBaseActivity {

    /**
     * Item id from intent extra "arg0". It is used for the request and the share link, and
     * incoming KnowItem events carrying any other id are ignored.
     */
    private String knowId;
    private String knowKey;
    private ImageView voiceProgressIv;
    private KnowDetailRequest request;
    /**
     * Null until OnBack receives code 908, so the like, voice and share handlers that read it rely
     * on the load having finished.
     */
    DocKnowRes docKnowRes;
    private SharePopup sharePopup;
    /**
     * The item currently on screen, set only by showKnow: the response's snsKnowledge after
     * loading, or the edited object from a type 3 event later.
     */
    private DocKnowDateRes knowDate;
    //Star 文案布局
    RelativeLayout docLayout;
    ImageView docAvatarIv;
    TextView docNameTv;
    TextView docWorkTv;
    TextView docHosTv;
    TextView docDeptTv;
    TextView sayTitleTv;
    TextView docTagTv;
    TextView sayContentTv;
    //Star 语音布局
    RelativeLayout voiceLayout;
    ImageView playIv;
    TextView playMsgTv;
    TextView playLengthTv;

    //Star 底部用户文案
    TextView timeTv;
    TextView praiseTv;
    TextView seesTv;
    View lineView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_detail, true);
        docLayout = findViewById(R.id.doc_rl);
        docAvatarIv = findViewById(R.id.doc_iv);
        docNameTv = findViewById(R.id.doc_name_tv);
        docWorkTv = findViewById(R.id.doc_work_tv);
        docHosTv = findViewById(R.id.doc_hos_tv);
        docDeptTv = findViewById(R.id.doc_dept_tv);

        sayTitleTv = findViewById(R.id.doc_say_title_tv);
        docTagTv = findViewById(R.id.doc_tag_tv);
        sayContentTv = findViewById(R.id.doc_say_context_tv);

        voiceLayout = findViewById(R.id.mag_voice_il);
        playIv = findViewById(R.id.voice_play_iv);
        playMsgTv = findViewById(R.id.voice_play_msg_tv);
        playLengthTv = findViewById(R.id.voice_play_length_tv);


        timeTv = findViewById(R.id.msg_time_tv);
        praiseTv = findViewById(R.id.msg_praise_tv);
        seesTv = findViewById(R.id.msg_sees_tv);
        lineView = findViewById(R.id.line_view);
        voiceProgressIv=findViewById(R.id.know_voice_pro_iv);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.doc_rl).setOnClickListener(this);
        findViewById(R.id.msg_praise_tv).setOnClickListener(this);
        findViewById(R.id.mag_voice_il).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);

        // The progress overlay stays hidden until the player reports progress through callback
        // type 104.
        voiceProgressIv.setVisibility(View.GONE);
        knowId = getStringExtra("arg0");
        knowKey = getStringExtra("arg1");
        request = new KnowDetailRequest(this);
        doRequest();
        EventBus.getDefault().register(this);
        // Installs this screen's PlayerListener on the shared player singleton; onDestroy sets it
        // back to null.
        MediaPlayerManager.getInstance().setListener(new PlayerListener());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void doRequest() {
        // The id is set again before every request, so a reload through doRequest always asks for
        // knowId.
        request.setId(knowId);
        request.doRequest();
    }

    /**
     * Copies the response's moduleName into the nested snsKnowledge before calling showKnow,
     * because showKnow reads the tag text from the item. A null response leaves the screen
     * unchanged.
     */
    private void showDoc(DocKnowRes docKnowRes) {
        if (docKnowRes == null) {
            return;
        }
        ImageLoader.load(this, docKnowRes.docAvatar, GenderUtil.getDefaultAvatar(), docAvatarIv);
        docNameTv.setText(docKnowRes.docName);
        docWorkTv.setText(docKnowRes.docTitle);
        docHosTv.setText(docKnowRes.docHosName);
        docDeptTv.setText(docKnowRes.docDeptName);
        DocKnowDateRes snsKnowledge = docKnowRes.snsKnowledge;
        snsKnowledge.moduleName = docKnowRes.moduleName;
        showKnow(snsKnowledge);
    }

    /**
     * Stores t as knowDate and redraws every item field. It is called again after like, read and
     * edit events so the counts refresh. The like state comes from docKnowRes.islikes, so the
     * response must already be loaded.
     */
    private void showKnow(DocKnowDateRes t) {
        this.knowDate = t;
        sayTitleTv.setText(knowDate.knowTitle);
        docTagTv.setText(knowDate.moduleName);
        String contxt = knowDate.description;
        sayContentTv.setText(contxt);
        sayContentTv.setVisibility(TextUtils.isEmpty(contxt) ? View.GONE : View.VISIBLE);
        timeTv.setText(DateFormatUtil.formatDate(knowDate.createTime, DateFormatUtil.FORMAT4));
        praiseTv.setText("" + knowDate.likes);
        praiseTv.setSelected(docKnowRes.islikes);

        // A read count of zero shows empty text; readNum 12 shows "12人听过".
        String seen = knowDate.readNum == 0 ? "" : knowDate.readNum + "人听过";
        seesTv.setText(seen);
        // Each redraw puts back the idle label, whatever the current play state.
        playMsgTv.setText("点击播放");
        playLengthTv.setText(knowDate.getDurationString());
    }


    @Override
    protected void onViewClicked(int vId) {
        if (vId == R.id.back_iv) {
            onBackPressed();
        } else if (vId == R.id.share_tv) {
            // The share popup is created once and reused; the user's choice comes back through
            // onPopupBack.
            if (sharePopup == null) {
                sharePopup = new SharePopup(this);
                sharePopup.setOnPopupBackListener(this);
            }
            sharePopup.showLocation(Gravity.BOTTOM);
        } else if (vId == R.id.edit_tv) {
            stopPlaying();
            // proBit is cleared before knowDate is passed as the editor's "bean" extra. Type "1"
            // opens KnowUpdateActivity in edit mode.
            knowDate.proBit=null;
            String[] types = {"1"};
            ActivityNavigator.startActivity(KnowUpdateActivity.class, knowDate, types);

        } else if (vId == R.id.doc_rl) {
            stopPlaying();
            ActivityNavigator.startActivity(MDocCardActivity.class);
        } else if (vId == R.id.msg_praise_tv) {
            // An item that is already liked only shows a toast. Otherwise a loading dialog stays
            // up until the type 0 KnowItem event dismisses it in onBack.
            if (docKnowRes.islikes) {
                ToastUtil2.showToast("您已点赞");
                return;
            }
            dialogShow();
            KnowledgeMarkManager.getInstance().likeKnowledge(docKnowRes.snsKnowledge.id);

        } else if (vId == R.id.mag_voice_il) {
            // Playback uses three states: 0 plays knowUrl from the start, 1 pauses, and 2 resumes.
            // PlayerListener sets the state back to 0 when playback ends or fails.
            switch (playState) {
                case 0:
                    // Both branches play the same URL. A read is marked only when the stored
                    // progress is exactly zero.
                    if (docKnowRes.snsKnowledge.getProgress()==0.0d) {
                        MediaPlayerManager.getInstance().play(knowDate.knowUrl, "");
                        KnowledgeMarkManager.getInstance().markReadNum(docKnowRes.snsKnowledge.id);
                    }else{
                        MediaPlayerManager.getInstance().play(knowDate.knowUrl, "");
                    }
                    startAnim();
                    playState = 1;
                    break;
                case 1:
                    MediaPlayerManager.getInstance().pause();
                    stopAnim();
                    playState = 2;
                    break;
                case 2:
                    MediaPlayerManager.getInstance().resumePlay();
                    startAnim();
                    playState = 1;
                    break;
            }
        }
    }

    /**
     * 分享文章
     */
    @Override
    public void onPopupBack(int what, int position, Object object) {
        // Only what == 101 leads to sharing; position then picks the channel.
        if (what == 101) {
            share(position);
        }
    }

    /**
     * The link is the base URL plus knowId. An empty description falls back to the hospital and
     * doctor name, and anything longer than 30 characters is cut; a 45-character description keeps
     * its first 30. resultCode 1 shares to a WeChat chat, 2 to Moments, and any other value does
     * nothing.
     */
    private void share(int resultCode) {
        String url = UrlHelper.knowledgeDetailsUrl + knowId;
        Doc doc = application.getDoc();
        String description = knowDate.description;
        if (TextUtils.isEmpty(description)) {
            description = "听听" + docKnowRes.docHosName + " " + docKnowRes.docName + " 怎么说";
        }
        if (!TextUtils.isEmpty(description) && description.length() > 30) {
            description = description.substring(0, 30);
        }
        switch (resultCode) {
            case 1:
                ShareManager.getInstance().shareWechat(this, knowDate.knowTitle, description, url, doc.docAvatar, GenderUtil.getAvatarByGender(doc.docGender));
                break;
            case 2:
                ShareManager.getInstance().shareWechatMoments(this, knowDate.knowTitle, description, url, doc.docAvatar, GenderUtil.getAvatarByGender(doc.docGender));
                break;
        }
    }

    /**
     * Does nothing in state 0. Otherwise it stops the shared player, but playState itself is left
     * unchanged.
     */
    private void stopPlaying() {
        if (playState == 0) {
            return;
        }
        MediaPlayerManager.getInstance().stop();
    }


    @Override
    public void OnBack(int code, Object result, String msg, String extra) {
        // Code 908 carries the DocKnowRes. After rendering, a type -1 KnowItem is posted to
        // MDocCardActivity and KnowsActivity, with likes in index and readNum in state. Any other
        // code marks loading as failed.
        switch (code) {
            case 908:
                docKnowRes = (DocKnowRes) result;
                showDoc(docKnowRes);
                loadingSucceed();
                KnowItem knowItem = new KnowItem();
                knowItem.type = -1;
                knowItem.knowId = knowDate.id;
                knowItem.index = knowDate.likes;
                knowItem.state = knowDate.readNum;
                knowItem.setClsName(MDocCardActivity.class, KnowsActivity.class);
                EventBus.getDefault().post(knowItem);
                break;
            default:
                loadingFailed();
                break;
        }
        super.OnBack(code, result, msg, "");
    }

    /**
     * Swaps in the play drawable and starts it unless it is already running. The cast requires
     * that resource to be an AnimationDrawable.
     */
    public void startAnim() {
        playIv.setImageResource(R.drawable.mdoc_play_know_left);
        AnimationDrawable drawable = (AnimationDrawable) playIv.getDrawable();
        if (drawable.isRunning()) {
            return;
        }
        drawable.start();
    }

    /**
     * Rewinds to frame 0 after stopping so the idle image shows the first frame. It returns early
     * when nothing is running.
     */
    public void stopAnim() {
        AnimationDrawable drawable = (AnimationDrawable) playIv.getDrawable();
        if (!drawable.isRunning()) {
            return;
        }
        drawable.stop();
        drawable.selectDrawable(0);
    }

    /**
     * Set only in onViewClicked (0→1, 1→2, 2→1) and by PlayerListener (back to 0).
     */
    private int playState;//0 停止  1播放  2暂停

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(KnowItem t) {
        // Type 0 confirms a like and bumps likes, 1 bumps readNum, 3 redraws with the edited item,
        // and 4, sent after a delete, closes the screen.
        if (!t.toCompareTag(this)) {
            return;
        }
        if (!t.getKnowId().equals(knowId)) {
            return;
        }
        LogUtil.log("0---0", JsonUtils.toJson(t));
        switch (t.type) {
            case 0:
                dialogDismiss();
                docKnowRes.islikes = true;
                knowDate.likes++;
                showKnow(knowDate);
                break;
            case 1:
                knowDate.readNum++;
                showKnow(knowDate);
                break;
            case 3:
                showKnow(t.knowDate);
                break;
            case 4:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback, detaches the listener and unregisters before the base teardown, so no
        // callbacks reach views that are gone.
        stopPlaying();
        MediaPlayerManager.getInstance().setListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Works on docKnowRes.snsKnowledge, so these callbacks assume the item has loaded.
     */
    class PlayerListener implements MediaPlayerManager.VoicePlayerListener {

        @Override
        public void onPrepared(MediaPlayer player, int type) {

        }

        @Override
        public void onStateChanged(MediaPlayer player, int type, String msg) {
            switch (type) {
                case 100:
                    double pro=docKnowRes.snsKnowledge.getProgress();
                    // Type 100: when the position is under one second and a saved progress exists,
                    // the player seeks to that value before showing the playing label.
                    if ((player.getCurrentPosition() / 1000)==0&&pro>0){
                        MediaPlayerManager.getInstance().seekTo((int)pro);
                    }
                    playMsgTv.setText("正在播放");
                    break;
                case 102:
                    // Type 102 also hides the overlay, then falls through into the shared 101/103
                    // reset: state 0, idle label and animation stopped.
                    voiceProgressIv.setVisibility(View.GONE);
                case 101:
                case 103:
                    playState = 0;
                    playMsgTv.setText("点击播放");
                    stopAnim();
                    break;
                case 104:
                    // Whole seconds, and adding 0.005 before ×100 rounds to the nearest percent.
                    // For example, 101 s of 300 s gives 0.3367+0.005 = 0.3417, which becomes 34.
                    // The result is capped at 100, stored in playProgress and drawn.
                    int duration = player.getDuration() / 1000;
                    int process = player.getCurrentPosition() / 1000;
                    int progress = (int) ((process * 1d / duration + 0.005) * 100d);
                    if (progress > 100) {
                        progress = 100;
                    }
                    docKnowRes.snsKnowledge.playProgress=progress;
                    Bitmap bitmap = progressBitmap(progress);
                    voiceProgressIv.setImageBitmap(bitmap);
                    voiceProgressIv.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {

        }


        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

        }

        private Bitmap progressBitmap(int progress){
            // Decodes the background image on every call and clips it to the given percent.
            return BitmapUtils.clipByPercent(BitmapFactory.decodeResource(getResources(),R.mipmap.mdoc_know_voice_pro_bg),progress);
        }
    }
}
