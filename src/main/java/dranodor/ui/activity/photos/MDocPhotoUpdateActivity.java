/*
 * Edits a list of MDocPhotosRes shown as PhotoEditPage views in a ViewPager, in mode "1" (local
 * photos to upload) or "2" (existing album photos to delete or re-describe). In mode "1",
 * uploadPhotos sends one file per call, and OnBack codes 800 and 801 record the url or failure and
 * call it again until no file is pending; then all uploaded urls with their descriptions go out
 * through AddPhotoRequest. In mode "2", HintDialog confirmations lead to AlbumUpdateRequest calls
 * whose results return in OnBack with the page index as other. Each outcome is posted as a
 * PhotoItem for MDocPhotosActivity.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.doctor.PagerViewsAdapter;

import com.retrofits.utils.JsonUtils;
import com.library.baseui.util.number.IntParser;

import dranodor.R;
import dranodor.net.photo.AddPhotoRequest;
import dranodor.net.photo.AlbumUpdateRequest;
import dranodor.net.req.photos.PhotoBean;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.dept.PhotoList;
import dranodor.ui.dutydaily.PhotoEditPage;
import dranodor.ui.event.PhotoItem;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：图片上传、修改界面
 */
public class MDocPhotoUpdateActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView confirmTv;

    /**
     * Created on the first confirm in mode "1" and reused for every later file.
     */
    private UploadManager uploadHelper;
    private AddPhotoRequest uploadPresenter;
    /**
     * Used for both single-photo deletion and description updates; the response code in OnBack
     * tells them apart.
     */
    private AlbumUpdateRequest deletePresenter;

    private PagerViewsAdapter adapter;

    /**
     * Read from the "arg0" extra; with a value other than "1" or "2", the confirm text stays empty
     * and neither button action does anything.
     */
    private String mode;

    /**
     * Index i here must match adapter.views index i; removePhoto removes from both to keep them
     * aligned.
     */
    private List<MDocPhotosRes> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_update);
        setBarColor();

        // The right bar icon leads to option(), which deletes the current page.
        setBarTvText(2, R.drawable.mdoc_photo_option_delete);

        confirmTv = findViewById(R.id.mdoc_photo_confirm_tv);
        confirmTv.setOnClickListener(this);

        viewPager = findViewById(R.id.vp);

        mode = getStringExtra("arg0");
        if (mode.equals("1")) {
            setBarBack();
        } else {
            setBarTvText(0, 0xff37acfc, "取消");
        }

        loadPhotos();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page index 2 of 5 shows "编辑(3/5)".
                setBarTvText(1, "编辑(" + (position + 1) + "/" + photos.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        String text = "";
        if ("1".equals(mode)) {
            text = "确定上传";
        }
        if ("2".equals(mode)) {
            text = "确定修改";
        }
        confirmTv.setText(text);
        deletePresenter = new AlbumUpdateRequest(this);


        dialog = new HintDialog(this);
        dialog = new HintDialog(this);
        // The activity is the listener, so button presses arrive in onDialogBack.
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setListener(this);

    }

    /**
     * 用户点击了topbar的选项
     */
    @Override
    protected void option() {
        // In mode "1" nothing is on the server yet, so deletion is local: the selection screen is
        // told to unselect the path, then the page is dropped.
        if ("1".equals(mode)) {
            int index = viewPager.getCurrentItem();
            //删除
            PhotoItem p = new PhotoItem();
            p.cls = MDocPhotoOptionActivity.class;
            p.type = 4;
            p.description = photos.get(index).photoPath;
            EventBus.getDefault().post(p);//通知选择界面，移除该图片

            removePhoto(index);
        }

        // In mode "2" deletion affects the server, so it waits for confirmation in onDialogBack.
        if ("2".equals(mode)) {//显示弹框
            dialogType = 1;
            dialog.setTexts("提示", "确定删除图片", "取消", "确定");
            dialog.show();
        }
    }

    private HintDialog dialog;
    /**
     * Records which dialog is open: 1 for deleting the current photo, 2 for saving its
     * description; onDialogBack branches on it.
     */
    private int dialogType;

    @Override
    public void onDialogBack(int type, int which, String... other) {
        //删除云端图片
        if (dialogType == 1 && which == 2) {
            int index = viewPager.getCurrentItem();
            MDocPhotosRes photo = photos.get(index);
            dialogShow();
            deletePresenter.deletePhoto(photo.id);
            // The page index is passed as text so OnBack can locate the photo when the response
            // returns.
            deletePresenter.doRequest(String.valueOf(index));
        }

        //修改描述
        if (dialogType == 2 && which == 2) {
            int index = viewPager.getCurrentItem();
            MDocPhotosRes photo = photos.get(index);
            PhotoEditPage page = (PhotoEditPage) adapter.views.get(index);
            // The description is taken from the text currently in the page before the update is
            // sent.
            photo.description = page.buildView();
            dialogShow();
            deletePresenter.applyPhoto(photo);
            deletePresenter.doRequest(String.valueOf(index));
        }
    }


    private void removePhoto(int index) {
        // Removing the only page closes the screen instead of leaving an empty pager.
        if (adapter.views.size() == 1) {
            finish();
            return;
        }
        photos.remove(index);
        adapter.views.remove(index);
        adapter.notifyDataSetChanged();
        //刷新标题
        int num = index == 0 ? 1 : index;
        setBarTvText(1, "编辑(" + num + "/" + photos.size() + ")");
    }

    private void loadPhotos() {
        PhotoList list = (PhotoList) getObjectExtra("bean");
        photos = list.photos;

        ArrayList<BasePage> views = new ArrayList<>();
        // The caller in mode "1" leaves position unset, while the album screen sets it to the
        // tapped photo.
        int index = list.position;
        int num = index + 1;
        //标题
        setBarTvText(1, "编辑(" + num + "/" + photos.size() + ")");
        //加载视图
        for (int a = 0; a < photos.size(); a++) {
            MDocPhotosRes m = photos.get(a);
            PhotoEditPage page = new PhotoEditPage(MDocPhotoUpdateActivity.this, m);
            views.add(page);
        }
        adapter = new PagerViewsAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.mdoc_photo_confirm_tv) {

            if ("1".equals(mode)) {
                if (uploadHelper == null) {
                    uploadHelper = new UploadManager(this);
                }
                uploadPhotos();
            }

            if ("2".equals(mode)) {//显示弹框
                dialogType = 2;
                dialog.setTexts("提示", "确定修改图片描述？", "取消", "确定");
                dialog.show();
            }
        }

    }

    private void uploadPhotos() {

        //取未上传好的
        for (int a = 0; a < photos.size(); a++) {
            MDocPhotosRes photo = photos.get(a);
            // Failed and already uploaded photos are skipped, so each photo is tried once and the
            // sequence always ends.
            if (photo.isUploadingFailed) continue;
            if (!TextUtils.isEmpty(photo.url)) continue;
            dialogShow();
            File file = new File(photo.photoPath);
            uploadHelper.setArticleImage();
            uploadHelper.setFile(file);
            // Returns after starting one upload; the 800 or 801 callback calls uploadPhotos again
            // for the next file.
            uploadHelper.doRequest();
            return;
        }
        //已经上传完成
        ArrayList<BasePage> views = adapter.views;
        //创建请求体
        ArrayList<PhotoBean> items = new ArrayList<>();
        // Each bean gets a distinct time, one millisecond earlier per position: with time T, photo
        // 0 gets T and photo 2 gets T-2.
        long time = new Date().getTime();
        for (int a = 0; a < photos.size(); a++) {
            MDocPhotosRes res = photos.get(a);
            // Photos without a url (failed uploads) are left out, while their descriptions are
            // still read by the same index from views.
            if (TextUtils.isEmpty(res.url)) continue;
            PhotoBean bean = new PhotoBean();
            bean.url = res.url;
            bean.createTime = new Date(time - a);
            //描述
            PhotoEditPage page = (PhotoEditPage) views.get(a);
            bean.description = page.buildView();
            items.add(bean);
        }
        //参数为空
        if (items.size() == 0) {
            dialogDismiss();
            ToastUtil2.showToast("上传失败");
            return;
        }
        //上传
        if (uploadPresenter == null) {
            uploadPresenter = new AddPhotoRequest(this);
        }
        uploadPresenter.setAlbumList(items);
        dialogShow();
        uploadPresenter.doRequest();
    }


    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 3: {
                msg = "修改成功";
                // Reads other as the page index sent with String.valueOf(index) in onDialogBack.
                int index = IntParser.parse(other);
                MDocPhotosRes photo = photos.get(index);
                PhotoItem p = new PhotoItem();
                p.cover = photo;
                p.type = 3;
                // Type 3 makes the album screen replace that one item with the updated photo.
                p.setClsName(MDocPhotosActivity.class);
                EventBus.getDefault().post(p);
                dialogDismiss();
            }
            break;
            case 2: {
                msg = "删除成功";
                int index = IntParser.parse(other);
                // The id is read before removePhoto, which would otherwise remove the photo from
                // the list first.
                String photoId = photos.get(index).id;
                removePhoto(index);
                //通知相册列表
                PhotoItem p = new PhotoItem();
                List<String> data = new ArrayList<>();
                data.add(photoId);
                // The deleted id travels in paths; the album screen's removeDeleted matches it
                // against photo ids.
                p.paths = data;
                p.type = 2;
                p.setClsName(MDocPhotosActivity.class);
                EventBus.getDefault().post(p);
                dialogDismiss();
            }
            break;
            case 4:
                dialogDismiss();
                break;
            case 300:
                // Type 1 makes the album screen insert these new photos right after its add cell.
                List<MDocPhotosRes> items = (List<MDocPhotosRes>) obj;
                PhotoItem p = new PhotoItem();
                p.photos = items;
                p.type = 1;
                p.setClsName(MDocPhotosActivity.class);
                EventBus.getDefault().post(p);

                dialogDismiss();
                // After upload the selection screen is skipped by returning straight to the album,
                // and this screen closes.
                ActivityNavigator.backToActivity(MDocPhotosActivity.class);
                msg = "上传成功";
                finish();
                break;
            case 800: {
                AttaRes attaRes = (AttaRes) obj;
                LogUtil.log("上传成功", JsonUtils.toJson(attaRes));
                String path = other;
                for (int a = 0; a < photos.size(); a++) {
                    MDocPhotosRes res = photos.get(a);
                    // Matches by local path taken from other and stops at the first hit.
                    if (res.photoPath.equals(path)) {
                        res.url = attaRes.attaFileUrl;
                        break;
                    }
                }
                uploadPhotos();
            }
            break;
            case 801: {//上传失败
                String path = other;
                for (int a = 0; a < photos.size(); a++) {
                    MDocPhotosRes res = photos.get(a);
                    if (res.photoPath.equals(path)) {
                        // Marking the failure keeps uploadPhotos from picking this file again.
                        res.isUploadingFailed = true;
                        break;
                    }
                }
                uploadPhotos();
            }
            break;

        }
        // msg was replaced above with the success text that the base class shows.
        super.OnBack(what, obj, msg, "");
    }
}
