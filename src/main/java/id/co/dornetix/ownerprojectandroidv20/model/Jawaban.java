/*
 * A plain value of four public fields, set once in the constructor and read through the getters or
 * directly.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

/** One answer choice of a survey question (pertanyaan_ke = the question's number in the survey). */
public class Jawaban {

    public int id_survey;
    /**
     * Together with id_survey, this picks the question the choice belongs to.
     */
    public int pertanyaan_ke;
    public String pilihan_jawaban;
    public String video_link;

    public Jawaban(int id_survey, int pertanyaan_ke, String pilihan_jawaban, String video_link) {
        this.id_survey = id_survey;
        this.pertanyaan_ke = pertanyaan_ke;
        this.pilihan_jawaban = pilihan_jawaban;
        this.video_link = video_link;
    }

    public int getId_survey() {
        return id_survey;
    }

    public int getPertanyaan_ke() {
        return pertanyaan_ke;
    }

    public String getPilihan_jawaban() {
        return pilihan_jawaban;
    }

    public String getVideo_link() {
        return video_link;
    }
}
