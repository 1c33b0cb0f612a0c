/*
 * Data holder for one answer choice, with an index, a title and a correctness flag kept as a
 * string.
 */
package com.alvilin.copy.bean;

public class QuestionAnswer {
    private String index_num;
    private String is_true;
    private String title;

    public String getIndex_num() {
        return index_num;
    }

    public String getIs_true() {
        return is_true;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the exact string 1 counts as correct; null, "0", "true" and " 1" all give false.
     */
    public boolean isTrue() {
        return "1".equals(getIs_true());
    }

    public void setIndex_num(String index_num) {
        this.index_num = index_num;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
