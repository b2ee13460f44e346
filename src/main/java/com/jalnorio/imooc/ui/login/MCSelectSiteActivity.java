/*
 * Builds a site picker at runtime from the serializable siteList extra: a white title row and a
 * green rule, then one white row per site separated by grey rules, each placed under the previous
 * rule through RelativeLayout BELOW rules. Each row holds a visible name TextView and a hidden
 * TextView with the site's third value, tied together only by their ids. Touching a name finds its
 * hidden partner by id arithmetic and returns that value as siteCode with result code 5. The
 * lineView field carries the most recent rule from one loop pass to the next, so each row can
 * anchor below it.
 */
package com.jalnorio.imooc.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

import java.util.List;

public class MCSelectSiteActivity extends MCBaseActivity implements View.OnTouchListener {
	
	private RelativeLayout siteLayout;
	
	private View lineView;
	
	private Context appContext;
	
	private String username;
	
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.select_site_layout);
        
        // Moves the window by x -20 and y -100 from where its gravity would place it.
        WindowManager.LayoutParams params = getWindow().getAttributes();   
        params.x = -20;
        params.y = -100;
        getWindow().setAttributes(params);
        
        appContext = this.getApplicationContext();
        // The extra must hold a List of StringTriple; the unchecked cast itself does not check
        // elements, so a wrong type only fails when an element is read in the loop.
        List<StringTriple> siteList = (List<StringTriple>) this.getIntent().getSerializableExtra("siteList");
        username = this.getIntent().getStringExtra("username");
        password = this.getIntent().getStringExtra("password");
        
        if (siteList != null && siteList.size() >= 0) {
			// 添加标题Layout控件 indexLayout
			RelativeLayout indexLayout = new RelativeLayout(this);
			// Id 800 is the id the title rule's BELOW rule refers to.
			indexLayout.setId(800);

			RelativeLayout.LayoutParams rel_params = new RelativeLayout.LayoutParams(
                    500, 150);
			
			rel_params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			// The title row sits under the selectSiteLine1 view of the inflated layout.
			rel_params.addRule(RelativeLayout.BELOW, R.id.selectSiteLine1);
			indexLayout.setLayoutParams(rel_params);
			indexLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// 添加一个TextView
			TextView tv = new TextView(this);
			tv.setId(16000);
			tv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(18);

			// The TextView is added at 500x150, the size of its row, so CENTER gravity centres the
			// text across the whole row.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    500, 150);

			tv.setText("请选择站点");
			tv.setGravity(Gravity.CENTER);// 设置居中
			indexLayout.addView(tv, 0, layoutParams);
			
			lineView = new View(this);
			// 24000 is 800 × 30, the same scheme as the per-site rules, and the first site row is
			// placed BELOW this id.
			lineView.setId(24000);
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
					800, 5);
			par.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			par.addRule(RelativeLayout.BELOW, indexLayout.getId());
			lineView.setBackgroundColor(Color.parseColor("#4BB250"));
			
			siteLayout = (RelativeLayout)this.findViewById(R.id.selectLayoutSite);
			
			siteLayout.addView(indexLayout,rel_params);
			siteLayout.addView(lineView,par);
		}
        
        // i runs from 1, so list element i - 1 is shown; ids derive from i + 801, e.g. the first
        // site gets row id 802, name id 16040, hidden id 16842 and rule id 24060.
        for (int i = 1; i <= siteList.size(); i++) {
        	StringTriple site = siteList.get(i - 1);
        	// 添加站点Layout控件 indexLayout
			RelativeLayout indexLayout = new RelativeLayout(this);
			// Both branches build a row the same way; each anchors below whatever rule lineView
			// holds at that moment, which for i = 1 is the title rule.
			if(i == 1) {
				indexLayout.setId(i + 801);

				RelativeLayout.LayoutParams rel_params = new RelativeLayout.LayoutParams(
                        500, 150);
				
				rel_params.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				rel_params.addRule(RelativeLayout.BELOW, lineView.getId());
				indexLayout.setLayoutParams(rel_params);
				indexLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				// 添加一个TextView
				TextView textView = new TextView(this);
				// Name ids are the base times 20 and hidden ids the same base times 21; onTouch
				// depends on this pairing, so both formulas must change together.
				textView.setId((i + 801) * 20);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(18);
				textView.setClickable(true);
				textView.setOnTouchListener(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        500, 150);
				textView.setText(site.getFirst());
				textView.setGravity(Gravity.CENTER);// 设置居中
				
				RelativeLayout.LayoutParams abbrParams = new RelativeLayout.LayoutParams(
						254, 54);
				TextView abbr = new TextView(this);
				abbr.setId((i + 801) * 21);
				// GONE keeps the site's third value off screen while findViewById in onTouch can
				// still read it.
				abbr.setVisibility(View.GONE);
				abbr.setText(site.getThird());
				
				indexLayout.addView(textView, 0, layoutParams);
				indexLayout.addView(abbr, 1, abbrParams);
				
				// lineView is replaced only after this row has been anchored to the previous rule,
				// so the next row anchors to this new one.
				lineView = new View(this);
				lineView.setId((i + 801) * 30);
				RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
						800, 5);
				par.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				par.addRule(RelativeLayout.BELOW, indexLayout.getId());
				lineView.setBackgroundColor(Color.parseColor("#ffd0d6d9"));
				
				siteLayout.addView(indexLayout,rel_params);
				
				// No rule is added after the last site; the rule is still created and left in
				// lineView.
				if(i != siteList.size()) {
					siteLayout.addView(lineView,par);
				}
			} else if(i > 1) {
				indexLayout.setId(i + 801);

				RelativeLayout.LayoutParams rel_params = new RelativeLayout.LayoutParams(
                        500, 150);
				
				rel_params.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				rel_params.addRule(RelativeLayout.BELOW, lineView.getId());
				indexLayout.setLayoutParams(rel_params);
				indexLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				// 添加一个TextView
				TextView textView = new TextView(this);
				textView.setId((i + 801) * 20);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(18);
				textView.setOnTouchListener(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        500, 150);
				textView.setText(site.getFirst());
				textView.setGravity(Gravity.CENTER);// 设置居中
				
				RelativeLayout.LayoutParams abbrParams = new RelativeLayout.LayoutParams(
						254, 54);
				TextView abbr = new TextView(this);
				abbr.setId((i + 801) * 21);
				abbr.setVisibility(View.GONE);
				abbr.setText(site.getThird());
				
				indexLayout.addView(textView, 0, layoutParams);
				indexLayout.addView(abbr, 1, abbrParams);
				
				lineView = new View(this);
				lineView.setId((i + 801) * 30);
				RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
						800, 5);
				par.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				par.addRule(RelativeLayout.BELOW, indexLayout.getId());
				lineView.setBackgroundColor(Color.parseColor("#ffd0d6d9"));
				
				siteLayout.addView(indexLayout,rel_params);
				
				if(i != siteList.size()) {
					siteLayout.addView(lineView,par);
				}
				
				// From the third site on the container grows by 150, one row height, per row, e.g.
				// four sites add 300 to its layout height; the first two rows add nothing.
				if(i > 2) {
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) siteLayout.getLayoutParams();
			        layoutParams1.height += 150;
			        siteLayout.setLayoutParams(layoutParams1);
		        }
			}
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 站点名称控件的id为20的倍数，对应的站点代码控件id为21的倍数
		int i = v.getId() / 20;
		// Integer division recovers the base, e.g. name id 16040 / 20 = 802, and 802 × 21 = 16842
		// is the hidden TextView of the same row.
		TextView abbr = (TextView)findViewById(i * 21);

		Intent intent = new Intent();
		// 意图中绑定Activity的类名
		intent.setClass(MCSelectSiteActivity.this,
				MCNewLoginActivity.class);
		CharSequence text = abbr.getText();
		
		// The extra carries the hidden TextView's CharSequence, which is the site's third value
		// set in onCreate.
		intent.putExtra("siteCode", text);
		// Result code 5 is what the caller has to test for; finishing right after delivers it.
		setResult(5, intent);
		this.finish();
		// Returning false leaves the event unconsumed, but the activity is already finishing after
		// the first touch event it gets.
		return false;
	}

	
    
}
