package id.co.dornetix.ownerprojectandroidv20.model;

/** One survey the user can choose: its id and its title. */
public class Survey {

    private int idSurvey;
    private String judulSurvey;

    public Survey(int idSurvey, String judulSurvey) {
        this.idSurvey = idSurvey;
        this.judulSurvey = judulSurvey == null ? "" : judulSurvey;
    }

    public int getIdSurvey() {
        return idSurvey;
    }

    public String getJudulSurvey() {
        return judulSurvey;
    }
}
