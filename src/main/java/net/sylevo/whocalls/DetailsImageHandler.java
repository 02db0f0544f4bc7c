package net.sylevo.whocalls;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

 /**
  * Sets the bitmap carried in msg.obj on the contact photo, on the thread of the handler's looper.
  */
 class DetailsImageHandler extends Handler {
	final Details details;
	DetailsImageHandler(Details details){
		this.details = details;
	}
	@Override
	public void handleMessage(Message msg) {
		ImageView ivPhoto = (ImageView) details.findViewById(R.id.imgContact);
	    ivPhoto.setImageBitmap((Bitmap) msg.obj);  

	}
}
