/*
 * Ties a user token and an int session id to a list of Answers for Gson to map to JSON. The class
 * is not a Realm object.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteSession {

    public VoteSession(){
    }

    @SerializedName("UserToken")
    private String userToken;
    public static final String USER_TOKEN = "userToken";
    /**
     * sessionId is an int like the Sessions id; a missing "SessionId" key leaves it at 0.
     */
    @SerializedName("SessionId")
    private int sessionId;
    public static final String SESSION_ID = "sessionId";
    @SerializedName("Answers")
    private List<Answers> answers;
    public static final String ANSWERS = "answers";
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    public String getUserToken() {
        return userToken;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * Stores the list reference without copying it.
     */
    public void setAnswers(List<Answers> answers) {
        this.answers = answers;
    }



    public List<Answers> getAnswers() {
        return answers;
    }

    /**
     * Fills all three fields in one call, whereas the no-argument constructor leaves answers and
     * userToken null.
     */
    public VoteSession(String userToken, int sessionId, List<Answers> answers) {
        this.userToken = userToken;
        this.sessionId = sessionId;
        this.answers = answers;
    }
}
