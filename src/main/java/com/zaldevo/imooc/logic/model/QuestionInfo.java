/*
 * Parses a question, its images and its answers from JSON, and runs this same convert again for
 * each answer. The class also carries the per-course summary of the user's questions, so which
 * fields are filled depends on the reply. Absent keys stay "", 0 or empty lists. Both lists are
 * created with the object and convert only appends to them, so getImages and getAnswers never
 * return null.
 */
package com.zaldevo.imooc.logic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A question asked in a course, or, in the "my questions" course list, a course with the number
 * of questions the user asked in it (courseId, courseName, imageUrl, count).
 */
public class QuestionInfo extends Converter {

    private String questionId;
    private String description;
    private String nickName;
    private String headImageUrl;
    private String createTime;
    private String answerCount;
    private boolean recommended;
    /**
     * Created at declaration rather than in convert, so a failed parse still leaves an empty list.
     */
    private List<ImageInfo> images = new ArrayList<ImageInfo>();
    private String courseId;
    private String courseName;
    private String imageUrl;
    private int count;
    private List<QuestionInfo> answers = new ArrayList<QuestionInfo>();

    @Override
    public Converter convert(Object object) {
        QuestionInfo model = new QuestionInfo();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.questionId = json.optString("questionId");
            model.description = json.optString("description");
            model.nickName = json.optString("nickName");
            model.headImageUrl = json.optString("headImageUrl");
            model.createTime = json.optString("createTime");
            // Defaults to "0" when the key is missing, unlike the other strings, which default to
            // "".
            model.answerCount = json.optString("answerCount", "0");
            model.recommended = json.optBoolean("recommended");
            JSONArray images = json.optJSONArray("images");
            // The null check skips the loop for a reply without an images array. Each element goes
            // to a new ImageInfo's convert, and the result is cast back.
            for (int i = 0; images != null && i < images.length(); i++) {
                model.images.add((ImageInfo) new ImageInfo().convert(images.get(i)));
            }
            model.courseId = json.optString("courseId");
            model.courseName = json.optString("courseName");
            model.imageUrl = json.optString("imageUrl");
            model.count = json.optInt("count");
            // Answers are parsed by this same method, so an answer can itself hold nested answers
            // and images.
            JSONArray answers = json.optJSONArray("answers");
            for (int i = 0; answers != null && i < answers.length(); i++) {
                // An element that fails to parse is still added, as an instance with default
                // fields, because convert catches its own error.
                model.answers.add((QuestionInfo) new QuestionInfo().convert(answers.get(i)));
            }
        } catch (JSONException e) {
            // When the outer text is not a JSON object, the trace is printed and the instance
            // comes back with default fields and empty lists.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getDescription() {
        return description;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A decimal number, "0" when the question has no answer.
     */
    public String getAnswerCount() {
        return answerCount;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * The answers of a question (detail only), each with description, nickName, headImageUrl,
     * createTime and images.
     */
    public List<QuestionInfo> getAnswers() {
        return answers;
    }
}
