/*
 * Keeps the single choice in selectedPosition and in the session_survey built from the context.
 * Each bind checks only the row at selectedPosition. A click records the row's current position,
 * writes the survey's id and title into the session, and redraws all rows so the previous radio
 * button turns off.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Survey;
import id.co.dornetix.ownerprojectandroidv20.model.session_survey;

import java.util.List;

/**
 * Survey list of SelectSurveyActivity, one radio button per survey. Choosing a survey stores it in
 * the survey session, which SurveyFormActivity reads when "Lanjut" opens it.
 */
public class survey_adapter extends RecyclerView.Adapter<survey_adapter.SurveyViewHolder> {
    private Context context;
    private List<Survey> surveyList;
    private session_survey session;
    /**
     * -1 means nothing is chosen, so every row binds unchecked until the first click.
     */
    private int selectedPosition = -1;

    public survey_adapter(Context context, List<Survey> surveyList) {
        this.context = context;
        this.surveyList = surveyList;
        this.session = new session_survey(context);
    }

    @NonNull
    @Override
    public SurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_pilih_survey, parent, false);
        return new SurveyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SurveyViewHolder holder, int position) {
        final Survey survey = surveyList.get(position);
        holder.rbPilihSurvey.setText(survey.getJudulSurvey());
        // The radio buttons sit in separate rows with no RadioGroup, so single choice comes from
        // this comparison alone.
        holder.rbPilihSurvey.setChecked(position == selectedPosition);
        holder.rbPilihSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time because the bind-time position can be stale once rows move.
                // A row no longer in the adapter gives NO_POSITION (-1), which leaves no row
                // checked after the redraw.
                selectedPosition = holder.getAdapterPosition();
                // The session is written on each click, so the last survey tapped is the one
                // stored.
                session.createSurveySession(survey.getIdSurvey(), survey.getJudulSurvey());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return surveyList == null ? 0 : surveyList.size();
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbPilihSurvey;

        public SurveyViewHolder(@NonNull View itemView) {
            super(itemView);
            rbPilihSurvey = itemView.findViewById(R.id.rbPilihSurvey);
        }
    }
}
