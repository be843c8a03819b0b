/*
 * Event pairing an article with a numeric change type for receivers.
 */
package dranodor.ui.event;

import modulebase.ui.event.BaseItem;

import dranodor.net.res.article.DocArticle;

public class ArticleItem extends BaseItem {
	
	public int type;
	
	public DocArticle article;
}
