package mpat;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.patgroup.PatGroupListApi;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.recycler.DragAdapter;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Runs the patient screens against the stand-in server (freshly started on its data file), a
 * signed-in doctor, and a wait that lets the replies reach the main looper.
 */
final class StandIn {

    private StandIn() {
    }

    static void start() throws Exception {
        // Stopping first means a server left running by an earlier test gives way to a fresh one
        // on its data file. The address it returns becomes the base of every request.
        StubServer.stop();
        UrlHelper.setBaseUrl(StubServer.start());

        // The group list request is one instance for the process; a reply that a previous test
        // never took off the looper would leave it waiting.
        Field instance = PatGroupListApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        MainApplication2 app = (MainApplication2) RuntimeEnvironment.getApplication();
        MainApplication2.appContext = app;
        // This is the doctor every screen runs as, and the token carries the same id.
        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.hosId = "1200000000";
        doc.hosName = "示范人民医院";
        doc.deptName = "心血管内科";
        UrlHelper.setToken("token-1001");
        app.setUserDoc(doc);
    }

    /** As on a fresh start: the groups and patients kept on the phone are gone, the next list asks the server. */
    static void forgetGroups() throws Exception {
        // The same reset as in start(). It runs before the stored groups and patients are cleared,
        // so the next list has to ask the server.
        Field instance = PatGroupListApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PatGroupManager.clearAll();
        PatDetailsManager.clearAll();
    }

    /** A row dragged onto another's place and dropped, as the list's ItemTouchHelper reports it. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        Field callback = DragAdapter.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getAdapter());
        // The row is looked up before onMove, because once the move is made, position from names a
        // different row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        drag.onMove(list, row, list.findViewHolderForAdapterPosition(to));
        // clearView is the drop. Calling onMove and then clearView is a drag followed by its
        // release.
        drag.clearView(list, row);
    }

    /** Lets replies reach the screen until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait lasts at most 200 rounds, and each round moves the main looper on by 50 ms and
        // sleeps 50 ms.
        server.Replies.waitFor(condition);
        // The condition is checked again because the wait also ends, without failing, when the
        // thread is interrupted.
        if (!condition.getAsBoolean()) {
            Assert.fail("the screen did not get its reply");
        }
    }
}
