package com.zaldevo.imooc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * Lets the user attach up to three local pictures: the add button opens the system picture
 * picker from the Activity given with setContext, and each picture is shown as an EditPictureView
 * in the content wrap. The picker's result comes back to that Activity, which hands it to
 * onPictureResult (request code REQUEST_PICK_PICTURE).
 */
public class ChoicePicFromLocalView extends LinearLayout implements View.OnClickListener {
	public static final int REQUEST_PICK_PICTURE = 1101;
	private static final int MAX_PICTURES = 3;

	private LinearLayout contentWrap;
	private Activity activity;
	/** The picture view that the next picked picture goes into. */
	private EditPictureView target;

	public ChoicePicFromLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pic_choice_view_layout, this, true);
		findViewById(R.id.pic_add).setOnClickListener(this);
	}

	public void setContentWrap(LinearLayout contentWrap) {
		this.contentWrap = contentWrap;
	}

	public void setContext(Activity activity) {
		this.activity = activity;
	}

	/** Paths of the pictures shown, in order. */
	public List<String> getAllFilePaths() {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < contentWrap.getChildCount(); i++) {
			View child = contentWrap.getChildAt(i);
			if (child instanceof EditPictureView && ((EditPictureView) child).getPath() != null) {
				paths.add(((EditPictureView) child).getPath());
			}
		}
		return paths;
	}

	/** Add button: a new picture view becomes the target. */
	@Override
	public void onClick(View v) {
		if (getAllFilePaths().size() >= MAX_PICTURES) {
			ToastUtil.show(getContext(), getContext().getString(R.string.widget_picture_limit));
			return;
		}
		pickPicture(new EditPictureView(getContext(), this));
	}

	/** Opens the picture picker; the picked picture goes into editView. */
	public void pickPicture(EditPictureView editView) {
		target = editView;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	/** Called by the host Activity with the picker's result: a file uri, or a media store row. */
	public void onPictureResult(Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null || "file".equals(uri.getScheme())) {
			onPicturePicked(uri == null ? null : uri.getPath());
			return;
		}
		String path = null;
		Cursor cursor = getContext().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		onPicturePicked(path);
	}

	/** Puts the picture at this file path into the picked view. */
	public void onPicturePicked(String path) {
		if (target == null || path == null) {
			return;
		}
		target.setPicture(path);
		if (target.getParent() == null) {
			contentWrap.addView(target);
		}
		target = null;
	}
}
