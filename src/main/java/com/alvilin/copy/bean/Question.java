/*
 * Data holder for one question: its text, an id, a file path string and a list of QuestionAnswer
 * choices. The answer list is returned as stored and is null when unset; each QuestionAnswer's
 * isTrue tells which choice is correct.
 */
package com.alvilin.copy.bean;

import java.util.List;

public class Question {
    private List<QuestionAnswer> answer;
    private String file_path;
    private String id;
    private String question;

    public List<QuestionAnswer> getAnswer() {
        return answer;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(List<QuestionAnswer> answer) {
        this.answer = answer;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

}
