/*
 * Page for editing one photo's description. The text box is limited to 50 characters and five
 * lines and is prefilled with the current description, and the image loads in onInitView with a
 * default placeholder. buildView returns the edited text, falling back to the photo's stored
 * description when the content has not been created yet.
 */
package dranodor.ui.dutydaily;

import android.content.Context;
import android.widget.ImageView;

import modulebase.image.ImageLoader;
import modulebase.ui.base2.BasePage;
import modulebase.ui.view.edit.MaxEditextLayout;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;

public class PhotoEditPage extends BasePage {
	
	private MaxEditextLayout descriptionLayout;
	
	private ImageView photoView;

	private MDocPhotosRes photo;
	
	public PhotoEditPage(Context context,MDocPhotosRes photo){
		super(context);
		this.photo=photo;
	}
	
	@Override
	protected void onCreateContent() {
		inflateLayout(R.layout.mdoc_page_photo);
		
		descriptionLayout=(MaxEditextLayout)findView(R.id.max_editext);
		descriptionLayout.getEditText().setBackgroundColor(0xfff1f1f1);
		descriptionLayout.setColor(0xff333333);
		descriptionLayout.setHintColor(0xff333333);
		descriptionLayout.setMaxLength(50);
		descriptionLayout.setMaxLines(5);
		descriptionLayout.setHintText("图片描述");
		descriptionLayout.setText(photo.description);
		photoView=(ImageView)findView(R.id.photo_iv);
	}
	
	@Override
	public void onInitView(){
		ImageLoader.loadNoCheck(context, photo.getPhotoPath(), R.drawable.default_image ,photoView);
	}
	
	public String buildView(){
		// Before onCreateContent runs, the layout is null, so the stored text is returned
		// unchanged.
		if(descriptionLayout==null){
			return photo.description;
		}else{
			return descriptionLayout.getText();
		}
	}
}
