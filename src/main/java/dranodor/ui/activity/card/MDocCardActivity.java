/*
 * Shows the signed-in doctor's own card page: profile, notices, photo album and the consult,
 * knowledge and article sections. Data arrives in two chained requests: CardGetRequest returns the
 * profile, notices and album (OnBack code 1), then CardChoiceRequest returns the section lists and
 * counts (code 10), which are merged into the same cardRes. loadState records where that chain
 * stands, and once both stages finish, onResume runs the whole chain again so edits made on child
 * screens show up. The binding methods record anchor views that the scroll listener and the tab
 * listener share, keeping the three tabs in step with the scroll position. EventBus events patch
 * the avatar, texts, notices and knowledge items in place without a reload.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.number.IntParser;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.ui.base.ClickBaseActivity;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.view.text.EepansionTextView;

import dranodor.R;
import dranodor.net.card.CardChoiceRequest;
import dranodor.net.card.CardGetRequest;
import dranodor.net.consult.ConsultDetailRequest;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.card.DocCardRes;
import brirolin.net.res.consult1.ConsultsRes;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.article.adapter.ArticleAdapter;
import dranodor.ui.adapter.card.ConsultCardAdapter;
import dranodor.ui.adapter.know.KnowAdapter;
import dranodor.ui.dept.PhotoList;
import dranodor.ui.event.KnowItem;
import dranodor.ui.event.NoticeItem;
import dranodor.ui.dialog.DocShareDialog;
import dranodor.ui.view.tab.TabLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:医生名片页面
 */
public class MDocCardActivity extends ClickBaseActivity implements ConsultCardAdapter.ConsultListener {

    /**
     * Whole-section containers; each is set to GONE when its section has no content.
     */
    private View knowCardLl, consultCardLl, articleCardLl, noticeCardLl, noticeStopCardLl;
    private ImageView avatarIv, codeIv;
    private EepansionTextView goodView, detailsView, noticeTv;
    private TextView docTitleTv, docNameTv, deptTv, hospitalTv, attentionTv, serviceTv, gradeTv, gradeMoreTv, docTimeTv,
            noticeTitleTv, knowTitleTv, articleTitleTv, consultTitleTv, illTimeTv, noticeStopTv, noticeStopTimeTv,
             knowAllTv, articleAllTv, consultAllTv, docTagTv, cardNameTv, emptyTv;
    private RecyclerView knowRv, articleRv, consultRv;
    private DocShareDialog shareDialog;
    private NestedScrollView scrollView;
    private TabLayoutView tabLayout;

    /**
     * First-stage request, keyed by the signed-in doctor's id.
     */
    private CardGetRequest docCardRequest;
    /**
     * Second-stage request; it receives its doc id only in OnBack code 1, so it must not run
     * before the first stage returns.
     */
    private CardChoiceRequest docInfoRequest;
    /**
     * First-stage response, later extended with the second-stage lists and counts; click and event
     * handlers read it directly.
     */
    private DocCardRes cardRes;
    private ConsultDetailRequest consultAskRequest;
    /**
     * Besides 0 and 1, the value 2 means both stages have finished. Only that state lets onResume
     * reload the page.
     */
    private int loadState;  //加载的状态，0等待，1，部分加载完成，

    private ConsultCardAdapter consultAdapter;
    private KnowAdapter knowAdapter;
    private ArticleAdapter articleAdapter;

