/*
 * Declares the server's REST calls for Retrofit. These cover session and conference poll
 * questions, the beacon list, posting votes and reward claims, fetching a user's info as Speakers,
 * and listing the session polls open to a user. Every path requests JSON with format=json. Each
 * method returns a Call that the caller executes or enqueues. RetrofitAPI builds the
 * implementation against its base URL.
 */
package rs.microsoft.sinergija16.networking;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rs.microsoft.sinergija16.beans.BeaconList;
import rs.microsoft.sinergija16.beans.BeaconReward;
import rs.microsoft.sinergija16.beans.Questions;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.beans.VoteConference;
import rs.microsoft.sinergija16.beans.VoteSession;

public interface MyApiEndpointInterface {

    // Request method and URL specified in the annotation
    @GET("/sessionPollQuestions?format=json")
    Call<List<Questions>> getPollQuestions();

    @GET("/conferencePollQuestions?format=json")
    Call<List<Questions>> getConferenceQuestions();

    @GET("/beaconInfoList?format=json")
    Call<List<BeaconList>> getBeaconList();

    /**
     * The body is serialized to JSON by the Gson converter, and the response is decoded into the
     * same type.
     */
    @POST("/voteForSession?format=json")
    Call<VoteSession> voteSession(@Body VoteSession body);

    @POST("/voteForConference?format=json")
    Call<VoteConference> voteConference(@Body VoteConference body);

    /**
     * {username} is replaced by the argument, URL-encoded by Retrofit.
     */
    @GET("/userInfo/{username}?format=json")
    Call<Speakers> getSpeaker(@Path("username") String username);

    @POST("/claimReward?format=json")
    Call<BeaconReward> claimReward(@Body BeaconReward body);

    @GET("/availableSessionPolls/{username}?format=json")
    Call<List<Sessions>> getSession(@Path("username") String username);
}
