/*
 * Event carrying a numeric type with photo paths, photo responses, a cover photo and a
 * description.
 */
package dranodor.ui.event;

import java.util.List;

import modulebase.ui.event.BaseItem;

import dranodor.net.res.photos.MDocPhotosRes;

public class PhotoItem extends BaseItem {
	
	public int type;
	
	public List<String> paths;
	
	public List<MDocPhotosRes> photos;
	
	public MDocPhotosRes  cover;
	
	public String description;
}
