/*
 * Holds one code and answer pair that Gson maps to and from the JSON keys "Code" and "Answer".
 * VoteConference and VoteSession each carry a list of these.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

public class Answers {
    @SerializedName("Code")
    private String code;

    @SerializedName("Answer")
    private String answer;

    public Answers() {
    }

    public Answers(String code, String answer) {
        this.code = code;
        this.answer = answer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * These constants equal the Java field names, not the capitalised JSON keys declared above.
     */
    public static final String CODE = "code";
    public static final String ANSWER = "answer";
}
