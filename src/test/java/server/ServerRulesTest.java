package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import brirolin.net.api.ArrangeTimeRequest;
import brirolin.net.api.ChangeDocRequest;
import brirolin.net.api.ConsultActionRequest;
import brirolin.net.api.ConsultListRequest;
import brirolin.net.api.ConsultRequester;
import brirolin.net.api.ConsultDetailRequest;
import brirolin.net.api.MessageSendRequest;
import brirolin.net.consult.service.MessageListTask;
import brirolin.net.consult.service.PicListTask;
import brirolin.net.preclinic.AuditHisInfoRequest;
import brirolin.net.preclinic.DocAuditDrugListRequest;
import brirolin.net.outpatient.PackListRequest;
import brirolin.net.res.ChangeDocRes;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.net.res.consult1.ConsultsUnreadRes;
import brirolin.net.res.drug_video.GetPatientListRes;
import brirolin.net.res.pre_clinic.PreListClinic;

import com.example.mnurse.net.api.NursePasswordRequest;
import com.example.mnurse.net.api.NurseTransferAccountVerify;
import com.example.mnurse.net.api.NurseVerificationCodeRequest;
import com.example.mnurse.net.res.nurse.GetOrderListRes;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;
import com.retrofits.net.common.RetrofitConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Function;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.UrlHelper;
import modulebase.net.message.sign.SignNameRequest;
import modulebase.net.res.CheckPrivateUrlRes;
import modulebase.net.service.UserAgreementRequest;
import modulebase.util.PasswordUtil;
import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server's general rules, each through the app's own requests as its screens send them,
 * with the doctor's session of the data file (token-1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Before
    public void start() {
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        UrlHelper.setBaseUrl(StubServer.start());
        UrlHelper.setToken("token-1001");
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Sends the request that make builds on the callback, as a screen does; answers OnBack's {what, obj, msg}. */
    static Object[] send(Function<RetrofitConfig, BaseRequest> make) {
        Object[] back = new Object[3];
        make.apply((what, obj, msg, tag) -> {
            back[0] = what;
            back[1] = obj;
            back[2] = msg;
        }).doRequest();
        Replies.waitFor(() -> back[0] != null);
        return back;
    }

    /** Rule 4: a saved reply gets its time, the signed-in doctor as its replier and his names. */
    @Test
    @SuppressWarnings("unchecked")
    public void aSavedReplyIsCompletedAsThePlatformWould() {
        send(back -> {
            MessageSendRequest r = new MessageSendRequest(back);
            r.selectService("ONE2ONEPIC");
            r.setReply("4002", "先做个心电图", "TEXT", null);
            return r;
        });
        List<ConsultReplyRes> list = (List<ConsultReplyRes>) send(back -> {
            MessageListTask r = new MessageListTask(back);
            r.setConsultId("4002");
            return r;
        })[1];
        assertEquals("先做个心电图", list.get(0).consultMessage.replyContent);
        assertNotNull(list.get(0).consultMessage.replyTime);
        assertEquals("1001", list.get(0).consultMessage.replierId);
        assertEquals("张明", list.get(0).userDocVo.docName);
    }

    /** Rule 5: a time the app sends as text (arranging a video consult) reads back as that date. */
    @Test
    public void aTimeSentAsTextReadsBackAsItsDate() throws Exception {
        send(back -> {
            ArrangeTimeRequest r = new ArrangeTimeRequest(back);
            r.setVideoProcess("4004", "2030-06-18 14:35:00");
            return r;
        });
        ConsultsRes consult = (ConsultsRes) send(back -> {
            ConsultDetailRequest r = new ConsultDetailRequest(back);
            r.loadDetails("4004");
            return r;
        })[1];
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-06-18 14:35:00"), consult.consultInfo.consultTime);
    }

    /** Rule 1: a doctor search keeps the doctors whose texts hold the keyword; one that matches none answers none. */
    @Test
    @SuppressWarnings("unchecked")
    public void aSearchKeepsWhatHoldsTheKeyword() {
        for (String[] want : new String[][]{{"腹腔镜", "王磊"}, {"眼科", null}}) {
            List<ChangeDocRes> docs = (List<ChangeDocRes>) send(back -> {
                ChangeDocRequest r = new ChangeDocRequest(back);
                r.getChangeDocReq().consultChangeHosId = "1200000000";
                r.getChangeDocReq().keyWord = want[0];
                return r;
            })[1];
            assertEquals(want[1] == null ? 0 : 1, docs.size());
            if (want[1] != null) assertEquals(want[1], docs.get(0).docName);
        }
    }

    /** Rule 2: a date range keeps the visits within it (a day alone is the whole day); a list of states keeps the
     *  consults in any of them. */
    @Test
    @SuppressWarnings("unchecked")
    public void rangesAndStatesKeepWhatIsWithinThem() {
        String today = java.time.LocalDate.now().toString(), tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        for (String[] want : new String[][]{{today, "1"}, {tomorrow, "0"}}) {
            GetPatientListRes[] got = new GetPatientListRes[1];
            PackListRequest r = new PackListRequest((what, obj, msg, tag) -> { });
            r.getRequest().bdate = want[0];
            r.getRequest().edate = want[0];
            r.setListener(new PackListRequest.ResultListener() {
                @Override
                public void onData(Object obj) {
                    got[0] = (GetPatientListRes) obj;
                }

                @Override
                public void onError(String error) {
                }
            });
            r.doRequest();
            Replies.waitFor(() -> got[0] != null);
            assertEquals(Integer.parseInt(want[1]), got[0].obj.list.size());
        }
        for (boolean ended : new boolean[]{false, true}) {
            List<ConsultsRes> found = (List<ConsultsRes>) send(back -> {
                PicListTask r = new PicListTask(back);
                if (ended) r.selectMyPicsStatusThree();
                else r.selectAllPics();
                return r;
            })[1];
            assertEquals(ended ? 0 : 1, found.size());
        }
    }

    /** Rule 7: a code the server did not send to that phone is refused; the right one changes the nurse's
     *  password, after which only the new one passes her withdrawal password check. */
    @Test
    public void wrongCodesAndPasswordsAreRefused() {
        String phone = "13800000002";
        Object[] got = new Object[1];
        NurseVerificationCodeRequest code = new NurseVerificationCodeRequest((what, obj, msg, tag) -> { });
        code.getRequest().setPhone(phone);
        code.setListener(new NurseVerificationCodeRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                got[0] = result;
            }

            @Override
            public void onError(String msg) {
            }
        });
        code.doRequest();
        Replies.waitFor(() -> got[0] != null);
        String sent = StubServer.sms(phone);
        for (String typed : new String[]{sent.equals("000000") ? "111111" : "000000", sent}) {
            got[0] = null;
            NursePasswordRequest change = new NursePasswordRequest((what, obj, msg, tag) -> { });
            change.getRequest().setPhone(phone);
            change.getRequest().setCaptchaCode(typed);
            change.getRequest().setNursePassword(PasswordUtil.encode("654321"));
            change.setListener(new NursePasswordRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    got[0] = result;
                }

                @Override
                public void onError(String msg) {
                }
            });
            change.doRequest();
            Replies.waitFor(() -> got[0] != null);
            assertEquals(typed.equals(sent) ? "成功" : "验证码错误", ((GetOrderListRes) got[0]).getMsg());
        }
        for (String password : new String[]{"123456", "654321"}) {
            got[0] = null;
            NurseTransferAccountVerify verify = new NurseTransferAccountVerify((what, obj, msg, tag) -> { });
            verify.getReq().setNurseId("2001");
            verify.getReq().setNursePassword(PasswordUtil.encrypt(password));
            verify.setListener(new NurseTransferAccountVerify.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    got[0] = result;
                }

                @Override
                public void onError(String msg) {
                }
            });
            verify.doRequest();
            Replies.waitFor(() -> got[0] != null);
            assertEquals(password.equals("654321") ? 0 : 1, ((NurseAccountListRes) got[0]).getCode());
        }
    }

    /** Rule 6: the unread counters are counted from the consults: a grabbed department consult leaves the count. */
    @Test
    public void countersAreCountedFromTheRecords() {
        for (String want : new String[]{"1", "0"}) {
            ConsultsUnreadRes unread = (ConsultsUnreadRes) send(back -> {
                ConsultListRequest r = new ConsultListRequest(back);
                r.selectOneToOne();
                return r;
            })[1];
            assertEquals(want, unread.noHandleDeptConsultCount);
            send(back -> {
                ConsultActionRequest r = new ConsultActionRequest(back);
                r.grabPic("4003");
                return r;
            });
        }
    }

    /** Rule 8: an audit's other fields (the caller's hospital as orgid, the HIS order) are not copied into the
     *  prescription, so the audit list that carries orgid still lists the other prescriptions. */
    @Test
    @SuppressWarnings("unchecked")
    public void anUpdateKeepsOnlyTheFieldsItsKindHolds() {
        send(back -> {
            AuditHisInfoRequest r = new AuditHisInfoRequest(back);
            r.getReq().orderId = "8401";
            r.getReq().status = "AUDIT";
            r.getReq().orgid = r.getReq().hosId;
            r.getReq().hisOrderId = "H8401";
            return r;
        });
        List<PreListClinic> list = (List<PreListClinic>) send(back -> {
            DocAuditDrugListRequest r = new DocAuditDrugListRequest(back);
            r.getReq().orgid = r.getReq().hosId;
            r.getReq().docId = "1001";
            return r;
        })[1];
        assertEquals(2, list.size());
    }

    /** Rule 3: the doctor's session lists his consults; the nurse's session (token-2001) gets hers, not his. */
    @Test
    @SuppressWarnings("unchecked")
    public void listsAreTheCallersOwn() {
        for (String[] want : new String[][]{{"token-1001", "4002"}, {"token-2001", "4008"}}) {
            UrlHelper.setToken(want[0]);
            List<ConsultsRes> found = (List<ConsultsRes>) send(back -> {
                ConsultRequester r = new ConsultRequester(back);
                r.selectOneToOne();
                return r;
            })[1];
            assertEquals(1, found.size());
            assertEquals(want[1], found.get(0).consultInfo.id);
        }
    }

    /** Rule 10: a signature is kept as a file whose URL the doctor's record then gives; the privacy policy the
     *  agreement record links is served as a page. */
    @Test
    public void signaturesAndLinkedDocumentsAreServedAsFiles() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String url = (String) send(back -> {
            SignNameRequest r = new SignNameRequest(back);
            r.setSignInfo("1001", java.util.Base64.getEncoder().encodeToString(image));
            return r;
        })[1];
        assertArrayEquals(image, new java.net.URL(url).openStream().readAllBytes());
        CheckPrivateUrlRes[] got = new CheckPrivateUrlRes[1];
        UserAgreementRequest agreements = new UserAgreementRequest((what, obj, msg, tag) -> { });
        agreements.setListener(new UserAgreementRequest.UserAgreementListener() {
            @Override
            public void onResult(Object object) {
                got[0] = (CheckPrivateUrlRes) object;
            }

            @Override
            public void onFailure(String error) {
            }
        });
        agreements.doRequest();
        Replies.waitFor(() -> got[0] != null);
        String page = new String(new java.net.URL(got[0].obj.privacyAgreementInfo.url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page.contains("隐私政策"));
    }
}
