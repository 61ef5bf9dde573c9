package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;

/**
 * Notice opened by the pelapak cart when bundled products are in the cart in a quantity the bundle
 * does not allow. Extra "productList" (ArrayList&lt;Product&gt;): per product its name, the cart
 * quantity (productQty) and the bundle quantity (packUnit). OK returns to the cart.
 */
public class PopupProductBundlingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_product_bundling);

        ArrayList<Product> productList = getIntent().getParcelableArrayListExtra("productList");
        LinearLayout llProductBundling = findViewById(R.id.llProductBundling);
        if (productList != null) {
            for (Product product : productList) {
                TextView tvProduct = new TextView(this);
                tvProduct.setPadding(0, 8, 0, 8);
                tvProduct.setText(product.getProductName() + "\nJumlah di keranjang " + product.getProductQty()
                        + ", harus kelipatan " + product.getPackUnit());
                llProductBundling.addView(tvProduct);
            }
        }

        Button btnOk = findViewById(R.id.btnOkProductBundling);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
