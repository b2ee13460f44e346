/*
 * Shows a score from 0 to 100 as one or two digit images, either at once or counted up by a
 * background task. Each constructor calls init, which fills the digit-to-drawable map, creates the
 * Handler and inflates the layout into this view. showScore rejects out-of-range values with a
 * toast and otherwise starts a ScoreAnimTask thread or calls showNumber directly. delayTime,
 * handler and accessShowNumber are package-visible, so ScoreAnimTask and ScoreHandler, which are
 * given this view, can reach them.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceImages;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态显示分数 0 - 100
 */
public class ScoreWithPicView extends RelativeLayout {
    private RelativeLayout contentView = null;


	public ScoreWithPicView(Context context) {
		super(context);
		init(context);
		// Assigned only after init returns, so the context field is still null while init runs;
		// init uses its parameter instead.
		this.context = context;
	}
	
	public ScoreWithPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		init(context);
		this.context = context;
	}

	public ScoreWithPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}   
	
	private ImageView unitsView;
	private ImageView tensView;
	private Context context;
	/**
	 * Keys 0 to 9 map to single digit images, and key 100 maps to one image for the whole score.
	 */
	private Map digitResources = new HashMap();
	private void init(Context context){
		// Default delay of 20; setDelayTime can change it later.
		delayTime = 20;
		fillDigitResources();
		initHandler();
		if (contentView == null) {
			LayoutInflater infalter = (LayoutInflater) context 
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// Inflating with this view as the root attaches the layout and returns this view, so
			// contentView is this view itself.
			contentView = (RelativeLayout) infalter.inflate(LayoutIds.score_view_layout, this); 
		}
		tensView = (ImageView)contentView.findViewById(ResourceIds.first_num);
		unitsView = (ImageView)contentView.findViewById(ResourceIds.second_num);
		
	}
	
	private void fillDigitResources(){
		digitResources.put(0, ResourceImages.num0);
		digitResources.put(1, ResourceImages.num1);
		digitResources.put(2, ResourceImages.num2);
		digitResources.put(3, ResourceImages.num3);
		digitResources.put(4, ResourceImages.num4);
		digitResources.put(5, ResourceImages.num5);
		digitResources.put(6, ResourceImages.num6);
		digitResources.put(7, ResourceImages.num7);
		digitResources.put(8, ResourceImages.num8);
		digitResources.put(9, ResourceImages.num9);
		digitResources.put(100, ResourceImages.num100);
	}
	
	/**
	 * 动态显示一个分数
	 * @param num  分数
	 * @param animate 是否需要动态显示, 1 : 显示 , 其他 : 不显示
	 */
	public void showScore(int num, int animate){
		// For example, 101 or -1 shows the toast and leaves the current images as they are.
		if(num > 100 || num < 0){
			Toast.makeText(context, 
					"动态显示分数 - 数字应该在0-100之间", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only an animate value of exactly 1 starts the counting thread; any other value draws the
		// final number at once.
		if(animate == 1)
			new Thread(new ScoreAnimTask(this, num)).start();
		else
			showNumber(num);	
	}
	
	int delayTime;
	
	private void showNumber(int number){
		// A single digit goes into the first (tens) image with the second hidden, so 7 shows one
		// image; 42 shows 4 then 2.
		if(number == 100){
			tensView.setImageResource((Integer)digitResources.get(100));
			unitsView.setVisibility(View.INVISIBLE);
		}
		else if(number >= 0 && number < 10)
		{
			tensView.setImageResource((Integer)digitResources.get(number));
			unitsView.setVisibility(View.INVISIBLE);
		}
		else{
			tensView.setImageResource((Integer)digitResources.get(number/10));
			unitsView.setImageResource((Integer)digitResources.get(number%10));
			unitsView.setVisibility(View.VISIBLE);
		}
		
	}
	
	// 供同包的类调用私有的 showNumber
	static void accessShowNumber(ScoreWithPicView view, int number){
		view.showNumber(number);
	}
	
	/**
	 * 设置延迟时间
	 * @param delayMils
	 */
	public void setDelayTime(int delayMils){
		delayTime = delayMils;
	}
	
	Handler handler;
	
	private void initHandler(){
		handler = new ScoreHandler(this);
	}
	
}
