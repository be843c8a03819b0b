/*
 * Shows articles as a paged, pull-to-refresh list, holding drafts when draftMode is true and
 * published articles otherwise. Network results come back through OnBack by code: 2010 delivers a
 * page, 2011 a failure and 601 a finished delete. A delete starts from the adapter's delete
 * callback, passes a confirmation dialog and is sent by the detail request, while onItemEvent
 * applies article changes made elsewhere without refetching. In draft mode, deletes, page loads
 * and handled events also rewrite tab 1's title on the host MDocArticlesActivity with a count.
 */
package dranodor.ui.dutydaily;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.base2.BasePage;
import modulebase.ui.dialog.HintDialog;

import dranodor.R;
import dranodor.net.article.ArticleDetailRequest;
import dranodor.net.article.ArticleListRequest;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.SysDoc;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.article.adapter.DocArticleAdapter;
import dranodor.ui.event.ArticleItem;

import com.list.library.listener.LoadingListener;

/****
 * 
 * 草稿箱
 * 
 */
public class DraftListPage extends BasePage {
	
	private TextView emptyView;
	
	private RecyclerView listView;
	
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Used here only to delete articles once the dialog confirms.
	 */
	private ArticleDetailRequest complainRequest;
	
	/**
	 * Paged list request; its page state decides between replacing and appending results.
	 */
	private ArticleListRequest request;
	
	private DocArticleAdapter adapter;
	
	/**
	 * Id awaiting confirmation, set by showDeleteDialog and read when the delete button is
	 * pressed.
	 */
	private String articleId;

	private String keyword;

	/**
	 * Built on first use and reused for each later delete.
	 */
	private HintDialog dialog; 
	
	/**
	 * True for the draft box: rows are editable, drafts are requested, and events and tab titles
	 * follow the draft rules.
	 */
	private boolean draftMode;
	

	public DraftListPage(Context context,boolean draftMode){
		super(context,true);
		this.draftMode=draftMode;
	}
	
	public void setKeyword(String keyword){
		this.keyword=keyword;
	}
	
	@Override
	protected void onCreateContent() {
		inflateLayout(R.layout.mbase_view_rc_swipe);
		refreshLayout=(SwipeRefreshLayout)findView(R.id.view_sl);
		listView=(RecyclerView)findView(R.id.view_rv);
		emptyView=(TextView)findView(R.id.empty_tv);
		
		adapter=new DocArticleAdapter(context);
		adapter.setEditable(draftMode);
		adapter.setClickListener(new ItemTextListener());
		adapter.setRecyclerView(listView);
		adapter.setRefreshLayout(refreshLayout);
		adapter.setupLayoutManager(context, 1);
		listView.setAdapter(adapter);
		setupRefresh(refreshLayout);
		adapter.setLoadMoreListener(new RefreshListener());
		adapter.setClickable(true);
		setupRefresh(refreshLayout);//下拉刷新
		
		complainRequest=new ArticleDetailRequest(this);
		request = new ArticleListRequest(this);
		request.setPublish(!draftMode);//获取草稿箱
		// The first load reuses the retry path, which only sends the list request.
		onRetry();
	}

	@Override
	public void onRetry(){
		request.doRequest();
	}
	

	@Override
	public void OnBack(int what,Object object,String error,String tag) {
		switch (what) {
			
			case 601://删除文章
				// Removes the row whose id matches tag, then refreshes the draft tab count from
				// the adapter.
				adapter.removeById(tag);
				if(draftMode){
					((MDocArticlesActivity)context).setTabText(1, "草稿箱("+adapter.getDataCount()+")");
				}
				// Blanked before being passed on to super.OnBack.
				tag="";
				break;
				
			case 2010://文章列表
				List articles=(List)object;
				// A null page is handled as an empty one.
				if(articles==null){
					articles=new ArrayList<>();
				}
				
				if(draftMode){
					((MDocArticlesActivity)context).setTabText(1, "草稿箱("+articles.size()+")");
				}
				
				// The first page replaces the rows and later pages append; load-more stays enabled
				// only while the request reports more pages.
				if(request.isFirstPage()){
					adapter.setItems(articles);
				}else{
					adapter.addAll(articles);
				}
				adapter.setLoadMoreEnabled(request.hasMorePages());
				
				emptyView.setVisibility(articles!=null && articles.size()!=0?View.GONE:View.VISIBLE);
				hideStateView();
				break;
				
			case 2011:
				showLoadFailed();
				break;
		}
		// Runs for every code, so the loading indicator and the adapter's loading state end after
		// deletes and failures too.
		hideLoading();
		adapter.finishLoading();
		super.OnBack(what,object,error,tag);
	}
	
