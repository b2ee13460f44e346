/*
 * Starts the loading animation on a dialog's image when run, meant to be posted after the dialog
 * is shown.
 */
package com.zaldevo.base.dialog;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.res.ResourceAnims;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

class LoadingAnimator implements Runnable {  
    private CommonDialogFragment dialog  = null;  
     public LoadingAnimator(CommonDialogFragment dialog) {  
           this.dialog  = dialog;  
         }  
     public void run() {  
          ImageView imageView = dialog.getLoadingPic();  
           // If the dialog returns no image yet, the run does nothing and is not retried.
           if (imageView != null) {  
              Animation loadingAnima = AnimationUtils.loadAnimation(MoocApplication.getContext(), ResourceAnims.dialog_loading_anim)  ;
                 imageView.startAnimation(loadingAnima);  
          }  
      }  
}
