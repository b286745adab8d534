/*
 * Lets a user with a stored password answer the conference poll or a session poll and submit the
 * answers through Retrofit. The horizontal list shows a "Conference Question" row at position 0,
 * followed by the sessions the server returns, resolved to local Realm records. The vertical list
 * shows the questions for the highlighted row. Row 0 fetches the conference questions again on
 * each tap, while the other rows show the cached session questions. The send button checks that
 * every question is answered and then posts to the conference or session endpoint.
 */
package rs.microsoft.sinergija16.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.adapters.PollAdapter;
import rs.microsoft.sinergija16.adapters.QuestionsAdapter;
import rs.microsoft.sinergija16.beans.Answers;
import rs.microsoft.sinergija16.beans.Questions;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.VoteConference;
import rs.microsoft.sinergija16.beans.VoteSession;
import rs.microsoft.sinergija16.networking.RetrofitAPI;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.RecyclerItemClickListener;

public class PollFragment extends Fragment {

    /**
     * Holds the selected row; the click handler, both question callbacks and the send button all
     * read it to decide which questions apply.
     */
    private PollAdapter pollAdapter;
    private QuestionsAdapter questionsAdapter;
    private RetrofitAPI retrofitAPI;
    private Realm realm;
    /**
     * Index 0 is the placeholder conference row added in getPolls, so indexes here match
     * pollAdapter positions.
     */
    private List<Sessions> sessionsList;
    private AppUtils appUtils;
    private String trackToColor;
    /**
     * Session questions from getPollQuestions, shared by every session row; conference questions
     * are not kept here.
     */
    private List<Questions> questionsList;

    @Bind(R.id.horizontal_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.question_recycler_view)
    RecyclerView questionRecyclerView;
    @Bind(R.id.nothing_here)
    RelativeLayout nothingHere;
    @Bind(R.id.send_poll)
    Button sendPoll;

    private final static String TAG = PollFragment.class.getSimpleName();

    public static PollFragment newInstance() {
        return new PollFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poll_layout, container, false);
        ButterKnife.bind(this, view);

        retrofitAPI = RetrofitAPI.getInstance();
        realm = Realm.getDefaultInstance();

        sessionsList = new ArrayList<>();
        appUtils = new AppUtils();
        // Track colour JSON loaded from an asset and passed on to PollAdapter.
        trackToColor = appUtils.loadJSONFromAsset(getActivity());

