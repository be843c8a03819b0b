/*
 * Exercises the article screens under Robolectric with a doctor signed in before each test.
 * Articles are published or kept as drafts from the editor, a web address is published with a
 * typed title, and the detail page loads content, is recommended, edited and shared, while the
 * picker sends an article into a chat. Each test builds activities directly, taps views by id,
 * takes popups and dialogs from Robolectric's shadows, and polls with SignedInDoctor.waitFor until
 * server replies fill the views. The recursive helpers search a view tree by type or by text.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import dranodor.ui.activity.article.MDocArtComplieUrlActivity;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.chat.ChatMessageAdapter;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Articles: an article written in the editor and published shows in the published list; a web
 * address is published as an article under the title typed; a draft stays in the drafts; an
 * article's page shows its content.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Runs before every test, so each starts signed in; aPublishedArticleIsListed then switches to
     * the pharmacist account.
     */
    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    /**
     * Stops the server after each test so that replies still pending do not land in the next one.
     */
    @After
    public void stop() {
        server.StubServer.stop();
    }

    /**
     * Joins the text of every TextView in the tree depth first, each followed by a space; a
     * TextView ends the descent, other leaf views add nothing, and visibility is not checked, so
     * hidden texts count too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Depth-first search for the first EditText in the tree; returns null when there is none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) return edit;
            }
        }
        return null;
    }

    /** Published by the pharmacist signed in (王静), the article is listed among hers alone and names her as its author. */
    @Test
    public void aPublishedArticleIsListed() {
        // Switches the account before the editor opens, so the article is published under the
        // pharmacist.
        SignedInDoctor.pharmacist();
        Activity editor = Robolectric.buildActivity(MDocArtCompileActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.art_title_et)).setText("冬季心脑血管保健");
        RecyclerView blocks = editor.findViewById(R.id.art_content_rv);
        // The content list has no child right after setup, so the test polls until the first block
        // exists before typing into its EditText.
        SignedInDoctor.waitFor(() -> blocks.getChildCount() > 0);
        firstEdit(blocks.getChildAt(0)).setText("注意保暖，按时服药。");

        // The right bar button opens a popup; its art_issue_tv item publishes, and the editor
        // finishing is taken as success.
        editor.findViewById(R.id.bar_right_tv).performClick();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        save.getContentView().findViewById(R.id.art_issue_tv).performClick();
        SignedInDoctor.waitFor(editor::isFinishing);
        assertTrue("published", editor.isFinishing());

        Activity articles = Robolectric.buildActivity(MDocArticlesActivity.class).setup().get();
        // Polls the list's texts until the new title arrives, then checks that another doctor's
        // article title is absent.
        SignedInDoctor.waitFor(() -> texts(articles.getWindow().getDecorView()).contains("冬季心脑血管保健"));
        // Hers alone: 张明's article is not in her list.
        assertFalse(texts(articles.getWindow().getDecorView()).contains("高血压患者的日常饮食"));
        // The TextView holding the title need not be clickable itself, so the test climbs parents
        // until it reaches one with a click listener, the row.
        View row = withText(articles.getWindow().getDecorView(), "冬季心脑血管保健");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The row's click starts the detail screen; the intent is read from the application's
        // shadow and replayed into a built activity.
        Activity detail = Robolectric.buildActivity(MDocArtDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView author = detail.findViewById(R.id.doc_name_tv);
        SignedInDoctor.waitFor(() -> author.getText().length() > 0);
        assertEquals("王静", author.getText().toString());
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; null when
     * none matches. contentEquals compares against the CharSequence without building a String.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aDraftStaysInTheDrafts() {
        Activity editor = Robolectric.buildActivity(MDocArtCompileActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.art_title_et)).setText("门诊随访提醒");
        RecyclerView blocks = editor.findViewById(R.id.art_content_rv);
        SignedInDoctor.waitFor(() -> blocks.getChildCount() > 0);
        firstEdit(blocks.getChildAt(0)).setText("请按时复诊。");
        editor.findViewById(R.id.bar_right_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.art_draft_tv).performClick();
        SignedInDoctor.waitFor(editor::isFinishing);

        Activity articles = Robolectric.buildActivity(MDocArticlesActivity.class).setup().get();
        // Reads the private pagerAdapter field by reflection; as the assertions below use it, page
        // 1 holds the drafts and page 0 the published list.
        List<BasePage> pages = ((PagerViewsAdapter) ReflectionHelpers.getField(articles, "pagerAdapter")).views;
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(pages.get(1).getView()).contains("门诊随访提醒"));
        assertTrue(SignedInDoctor.texts(pages.get(1).getView()).contains("门诊随访提醒"));
        assertTrue(SignedInDoctor.texts(pages.get(0).getView()).contains("高血压患者的日常饮食"));
        assertFalse(SignedInDoctor.texts(pages.get(0).getView()).contains("门诊随访提醒"));
    }

    @Test
    public void aWebAddressIsPublishedAsAnArticle() {
        Activity cite = Robolectric.buildActivity(MDocArtComplieUrlActivity.class).setup().get();
        ((EditText) cite.findViewById(R.id.url_et)).setText("https://www.example.com/news/1");
        // After the address, the right button brings up a dialog whose own url_et field takes the
        // title, not the address.
        cite.findViewById(R.id.bar_right_tv).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.url_et)).setText("门诊须知");
        title.findViewById(R.id.url_compile_issue_tv).performClick();
        SignedInDoctor.waitFor(cite::isFinishing);
        assertTrue("published", cite.isFinishing());
    }

    @Test
    public void anArticlesPageShowsItsContent() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MDocArtDetailActivity.class).putExtra("arg0", "9001");
        Activity detail = Robolectric.buildActivity(MDocArtDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.webview);
        // The WebView is given a URL rather than inline HTML, so the test opens that URL itself
        // and reads the body as UTF-8 to find the title and text.
        SignedInDoctor.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("高血压患者的日常饮食") && html.contains("少盐少油，规律监测血压。"));
        }
    }

    /**
     * Opens article 9001's detail screen and waits until its title has loaded, so callers act on a
     * filled page.
     */
    private static Activity detail() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MDocArtDetailActivity.class).putExtra("arg0", "9001");
        Activity detail = Robolectric.buildActivity(MDocArtDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.art_title_tv);
        SignedInDoctor.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void anEditAfterTheRecommendShowsTheNewTitle() {
        Activity detail = detail();
        detail.findViewById(R.id.bar_right_tv).performClick();
        // Recommends from the bar's popup, then waits for the recommended marker before editing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.art_recommand_tv).performClick();
        View recommended = detail.findViewById(R.id.art_recommand_tv);
        SignedInDoctor.waitFor(() -> recommended.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bar_right_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.art_compile_tv).performClick();
        // The edit item starts the editor with an intent for this article, and that intent builds
        // the editor.
        Activity editor = Robolectric.buildActivity(MDocArtCompileActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.art_title_et)).setText("高血压患者的饮食与运动");
        editor.findViewById(R.id.bar_right_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.art_issue_tv).performClick();
        // Publishing from the editor updates the detail screen still open; the recommended marker
        // must stay visible after the edit.
        TextView title = detail.findViewById(R.id.art_title_tv);
        SignedInDoctor.waitFor(() -> "高血压患者的饮食与运动".contentEquals(title.getText()));
        assertEquals("高血压患者的饮食与运动", title.getText().toString());
        assertEquals(View.VISIBLE, recommended.getVisibility());
    }

    @Test
    public void eachShareGoesWhereItsWordSays() {
        // Registers the package with the shadow package manager so the share code finds it
        // installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity detail = detail();
        detail.findViewById(R.id.bar_second_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_friends_tv).performClick();
        // The friends share names only the package and no component, while the circle share below
        // targets a named activity class.
        Intent friends = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", friends.getPackage());
        assertNull(friends.getComponent());
        detail.findViewById(R.id.bar_second_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_circle_tv).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anArticleIsSentIntoAPatientChat() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("arg0", "5001")).setup().get();
        // The ListView's adapter is wrapped in a HeaderViewListAdapter, so the chat's own adapter
        // is unwrapped to count messages; the chat opens with 2.
        ChatMessageAdapter messages = (ChatMessageAdapter) ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.list_lv)).getAdapter()).getWrappedAdapter();
        SignedInDoctor.waitFor(() -> messages.getCount() == 2);
        Activity picker = Robolectric.buildActivity(MDocArticlesOptionActivity.class, new Intent().putExtra("arg0", "1")).setup().get();
        RecyclerView articles = picker.findViewById(R.id.view_rv);
        SignedInDoctor.waitFor(() -> articles.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand so the first row exists as a child to click.
        articles.measure(1080, 1920);
        articles.layout(0, 0, 1080, 1920);
        articles.getChildAt(0).performClick();
        // Picking adds a third message to the chat, awaited until its sendType is 0, and finishes
        // the picker.
        SignedInDoctor.waitFor(() -> messages.getCount() == 3 && messages.getItem(2).sendType == 0);
        assertEquals("高血压患者的日常饮食", messages.getItem(2).getArticle().title);
        assertTrue(picker.isFinishing());
    }
}