	/**
	 * 删除文章
	 * @param articleId
	 */
	public void showDeleteDialog(String articleId){
		this.articleId=articleId;
		
		if(dialog==null){
			dialog=new HintDialog(context);
			dialog.setMsgGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
			dialog.setListener(this);
			dialog.setButtonColors(0xff333333, 0xffff0001);
			dialog.setTexts("删除文章","文章删除后将无法找回", "取消","删除");
		}
		dialog.show();
	}

	@Override
	public void onDialogBack(int which,int buttonId,String ...parmars) {
		// Only button 2 deletes; the result returns through OnBack.
		if (buttonId==2) {//确定删除
			complainRequest.deleteArticle(articleId);
			showLoading();
			complainRequest.doRequest(articleId);
		}
	}


	/**
	 *
	 * 更新文章信息
	 * @param item
	 */
	public void onItemEvent(ArticleItem item){
		// Split by mode because the same type numbers mean different changes: type 7 removes a
		// draft but inserts into the published list, and type 8 adds a draft but removes a
		// published row. The empty view then follows the adapter's total count.
		if(draftMode){
			applyDraftEvent(item);
		}else{
			applyListEvent(item);
		}
		emptyView.setVisibility(adapter.getDataCount()==0?View.VISIBLE:View.GONE);
	}

	/***
	 *
	 * 草稿箱状态变更策略
	 * @param item
	 */
	private void applyDraftEvent(ArticleItem item){
		DocArticle article=item.article;
		switch (item.type){
			case 7://删除文章
				adapter.removeById(article.id);
				((MDocArticlesActivity)context).setTabText(1, "草稿箱("+adapter.getDataCount()+")");
				break;
			case 10://文章状态更改
				adapter.updateArticle(article);
				((MDocArticlesActivity)context).setTabText(1, "草稿箱("+adapter.getDataCount()+")");
				break;
			case 8://退回为草稿
			case 11://创建草稿
				// The new row's author comes from the current doc, or from the login user info
				// when no doc is set.
				Doc doc=app.getDoc();
				DocArticleVo vo=new DocArticleVo();
				if(doc==null){
					NurseLoginRes.LoginUserInfo userInfo=app.getLoginUserInfo();
					SysDoc userDoc=new SysDoc();
					userDoc.docAvatar=userInfo.headPortrait;
					userDoc.docName=userInfo.name;
					vo.docArticle=article;
					vo.userDocVO=userDoc;

				}else{
					SysDoc userDoc=new SysDoc();
					userDoc.docAvatar=doc.docAvatar;
					userDoc.docName=doc.docName;
					vo.docArticle=article;
					vo.userDocVO=userDoc;
				}
				adapter.addArticle(vo);
				((MDocArticlesActivity)context).setTabText(1, "草稿箱("+adapter.getDataCount()+")");
				break;
		}
	}

	/***
	 *
	 * 发布列表状态变更策略
	 * @param item
	 */
	private void applyListEvent(ArticleItem item){
		DocArticle article=item.article;
		switch (item.type){
			case 6://创建文章
			case 7:
				Doc doc=app.getDoc();
				DocArticleVo vo=new DocArticleVo();
				if(doc==null){
					NurseLoginRes.LoginUserInfo userInfo=app.getLoginUserInfo();
					SysDoc userDoc=new SysDoc();
					userDoc.docAvatar=userInfo.headPortrait;
					userDoc.docName=userInfo.name;
					vo.docArticle=article;
					vo.userDocVO=userDoc;

				}else{
					SysDoc userDoc=new SysDoc();
					userDoc.docAvatar=doc.docAvatar;
					userDoc.docName=doc.docName;
					vo.docArticle=article;
					vo.userDocVO=userDoc;
				}
				adapter.addArticle(vo);//插入文章
				break;
			case 4://编辑文章信息
			case 9://更改文章状态
				adapter.updateArticle(article);
				break;
			case 8://重用为草稿
			case 2://删除文章
				adapter.removeById(article.id);
				break;
			case 5://文章状态更改
				adapter.updateArticle(article);
				break;
		}
	}


	class RefreshListener implements LoadingListener{

		@Override
		public void onLoading(boolean loadingMore) {
			// Pull-to-refresh resets the request to its first page; load-more keeps the request's
			// paging state.
			if(!loadingMore){
				request.resetPage();
			}
			request.doRequest();
		}
	}

	class ItemTextListener implements DocArticleAdapter.OnDeleteListener {
		@Override
		public void onDelete(String articleId) {
			// The adapter's delete action goes through the confirmation dialog.
			showDeleteDialog(articleId);
		}
	};
}
