package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * SharedPreferences store of the survey the user chose on the survey list: its id ("id_survey") and
 * title ("judul_survey"). The survey form and its answer list read it through getUserDetails.
 */
public class session_survey {

    public static final String SP_NAME = "surveySession";
    public static final String KEY_ID_SURVEY = "id_survey";
    public static final String KEY_JUDUL_SURVEY = "judul_survey";

    private final SharedPreferences pref;

    public session_survey(Context context) {
        pref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Remembers the chosen survey. */
    public void createSurveySession(int idSurvey, String judulSurvey) {
        pref.edit()
                .putString(KEY_ID_SURVEY, String.valueOf(idSurvey))
                .putString(KEY_JUDUL_SURVEY, judulSurvey == null ? "" : judulSurvey)
                .apply();
    }

    /** The chosen survey: "id_survey" (null when none was chosen) and "judul_survey". */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> details = new HashMap<>();
        details.put(KEY_ID_SURVEY, pref.getString(KEY_ID_SURVEY, null));
        details.put(KEY_JUDUL_SURVEY, pref.getString(KEY_JUDUL_SURVEY, ""));
        return details;
    }
}