    //照片相关控件
    private View photosLl, photoCardLl;
    private TextView photoTv, photoAllTv;
    /**
     * The three album thumbnails. An array index equals the album position passed to
     * openPhotoUpdate.
     */
    private ImageView[] photoIvs = new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card, true);

        emptyTv = findViewById(R.id.empty_tv);

        findViewById(R.id.mdoc_card_share_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_card_compile_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_card_back_iv).setOnClickListener(this);

        scrollView = findViewById(R.id.nested_scroll_view);
        // The scroll listener moves the tab selection to match the scroll position. The touch
        // listener re-enables that after a scroll started by a tab.
        scrollView.setOnScrollChangeListener( new ScrollListener());
        scrollView.setOnTouchListener(new TouchListener());

        tabLayout = findViewById(R.id.tab_layout_view);
        tabLayout.setOnTabOptionListener(new TabSelectListener());

        avatarIv = findViewById(R.id.mdco_doc_iv);
        docTagTv = findViewById(R.id.mdoc_doc_tag_tv);
        docNameTv = findViewById(R.id.mdoc_doc_name_tv);
        deptTv = findViewById(R.id.mdoc_doc_dept_tv);
        docTitleTv = findViewById(R.id.mdoc_doc_title_tv);
        hospitalTv = findViewById(R.id.mdoc_doc_hos_tv);
        docTimeTv = findViewById(R.id.mdoc_doc_time_tv);
        gradeTv = findViewById(R.id.mdoc_doc_grade_tv);
        gradeMoreTv = findViewById(R.id.mdoc_doc_grade_more_tv);
        gradeMoreTv.setOnClickListener(this);
        serviceTv = findViewById(R.id.mdoc_doc_service_tv);
        attentionTv = findViewById(R.id.mdoc_doc_attention_tv);
        goodView = findViewById(R.id.mdoc_good_view);
        detailsView = findViewById(R.id.mdoc_details_view);

        codeIv = findViewById(R.id.mdoc_code_iv);
        codeIv.setOnClickListener(this);

        cardNameTv = findViewById(R.id.mdoc_card_name_tv);

        AppBarLayoutCustom appBarLayout = findViewById(R.id.bar_layout);
        appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());

        noticeCardLl = findViewById(R.id.mdoc_notice_card_ll);
        noticeStopCardLl = findViewById(R.id.mdoc_notice_stop_card_ll);
        articleCardLl = findViewById(R.id.mdco_article_card_ll);
        knowCardLl = findViewById(R.id.mdco_know_card_ll);
        consultCardLl = findViewById(R.id.mdco_consult_card_ll);
        photoCardLl = findViewById(R.id.mdoc_photo_card_ll);

        consultRv = findViewById(R.id.mdco_card_consult_rv);
        knowRv = findViewById(R.id.mdco_card_know_rv);
        articleRv = findViewById(R.id.mdco_card_article_rv);
        articleTitleTv = (TextView) findViewById(R.id.mdoc_article_title_tv);
        knowTitleTv = (TextView) findViewById(R.id.mdoc_know_title_tv);
        consultTitleTv = (TextView) findViewById(R.id.doc_consult_title_tv);
        noticeTitleTv = (TextView) findViewById(R.id.mdoc_notice_title_tv);
        illTimeTv = (TextView) findViewById(R.id.mdoc_ill_time_tv);

        //照片相关控件
        photosLl = findViewById(R.id.mdoc_photos_ll);
        photoIvs[0] = findViewById(R.id.mdoc_photo_1_iv);
        photoIvs[1] = findViewById(R.id.mdoc_photo_2_iv);
        photoIvs[2] = findViewById(R.id.mdoc_photo_3_iv);

        noticeStopTimeTv = findViewById(R.id.mdoc_notice_stop_time_tv);
        noticeStopTv = findViewById(R.id.mdoc_notice_stop_tv);
        noticeTv = findViewById(R.id.mdoc_notice_tv);

        photoIvs[0].setOnClickListener(this);
        photoIvs[1].setOnClickListener(this);
        photoIvs[2].setOnClickListener(this);

        articleAllTv = findViewById(R.id.mdoc_article_all_tv);
        articleAllTv.setOnClickListener(this);
        knowAllTv = findViewById(R.id.mdoc_know_all_tv);
        knowAllTv.setOnClickListener(this);
        photoTv = findViewById(R.id.mdoc_photo_tv);
        photoAllTv = findViewById(R.id.mdoc_photo_all_tv);
        photoAllTv.setOnClickListener(this);

        consultAllTv = findViewById(R.id.doc_consult_all_tv);
        consultAllTv.setOnClickListener(this);

        // Consult items call back into askConsult through the listener set below.
        consultAdapter = new ConsultCardAdapter(application);
        consultAdapter.setRecyclerView(consultRv);
        consultAdapter.setupLayoutManager(this, 1);
        consultAdapter.setActivity(this,1);
        consultAdapter.setCardMode(true);
        consultRv.setAdapter(consultAdapter);
        consultAdapter.setOnConsultListener(this);

        knowAdapter = new KnowAdapter(this);
        knowAdapter.setCardMode(true);
        knowAdapter.setRecyclerView(knowRv);
        knowAdapter.setupLayoutManager(this, 1);
        knowAdapter.setActivity(this,1);
        knowRv.setAdapter(knowAdapter);

        articleAdapter = new ArticleAdapter(this);
        articleAdapter.setCardMode(true);
        articleAdapter.setRecyclerView(articleRv);
        articleAdapter.setupLayoutManager(this, 1);
        articleAdapter.setActivity(this,1);
        articleRv.setAdapter(articleAdapter);

        // Tab indices map to sections: 0 scrolls to the top, 1 to firstCardAnchor, 2 to
        // noticeAnchor.
        String [] itemNames = new String[]{"简介","精选","动态"};
        tabLayout.setTabTitle(itemNames);

        // The first stage starts from the logged-in doctor's id. The id for the second stage is
        // taken from its response.
        Doc doc = application.getUserDoc();
        docCardRequest = new CardGetRequest(this);
        docCardRequest.setDocId(doc.id);
        docInfoRequest = new CardChoiceRequest(this);
        doRequest();

        EventBus.getDefault().register(this);
        // Hands player events to the knowledge adapter, which lists the items the shared player
        // plays. Navigation handlers stop the player before leaving.
        MediaPlayerManager.getInstance().setListener(knowAdapter.getMediaListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading only in state 2 keeps a resume during the initial load from starting a second,
        // overlapping chain.
        if (loadState == 2) {
            doRequest();
        }
    }

    @Override
    protected void doRequest() {
        // Dispatches by state: 0 or 2 starts the first stage, 1 starts the second. For example,
        // OnBack code 1 sets the state to 1 and calls this, so the second stage runs.
        if (loadState != 1) {
            docCardRequest.doRequest();
        } else {
            // Resetting to 0 here means a resume before the second stage replies won't start
            // another chain, and any later call begins again at the first stage.
            loadState = 0;
            docInfoRequest.doRequest();
        }
    }

    /**
     * 医生个人信息
     */
    private void bindDocInfo() {
        Doc doc = cardRes.doc;
        cardNameTv.setText(doc.docName);
        //基本信息
        ImageLoader.load(this, doc.docAvatar, GenderUtil.getAvatarByGender(doc.docGender), avatarIv);
        // The badge shows only when famous is the exact string "true"; any other value hides it.
        docTagTv.setVisibility("true".equals(doc.famous) ? View.VISIBLE : View.GONE);
        docTitleTv.setText(doc.docTitle);
        docNameTv.setText(doc.docName);
        deptTv.setText(doc.deptName);
        hospitalTv.setText(doc.hosName);
        //fansNum
        attentionTv.setText(doc.getFansNum());
        //serveNum
        serviceTv.setText(doc.getServeNum());
        //docScore
        float score = IntParser.parseFloat(doc.getDocScoure());
        gradeTv.setText(String.valueOf(score));
        gradeTv.setVisibility(score == 0 ? View.INVISIBLE : View.VISIBLE);
        //commentNum
        int commentNum = IntParser.parseInt(doc.commentNum, 0);
        String assess = commentNum == 0 ? "暂无评价" : commentNum + "评价";
        gradeMoreTv.setText(assess);

        goodView.setText(doc.docSkill);
        detailsView.setText(doc.docResume);
        //平均时间
        String averageReplyTime = cardRes.averageReplyTime;
        // The text is always set, but the view is hidden when the reply time is null or empty.
        docTimeTv.setText("平均响应时间" + averageReplyTime);
        docTimeTv.setVisibility(TextUtils.isEmpty(averageReplyTime) ? View.GONE : View.VISIBLE);
        docTimeTv.setVisibility(TextUtils.isEmpty(averageReplyTime) ? View.GONE : View.VISIBLE);
        illTimeTv.setText(doc.outpatientTime);

        // The QR image doubles as a share button (see onViewClicked).
        ImageLoader.loadNoCheck(this, doc.docQrcode, R.mipmap.default_image, codeIv);
    }

    /**
     * 各个能模块相关信息
     */
    private void bindSections() {
        //相册
        List<MDocPhotosRes> userDocAlbums = cardRes.userDocAlbums;
        // A null album list is treated as empty, so the loop below can use size() safely.
        if (cardRes == null)
            emptyTv.setVisibility(View.VISIBLE);
        if (userDocAlbums == null) {
            userDocAlbums = new ArrayList<>();
        }
        int photoNum = userDocAlbums.size();
        photosLl.setVisibility(photoNum == 0 ? View.GONE : View.VISIBLE);
        // The first min(size, 3) slots show photos and the rest become INVISIBLE, which keeps
        // their layout space. With 2 photos, slots 0 and 1 load and slot 2 is hidden.
        for (int i = 0; i < 3; i++) {
            if (i >= photoNum) {
                photoIvs[i].setVisibility(View.INVISIBLE);
            } else {
                photoIvs[i].setVisibility(View.VISIBLE);
                ImageLoader.loadWithDefault(this, userDocAlbums.get(i).url, R.mipmap.default_image, photoIvs[i]);
            }
        }
        // The server's total count can exceed the list length. The "all" link appears only at 4 or
        // more, i.e. when there are more photos than the three thumbnails can show.
        int photos = cardRes.docAlbumsCount;
        photoTv.setText("医生相册  (" + photos + ")");
        photoTv.setVisibility(photos == 0 ? View.GONE : View.VISIBLE);
        photoAllTv.setVisibility(photos < 4 ? View.GONE : View.VISIBLE);
        photoCardLl.setVisibility(photos == 0 ? View.GONE : View.VISIBLE);
        //精选
        List<ConsultsRes> consultInfoList = cardRes.consultInfoList;
        consultAdapter.setData(consultInfoList);
        int consults = cardRes.consultInfoCount;
        consultTitleTv.setText("精选推荐  (" + consults + ")");
        consultTitleTv.setVisibility(consults == 0 ? View.GONE : View.VISIBLE);
        consultAllTv.setVisibility(consults < 4 ? View.GONE : View.VISIBLE);
        consultCardLl.setVisibility(consults == 0 ? View.GONE : View.VISIBLE);
        if (consults > 0)
            firstCardAnchor = consultCardLl;
        //知识
        List<DocKnowRes> snsKnowledgeList = cardRes.snsKnowledgeList;
        knowAdapter.setData(snsKnowledgeList);
        int knows = cardRes.snsKnowledgeCount;
        knowTitleTv.setText("医生说  (" + knows + ")");
        knowTitleTv.setVisibility(knows == 0 ? View.GONE : View.VISIBLE);
        knowAllTv.setVisibility(knows < 4 ? View.GONE : View.VISIBLE);
        knowCardLl.setVisibility(knows == 0 ? View.GONE : View.VISIBLE);
        if (knows > 0 && firstCardAnchor == null)
            firstCardAnchor = knowCardLl;
        //文章
        List<DocArticleVo> userDocArticleList = cardRes.userDocArticleList;
        int articles = cardRes.docArticleCount;
        articleAdapter.setData(userDocArticleList);
        articleTitleTv.setText("医生文章  (" + articles + ")");
        articleTitleTv.setVisibility(articles == 0 ? View.GONE : View.VISIBLE);
        articleAllTv.setVisibility(articles < 4 ? View.GONE : View.VISIBLE);
        articleCardLl.setVisibility(articles == 0 ? View.GONE : View.VISIBLE);
        if (articles > 0 && firstCardAnchor==null)
            firstCardAnchor = articleCardLl;

        // Tab 1 can be tapped only when some section has content to scroll to.
        tabLayout.setTabEnabled(1,firstCardAnchor!=null);
    }

    /**
     * 通知信息
     */
    private void bindNotice(DocNoticeDetails notice, DocNoticeDetails restNotice) {
        // Cleared first so the anchor reflects only the notices passed in now.
        noticeAnchor = null;

        // A rest (stop-clinic) notice takes precedence as the tab-2 anchor and turns on the tag on
        // tab 2.
        boolean r = restNotice != null;
        if (r) {
            tabLayout.setTagVisible(2,true);
            String d = restNotice.getTimeValid();
            noticeStopTimeTv.setText("停诊时间:   " + d);
            noticeStopTv.setText(restNotice.content);
            noticeStopTimeTv.setVisibility(View.VISIBLE);
            noticeStopTv.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setTagVisible(2,false);
            noticeStopTimeTv.setVisibility(View.GONE);
            noticeStopTv.setVisibility(View.GONE);
        }
        if (r)
            noticeAnchor = noticeStopCardLl;
        noticeStopCardLl.setVisibility(!r ? View.GONE : View.VISIBLE);

        r = notice != null;
        if (r) {
            String content = notice.content;
            noticeTv.setText(content);
            noticeTv.setVisibility(View.VISIBLE);
        } else
            noticeTv.setVisibility(View.GONE);
        // The ordinary notice becomes the anchor only when there is no rest notice.
        if (r && noticeAnchor==null)
            noticeAnchor = noticeCardLl;
        noticeCardLl.setVisibility(!r ? View.GONE : View.VISIBLE);

        // Tab 2 is disabled when neither notice exists.
        tabLayout.setTabEnabled(2,noticeAnchor!=null);
    }

    /**
     * 打开相片编辑页面
     */
    private void openPhotoUpdate(int index) {
        // Passes the full album list plus the tapped index, so the editor opens on that photo.
        PhotoList list = new PhotoList();
        list.photos = cardRes.userDocAlbums;
        list.position = index;
        // This value array is handed to ActivityNavigator along with the photo list.
        String value[] = {"2"};
        ActivityNavigator.startActivityWithData(MDocPhotoUpdateActivity.class, list, value);
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onViewClicked(int id) {
        if (id == R.id.mdoc_card_back_iv) {
            finish();
        } else if (id == R.id.mdoc_card_share_ll || id == R.id.mdoc_code_iv) {
            Doc doc = cardRes.doc;
            if (shareDialog == null)
                shareDialog = new DocShareDialog(this);
            shareDialog.setDoc(doc);
            shareDialog.show();
        } else if (id == R.id.mdoc_card_compile_rl) {
            List<MDocPhotosRes> photos = cardRes.userDocAlbums;
            PhotoList list = new PhotoList();
            list.photos = photos;
            // The card editor receives the album list from the first-stage response.
            ActivityNavigator.startActivityWithData(MDocCardEditActivity.class, list);
            MediaPlayerManager.getInstance().stop();

        } else if (id == R.id.mdoc_photo_all_tv) {
            ActivityNavigator.startActivity(MDocPhotosActivity.class);
            MediaPlayerManager.getInstance().stop();
        } else if (id == R.id.mdoc_photo_1_iv) {
            openPhotoUpdate(0);
        } else if (id == R.id.mdoc_photo_2_iv) {
            openPhotoUpdate(1);
        } else if (id == R.id.mdoc_photo_3_iv) {
            openPhotoUpdate(2);
        } else if (id == R.id.mdoc_article_all_tv) {
            ActivityNavigator.startActivity(MDocArticlesActivity.class);
            MediaPlayerManager.getInstance().stop();
        } else if (id == R.id.mdoc_know_all_tv) {
            ActivityNavigator.startActivity(KnowsActivity.class);
            MediaPlayerManager.getInstance().stop();
        } else if (id == R.id.doc_consult_all_tv) {
            // The consult list screen's class is looked up by name from the application, with
            // "DocCard" passed as the value.
            Class inCls = application.getActivityClass("MDocConsultPagerActivtity");
            String value[] = {"DocCard"};
            ActivityNavigator.startActivity(inCls, value);
            MediaPlayerManager.getInstance().stop();
        } else if (id == R.id.mdoc_doc_grade_more_tv) {
            ActivityNavigator.startActivity(DocEvaluatesActivity.class);
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        // Response codes: 1 is the first stage, 10 the second stage, 6090 a successful praise. Any
        // other code is treated as a failure.
        switch (what) {
            case 1:
                cardRes = (DocCardRes) object;
                // The second request needs this id, so it is set before doRequest below triggers
                // the second stage.
                docInfoRequest.setDocId(cardRes.doc.id);
                bindDocInfo();
                bindNotice(cardRes.userDocNotice, cardRes.userDocRestNotice);
                // Must be set before doRequest so the dispatch picks the second stage.
                loadState = 1;
                doRequest();

                break;
            case 10:

                DocCardRes infoRes = (DocCardRes) object;
                // Only the section lists and counts are copied over. Doc, notices and album stay
                // as the first stage returned them.
                cardRes.userDocArticleList = infoRes.userDocArticleList;
                cardRes.consultInfoList = infoRes.consultInfoList;
                cardRes.snsKnowledgeList = infoRes.snsKnowledgeList;
                cardRes.consultInfoCount = infoRes.consultInfoCount;
                cardRes.docArticleCount = infoRes.docArticleCount;
                cardRes.snsKnowledgeCount = infoRes.snsKnowledgeCount;

                bindSections();

                // Marks both stages complete, which enables the reload in onResume.
                loadState = 2;
                loadingSucceed();
                break;
            case 6090:
                ToastUtil2.showToast("点赞成功");
                // The tag identifies which consult item gets its praise state updated.
                consultAdapter.updatePraise(tag);
                dialogDismiss();
                // The success toast is already shown, so an empty tag is handed to super.OnBack.
                tag = "";
                break;
            default:
                // Shows the load failure and closes any progress dialog opened by askConsult.
                loadingFailed();
                dialogDismiss();
                break;
        }
        // Every code, including failures, is also passed on to the base handler.
        super.OnBack(what, object, msg, tag);
    }

    @Override
    public void askConsult(ConsultsRes data) {
        if (consultAskRequest == null)
            consultAskRequest = new ConsultDetailRequest(this);
        consultAskRequest.setConsultId(data.getConsultId());
        consultAskRequest.doRequest(data.getConsultId());
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NoticeItem item) {
        // Events are delivered to every subscriber, so only those tagged with this class name are
        // handled.
        if (!item.toCompareTag(getClass().getName()))
            return;
        switch (item.type) {
            case 1:
                // For type 1, title carries the avatar URL, content the skill text and time the
                // resume text.
                String avatar = item.title;
                ImageLoader.load(this, avatar, GenderUtil.getDefaultAvatar(), avatarIv);
                goodView.setText(item.content);
                detailsView.setText(item.time);
                break;
            case 2:
                DocNoticeDetails notice = item.detail;
                // The notice type picks which slot in cardRes is replaced. Both notices are then
                // rebound, which also recomputes noticeAnchor and tab 2.
                if ("DOC_NOT".equals(notice.noticeType))
                    cardRes.userDocNotice = notice;
                if ("REST_NOT".equals(notice.noticeType))
                    cardRes.userDocRestNotice = notice;
                bindNotice(cardRes.userDocNotice, cardRes.userDocRestNotice);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(KnowItem item) {
        if (!item.toCompareTag(getClass().getName()))
            return;
        // -1 updates a like state, 0 increments a count, 1 updates a friend state, each for the
        // item matching knowId (and index where given).
        switch (item.type) {
            case -1:
                knowAdapter.updateLike(item.knowId, item.index,item.state);
                break;
            case 0:
                knowAdapter.addCount(item.knowId, item.index);
                break;
            case 1:
                knowAdapter.updateFriend(item.knowId, item.state);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the register call in onCreate, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.StateListener {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, int state, int offset, int range) {
            // The title fades in as the bar collapses. For example, an offset of -150 with a range
            // of 300 gives alpha 0.5, and a full collapse gives 1.
            float alpha = (float) Math.abs(offset) / range;

            cardNameTv.setAlpha(alpha);
        }
    }

    /**
     * Anchors set by bindSections and bindNotice. A null anchor means the matching tab has nowhere
     * to scroll.
     */
    private View noticeAnchor, firstCardAnchor;
    /**
     * True while a scroll started by a tab tap is in progress. It blocks the scroll listener from
     * changing the selected tab.
     */
    private boolean tabScrolling;


    class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
            // Skipped so that scrollTo from a tab tap doesn't reselect a different tab mid-jump.
            if (tabScrolling)
                return;
            // Past the notice anchor, tab 2 wins over the card check below.
            if (noticeAnchor!=null && scrollY>= noticeAnchor.getTop()){
                tabLayout.selectTab(2,false);
                return;
            }
            // Above the first card, tab 0 is selected; at or below it, tab 1. With the card top at
            // 800, scrollY 500 selects tab 0 and 800 selects tab 1.
            if (firstCardAnchor!=null){
                int top = firstCardAnchor.getTop();
                if (scrollY<top){
                    tabLayout.selectTab(0,false);
                }else if (scrollY>=top){
                    tabLayout.selectTab(1,false);
                }
            }
        }
    }

    class TouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any touch returns control of the tabs to the scroll position. Returning false leaves
            // the touch for the scroll view to handle.
            tabScrolling = false;
            return false;
        }
    }

    class TabSelectListener implements TabLayoutView.OnTabOptionListener{
        @Override
        public void onOptionSelected(int index) {
            // Set before scrollTo, because that call fires the scroll listener synchronously or
            // soon after.
            tabScrolling = true;
            switch (index){
                case 0:
                    scrollView.scrollTo(0,0);
                    break;
                case 1:
                    if (firstCardAnchor!=null){
                        int top= firstCardAnchor.getTop();
                        // Nothing scrolls when the anchor is null; bindSections disables this tab
                        // in that case.
                        scrollView.scrollTo(0,top);
                    }
                    break;
                case 2:
                    if (noticeAnchor!=null){
                        int top= noticeAnchor.getTop();
                        scrollView.scrollTo(0,top);
                    }
                    break;
            }
        }
    }
}
