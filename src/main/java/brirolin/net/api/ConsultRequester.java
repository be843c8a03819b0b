/*
 * Loads pages of the user's consult list, filtered by consult type and status. init creates one
 * ConsultsReq and hands it to the paging base. Each select method overwrites its status list and
 * service name, and most also set its type list, some also setting the department id, so a select
 * call is expected before request. request posts the ConsultsReq through ConsultApi.consults,
 * saves the page data from the body and returns its list.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import java.util.ArrayList;
import java.util.Arrays;

import brirolin.net.req.ConsultsReq;
import brirolin.net.res.consult1.ConsultsRes;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 问诊列表
 */

public class ConsultRequester extends PagedRequest {
  private ConsultsReq consultsReq;
  /**
   * Shared by selectVideo, selectTelemedicine and selectTelephone; the list object itself, not a
   * copy, is set as the request's status list.
   */
  ArrayList<String> statusBuffer = new ArrayList<>();

  public ConsultRequester(RetrofitConfig config) {
    super(config);
  }

  @Override
  protected void init() {
    consultsReq = new ConsultsReq();
    setPageReq(consultsReq);
  }

  public void selectOneToOne() {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("ONE2ONEPIC");
    ArrayList<String> status = new ArrayList<>();
    status.add("2");
    consultsReq.statusList = status;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  /**
   * The answered picture consults: one-to-one and department ones.
   */
  public void selectDone() {
    // Wrapping Arrays.asList in a new ArrayList gives a resizable list, unlike the fixed-size view
    // Arrays.asList returns.
    consultsReq.consultTypeList = new ArrayList<>(Arrays.asList("ONE2ONEPIC", "PLATFORMPIC"));
    ArrayList<String> status = new ArrayList<>();
    status.add("3");
    status.add("4");
    status.add("6");
    status.add("7");
    consultsReq.statusList = status;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  /**
   * Uses a separate platform service and sets the department id; most other select methods leave
   * deptId untouched, so a value set here stays on the request after switching to them.
   */
  public void selectPlatform(String deptId) {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("PLATFORMPIC");
    ArrayList<String> status = new ArrayList<>();
    status.add("1");
    status.add("2");
    status.add("3");
    status.add("4");
    status.add("6");
    consultsReq.statusList = status;
    consultsReq.consultTypeList = classify;
    consultsReq.deptId = deptId;
    consultsReq.service = "smarthos.consult.platform.pic.all.list.page";
  }

  public void selectDoneByDept(String deptId) {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("PLATFORMPIC");
    classify.add("ONE2ONEPIC");
    ArrayList<String> status = new ArrayList<>();
    status.add("4");
    status.add("6");
    consultsReq.statusList = status;
    // The request carries no type list here, only statuses 4 and 6, the choice flag and the
    // department id; no other select method resets isChoice, so it stays true afterwards.
    consultsReq.consultTypeList = null;
    consultsReq.isChoice = true;
    consultsReq.deptId = deptId;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  /**
   * The three medication filters differ only in status: 2 here, 3 in selectMedicationDone, and 4,
   * 6 and 7 in selectMedicationAll.
   */
  public void selectMedication() {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("MEDICATION");
    ArrayList<String> status = new ArrayList<>();
    status.add("2");
    consultsReq.statusList = status;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  public void selectMedicationDone() {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("MEDICATION");
    ArrayList<String> status = new ArrayList<>();
    status.add("3");
    consultsReq.statusList = status;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  public void selectMedicationAll() {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("MEDICATION");
    ArrayList<String> status = new ArrayList<>();
    status.add("4");
    status.add("6");
    status.add("7");
    consultsReq.statusList = status;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }


  /**
   * 视频咨询 配置服务接口，和查询状态
   */
  public void selectVideo(String... content) {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("VIDEO");
    // The given statuses are appended to the shared buffer, and the buffer itself becomes the
    // status list; for example, selectVideo("1", "2") adds 1 and 2.
    statusBuffer.addAll(Arrays.asList(content));
    consultsReq.statusList = statusBuffer;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  /**
   * 会诊接口
   */
  public void selectTelemedicine(String... content) {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("TELEMEDICINE");
    statusBuffer.addAll(Arrays.asList(content));
    consultsReq.statusList = statusBuffer;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }

  /**
   * 电话
   */
  public void selectTelephone(String... content) {
    ArrayList<String> classify = new ArrayList<>();
    classify.add("TELEPHONE");
    statusBuffer.addAll(Arrays.asList(content));
    consultsReq.statusList = statusBuffer;
    consultsReq.consultTypeList = classify;
    consultsReq.service = "smarthos.consult.my.list.page.v1";
  }


  @Override
  protected void request(Retrofit retrofit, String tag) {
    ConsultApi api = retrofit.create(ConsultApi.class);

    api.consults(this.getHeadMap(), consultsReq)
        .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, consultsReq) {
          @Override
          public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
            MBaseResultObject obj = response.body();
            // The page data from the body goes to the paging base before the list is returned.
            setPageResult(obj.page);
            return obj.list;
          }

          // The message form passes a fixed 501 and the original message to the base handler,
          // while the code-only form returns 500 without calling it.
          @Override
          public int errorCode(int code, String msg) {
            return super.errorCode(501, msg);
          }

          @Override
          public int errorCode(int code) {
            return 500;
          }
        });
  }
}
