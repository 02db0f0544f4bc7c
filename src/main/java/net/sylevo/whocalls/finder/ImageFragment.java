/*
 * Shows a single image loaded from a URL. newInstance puts the URL into the arguments under
 * "imageUrl". Once the view exists, bindViews, readArguments and loadImage run in that order,
 * because loadImage needs both the bound ImageView and the URL.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Utils;

public class ImageFragment extends Fragment {

	ImageView imageView;
	String imageUrl;
	
	public static Fragment newInstance(String imageUrl) {
		Fragment f = new ImageFragment();
		Bundle b = new Bundle();
		b.putString("imageUrl", imageUrl);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_imageview, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bindViews();
		readArguments();
		loadImage();
		
	}
	
	public void bindViews() {
		imageView = (ImageView) getView().findViewById(R.id.imgUser);
	}
	
	public void readArguments() {
		Bundle b = getArguments();
		// Without this key imageUrl stays null, and loadImage then does nothing.
		if (b.containsKey("imageUrl")) {
			imageUrl = b.getString("imageUrl");
		}
	}
	
	public void loadImage() {
		// A null or empty URL, or a missing view, skips the load and leaves the ImageView as it
		// was inflated.
		if (imageUrl != null && !imageUrl.equals("") && imageView != null) {
			Utils.imageLoader.displayImage(imageUrl, imageView);
		}
	}
}
