package com.zaldevo.imooc.ui.showmooc;

import com.zaldevo.base.scorm.ScormParser;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the play nodes of a courseware or SCORM section (loadRemoteData, which saved the
 * section's presentation in DOWNLOAD_DIR/<section id>/ while reading them) and hands
 * CoursewareParseCallback the file type of that presentation: "0" with slide thumbnails, "1"
 * without.
 */
class CoursewareTypeCallback implements DataCallback
{
    final CoursewareParseCallback next;
    final CourseSection           section;

    CoursewareTypeCallback(CoursewareParseCallback next, CourseSection section)
    {
        this.next = next;
        this.section = section;
    }

    @Override
    public void onResult(McTestResult result, List nodes)
    {
        List type = new ArrayList();
        if (nodes != null && nodes.size() > 0)
        {
            type.add(ScormParser.getPresentationType(
                    new File(AppConstants.DOWNLOAD_DIR + File.separator + section.getId(), "jalnorioPresentation.xml")));
        }
        next.onResult(result, type);
    }
}
