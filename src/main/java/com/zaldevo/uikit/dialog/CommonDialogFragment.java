/*
 * A DialogFragment that inflates a layout chosen by the caller and fills in whichever standard
 * child views it finds: title, message, commit and cancel buttons, list and loading image. Any of
 * these the layout lacks is skipped. Constructors only store values; the views are looked up and
 * filled in onCreateView, so setters that touch views work only after that has run. Both buttons
 * dismiss the dialog until setCommitListener or setCancelListener replaces that. Only the layout
 * id is written to the saved state.
 */
package com.zaldevo.uikit.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.res.ResourceAnims;
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import com.zaldevo.base.define.UpgradeType;

/**
 * 需要指定布局文件以及相应的控件
 * 
 * 通用的Dialog
 */
public class CommonDialogFragment extends DialogFragment {
    private View.OnClickListener commitListener;
    private View.OnClickListener cancelListener;
    private View contentView;
    private TextView contentText;
    private TextView titleView;
    private TextView commitView;
    private TextView cancelView;
    private ListView listView;
    private ImageView loadingPic;
    private String title;
    private String commitText;
    private int layoutId;
    private String message;
    private Context context;
    private SimpleAdapter adapter;
    private DialogCallback callback;
    private UpgradeType data;
    private Handler handler;
    
    public CommonDialogFragment() {
        super();
    }

    public CommonDialogFragment(String title, int layoutId, SimpleAdapter adapter) {
        super();
        this.title = title;
        this.layoutId = layoutId;
        this.adapter = adapter;
    }

    public CommonDialogFragment(String title, String message, int layoutId) {
        super();
        this.title = title;
        this.layoutId = layoutId;
        this.message = message;
    }

    public CommonDialogFragment(String title, String commitText, String message, int layoutId, UpgradeType data,
            Handler handler) {
        super();
        this.title = title;
        this.handler = handler;
        this.layoutId = layoutId;
        this.message = message;
        this.commitText = commitText;
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceDrawables.none);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (savedInstanceState != null) {
            // After recreation the no-argument constructor leaves layoutId at 0, so the saved
            // value is restored before inflating.
            layoutId = savedInstanceState.getInt("layoutId", layoutId);
        }
        contentView = inflater.inflate(layoutId, container, false);
        context = getActivity();
        // A single dismissing listener is shared by both buttons.
        cancelListener = new DismissClickListener(this);
        commitListener = cancelListener;
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutId", layoutId);
    }

    /**
     * Adds the fragment and commits with commitAllowingStateLoss. An IllegalStateException is only
     * printed, so a failed show passes silently.
     */
    public static void showFragment(Activity activity, DialogFragment commonDialogFragment, String TAG) {
        try {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(commonDialogFragment, TAG);
            ft.commitAllowingStateLoss();
            ft.show(commonDialogFragment);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取控件 填充 或设置
     */
    private void initViews(View v) {
        titleView = (TextView)v.findViewById(ResourceIds.title);
        cancelView = (TextView)v.findViewById(ResourceIds.cancel);
        commitView = (TextView) v.findViewById(ResourceIds.commit);
        contentText = (TextView) v.findViewById(ResourceIds.content);
        listView = (ListView) v.findViewById(ResourceIds.listviewdialog);
        loadingPic = (ImageView) v.findViewById(ResourceIds.loading_pic);
        if (commitText!=null) {
            commitView.setText(commitText);
        }
        // With no title given, the title view is hidden only if the layout left it empty; text
        // written in the layout stays visible.
        if (title == null || titleView == null) {
            if (titleView!= null && TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.GONE);
            }
        } else if(titleView!=null) {
            titleView.setText(title);
        }
        if (contentText != null && message != null) {
            contentText.setText(message);
        }
        if (cancelView!=null) {
            cancelView.setOnClickListener(cancelListener);
        }
        if (commitView!=null) {
            commitView.setOnClickListener(commitListener);
        }
        if (adapter != null&&listView!=null) {
            listView.setAdapter(adapter);
        }
        // The loading animation starts whenever the layout contains the loading image.
        if(loadingPic !=null){
        	Animation loadingAnimation = AnimationUtils.loadAnimation(context, ResourceAnims.dialog_loading_anim);
        	loadingPic.startAnimation(loadingAnimation);
        }
    }
    
    public ImageView getLoadingPic() {
    	return loadingPic;
    }
    
    /**
     * Before onCreateView the view is null and this does nothing; the dismissing default is then
     * installed when the views are created. The listener is not stored.
     */
    public void setCommitListener(View.OnClickListener commitListener) {
        if (commitView != null) {
            commitView.setOnClickListener(commitListener);
        }
    }
    
    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Only stored, for callers to read back through getCallback; this class never invokes it.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }
    
    public void setCommitText(String text) {
        commitView.setText(text);
    }
    
    /**
     * Set only by the six-argument constructor; otherwise null.
     */
    public UpgradeType getData() {
        return data;
    }
    
    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelView != null) {
            cancelView.setOnClickListener(cancelListener);
        }
    }
    
    public Handler getHandler() {
        return this.handler;
    }
    
    public DialogCallback getCallback() {
        return callback;
    }
}
