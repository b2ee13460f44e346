/*
 * Touch handler for the common fragment with two modes chosen by owner.nextEnabled. When
 * nextEnabled is false, a tap toggles the controller and a horizontal swipe previews, then seeks
 * to, a new position at 200 ms per pixel moved. When nextEnabled is true, the gesture drags the
 * fragment's root view by changing its RelativeLayout margins. Every event is consumed.
 */
package com.jalnorio.media;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SwipeSeekTouchListener implements android.view.View.OnTouchListener {
    final JalnorioMediaPlayerCommonFragment owner;
    /**
     * Raw screen point of the last drag-mode ACTION_DOWN, used for the 20-pixel slop check.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Offset of the finger from the view's left and top margins at ACTION_DOWN, so the view keeps
     * its grab point while it moves.
     */
    private int startMarginX;
    private int startMarginY;
    /**
     * Touch coordinates multiplied by 200, so one pixel of travel maps to 200 ms of seek.
     */
    float startX;
    float startY;
    float currentX;
    float currentY;
    /**
     * Playback position in ms when the swipe began; seekPosition adds the scaled horizontal travel
     * and clamps the result to the range 0 to the duration.
     */
    long startPosition;
    long seekPosition;
    /**
     * Set once a move passes the swipe threshold; ACTION_DOWN clears it.
     */
    boolean seeking;
    
    SwipeSeekTouchListener(JalnorioMediaPlayerCommonFragment whatymediaplayercommonfragment) {
        owner = whatymediaplayercommonfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // nextEnabled selects drag mode. Seek mode does nothing while controls are disabled, but
        // it still consumes the event.
        if(!owner.nextEnabled) {
            if(!owner.controlsEnabled)
                return true;
            
            // a horizontal swipe seeks the video
            switch (motionevent.getAction())
            {
		            // The switch uses the unmasked action, so events that carry a pointer index,
		            // such as a second finger going down, match no case.
		            case MotionEvent.ACTION_DOWN:
		            	if ((owner.mediaController != null ) && (owner.player != null))
		            	{
		            		if(owner.mediaController.getVisibility() == View.VISIBLE)
		            		{
		            			owner.hideController();
		            		}
		            		else
		            		{
		            			owner.showControllerBriefly();
		            		}
		            	}

		                startX = motionevent.getX() * 200F;
		                startY = motionevent.getY() * 200F;
		                // Without a player, startPosition keeps its value from the previous
		                // gesture.
		                if (owner.player != null)
		                    startPosition = owner.player.getCurrentPosition();
		                seeking = false;
	                
	                break;

	            case MotionEvent.ACTION_UP:
	                currentX = motionevent.getX() * 200F;
	                currentY = motionevent.getY() * 200F;

	                // The release seeks only if seeking had started and the finger ended at least
	                // 1000 units (5 pixels) from its start.
	                if(seeking && Math.abs(currentX - startX) >= 1000F)
	                {
	                    // Example: at position 10000 ms, a finger ending 50 px to the left gives
	                    // 10000 - 10000 = 0 ms; going further left is clamped at 0.
	                    seekPosition = (long)Math.min(owner.player.getDuration(), Math.max(0.0F, (float)startPosition + currentX - startX));

	                    // The loading view stays visible until CommonPlaybackListener's
	                    // seek-complete or started callback hides it.
	                    owner.loadingView.setVisibility(View.VISIBLE);
	                    owner.seekTo((int)seekPosition);
	                   
	                    // The parent fragment is moved to the same time, and controlListener is
	                    // told through onSeekTo.
	                    if(owner.parentFragment != null) {
	                    	owner.parentFragment.seekTo((int)seekPosition);
	                    }
	                    
	                    if(owner.controlListener != null)
	                        owner.controlListener.onSeekTo((int)seekPosition);
	                }

	                if(owner.seekInfoView != null)
	                {
	                    owner.seekInfoView.setVisibility(View.GONE);
	                }

	                break;

	            case MotionEvent.ACTION_MOVE:
	                currentX = motionevent.getX() * 200F;
	                currentY = motionevent.getY() * 200F; 
	                
	                // Seeking needs 3000 units (15 pixels) of horizontal travel, more than the
	                // vertical travel, and an existing player; without a player, neither the move
	                // nor the release ever seeks.
	                if(!seeking && Math.abs(currentX - startX) >= 3000F && Math.abs(currentX - startX) > Math.abs(currentY - startY) && owner.player != null)
	                    seeking = true;
	                if(seeking)
	                {
	                    // Same clamped formula as on release; while moving, it only previews the
	                    // time and keeps the controller showing.
	                    seekPosition = (long)Math.min(owner.player.getDuration(), Math.max(0.0F, (float)startPosition + currentX - startX));

	                    if(owner.seekInfoView != null)
	                    {
	                        owner.seekInfoView.setVisibility(View.VISIBLE);
	                        owner.seekInfoView.setText(JalnorioMediaPlayerCommonFragment.formatTime(owner, (int)seekPosition));
	                    }
	                    owner.showControllerBriefly();
	                }

	                break;
            }
        }
        else
        {       	
            // drag the player view around by its margins
            int rawX = (int) motionevent.getRawX();
            int rawY = (int) motionevent.getRawY();

            // Masking with 0xFF removes the pointer-index bits, so only the action itself is
            // compared.
            switch (motionevent.getAction() & 0xFF)
            {
              case MotionEvent.ACTION_DOWN:
                {
                // The root view must carry RelativeLayout.LayoutParams, or the cast fails.
                RelativeLayout.LayoutParams	params =   (RelativeLayout.LayoutParams)  owner.rootView.getLayoutParams();    
                downRawX = rawX;
                downRawY = rawY;
                // Offset between the finger and the current left margin: a view at margin 100
                // touched at raw x 300 gives 200.
                startMarginX = (rawX - params.leftMargin); 
                startMarginY = (rawY - params.topMargin);
                break;
                }
              case MotionEvent.ACTION_MOVE:
              {
                int xDiff = Math.abs(downRawX - rawX);
                int yDiff = Math.abs(downRawY - rawY);
                // Moves within 20 pixels of the down point are ignored, so a tap does not nudge
                // the view.
                if (xDiff > 20 || yDiff > 20)
                {
                	RelativeLayout.LayoutParams	params =   (RelativeLayout.LayoutParams)  owner.rootView.getLayoutParams();    
                	// Keeps the grab offset: with an offset of 200, a finger at raw x 350 sets the
                	// left margin to 150, so the view follows the finger by 50 pixels.
                	params.leftMargin = rawX - startMarginX;
                	params.topMargin = rawY - startMarginY;
                	params.rightMargin = 0  - params.width;
                    params.bottomMargin = 0 - params.height;
                     
                	owner.rootView.setLayoutParams(params);
               } 
               break;
              }
              default:
                break;
            }
            // Requests a redraw after every drag-mode event, including events that changed
            // nothing.
            owner.rootView.invalidate();
        }
        return true;
    }
}
