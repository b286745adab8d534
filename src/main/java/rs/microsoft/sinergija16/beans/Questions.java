package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll question as Gson reads it from the capitalised keys. The chosen answer is kept beside it
 * and is not part of the JSON.
 */
public class Questions {
    @SerializedName("Code")
    private String code;

    @SerializedName("Question")
    private String question;

    @SerializedName("PossibleAnswers")
    private List<String> possibleAnswers;

    private transient Answers answers;

    public String getCode() {
        return code;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getPossibleAnswers() {
        return possibleAnswers;
    }

    public void setAnswers(Answers answers) {
        this.answers = answers;
    }

    public Answers getAnswers() {
        return answers;
    }
}
