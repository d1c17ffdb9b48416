/*
 * Lets edit panels read back filtered bitmaps and register a frame listener, with each call passed
 * on to the view's GPU image object. It also holds one destination bitmap that callers set and
 * read back.
 */
package com.belvemex.photo.editor.android.edit.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.image.GPUImageView;
import com.aplus.camera.android.filter.listener.FilterFrameListener;

public class AdjustGPUImageView extends GPUImageView {

	private Bitmap dstBitmap;
	
	public AdjustGPUImageView(Context context) {
		super(context);
	}

	public AdjustGPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Bitmap getCurrentBitmap(){
		return getGPUImage().getBitmapWithFilterApplied();
	}
	
	/**
	 * Returns null without rendering when no filter is given, so callers must handle a null
	 * result.
	 */
	public Bitmap getCurrentBitmap(Bitmap image, GPUImageFilter filter){
		if (filter != null){
			return getGPUImage().getBitmapWithFilterApplied(image, filter);
		}
		return null;
	}
	
	public Bitmap getCurrentBitmap(Bitmap image){
		return getGPUImage().getBitmapWithFilterApplied(image);
	}
	
	public void setFilterFrameListener(FilterFrameListener filterFrameListener){
		getGPUImage().setFilterFrameListener(filterFrameListener);
	}
	
	public Bitmap getDstBitmap() {
		return dstBitmap;
	}

	public void setDstBitmap(Bitmap dstBitmap) {
		this.dstBitmap = dstBitmap;
	}
}
