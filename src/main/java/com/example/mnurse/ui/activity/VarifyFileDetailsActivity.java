/*
 * Shows one signing form as a PDF. When a "bean" extra is passed in, it downloads that entry's
 * after-sign file and hides the bottom view. Otherwise it fetches the form list for orderDetailId
 * and surveyId and takes the entry whose type equals signType, showing its before-sign file. On
 * API 23 and later, loading waits for the storage write permission, and onRequestPermissionsResult
 * resumes it for request code 222. loadSignFile downloads on a background thread and hands the
 * local file to the PDFView on the UI thread. The bottom view opens identity verification for the
 * chosen form, and an AccountRefreshEvent finishes the screen.
 */
package com.example.mnurse.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mnurse.R;
import com.example.mnurse.file.PdfDownloader;
import com.example.mnurse.net.api.ValuationPdfFileListRequest;
import com.example.mnurse.net.req.nurse.ValuationPdfListReq;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.toast.ToastUtil;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VarifyFileDetailsActivity extends BaseActivity implements OnDrawListener,
        OnLoadCompleteListener,
        OnPageChangeListener {

    private String orderDetailId;
    private View bottomView;
    private WebView webView;
    private ValuationPdfFileListRequest pdfListRequest;
    private String signType;
    /**
     * True unless a bean came in the intent; loadSignFile reads it to choose between the
     * before-sign and after-sign paths.
     */
    private boolean showBeforeSign=true;
    /**
     * Either the passed-in bean or the list entry matching signType; loadSignFile and onClick both
     * read it.
     */
    private ValuationPdfListRes.ValuationPdfList pdfBean;
    private String realNameAuth;
    private String userId;
    private String surveyId;
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_file_details);
        setBarColor();
        setBarBack();
        setBarTvText(1, "");
        orderDetailId = getStringExtra("arg0");
        // Compared with each list entry's type to pick the form.
        signType = getStringExtra("arg1");
        realNameAuth = getStringExtra("arg2");
        userId = getStringExtra("arg3");
        surveyId = getStringExtra("arg4");

        // Present only when the caller passed a bean; this decides which of the two branches below
        // runs.
        pdfBean = (ValuationPdfListRes.ValuationPdfList) getIntent().getSerializableExtra("bean");
        EventBus.getDefault().register(this);
        webView = findViewById(R.id.web_view);
        pdfView = findViewById(R.id.pdfView);
        bottomView = findViewById(R.id.rv_bottom);
        bottomView.setOnClickListener(this);
        if (pdfBean != null) {
            setBarTvText(1, "");
            // Marks the after-sign copy for download, and the bottom view is hidden because there
            // is nothing to sign.
            showBeforeSign=false;
            bottomView.setVisibility(View.GONE);
            Log.e("mBean ", pdfBean.toString());
            // If any listed permission is missing, it is requested and onCreate returns; loading
            // then continues only from onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                int REQUEST_CODE_CONTACT = 222;
                // 验证是否许可权限
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                        return;
                    }
                }
                //这里就是权限打开之后自己要操作的逻辑
              loadSignFile();
            } else {
                loadSignFile();
            }

        } else {

            if (pdfListRequest == null) {
                pdfListRequest = new ValuationPdfFileListRequest(this);
            }
            ValuationPdfListReq request = pdfListRequest.getRequest();
            request.setOrderDetailId(orderDetailId);
            request.setSurveyId(surveyId);
            if (!TextUtils.isEmpty(userId)) {
                pdfListRequest.setUserId(userId);
            }
            pdfListRequest.setListener(new ValuationPdfFileListRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationPdfListRes res = (ValuationPdfListRes) result;
                    if (res.getCode() == 0) {
                        ArrayList<ValuationPdfListRes.ValuationPdfList> list = res.getList();
                        if (list != null && list.size() > 0) {
                            // Every entry with a matching type replaces pdfBean, sets the title to
                            // its name and starts a load.
                            for (int i = 0; i < list.size(); i++) {
                                ValuationPdfListRes.ValuationPdfList bean = list.get(i);
                                if (TextUtils.equals(bean.getType(), signType)) {
                                    pdfBean = bean;
                                    if (pdfBean != null) {
                                        setBarTvText(1, pdfBean.getName());
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            int REQUEST_CODE_CONTACT = 222;
                                            // 验证是否许可权限
                                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            for (String permission : permissions) {
                                                if (ContextCompat.checkSelfPermission(VarifyFileDetailsActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                                                    // 申请权限
                                                    ActivityCompat.requestPermissions(VarifyFileDetailsActivity.this, permissions, REQUEST_CODE_CONTACT);
                                                    // Returns from the callback, leaving the download to
                                                    // onRequestPermissionsResult.
                                                    return;
                                                }
                                            }
                                            //这里就是权限打开之后自己要操作的逻辑
                                            loadSignFile();
                                        } else {
                                            loadSignFile();
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        ToastUtil.showToast(res.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    dialogDismiss();
                    ToastUtil.showToast(error);
                }
            });
            dialogShow();
            pdfListRequest.doRequest();
        }
    }

    /**
     * Downloads off the UI thread. The inner filePath field carries the result to the UI runnable,
     * and pdfBean and showBeforeSign are read when the thread runs.
     */
    private void loadSignFile() {
        new Thread(new Runnable() {
            String filePath;
            @Override
            public void run() {
               if(showBeforeSign){
                   Log.e("BeforePath()", pdfBean.getSignBeforePath());
                    filePath=PdfDownloader.getInstance().downloadPdf(pdfBean.getSignBeforePath(),VarifyFileDetailsActivity.this);
               }else{
                   Log.e("getSignAfterPath()", pdfBean.getSignAfterPath());
                   filePath=       PdfDownloader.getInstance().downloadPdf(pdfBean.getSignAfterPath(),VarifyFileDetailsActivity.this);
                  }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      // A failed download gives no path; there is then nothing to show.
                      if (filePath == null) {
                          return;
                      }
                      File file=  new File(filePath);
                        showPdf(file);

                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //这里就是权限打开之后自己要操作的逻辑
                   loadSignFile();
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rv_bottom) {
            // No form to sign until the list has come with one of signType.
            if (pdfBean == null) {
                return;
            }
            // Passes orderDetailId, signType, the form's id, realNameAuth and userId to identity
            // verification.
            ActivityNavigator.startActivity(VarifyIdentityActivity.class, orderDetailId + "", signType, pdfBean.getId(), realNameAuth, userId);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBack(AccountRefreshEvent event) {
        finish();
    }

   /**
    * Opens at the first page with vertical scrolling and annotations drawn, and sends page, load
    * and draw callbacks to this activity.
    */
   private void showPdf(File filePath) {
        pdfView.fromFile(filePath)
                .defaultPage(0)// 默认第0页
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    public void onPageChanged(int currentPage, int totalPages) {
        Toast.makeText(VarifyFileDetailsActivity.this,"page= "+currentPage +" pageCount= "+totalPages,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void loadComplete(int error) {
        Toast.makeText(VarifyFileDetailsActivity.this,""+error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
