/*
 * Activity that takes a document address from its Intent, shows it as text and lets the user open
 * it in an external PDF viewer. When the address is missing it shows only a success message and
 * hides the open button.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Shows an uploaded order document (SP). Extra "pathFile" is the PDF's download URL; without one
 * only the confirmation is shown. The button opens the PDF in a viewer app.
 */
public class LacakPdfPreview extends AppCompatActivity {
    private String pathFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_pdf_preview);

        pathFile = getIntent().getStringExtra("pathFile");

        Toolbar toolbar = findViewById(R.id.tbLacakPdfPreview);
        toolbar.setTitle("Dokumen SP");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation only closes this screen and returns nothing to the caller.
                finish();
            }
        });

        TextView tvPath = findViewById(R.id.tvLacakPdfPath);
        Button btnOpen = findViewById(R.id.btnLacakPdfOpen);
        // Null and empty are treated the same. Because the button is hidden in that case, its
        // listener, which parses pathFile, only runs when an address exists.
        if (pathFile == null || pathFile.isEmpty()) {
            tvPath.setText("Dokumen berhasil diunggah");
            btnOpen.setVisibility(View.GONE);
        } else {
            tvPath.setText(pathFile);
            btnOpen.setVisibility(View.VISIBLE);
        }

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Data and type must be set in one call, because a separate setType would clear
                // the data Uri that was set before it.
                intent.setDataAndType(Uri.parse(pathFile), "application/pdf");
                // Without a try, the click would crash the app when no installed app handles
                // ACTION_VIEW for "application/pdf"; a toast is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LacakPdfPreview.this, "Tidak ada aplikasi untuk membuka PDF", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
