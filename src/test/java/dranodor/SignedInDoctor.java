package dranodor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server with the base-URL setting pointed at it, and the seeded doctor signed in as
 * the log-in screen leaves him.
 */
final class SignedInDoctor {

    private SignedInDoctor() {
    }

    static Doc start() {
        // The application context is set first, before anything below reaches MainApplication2.
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        // The server's base URL becomes the base of every request the screens make.
        UrlHelper.setBaseUrl(server.StubServer.start());
        // This is the token a log-in would store, so requests carry it without a log-in round
        // trip.
        UrlHelper.setToken("token-1001");
        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.docTitle = "主任医师";
        doc.docMobile = "13800000001";
        doc.hosName = "示范人民医院";
        doc.deptName = "心血管内科";
        doc.docType = "DOC";
        MainApplication2.getInstance().setUser(doc);
        return doc;
    }

    /** The pharmacist 王静 (13800000003) signed in in his place, as the log-in screen leaves her. */
    static Doc pharmacist() {
        // The server must run and the base URL be set before the log-in request below is sent.
        start();
        // A one-element array, because the lambda can only capture effectively final locals.
        Doc[] her = new Doc[1];
        maccount.net.account.LoginRequest login = new maccount.net.account.LoginRequest((what, obj, msg, tag) -> {
            // Only a UserInfo reply is kept. A refused log-in leaves null, and after the wait null
            // is set as the user.
            if (obj instanceof maccount.net.res.user.UserInfo) her[0] = ((maccount.net.res.user.UserInfo) obj).doc;
        });
        login.setLoginInfo("13800000003", "123456", "");
        login.doRequest();
        waitFor(() -> her[0] != null);
        MainApplication2.getInstance().setUser(her[0]);
        return her[0];
    }

    /**
     * Lets the replies of the stand-in server reach the screen (OkHttp threads, then the main
     * looper) until the condition holds or ten seconds pass.
     */
    static void waitFor(BooleanSupplier condition) {
        server.Replies.waitFor(condition);
    }

    /**
     * The texts of the shown views of a screen, in order, separated by spaces.
     */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
        // Views that are not VISIBLE add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons and edits are TextViews too, so their text is included.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            // Every row of a list, the ones below the screen too.
            ListView list = (ListView) view;
            // getView with a null convertView builds every row anew, including rows not laid out
            // on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
            return out.toString();
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A new holder is created and bound for each position, independent of what the
                // RecyclerView has laid out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.append(texts(holder.itemView));
            }
            return out.toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * This searches depth first in child order and returns the first EditText found, or null when
     * there is none.
     */
    static EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) return edit;
            }
        }
        return null;
    }
}