        questionsList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; getPolls fills it when its response arrives.
        pollAdapter = new PollAdapter(getActivity(), new ArrayList<Sessions>(), trackToColor, appUtils);
        recyclerView.setAdapter(pollAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection changes first, so a conference request started below is checked
                // against the row tapped now.
                pollAdapter.selectPoll(position);
                // Example: a tap on row 2 shows the cached questionsList at once. A tap on row 0
                // starts a new request whose result is shown only if row 0 is still selected when
                // it arrives.
                if (position != 0) {
                    questionsAdapter.refreshAdapter(questionsList);
                } else {
                    getConferenceQuestions();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        questionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionsAdapter = new QuestionsAdapter(getActivity(), new ArrayList<Questions>());
        questionRecyclerView.setAdapter(questionsAdapter);

        // The default "NULL" means no password is stored; otherwise the password is the user token
        // for getPolls and for both vote calls.
        if (!AppSharedPreferences.getPassword(getActivity(), "PASSWORD_PREFERENCE", "NULL").equals("NULL")) {
            getPolls();
            // Both question requests fill the same adapter; each shows its list only while its
            // row is highlighted, so the conference questions come first.
            getPollQuestions();
            getConferenceQuestions();
        } else {
            // With no password nothing is requested, the lists stay empty and the nothingHere
            // panel stays visible.
            sendPoll.setVisibility(View.GONE);
        }

        sendPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 sends to the conference endpoint; any higher position sends to that
                // session.
                int pollPosition = pollAdapter.getSelectedPosition();
                boolean valid = true;

                for (Questions questions : questionsAdapter.getQuestions()) {
                    // An answer still equal to "izaberi" counts as unanswered, and one such
                    // question blocks sending.
                    if ("izaberi".equals(questions.getAnswers().getAnswer())) {
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    // The thank-you message appears before the request is sent, whatever the
                    // server later returns.
                    Toast.makeText(getActivity(), "Hvala vam sto te popunili anketu.", Toast.LENGTH_SHORT).show();
                    List<Answers> list = new ArrayList<>();
                    // One Answers object per question, in the order the adapter lists them.
                    for (Questions question : questionsAdapter.getQuestions()) {
                        list.add(question.getAnswers());
                    }
                    // Because of the placeholder at index 0, position 3 maps to the third session
                    // returned by the server.
                    if (pollPosition > 0) {
                        voteForSession(
                                AppSharedPreferences.getPassword(getActivity(), "PASSWORD_PREFERENCE", "NULL"),
                                sessionsList.get(pollPosition).getId(),
                                list);
                    } else {
                        voteForConference(
                                AppSharedPreferences.getPassword(getActivity(), "PASSWORD_PREFERENCE", "NULL"),
                                list);
                    }
                } else {
                    Toast.makeText(getActivity(), "Niste dali odgovor na neko pitanje.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * Posts the session vote in the background. A response is only logged, and a failure shows a
     * no-connection toast.
     */
    private void voteForSession(String userToken, int sessionId, List<Answers> answers) {
        Call<VoteSession> call = retrofitAPI.getService().voteSession(new VoteSession(userToken, sessionId, answers));
        call.enqueue(new Callback<VoteSession>() {
            @Override
            public void onResponse(Call<VoteSession> call, Response<VoteSession> response) {
                Log.d("pollSession", "" + response.message());
            }

            @Override
            public void onFailure(Call<VoteSession> call, Throwable t) {
                Toast.makeText(getActivity(), "Nemate internet konekciju.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as voteForSession but with no session id; the success flag is logged when a body
     * is present.
     */
    private void voteForConference(String userToken, List<Answers> answers) {
        Call<VoteConference> call = retrofitAPI.getService().voteConference(new VoteConference(userToken, answers));
        call.enqueue(new Callback<VoteConference>() {
            @Override
            public void onResponse(Call<VoteConference> call, Response<VoteConference> response) {
                VoteConference voteConference = response.body();
                Log.d("pollConference", "" + response.message());
                // body is null for unsuccessful responses
                if (voteConference != null) {
                    Log.d("pollConference", "" + voteConference.getSuccess());
                }
            }

            @Override
            public void onFailure(Call<VoteConference> call, Throwable t) {
                Toast.makeText(getActivity(), "Nemate internet konekciju.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the sessions open for polling, using the stored password as token, and rebuilds the
     * horizontal list on HTTP 200.
     */
    private void getPolls() {
        Call<List<Sessions>> call = retrofitAPI.getService().getSession(AppSharedPreferences.getPassword(getActivity(), "PASSWORD_PREFERENCE", "NULL"));
        call.enqueue(new Callback<List<Sessions>>() {
            @Override
            public void onResponse(Call<List<Sessions>> call, Response<List<Sessions>> response) {
                int responseCode = response.code();
                List<Sessions> pollSessions = response.body();
                // Any other status leaves the list empty with no message.
                if (responseCode == 200) {
                    // The placeholder goes in first so that list positions line up with
                    // sessionsList indexes in the send handler.
                    sessionsList.add(new Sessions("Conference Question"));
                    for (Sessions sessions : getSessions(pollSessions)) {
                        sessionsList.add(sessions);
                    }
                    pollAdapter.refreshAdapter(sessionsList);
                }

            }

            @Override
            public void onFailure(Call<List<Sessions>> call, Throwable t) {
                Toast.makeText(getActivity(), "Nemate internet konekciju.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one question set that every session row shows.
     */
    private void getPollQuestions() {
        Call<List<Questions>> call = retrofitAPI.getService().getPollQuestions();
        call.enqueue(new Callback<List<Questions>>() {
            @Override
            public void onResponse(Call<List<Questions>> call, Response<List<Questions>> response) {
                int responseCode = response.code();
                List<Questions> questions = response.body();
                if (responseCode == 200) {
                    // The empty-state panel is hidden only here, so conference questions alone
                    // leave it showing.
                    nothingHere.setVisibility(View.GONE);
                    questionsList = questions;
                    // If row 0 is selected, the questions are only stored, and the click handler
                    // shows them when a session row is tapped.
                    if (pollAdapter.getSelectedPosition() != 0) {
                        questionsAdapter.refreshAdapter(questions);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Questions>> call, Throwable t) {
                Toast.makeText(getActivity(), "Nemate internet konekciju.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, t.toString());
            }
        });
    }

    private void getConferenceQuestions() {
        Call<List<Questions>> call = retrofitAPI.getService().getConferenceQuestions();
        call.enqueue(new Callback<List<Questions>>() {
            @Override
            public void onResponse(Call<List<Questions>> call, Response<List<Questions>> response) {
                int responseCode = response.code();
                List<Questions> questions = response.body();
                // A response that arrives after the user has moved off row 0 is discarded.
                if (responseCode == 200 && pollAdapter.getSelectedPosition() == 0) {
                    questionsAdapter.refreshAdapter(questions);
                }
            }

            @Override
            public void onFailure(Call<List<Questions>> call, Throwable t) {
                Toast.makeText(getActivity(), "Nemate internet konekciju.", Toast.LENGTH_SHORT).show();
                // On failure the send button is hidden, so no answers can be submitted from this
                // view.
                sendPoll.setVisibility(View.GONE);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Maps each server session to the local Realm record with the same id, keeping the server's
     * order and count; server ids [7, 3] give local sessions 7 then 3, read through this
     * fragment's Realm.
     */
    private List<Sessions> getSessions(List<Sessions> pollSessions) {
        List<Sessions> polls = new ArrayList<>();
        for (Sessions sessions : pollSessions) {
            Sessions session = realm.where(Sessions.class)
                    .equalTo("id", sessions.getId())
                    .findFirst();
            polls.add(session);
        }
        return polls;
    }
}
