/*
 * Answers course, section and download-size queries from the download records behind
 * DownloadContract.CONTENT_URI. Each query method builds a selection string, runs it through the
 * context's ContentResolver, turns the cursor into DownloadTask objects, a single total or count,
 * or file names, closes the cursor in a finally block, then reports through onResult with a
 * McTestResult. Type filters come from buildTypeCondition or from a quoted type code, while ids
 * and the site code are bound as selection arguments. The class has no instance fields, so the
 * methods keep no state between calls and may be called in any order.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.DownloadContract;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Course data read through the content provider at DownloadContract.CONTENT_URI. No method returns a
 * value; each one reports its outcome and its data through the DataCallback.
 */
public class LocalCourseDataSource implements CourseDataSource {
	
	private static String SimpleName = LocalCourseDataSource.class.getSimpleName();
    
	/**
	 * Lists one DownloadTask per course, optionally limited to one course type and to the stored
	 * site code. A null context returns without calling back. A result is success if any course
	 * was found and empty otherwise, and it carries the course type name as its request name.
	 */
	@Override
    public void loadAllCourses(CourseType courseType, DataCallback callback,
            Context context) {
        Cursor cursor = null;
        if (context == null) {
            return;
        }
        List<DownloadTask> mcDownloadTaskArray = new ArrayList<DownloadTask>();
        try {
            String selection = "";
            String[] selectionArgs = null;
            if (courseType != null) {
            	if(courseType == CourseType.MC_SFP_AND_VIDEO_TYPE){
            		// The combined type becomes one parenthesized OR group of the SFP, video and
            		// SCORM codes; every other type is matched by its own code, quoted as text.
            		selection = this.buildTypeCondition(courseType)+" "+" ";
            	}else{
            		selection = "type='" + courseType.getCode() + "' "+" ";
            	}
            } else {
                // A null type still needs a condition, so that the site-code clause below can
                // begin with "and".
                selection = "   1=1 ";
            }
            
            
            // The site code is read through the application context rather than the context
            // argument.
            String tempSiteCode = PreferenceReader.read(AppConstants.SITE_CODE, MoocApplication.getContext()).toString();
            // An empty site code leaves the query unfiltered by site, with selectionArgs left
            // null.
            if(!TextUtils.isEmpty(tempSiteCode)){
            	selection += " and site_code=? ";
            	selectionArgs = new String[] { tempSiteCode };
            }
            
            // Grouping by courseId leaves one row per course, so each DownloadTask built below
            // stands for a course, with section fields taken from one of that course's rows.
            selection+= "  group by courseId ";
            
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                    selection, selectionArgs, null);
            if (cursor != null) {
                // A null cursor skips the loop and leaves the list empty, which later yields an
                // empty result rather than a failure.
                while (cursor.moveToNext()) {
                    // Only course and section identity fields are copied here; URL, file name and
                    // byte counts are not set.
                    DownloadTask mcDownloadTask = new DownloadTask(context);
                    mcDownloadTask.setCourseId(cursor.getString(cursor
                            .getColumnIndex("courseId")));
                    mcDownloadTask.setCourseName(cursor.getString(cursor
                            .getColumnIndex("courseName")));
                    mcDownloadTask
                            .setCourseImageUrl(cursor.getString(cursor
                                    .getColumnIndex("courseImageUrl")));
                    mcDownloadTask.setChapterSeq(cursor.getInt(cursor
                            .getColumnIndex("chapter_seq")));
                    mcDownloadTask.setSectionSeq(cursor.getInt(cursor
                            .getColumnIndex("section_seq")));
                    mcDownloadTask
                            .setSectionId(cursor.getString(cursor
                                    .getColumnIndex("sectionId")));
                    mcDownloadTask.setSectionName(cursor.getString(cursor
                            .getColumnIndex("sectionName")));
                    mcDownloadTask.setType(CourseType.fromValue(cursor
                            .getString(cursor
                                    .getColumnIndex("type"))));
                    mcDownloadTaskArray.add(mcDownloadTask);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The failure list holds any tasks built before the exception, so a caller can receive
            // a failure together with a partial list.
            McTestResult mcTestResult = McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_FAILURE, null);
            if(courseType != null){
                mcTestResult.setRequestName(courseType.toString());
            }
            callback.onResult(mcTestResult,
                    mcDownloadTaskArray);
            // the failure has been reported, so there is nothing more to report
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (mcDownloadTaskArray.size() > 0) {
            McTestResult mcTestResult = McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_SUCCESS, null);
            if(courseType != null){
                mcTestResult.setRequestName(courseType.toString());
            }
            callback.onResult(mcTestResult, mcDownloadTaskArray);
        } else {
            McTestResult mcTestResult = McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_EMPTY, null);
            if(courseType != null){
                mcTestResult.setRequestName(courseType.toString());
            }
            callback.onResult(mcTestResult, mcDownloadTaskArray);
        }
    }

    /**
     * Totals downloadSize over one course's rows matched by buildTypeCondition and reports the
     * total as a one-element List<Long>. Only the combined SFP-and-video type widens the match;
     * any other type, null included, sums SFP rows only. Example under the combined type: an SFP
     * row with section "aSFP" and size 100, an SFP row "a" with 50, and a video row with 30 give
     * 100 + 30 = 130.
     */
    @Override
    public void sumDownloadSize(CourseType courseType, String courseId,
            DataCallback callback, Context context) {
        String selection = buildTypeCondition(courseType) + " and courseId=?";
        Cursor cursor = context.getContentResolver().query(
                DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                selection, new String[] { String.valueOf(courseId) }, null);
        List<Long> sumSize = new ArrayList<Long>();
        long totalDownLoadSize = 0;
        try {
            // A null cursor throws at this first moveToNext inside the try, which ends in a
            // failure result that carries a total of 0.
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor
                        .getColumnIndex("type"));
                String sectionId = cursor.getString(cursor
                        .getColumnIndex("sectionId"));
                // A type value that is not an integer throws here and turns the call into a
                // failure carrying the total summed so far.
                int typeNum = Integer.valueOf(type);
                long downloadSize = cursor.getLong(cursor
                        .getColumnIndex("downloadSize"));
                // SFP and SCORM rows only count when their section id ends with "SFP"
                if ((typeNum == CourseType.MC_SFP_TYPE.getCode() || typeNum == CourseType.MC_SCORM_TYPE.getCode()) && sectionId != null && sectionId.endsWith("SFP")) {
                    totalDownLoadSize = totalDownLoadSize + downloadSize;
                } else {
                    // Rows of any other type count in full, whatever their section id.
                    if (typeNum != CourseType.MC_SFP_TYPE.getCode() && typeNum != CourseType.MC_SCORM_TYPE.getCode()){
                        totalDownLoadSize = totalDownLoadSize + downloadSize;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sumSize.add(totalDownLoadSize);
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_FAILURE, null), sumSize);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sumSize.add(totalDownLoadSize);

        // callback.onResult数据
        if (sumSize.size() > 0) {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_SUCCESS, null), sumSize);
        } else {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_EMPTY, null), sumSize);
        }
    }

    /**
     * Lists the resource-type downloads whose resourceSection equals sectionId, with URL, file
     * name and byte progress filled in. A null sectionId is bound as the text "null" through
     * String.valueOf, so it matches only rows that hold that text.
     */
    @Override
    public void loadResourcesBySection(String sectionId,
            DataCallback callback, Context context) {
        Cursor cursor = null;
        List<DownloadTask> mcDownloadTaskArray = new ArrayList<DownloadTask>();
        try {
            // The section id is bound as an argument, while the resource type code is spliced in
            // as a quoted literal.
            String selection = "resourceSection" + "=? and "
                    + "type" + "='" + CourseType.MC_RESOURCE_TYPE.getCode()
                    + "'";
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                    selection, new String[] { String.valueOf(sectionId) }, null);
            // A null cursor throws here and is reported as a failure with an empty list.
            while (cursor.moveToNext()) {
                DownloadTask mcDownloadTask = new DownloadTask(context);
                mcDownloadTask.setCourseId(cursor.getString(cursor
                        .getColumnIndex("courseId")));
                mcDownloadTask.setCourseName(cursor.getString(cursor
                        .getColumnIndex("courseName")));
                mcDownloadTask.setCourseImageUrl(cursor.getString(cursor
                        .getColumnIndex("courseImageUrl")));
                mcDownloadTask.setChapterSeq(cursor.getInt(cursor
                        .getColumnIndex("chapter_seq")));
                mcDownloadTask.setSectionSeq(cursor.getInt(cursor
                        .getColumnIndex("section_seq")));
                mcDownloadTask.setSectionId(cursor.getString(cursor
                        .getColumnIndex("sectionId")));
                mcDownloadTask.setSectionName(cursor.getString(cursor
                        .getColumnIndex("sectionName")));
                mcDownloadTask.setResourceSection(cursor
                        .getString(cursor
                                .getColumnIndex("resourceSection")));
                mcDownloadTask.mUrl = cursor.getString(cursor
                        .getColumnIndex("downloadUrl"));
                mcDownloadTask.fileName = cursor.getString(cursor
                        .getColumnIndex("filename"));
                // The type is fixed rather than read back, because the selection already limits
                // rows to the resource type code.
                mcDownloadTask.setType(CourseType.MC_RESOURCE_TYPE);
                // fileSize and downloadSize become the total and current byte counts, giving the
                // caller each file's download progress.
                mcDownloadTask.mTotalBytes = cursor.getLong(cursor
                        .getColumnIndex("fileSize"));
                mcDownloadTask.mCurrentBytes = cursor.getLong(cursor
                        .getColumnIndex("downloadSize"));
                mcDownloadTaskArray.add(mcDownloadTask);

            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_FAILURE, null),
                    mcDownloadTaskArray);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (mcDownloadTaskArray.size() > 0) {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_SUCCESS, null),
                    mcDownloadTaskArray);
        } else {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_EMPTY, null),
                    mcDownloadTaskArray);
        }
    }

    /**
     * Counts a course's rows matched by buildTypeCondition and reports the number as a one-element
     * List<Integer>. SFP and SCORM rows count only when their section id ends with "SFP". Other
     * rows count when only partly downloaded, or when complete and FileSizeUtils.isFileValid
     * accepts the file. Example: video rows of 100/100 bytes with a valid file, 100/100 with an
     * invalid file, and 40/100 give a count of 2.
     */
    @Override
    public void countDownloadedSections(CourseType courseType, String courseId,
            DataCallback callback, Context context) {
        Cursor cursor = null;
        List<Integer> countData = new ArrayList<Integer>();
        int isDownLoadedNum = 0;
        try {
            String selection = buildTypeCondition(courseType)
                    + " and courseId=?";
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                    selection, new String[] { String.valueOf(courseId) }, null);

            // A null cursor skips the loop and reports success with a count of 0.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor
                            .getColumnIndex("type"));
                    // A non-numeric type throws here, ending in a failure with an empty list
                    // rather than a partial count.
                    int typeNum = Integer.valueOf(type);
                    if (typeNum == CourseType.MC_SFP_TYPE.getCode() || typeNum == CourseType.MC_SCORM_TYPE.getCode()){
                        String sectionId = cursor.getString(cursor
                                .getColumnIndex("sectionId"));
                        if (sectionId != null && sectionId.endsWith("SFP")) {
                            isDownLoadedNum++;
                        }
                    } else {
                        long dowloadSize = cursor.getLong(cursor
                                .getColumnIndex("downloadSize"));
                        long fileSize = cursor.getLong(cursor
                                .getColumnIndex("fileSize"));
                        // Equal byte counts mark a finished download, and only then is the stored
                        // file name checked with FileSizeUtils.isFileValid.
                        if (dowloadSize == fileSize) {
                            String mFilename = cursor.getString(cursor.getColumnIndex("filename"));
                            boolean isValid = FileSizeUtils.isFileValid(mFilename, context);
                            if(isValid)
                                isDownLoadedNum++;
                        } else {
                            isDownLoadedNum++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_FAILURE, null), countData);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The count is added only after the try completes, so the list is non-empty only on
        // success.
        countData.add(isDownLoadedNum);
        callback.onResult(McTestResult.fromResultCode(
                ResultCode.MC_RESULT_CODE_SUCCESS, null), countData);
    }
    
    /**
     * Collects the non-empty file names of every row, of any type, whose resourceSection equals
     * the argument. It always reports success: an exception is only printed, and the callback
     * receives whatever names were gathered before it, possibly none.
     */
    public void loadResourceFileNames(String resourceSection, DataCallback callback, Context context){

        Cursor cursor = null;
        List<String> fileNames = new ArrayList<String>();
        try {
            String selection = " resourceSection=?";
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                    selection, new String[] { String.valueOf(resourceSection) }, null);
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor
                        .getColumnIndex("filename"));
                if(!TextUtils.isEmpty(fileName)){
                    fileNames.add(fileName);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        callback.onResult(McTestResult.fromResultCode(
                ResultCode.MC_RESULT_CODE_SUCCESS, null), fileNames);
    }

    /**
     * Lists every row of one course as a fully filled DownloadTask. A null courseType drops the
     * type filter, so all of the course's rows are returned; the combined type uses the three-code
     * group from buildTypeCondition; any other type matches its own code.
     */
    @Override
    public void loadCourseSections(CourseType courseType, String courseId,
            DataCallback callback, Context context) {
        Cursor cursor = null;
        List<DownloadTask> mcDownloadTaskArray = new ArrayList<DownloadTask>();
        try {
            String selection = "";
            if (courseType != null) {
            	if(courseType == CourseType.MC_SFP_AND_VIDEO_TYPE){
            		// buildTypeCondition ends in spaces and the literal branch ends in a quote, so
            		// in both cases "and" still stands as a separate SQL token.
            		selection = this.buildTypeCondition(courseType)+"and";
            	}else{
            		selection = "type" + "='" + courseType.getCode()
                            + "'and";
            	}
            }
            // With no type this is the whole selection, " courseId=?"; with a type it reads like
            // "type='<code>'and courseId=?".
            selection = selection+  " courseId=?";
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI, DownloadContract.PROJECTION,
                    selection, new String[] { String.valueOf(courseId) }, null);
            // A null cursor throws here and is reported as a failure with an empty list.
            while (cursor.moveToNext()) {
                DownloadTask mcDownloadTask = new DownloadTask(context);
                mcDownloadTask.setCourseId(cursor.getString(cursor
                        .getColumnIndex("courseId")));
                mcDownloadTask.setCourseName(cursor.getString(cursor
                        .getColumnIndex("courseName")));
                mcDownloadTask.setCourseImageUrl(cursor.getString(cursor
                        .getColumnIndex("courseImageUrl")));
                mcDownloadTask.setChapterSeq(cursor.getInt(cursor
                        .getColumnIndex("chapter_seq")));
                mcDownloadTask.setSectionSeq(cursor.getInt(cursor
                        .getColumnIndex("section_seq")));
                mcDownloadTask.setSectionId(cursor.getString(cursor
                        .getColumnIndex("sectionId")));
                mcDownloadTask.setSectionName(cursor.getString(cursor
                        .getColumnIndex("sectionName")));
                mcDownloadTask.setResourceSection(cursor
                        .getString(cursor
                                .getColumnIndex("resourceSection")));
                mcDownloadTask.mUrl = cursor.getString(cursor
                        .getColumnIndex("downloadUrl"));
                mcDownloadTask.fileName = cursor.getString(cursor
                        .getColumnIndex("filename"));
                mcDownloadTask.mTotalBytes = cursor.getLong(cursor
                        .getColumnIndex("fileSize"));
                mcDownloadTask.mCurrentBytes = cursor.getLong(cursor
                        .getColumnIndex("downloadSize"));
                // Unlike loadResourcesBySection, the type is read from each row, because this
                // query can return several types.
                mcDownloadTask.setType(CourseType.fromValue(cursor
                        .getString(cursor
                                .getColumnIndex("type"))));
                mcDownloadTaskArray.add(mcDownloadTask);

            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_FAILURE, null),
                    mcDownloadTaskArray);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (mcDownloadTaskArray.size() > 0) {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_SUCCESS, null),
                    mcDownloadTaskArray);
        } else {
            callback.onResult(McTestResult.fromResultCode(
                    ResultCode.MC_RESULT_CODE_EMPTY, null),
                    mcDownloadTaskArray);
        }
    }
    
    /**
     * Builds a type condition padded with spaces, so that callers can append "and ..." directly.
     * Only MC_SFP_AND_VIDEO_TYPE gives the OR of the SFP, video and SCORM codes. Every other
     * value, null included, falls back to the SFP code alone, so sumDownloadSize and
     * countDownloadedSections given any other type select only SFP rows.
     */
    private String buildTypeCondition(CourseType courseType) {
        String selection = "";
        if (courseType == CourseType.MC_SFP_AND_VIDEO_TYPE) {
            selection = " (type='" + CourseType.MC_SFP_TYPE.getCode() + "' or type = '" + CourseType.MC_VIDEO_TYPE.getCode() + "' or type = '" + CourseType.MC_SCORM_TYPE.getCode() + "')  ";
        } else {
            selection = " type='" + CourseType.MC_SFP_TYPE.getCode() + "' ";
        }
        return selection;
    }
}
