package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldevo.imooc.logic.utils.ImageUtils;

import cn.com.jalnorio.henanmuq.R;

/**
 * One picked picture in ChoicePicFromLocalView's row: tapping the picture picks another one in
 * its place, the close mark drops it.
 */
public class EditPictureView extends FrameLayout {
	private final ImageView imageView;
	private String path;

	public EditPictureView(Context context, ChoicePicFromLocalView picker) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pic_item_layout, this, true);
		imageView = (ImageView) findViewById(R.id.pic_item_image);
		imageView.setOnClickListener(new PicturePickClickListener(picker, this));
		findViewById(R.id.pic_item_close).setOnClickListener(new EditPictureCloseListener(this));
	}

	/** Shows the picture file at path, scaled down. */
	public void setPicture(String path) {
		this.path = path;
		try {
			imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(path, 0));
		} catch (Exception e) {
			e.printStackTrace();
			imageView.setImageDrawable(null);
		}
		setVisibility(VISIBLE);
	}

	/** File path of the picture, or null once hidden. */
	public String getPath() {
		return path;
	}

	/** Drops the picture, so it is no longer sent. */
	public void hide() {
		path = null;
		imageView.setImageDrawable(null);
	}
}
