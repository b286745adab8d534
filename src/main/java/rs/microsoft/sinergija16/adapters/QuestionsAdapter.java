/*
 * Lists poll questions, each with a spinner of its possible answers led by the placeholder entry
 * "izaberi". Choosing an entry stores a new Answers on the Questions object itself, holding the
 * question's code and the chosen text. getQuestions hands back that same list, so whoever collects
 * the answers reads the user's choices from it. Rebinding puts each spinner back on the answer
 * stored for its question.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Answers;
import rs.microsoft.sinergija16.beans.Questions;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {

    private Context mContext;
    private List<Questions> mQuestions;


    public QuestionsAdapter(Context context, List<Questions> questions) {
        mContext = context;
        mQuestions = questions;

    }

    @Override
    public QuestionsAdapter.QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.QuestionViewHolder holder, final int position) {
        final Questions question = mQuestions.get(position);

        // Rebuilt on every bind with the placeholder at index 0, so possible answer i sits at
        // spinner position i + 1. For example, answers [A, B] give [izaberi, A, B].
        List<String> list = new ArrayList<String>();
        list.add("izaberi");
        for (String s : question.getPossibleAnswers()) {
            list.add(s);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.answers.setAdapter(dataAdapter);
        // A new adapter and listener are set on every bind, so a rebound row is put back on the
        // answer already stored rather than on the placeholder.
        if (question.getAnswers() != null) {
            // Looks up the stored answer's text in the freshly built list. A stored placeholder
            // goes back to position 0, and a stored A in the example above goes to position 1.
            holder.answers.setSelection(list.indexOf(question.getAnswers().getAnswer()));
        }
        holder.questionTitle.setText(question.getQuestion());
        // The listener captures the question bound at this position. Because it is replaced on
        // each bind, a recycled holder writes only to the question it currently shows.
        holder.answers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);
                // Each selection replaces the previous Answers object. Nothing filters position 0,
                // so picking the placeholder stores "izaberi" as the answer.
                question.setAnswers(new Answers(question.getCode(), item.toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    /**
     * Mutates the list given to the constructor in place, just as PollAdapter does.
     */
    public void refreshAdapter(List<Questions> questions) {
        mQuestions.clear();
        mQuestions.addAll(questions);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so answers set through the spinners are visible
     * here.
     */
    public List<Questions> getQuestions() {
        return mQuestions;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTitle;
        private Spinner answers;

        public QuestionViewHolder(View view) {
            super(view);
            questionTitle = (TextView) view.findViewById(R.id.question);
            answers = (Spinner) view.findViewById(R.id.spinner);


        }
    }
}
