/*
 * Serves two modes of the practice-certificate form. When a list item is passed as the bean extra,
 * the screen shows that record read-only, hides the submit button and sets the bar text from its
 * status. Without one, the user fills the fields, picks two certificate photos and submits. Each
 * photo passes through choosePicture, openGallery and onImagesSelected, which uploads the first
 * chosen image, and OnBack stores the returned URL in the slot named by pickTarget. Submit
 * validates the required fields and both URLs, builds the request, and closes the screen on a zero
 * response code.
 */
package maccount.ui.activity.profession;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.account.profession.ProfessionSubmit;
import maccount.net.req.profession.ProfessionSubReq;
import maccount.net.res.profession.ProfessionListRes;

import modulebase.image.ImageLoader;
import modulebase.util.CommonUtil;
import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseActivity2;

import modulebase.db.entity.ImageItem;

/**
 * 描述：执业信息提交
 */
public class ProfessionSubmitActivity extends BaseActivity2 {

    /**
     * Width of one image cell; for a 1080-pixel-wide screen it is (1080 - 16 * 4) / 3 = 1016 / 3 =
     * 338 after integer division.
     */
    private int imageSize;

    private UploadManager uploadRequest;

    /**
     * Handed to the picker as its selection list on each openGallery call.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private int spacing = 16;
    /**
     * Set when an upload starts and cleared on either upload reply; while it is true, taps on the
     * photo rows are ignored, so pickTarget cannot change before the pending URL is routed.
     */
    private boolean isUploading = false;
    private View firstImageRow;
    private ImageView firstImage;
    private ImageView secondImage;

    private TextView dateText;

    private EditText qualificationNum, certificationNum, practicePlace,practiceScope,practiceType;

