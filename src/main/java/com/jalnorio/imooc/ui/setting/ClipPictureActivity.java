package com.jalnorio.imooc.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像: shows the picture of the intent's data under ClipView and returns the part inside
 * ClipView's clear window as the "data" bitmap, scaled to the "outputX"/"outputY" extras.
 */
public class ClipPictureActivity extends MCBaseActivity implements View.OnClickListener {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_picture_layout);
		findViewById(R.id.back).setOnClickListener(new ClipPictureBackListener(this));
		findViewById(R.id.clip_confirm).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.clip_image);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			try {
				imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "没有找到图片资源", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(shown));
		// ClipView's clear window: h/2 wide (at most the width) and centred, from h/4 down to 2h/3.
		int side = Math.min(w, h / 2);
		Bitmap clip = Bitmap.createBitmap(shown, (w - side) / 2, h / 4, side, h * 2 / 3 - h / 4);
		Intent request = getIntent();
		Bitmap data = Bitmap.createScaledBitmap(clip, request.getIntExtra("outputX", clip.getWidth()),
				request.getIntExtra("outputY", clip.getHeight()), true);
		setResult(RESULT_OK, new Intent().putExtra("data", data));
		finish();
	}
}
