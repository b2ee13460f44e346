package com.jalnorio.imooc.service;

import static org.junit.Assert.assertEquals;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResultItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/**
 * Services of the logic layer against the stand-in, where no job test takes them: the other
 * services' calls and branches are taken by the job tests (see the report of the foundation tests).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/** A courseware section's pending time, as the menu's sync (StudyTimeTask) sends it, goes to the sfp record and adds up. */
	@Test
	public void courseSlideTimeIsSentAsAnSfpRecordAndAddsUp() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		int first = reportSlide(d, 30);
		assertEquals(first + 20, reportSlide(d, 20));
	}

	/** LearningRecordService.reportRecord of s202's record as StudyRecordCallback stores it; the total in the reply. */
	private static int reportSlide(AppDriver d, int seconds) {
		CourseNode slide = new CourseNode();
		slide.setId("s202");
		slide.setCid("c1");
		slide.setType("sfp");
		slide.setTotalTime("00:00:10");
		slide.setParentId(String.valueOf(seconds));
		final Object[] reply = new Object[2];
		new LearningRecordService().reportRecord(slide, (result, list) -> {
			reply[0] = result;
			reply[1] = list;
		}, d.app);
		d.waitFor("the record", () -> reply[0] != null);
		assertEquals(ResultCode.MC_RESULT_CODE_SUCCESS, ((McTestResult) reply[0]).getResultCode());
		return Integer.parseInt(((ResultItem) ((List) reply[1]).get(0)).getTotalStudyTime());
	}
}
