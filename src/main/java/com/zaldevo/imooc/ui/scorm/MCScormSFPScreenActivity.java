/*
 * Keeps a horizontal strip of slide thumbnails in step with the media playback position. onCreate
 * stores the layout and size ratios, and setupViews binds the strip to its thumbnail adapter.
 * onSeekTo maps a position to a slide node and a section node, updates the shared currentNode,
 * playingNode and currentIndex, and scrolls the strip. adjustLayout re-widens the strip after a
 * resize and scrolls it back to currentIndex.
 */
package com.zaldevo.imooc.ui.scorm;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.ui.view.HorizontalListView;

public class MCScormSFPScreenActivity extends MCScormSFPScreenBaseActivity {
	private HorizontalListView thumbnailList;
	/**
	 * Index into pptNodes of the thumbnail last selected; it restores the scroll after a resize
	 * and lets repeated seeks to the same node return early.
	 */
	private int currentIndex = 0;

	@Override
	public void adjustLayout(int screenWidth, int screenHeight,
			RelativeLayout.LayoutParams lp) {
		super.adjustLayout(screenWidth, screenHeight, lp);
		
		RelativeLayout.LayoutParams hlvlp = (RelativeLayout.LayoutParams) thumbnailList.getLayoutParams();
		hlvlp.width = screenWidth;
		thumbnailList.setLayoutParams(hlvlp);
		thumbnailList.invalidate();
		
		// Offset is index times the fixed child width, e.g. index 3 with 120-pixel children
		// scrolls to 360.
		thumbnailList.scrollToOffset(currentIndex * thumbnailList.getmChildWidth());
	}

	@Override
	public void setupViews() {
		thumbnailList = (HorizontalListView) findViewById(ResourceIds.hlv_thumbnail);
		pptAdapter = new SfpThumbAdapter(this, this,LayoutIds.sfp_thumb_item_layout);
		thumbnailList.setAdapter(pptAdapter);
		thumbnailList.setOnItemClickListener(this);
	}

	@Override
	public void onSeekTo(int position) {
		CategoryNode tNode = null;
		CategoryNode current = null;
		// index of the node in pptNodes that covers the given position
		int index = 0;
		try {
			int size = pptNodes.size();
			// Takes the node just before the first node of the playing parent that starts after
			// position, or node 0 if that match is first. If no node starts after position, the
			// last node of the playing parent is taken.
			for (int i = 0; i < size; i++) {
				if (pptNodes.get(i).getParent().getId()
						.equals(playingNode.getParent().getId())
						&& pptNodes.get(i).getPosition() > position) {
					// Example: positions 0, 5000 and 9000 in the playing parent with position 6000
					// match first at i=2, so index becomes 1.
					if (i > 0) {
						index = i - 1;
						tNode = pptNodes.get(index);
						break;
					} else {
						index = 0;
						tNode = pptNodes.get(0);
						break;
					}
				}
			}
			if (tNode == null) {
				for (int i = size - 1; i >= 0; i--) {
					if (pptNodes.get(i).getParent().getId()
							.equals(playingNode.getParent().getId())) {
						index = i;
						tNode = pptNodes.get(i);
						break;
					}
				}
			}
			if(tNode != null){
				// When both lists have the same size, the slide node also serves as the section
				// node; otherwise the same search runs over nodeList against currentNode's parent.
				if(nodeList.size() == pptNodes.size()){
					current = tNode;
				}else{
					size = nodeList.size();
					for (int i = 0; i < size; i++) {
						if (nodeList.get(i).getParent().getId()
								.equals(currentNode.getParent().getId())
								&& nodeList.get(i).getPosition() > position) {
							if (i > 0) {
								current = nodeList.get(i - 1);
								break;
							} else {
								current = nodeList.get(0);
								break;
							}
						}
					}
				}
				
			}
			if (tNode != null && current == null) {
				for (int i = nodeList.size() - 1; i >= 0; i--) {
					if (nodeList.get(i).getParent().getId()
							.equals(currentNode.getParent().getId())) {
						current = nodeList.get(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves current null, so the method returns with no state changed.
			e.printStackTrace();
			current = null;
		}
		if (current != null) {
			// Seeking within the slide already shown changes nothing.
			if (currentIndex == index) {
				return;
			} else {
				if (currentNode != current) {
					currentNode = current;
					playingNode = tNode;
				}

			}
		} else {
			return;
		}
		sectionAdapter.notifyDataSetChanged();
		pptAdapter.notifyDataSetChanged();
		// In full screen the strip is not scrolled, but currentIndex still updates, so
		// adjustLayout scrolls to it later.
		if (!screenFragment.isFullScreen()) {
			thumbnailList.scrollToOffset(index * thumbnailList.getmChildWidth());
		}
		if (currentIndex != index)
			currentIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(LayoutIds.sfp_activity_layout);
		sizeRatios.put(ResourceIds.fm_video_screen, 0.625D);
		sizeRatios.put(ResourceIds.fm_video_ppt, 0.6875D);
		super.onCreate(savedInstanceState);
	}
}
