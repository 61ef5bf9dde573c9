package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One question of a survey: the survey, the question text, the kind of answer, its number in the
 * survey (soal_ke; the answers name it as pertanyaan_ke), an optional picture and video, and the
 * group of its answers.
 */
public class Soal {

    public int id_survey;
    public String isi_pertanyaan;
    public String tipe_jawaban;
    public int soal_ke;
    public String picture_link;
    public String video_link;
    public String group_jawaban;

    public Soal(int id_survey, String isi_pertanyaan, String tipe_jawaban, int soal_ke, String picture_link,
                String video_link, String group_jawaban) {
        this.id_survey = id_survey;
        this.isi_pertanyaan = isi_pertanyaan;
        this.tipe_jawaban = tipe_jawaban;
        this.soal_ke = soal_ke;
        this.picture_link = picture_link;
        this.video_link = video_link;
        this.group_jawaban = group_jawaban;
    }

    public int getId_survey() {
        return id_survey;
    }

    public String getIsi_pertanyaan() {
        return isi_pertanyaan;
    }

    public String getTipe_jawaban() {
        return tipe_jawaban;
    }

    public int getSoal_ke() {
        return soal_ke;
    }

    public String getPicture_link() {
        return picture_link;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getGroup_jawaban() {
        return group_jawaban;
    }
}
