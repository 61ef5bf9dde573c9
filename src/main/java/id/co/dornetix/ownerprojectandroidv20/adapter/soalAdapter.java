/*
 * Takes its questions and answer choices through two setters, each of which replaces its list and
 * redraws every row, so they can be called in either order. At each bind the matching choices are
 * collected by number and handed to a fresh JawabanAdapterCheck in the row's nested list. The
 * holder sets up that nested list once, with a vertical layout.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Jawaban;
import id.co.dornetix.ownerprojectandroidv20.model.Soal;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions of SurveyFormActivity. Each row shows the question's number and text, its picture when
 * it has one, and its answer choices: the Jawaban entries whose pertanyaan_ke equals the question's
 * soal_ke, as checkboxes (JawabanAdapterCheck saves or deletes each tick at once).
 */
public class soalAdapter extends RecyclerView.Adapter<soalAdapter.SoalViewHolder> {
    private Context context;
    /**
     * Both lists start empty so the adapter can be attached before any data arrives.
     */
    private List<Soal> soalList = new ArrayList<>();
    private List<Jawaban> jawabanList = new ArrayList<>();

    public soalAdapter(Context context) {
        this.context = context;
    }

    public void setSoalList(List<Soal> soalList) {
        this.soalList = soalList;
        notifyDataSetChanged();
    }

    public void setJawabanList(List<Jawaban> jawabanList) {
        this.jawabanList = jawabanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SoalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_soal, parent, false);
        return new SoalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoalViewHolder holder, int position) {
        Soal soal = soalList.get(position);
        // For example, soal_ke 3 with the text "Q" shows "3. Q".
        holder.tvSoal.setText(soal.soal_ke + ". " + soal.getIsi_pertanyaan());

        String picture = soal.getPicture_link();
        // A link counts only if it is non-blank and is neither the text "null" in any case nor
        // "-". Otherwise the picture view is set to GONE.
        if (picture != null && !picture.trim().isEmpty() && !picture.equalsIgnoreCase("null") && !picture.equals("-")) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            Picasso.get().load(picture).into(holder.ivPicture);
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }

        List<Jawaban> pilihan = new ArrayList<>();
        for (Jawaban jawaban : jawabanList) {
            // The whole answer list is scanned for each question, comparing numbers with ==. For
            // example, question 3 collects every Jawaban with pertanyaan_ke 3, and a question with
            // no match gets an empty nested list.
            if (jawaban.pertanyaan_ke == soal.soal_ke) {
                pilihan.add(jawaban);
            }
        }
        // A new nested adapter is set on each bind, because the holder may have carried another
        // question's choices.
        holder.rvJawaban.setAdapter(new JawabanAdapterCheck(pilihan, context));
    }

    @Override
    public int getItemCount() {
        // A null list from setSoalList gives no rows.
        return soalList == null ? 0 : soalList.size();
    }

    public class SoalViewHolder extends RecyclerView.ViewHolder {
        TextView tvSoal;
        ImageView ivPicture;
        RecyclerView rvJawaban;

        public SoalViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSoal = itemView.findViewById(R.id.tvSoal);
            ivPicture = itemView.findViewById(R.id.ivSoalPicture);
            rvJawaban = itemView.findViewById(R.id.rvJawaban);
            // Set once per holder, since the layout manager does not change between binds. Nested
            // scrolling is off so the choices scroll with the outer list.
            rvJawaban.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvJawaban.setNestedScrollingEnabled(false);
        }
    }
}