    //提示错误原因
    private View reasonLayout;
    private TextView reasonText;
    //执业信息列表选择的 Item
    private ProfessionListRes.ProfessionListObj professionItem;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profession_submit);

        setBarBack();
        setBarColor();
        setBarTvText(1, "执业信息认证");

        // 屏幕宽度减去总间距再除以3
        imageSize = ((int) DensityUtil.getInstance().getScreenWidth() - spacing * 4) / 3;
        uploadRequest = new UploadManager(this);
        initImageSelect();

        // Read before initViews but used only after it, since the views it fills are looked up
        // there.
        professionItem = (ProfessionListRes.ProfessionListObj) getIntent().getSerializableExtra("bean");

        initViews();

        if (professionItem != null) {
            submitButton.setVisibility(View.GONE);

            // Concatenating with an empty string turns each value into text whatever its declared
            // type.
            dateText.setText("" + professionItem.certificateDate);
            practicePlace.setText("" + professionItem.docPracticePlace);
            certificationNum.setText("" + professionItem.docCertificateNumber);
            qualificationNum.setText("" + professionItem.docQualificationNumber);
            // The stored URL is also copied into firstImageUrl so that tapping the image can
            // preview it.
            if (!TextUtils.isEmpty(professionItem.docPracticeHomeUrl)) {
                firstImageUrl = professionItem.docPracticeHomeUrl;
                ImageLoader.loadNoCheck(this, firstImageUrl, R.mipmap.ic_launcher, firstImage);
            }

            if (!TextUtils.isEmpty(professionItem.docPracticeInfoUrl)) {
                secondImageUrl = professionItem.docPracticeInfoUrl;
                ImageLoader.loadNoCheck(this, secondImageUrl, R.mipmap.ic_launcher, secondImage);
            }

            if (!TextUtils.isEmpty(professionItem.docPracticeScope)) {
                practiceScope.setText(professionItem.docPracticeScope);
            }
            if (!TextUtils.isEmpty(professionItem.docPracticeType)) {
                practiceType.setText(professionItem.docPracticeType);
            }
            // Status is compared as text: "0", "1" and "2" each set a label, and "2" also reveals
            // the remark; any other value leaves the second bar text unset.
            if (TextUtils.equals("0", professionItem.status)) {
                setBarTvText(2, "待审核");
            } else if (TextUtils.equals("1", professionItem.status)) {
                setBarTvText(2, "认证通过");

            } else if (TextUtils.equals("2", professionItem.status)) {
                setBarTvText(2, "认证失败");
                reasonLayout.setVisibility(View.VISIBLE);
                reasonText.setText("" + professionItem.remark);
            }
        }
    }

    private void initViews() {
        reasonLayout = findViewById(R.id.ll_reason);
        firstImageRow = findViewById(R.id.rl_first);
        reasonText = findViewById(R.id.tv_reason);
        dateText = findViewById(R.id.tv_date);
        qualificationNum = findViewById(R.id.et_qualification_num);
        certificationNum = findViewById(R.id.et_certification_num);
        practicePlace = findViewById(R.id.et_practice_place);
        practiceScope=findViewById(R.id.et_practice_scope);
        practiceType=findViewById(R.id.et_type);
        firstImage = findViewById(R.id.iv_first);
        secondImage = findViewById(R.id.iv_second);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        // The rows start a photo pick while the images themselves preview what was uploaded, so
        // both need listeners.
        firstImageRow.setOnClickListener(this);
        findViewById(R.id.rl_second).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {

        if (id == R.id.rl_date) {
            // The picker opens at today's date with the time fixed at midnight and writes the
            // choice into dateText, which the submit check reads.
            CommonUtil.createDatePicker(this, dateText).show(CommonUtil.getCurrentDate() + " 00:00");
        } else if (id == R.id.rl_first) {
            LogUtil.log("isUplaod " + isUploading);
            if (isUploading) {
                return;
            }
            // Records which slot the next upload belongs to; OnBack reads it when the URL arrives.
            pickTarget = 1;
            choosePicture();
        } else if (id == R.id.rl_second) {
            if (isUploading) {
                return;
            }
            pickTarget = 2;
            choosePicture();
        } else if (id == R.id.iv_first) {
            // Preview works only once a URL exists, either from an upload or from the loaded
            // record.
            if (TextUtils.isEmpty(firstImageUrl)) {
                return;
            }
            ArrayList<String> data = new ArrayList<>();
            data.add(firstImageUrl);
            photoManager.previewImage(data, 0);
        } else if (id == R.id.iv_second) {
            if (TextUtils.isEmpty(secondImageUrl)) {
                return;
            }
            ArrayList<String> data = new ArrayList<>();
            data.add(secondImageUrl);
            photoManager.previewImage(data, 0);
        } else if (id == R.id.tv_submit) {

            // Required values are checked one at a time in screen order, so only the first missing
            // one is toasted.
            String date = dateText.getText().toString();
            if (TextUtils.isEmpty(date)) {
                ToastUtil2.showToast("请选择发证日期");
                return;
            }

            String qualificationNum_ = qualificationNum.getText().toString();
            if (TextUtils.isEmpty(qualificationNum_)) {
                ToastUtil2.showToast("请填写资格编号");
                return;
            }

            String certificationNum_ = certificationNum.getText().toString();
            if (TextUtils.isEmpty(certificationNum_)) {
                ToastUtil2.showToast("请填写证书编号");
                return;
            }

            String place = practicePlace.getText().toString();
            if (TextUtils.isEmpty(place)) {
                ToastUtil2.showToast("请填写执业地点");
                return;
            }

            if (TextUtils.isEmpty(firstImageUrl)) {
                ToastUtil2.showToast("请上传执业证首页照片");
                return;
            }

            if (TextUtils.isEmpty(secondImageUrl)) {
                ToastUtil2.showToast("请上传执业证详情页照片");
                return;
            }

            // Checked after the form, so the re-login hint appears only once every field and both
            // photos are present.
            Doc doc = application.getUserDoc();
            if (doc == null) {
                ToastUtil2.showToast("请重新登录");
                return;
            }
            ProfessionSubmit submit = new ProfessionSubmit(this);
            ProfessionSubReq req = submit.getReq();
            req.certificateDate = date;
            req.docCertificateNumber = certificationNum_;
            req.docId = doc.id;
            req.docPracticeHomeUrl = firstImageUrl;
            req.docPracticeInfoUrl = secondImageUrl;
            req.docPracticePlace = place;
            req.docQualificationNumber = qualificationNum_;

            //补充 执业范围和执业类型
            String practiceScope_=practiceScope.getText().toString();
            // Scope and type are optional; when blank they stay unset on the request instead of
            // being sent as empty strings.
            if(!TextUtils.isEmpty(practiceScope_)){
                req.docPracticeScope=practiceScope_;
            }

            String practiceType_=practiceType.getText().toString();
            if(!TextUtils.isEmpty(practiceType_)){
                req.docPracticeType=practiceType_;
            }

            submit.setListener(new ProfessionSubmit.ProfessionSubmitListener() {
                @Override
                public void onSuccess(Object result) {

                    dialogDismiss();
                    ProfessionListRes res = (ProfessionListRes) result;
                    // Only a zero code closes the screen, after which the list underneath reloads
                    // on resume; other codes keep the form open for another try.
                    if (res.code == 0) {
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            submit.doRequest();

            dialogShow();
        } else {
            super.onClick(id);
        }
    }

    @Override
    public void openGallery() {
        // Limits each pick to one image, since every upload fills exactly one slot.
        int maxCount = 1;
        photoManager.selectImages(maxCount, imagePaths);
    }

    private int pickTarget=0;
    private String firstImageUrl="";
    private String secondImageUrl="";

    @Override
    protected void onImagesSelected(List<ImageItem> images) {

        // A null or empty selection starts nothing, so isUploading stays false and the rows keep
        // responding.
        if (images == null) {
            return;
        }

        if (images.size() > 0) {
            // Only the first image is uploaded, even if more are returned.
            ImageItem item = images.get(0);
            isUploading = true;
            uploadRequest.setArticleImage();
            uploadRequest.setFile(new File(item.path));
            uploadRequest.doRequest();
            dialogShow();
        }
    }


    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        switch (what) {
            // Upload reply: clears the busy flag and routes the returned URL to the slot held in
            // pickTarget; with pickTarget still 0 the URL is dropped.
            case 800:
                isUploading = false;
                dialogDismiss();

                String imgUrl = ((AttaRes) result).attaFileUrl;
                Log.e("attaFileUrl ", imgUrl);
                switch (pickTarget){
                    case 1:
                        firstImageUrl=imgUrl;
                        ImageLoader.loadNoCheck(this, firstImageUrl, R.mipmap.ic_launcher, firstImage);
                        break;
                    case 2:
                        secondImageUrl=imgUrl;
                        ImageLoader.loadNoCheck(this, secondImageUrl, R.mipmap.ic_launcher, secondImage);
                        break;
                }
                
                break;
            // 801 is upload failure; clearing the tag before passing it up keeps that text from
            // reaching the base handler.
            case 801:
                isUploading = false;
                dialogDismiss();

                tag="";
                break;
        }
        // Every reply, whether handled above or not, still reaches the base handler.
        super.OnBack(what, result, error, tag);
    }
}
