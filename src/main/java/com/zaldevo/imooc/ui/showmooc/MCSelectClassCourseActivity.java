/*
 * Builds a picker at run time: a header row and one row per filter entry, stacked in a
 * RelativeLayout by BELOW rules that chain each row to the divider above it. The intent's "type"
 * picks the list: "class" uses the model's properties and "course" its categories. Each row holds
 * a visible label with the entry's name and a hidden view with its id. Touching a label finds the
 * hidden view through an id computed from the label's id, returns that text as "siteCode" with
 * result code 5, and closes the activity.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevo.base.model.CourseFilter;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.List;

/**
 * Dialog-style list of sites to choose from; the chosen one is returned as "siteCode".
 */
public class MCSelectClassCourseActivity extends Activity implements View.OnTouchListener {

	private RelativeLayout siteLayout;
	private CourseFilter model;
	private Context context;
	List items;
	private View dividerLine;
	private String type = null;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.select_site_layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Shifts the window from its default position by -20 horizontally and -100 vertically.
		params.x = -20;
		params.y = -100;
		
		getWindow().setAttributes(params);
		context = this.getApplicationContext();

		Bundle extras = getIntent().getExtras();
		// The extras must hold a non-null "type". Any value other than "class" or "course" leaves
		// items null.
		type = extras.getString("type");
		model = (CourseFilter) extras.getSerializable("model");
		if(type.equals("class")){
			items = model.getProperties();
		}
		if(type.equals("course")){
			items =  model.getCategories();
		}

		// Header: a white 500x150 box (id 800) below selectSiteLine1 holding the fixed prompt,
		// then a green divider (id 24000) below that box, which the first entry row anchors to.
		if (items != null && items.size() >= 0) {

			RelativeLayout layout1 = new RelativeLayout(this);
			layout1.setId(800);
			RelativeLayout.LayoutParams siteLayoutParams = new RelativeLayout.LayoutParams(500, 150);
			siteLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			siteLayoutParams.addRule(RelativeLayout.BELOW, ResourceIds.selectSiteLine1);
			layout1.setLayoutParams(siteLayoutParams);
			layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));

			TextView textView = new TextView(this);
			textView.setId(16000);
			textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(500, 150);
			textView.setText("请选择站点");
			textView.setGravity(Gravity.CENTER);
			layout1.addView(textView, 0, labelParams);

			dividerLine = new View(this);
			dividerLine.setId(24000);
			RelativeLayout.LayoutParams labelParams2 = new RelativeLayout.LayoutParams(800, 5);
			labelParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			labelParams2.addRule(RelativeLayout.BELOW, layout1.getId());
			dividerLine.setBackgroundColor(Color.parseColor("#4BB250"));
			
			siteLayout = (RelativeLayout) findViewById(ResourceIds.selectLayoutSite);
			siteLayout.addView(layout1, siteLayoutParams);
			siteLayout.addView(dividerLine, labelParams2);
		}

		// Row i, counted from 1, takes its ids from i + 801: the row itself, the label times 20,
		// the hidden view times 21 and the divider times 30. For i = 1 these are 802, 16040, 16842
		// and 24060.
		for (int i = 1; i <= items.size(); i++) {
			
			RelativeLayout layout = new RelativeLayout(this);
			// The first row goes below the header's divider. Later rows go below the previous row's
			// divider, which dividerLine still holds when the next row is built.
			if (i == 1) {
				layout.setId(i + 801);

				RelativeLayout.LayoutParams siteLayoutParams = new RelativeLayout.LayoutParams(500, 150);
				siteLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				siteLayoutParams.addRule(RelativeLayout.BELOW, dividerLine.getId());
				layout.setLayoutParams(siteLayoutParams);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

				TextView textView = new TextView(this);
				textView.setId((i + 801) * 20);
				textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(18);
				// The label shows the entry's name and is made clickable, with this activity
				// receiving its touches.
				textView.setText(((CourseFilter) items.get(i - 1)).getName());
				textView.setClickable(true);
				textView.setOnTouchListener(this);
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(500, 150);
				textView.setGravity(Gravity.CENTER);

				RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(254, 54);
				TextView orBtn = new TextView(this);
				// GONE view whose text is the entry's id. onTouch reads it back as the returned
				// value.
				orBtn.setId((i + 801) * 21);
				orBtn.setVisibility(View.GONE);
				orBtn.setText(((CourseFilter) items.get(i - 1)).getId());
				layout.addView(textView, 0, labelParams);
				layout.addView(orBtn, 1, btnLayout);

				dividerLine = new View(this);
				dividerLine.setId((i + 801) * 30);
				RelativeLayout.LayoutParams labelParams2 = new RelativeLayout.LayoutParams(800, 5);
				labelParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				labelParams2.addRule(RelativeLayout.BELOW, layout.getId());
				dividerLine.setBackgroundColor(Color.parseColor("#ffd0d6d9"));

				siteLayout.addView(layout, siteLayoutParams);
				// No divider is added after the last row, so the stack ends on that row.
				if (i != items.size()) {
					siteLayout.addView(dividerLine, labelParams2);
				}

			} else if (i > 1) {
				// Built the same way as the first row, except that setClickable is not called and,
				// from the third row on, the container grows.
				layout.setId(i + 801);

				RelativeLayout.LayoutParams siteLayoutParams = new RelativeLayout.LayoutParams(500, 150);
				siteLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				siteLayoutParams.addRule(RelativeLayout.BELOW, dividerLine.getId());
				layout.setLayoutParams(siteLayoutParams);
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

				TextView textView = new TextView(this);
				textView.setId((i + 801) * 20);
				textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(18);
				textView.setText(((CourseFilter) items.get(i - 1)).getName());
				textView.setOnTouchListener(this);
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(500, 150);
				textView.setGravity(Gravity.CENTER);

				RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(254, 54);
				TextView orBtn = new TextView(this);
				orBtn.setId((i + 801) * 21);
				orBtn.setVisibility(View.GONE);
				orBtn.setText(((CourseFilter) items.get(i - 1)).getId());
				layout.addView(textView, 0, labelParams);
				layout.addView(orBtn, 1, btnLayout);

				dividerLine = new View(this);
				dividerLine.setId((i + 801) * 30);
				RelativeLayout.LayoutParams labelParams2 = new RelativeLayout.LayoutParams(800, 5);
				labelParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				labelParams2.addRule(RelativeLayout.BELOW, layout.getId());
				dividerLine.setBackgroundColor(Color.parseColor("#ffd0d6d9"));

				siteLayout.addView(layout, siteLayoutParams);
				if (i != items.size()) {
					siteLayout.addView(dividerLine, labelParams2);
				}
				// From the third row on, the container's height grows by 150, one row's height,
				// per row. The cast requires the container's layout params to be
				// RelativeLayout.LayoutParams.
				if (i > 2) {
					RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) siteLayout.getLayoutParams();
					slp.height += 150;
					siteLayout.setLayoutParams(slp);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// the hidden companion view's id is derived from the touched label's id
		TextView orBtn = (TextView) findViewById((v.getId() / 20) * 21);
		// A label with id 16040 gives 16040 / 20 = 802 and 802 * 21 = 16842, the hidden view of
		// the same row. Its text is returned with result code 5 before the activity finishes.
		Intent intent = new Intent();
		intent.putExtra("siteCode", orBtn.getText());
		setResult(5, intent);
		finish();
		return false;
	}

}
