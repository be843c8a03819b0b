package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import brirolin.net.api.ArrangeTimeRequest;
import brirolin.net.api.ChangeDocRequest;
import brirolin.net.api.ConsultDetailRequest;
import brirolin.net.api.MessageSendRequest;
import brirolin.net.consult.service.MessageListTask;
import brirolin.net.res.ChangeDocRes;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;

import com.retrofits.net.common.RetrofitConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Function;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.UrlHelper;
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
}
