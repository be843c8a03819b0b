/*
 * Serializable bundle of a photo list with a position index that defaults to 0.
 */
package dranodor.ui.dept;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.photos.MDocPhotosRes;

/***
 * 
 * 照片列表
 * 
 */
public class PhotoList implements Serializable {

	public List<MDocPhotosRes> photos;
	
	public int position=0;
	
}
