/*
 * Timer task that, while the player is playing, maps the playback second onto the activity's
 * flattened node list to detect sco boundaries. At a sco's end second it submits firstNode's
 * record and advances firstNode to the next entry, or clears it after the last entry. Strictly
 * inside a different sco, it submits the current record and switches firstNode to that sco.
 */
package com.zaldevo.imooc.ui.scorm;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.TimeUtils;

import java.util.TimerTask;

class ScoPositionTask extends TimerTask {
	final MCScormSFPScreenBaseActivity activity;

	ScoPositionTask(MCScormSFPScreenBaseActivity mcscormsfpscreenbaseactivity) {
		super();
		activity = mcscormsfpscreenbaseactivity;
	}

	@Override
	public void run() {
		if (activity.firstNode == null)
			return;
		if (activity.screenFragment.getPlayer().isPlaying()
				&& activity.flatNodes.size() > 2) {
			// Milliseconds are floored to whole seconds, so 65999 ms gives 65; the exact end match
			// below therefore holds only during that one second of playback.
			long l = (long) Math.floor((float) activity.screenFragment.getPlayer().getCurrentPosition() / 1000F);
			// nodes from index 2 on are the scos with start and end times
			for (int i = 2; i < activity.flatNodes.size(); i++) {
				CourseNode coursenode = (CourseNode) activity.flatNodes.get(i);
				if (TimeUtils.parseTimeToSeconds(coursenode.getTag()) == l) {
					Logger.debug(
							"scoRecord",
							(new StringBuilder())
									.append("positionSSS:")
									.append(activity.screenFragment.getPlayer()
											.getCurrentPosition())
									.append(",posS:")
									.append(TimeUtils.formatDuration(1000L * l))
									.toString());
					// With no counted study time, the end second is reached without submitting or
					// advancing, but the loop still returns.
					if (activity.studyElapsed > 0L && activity.firstNode != null) {
						// Message 1 makes ScreenHandler call onSeekTo with the player's current
						// position on the handler's thread.
						activity.handler.sendEmptyMessage(1);
						Logger.error("scoRecord", "################到达结尾提交#################");
						Logger.error(
								"scoRecord",
								(new StringBuilder()).append("sco.getEndTime():")
										.append(coursenode.getTag())
										.append(",position:").append(l)
										.append(",title:")
										.append(coursenode.getTitle())
										.toString());
						activity.submitRecord(activity.firstNode, null);
						if (i != -1 + activity.flatNodes.size()) {
							activity.firstNode = (CourseNode) activity.flatNodes
									.get(1 + i);
							Logger.error("scoRecord", "################下一个节点sco##############");
							activity.printScoInfo(activity.firstNode);
						} else
							activity.firstNode = null;
					}
					return;
				}
				// Strict bounds mean a position exactly on a sco's start second does not trigger a
				// switch.
				if (TimeUtils.parseTimeToSeconds(coursenode
						.getStartTime()) < l
						&& l < TimeUtils
								.parseTimeToSeconds(coursenode.getTag())
						&& !coursenode.getId().equals(activity.firstNode.getId())) {
					Logger.error("scoRecord", "################切换节点提交##############");
					activity.submitRecord(activity.firstNode, null);
					activity.firstNode = coursenode;
					Logger.error("scoRecord", "################切换后sco##############");
					activity.printScoInfo(activity.firstNode);
					return;
				}
			}

		}
	}
}
