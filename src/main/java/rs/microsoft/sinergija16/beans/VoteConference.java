/*
 * Carries a user token and a list of Answers, plus a Success string that Gson can fill from a
 * reply. It is plain Gson data and is not stored in Realm.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteConference {
    public VoteConference(){
    }

    public static final String USER_TOKEN = "userToken";
    public static final String ANSWERS = "answers";
    /**
     * Keeps the list reference it is given, so later changes to that list show up here.
     */
    public VoteConference(String userToken, List<Answers> answers) {
        this.userToken = userToken;
        this.answers = answers;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Like the constructor, this stores the reference without copying the list.
     */
    public void setAnswers(List<Answers> answers) {
        this.answers = answers;
    }

    public List<Answers> getAnswers() {
        return answers;
    }

    public String getSuccess() {
        return success;
    }



    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Success is a String rather than a boolean, so whatever value the JSON holds is kept as text;
     * a JSON true becomes "true".
     */
    @SerializedName("Success")
    private String success;



    @SerializedName("UserToken")
    private String userToken;
    @SerializedName("Answers")
    private List<Answers> answers;
}
