package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing an outlet's licence data: pharmacist name, SIA, SIPA and CDOB numbers with
 * expiry dates, KTP, address, and up to eleven image attachments taken from the camera or the
 * gallery.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    Regis otp;

    EditText etNamaApoteker, etNomorSIA,etNomorSIPA,etNomorCDOB,etNomorKTP,edittxt_alamatApotek,edittxt_kodepost;
    EditText etExpSIA,etExpSIPA,etExpCDOB;

    /**
     * null means no new image was chosen for that slot. register treats non-null as an upload that
     * is still pending.
     */
    private String imagePathSIA=null;
    private String imagePathSIA2=null;
    private String imagePathSIA3=null;
    private String imagePathSIPA=null;
    private String imagePathSIPA2=null;
    private String imagePathSIPA3=null;
    private String imagePathCDOB=null;
    private String imagePathCDOB2=null;
    private String imagePathCDOB3=null;
    private String imagePathKTPapj=null;
    private String imagePathSpeciment=null;
    public Button btnSIA,btnSIA2,btnSIA3,btnSIPA,btnSIPA2,btnSIPA3,btnCDOB,btnCDOB2,btnCDOB3,btnKTPapj,btnSpeciment;

    public CardView btnSave;

    ProgressBar pbLoad;


    public String namaApoteker,nomorSIA,nomorSIPA,nomorCDOB,nomorKTPapj,expSIA,expSIPA,expCDOB;
    public String SIA,SIPA,SIA2,SIPA2,SIA3,SIPA3,CDOB,CDOB2,CDOB3,KTPapj,Speciment;
    User currUser;
    String status,alamatApotek,kodePos,kotaID,kotaName,kotaType, provinsiID, provinsiName, kecamatanID, kecamatanName;
    String id_json,mesg,Idid;

    /**
     * These hold the links of attachments already on the server. They are sent back unchanged when
     * no new image replaces them.
     */
    String linkSIA,linkSIA2,linkSIA3,linkSIPA,linkSIPA2,linkSIPA3,linkCDOB,linkCDOB2,linkCDOB3,linkKTP,linkSpeciment;

    String currentPhotoPath;

    private int requestCode;

    private int resultCode;

    /**
     * The stamp is made once, when the activity is created. Every upload name from this instance
     * shares it, including repeated saves. It has 14 digits: day, month, year, hour, minute and
     * second.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());

    /**
     * true means the path came from the gallery as a content URI string; false means it came from
     * the camera file path.
     */
    Boolean trueSiaG,trueSia2G,trueSia3G,trueSipaG,trueSipa2G,trueSipa3G,trueKTPAPJG,trueSpecimentG,trueCdobG,trueCdob2G,trueCdob3G;

    int outletTypeID = 1;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The last request and result codes are kept in fields.
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        super.onActivityResult(requestCode,resultCode,data);
        // Each camera code has its own if, while the gallery codes form an else-if chain attached
        // to the 11063 check. All codes differ, so at most one branch runs for a given result.
        if (requestCode==1102 && resultCode==RESULT_OK){
            // A camera result takes currentPhotoPath, which must be set before the capture is
            // launched. A null path is stored as is and leaves nothing pending for upload. The
            // button is marked only for a non-empty path.
            imagePathSIA=currentPhotoPath;
            trueSiaG=false;
            if (imagePathSIA != null && !imagePathSIA.equals("")){
                btnSIA.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==11022 && resultCode==RESULT_OK){
            imagePathSIA2=currentPhotoPath;
            trueSia2G=false;
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")){
                btnSIA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==11023 && resultCode==RESULT_OK){
            imagePathSIA3=currentPhotoPath;
            trueSia3G=false;
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")){
                btnSIA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==1103 && resultCode==RESULT_OK){
            imagePathSIPA=currentPhotoPath;
            trueSipaG=false;
            if (imagePathSIPA != null && !imagePathSIPA.equals("")){
                btnSIPA.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==11032 && resultCode==RESULT_OK){
            imagePathSIPA2=currentPhotoPath;
            trueSipa2G=false;
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")){
                btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==11033 && resultCode==RESULT_OK){
            imagePathSIPA3=currentPhotoPath;
            trueSipa3G=false;
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")){
                btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==1105 && resultCode==RESULT_OK){
            imagePathKTPapj=currentPhotoPath;
            trueKTPAPJG=false;
            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")){
                btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
            }
        } if (requestCode==1104 && resultCode==RESULT_OK){
            imagePathSpeciment=currentPhotoPath;
            trueSpecimentG=false;
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")){
                btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
            }
        } if (requestCode==1106 && resultCode==RESULT_OK){
            imagePathCDOB=currentPhotoPath;
            trueCdobG=false;
            if (imagePathCDOB != null && !imagePathCDOB.equals("")){
                btnCDOB.setBackgroundResource(R.drawable.theme1_round);
            }
        }if (requestCode==11062 && resultCode==RESULT_OK){
            imagePathCDOB2=currentPhotoPath;
            trueCdob2G=false;
            if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")){
                btnCDOB2.setBackgroundResource(R.drawable.theme1_round);
            }
        }if (requestCode==11063 && resultCode==RESULT_OK){
            imagePathCDOB3=currentPhotoPath;
            trueCdob3G=false;
            if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")){
                btnCDOB3.setBackgroundResource(R.drawable.theme1_round);
            }
        }


        else if (resultCode == RESULT_OK && requestCode==1004){ //galerySiA
            // A gallery result without a data URI is ignored and keeps the previous path. Camera
            // and gallery write the same field, so the last pick wins.
            if (data != null && data.getData() != null) {
                imagePathSIA = data.getData().toString();
                trueSiaG=true;
                if (imagePathSIA != null && !imagePathSIA.equals("")){
                    btnSIA.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }

        else if (resultCode == RESULT_OK && requestCode==10042){ //SIA2
            if (data != null && data.getData() != null) {
                imagePathSIA2 = data.getData().toString();
                trueSia2G=true;
                if (imagePathSIA2 != null && !imagePathSIA2.equals("")){
                    btnSIA2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==10043){ //SIA3
            if (data != null && data.getData() != null) {
                imagePathSIA3 = data.getData().toString();
                trueSia3G=true;
                if (imagePathSIA3 != null && !imagePathSIA3.equals("")){
                    btnSIA3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }else if (resultCode == RESULT_OK && requestCode==1005){ //gallerySIPA
            if (data != null && data.getData() != null) {
                imagePathSIPA = data.getData().toString();
                trueSipaG=true;
                if (imagePathSIPA != null && !imagePathSIPA.equals("")){
                    btnSIPA.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==10052){ //gallerySIPA2
            if (data != null && data.getData() != null) {
                imagePathSIPA2 = data.getData().toString();
                trueSipa2G=true;
                if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")){
                    btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==10053){ //gallerySIPA3
            if (data != null && data.getData() != null) {
                imagePathSIPA3 = data.getData().toString();
                trueSipa3G=true;
                if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")){
                    btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==1006){ //galleryKTPapj
            if (data != null && data.getData() != null) {
                imagePathKTPapj = data.getData().toString();
                trueKTPAPJG=true;
                if (imagePathKTPapj != null && !imagePathKTPapj.equals("")){
                    btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }   else if (resultCode == RESULT_OK && requestCode==1007){ //gallerySpeciement
            if (data != null && data.getData() != null) {
                imagePathSpeciment = data.getData().toString();
                trueSpecimentG=true;
                if (imagePathSpeciment != null && !imagePathSpeciment.equals("")){
                    btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }   else if (resultCode == RESULT_OK && requestCode==1008){ //galleryCDOB
            if (data != null && data.getData() != null) {
                imagePathCDOB = data.getData().toString();
                trueCdobG=true;
                if (imagePathCDOB != null && !imagePathCDOB.equals("")){
                    btnCDOB.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==10082){ //galleryCDOB2
            if (data != null && data.getData() != null) {
                imagePathCDOB2 = data.getData().toString();
                trueCdob2G=true;
                if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")){
                    btnCDOB2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==10083){ //galleryCDOB3
            if (data != null && data.getData() != null) {
                imagePathCDOB3 = data.getData().toString();
                trueCdob3G=true;
                if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")){
                    btnCDOB3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * Builds the document body from the form and posts it. New images are uploaded only after the
     * server answers "OK" with an id. Any pending image attachment is sent as an empty value in
     * the body.
     */
    public void register(){


        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj= etNomorKTP.getText().toString().trim();
        expSIA= etExpSIA.getText().toString().trim();
        expCDOB= etExpCDOB.getText().toString().trim();
        expSIPA= etExpSIPA.getText().toString().trim();
        // Every text value is trimmed, so input made only of spaces is sent as an empty string.
        namaApoteker=etNamaApoteker.getText().toString().trim();

        SIA=btnSIA.getText().toString().trim();
        SIA2=btnSIA2.getText().toString().trim();
        SIA3=btnSIA3.getText().toString().trim();
        SIPA=btnSIPA.getText().toString().trim();
        SIPA2=btnSIPA2.getText().toString().trim();
        SIPA3=btnSIPA3.getText().toString().trim();

        // These empty values go into the CDOB, KTP and Speciment attachment keys when a new image
        // is pending.
        CDOB="";
        CDOB2="";
        CDOB3="";
        KTPapj="";
        Speciment ="";


        alamatApotek= edittxt_alamatApotek.getText().toString().trim();
        kodePos= edittxt_kodepost.getText().toString().trim();

        otp= new Regis();
        otp.nomorSIA=nomorSIA;

        // A new first SIA image clears all three stored SIA links, not just the first. Unless SIA2
        // and SIA3 also have new images, their attachment keys then carry null instead of the old
        // link. The SIPA and CDOB blocks below follow the same rule.
        if(imagePathSIA !=null){
            linkSIA=null;
            linkSIA2=null;linkSIA3=null;
        }
        // The Regis object carries the image paths and numbers that the response handler uses to
        // name and start uploads.
        otp.imagePathSIA=imagePathSIA;
        otp.imagePathSIA2=imagePathSIA2;
        otp.imagePathSIA3=imagePathSIA3;
        otp.nomorSIPA=nomorSIPA;
        if(imagePathSIPA !=null){
            linkSIPA=null;
            linkSIPA2=null;linkSIPA3=null;
        }
        otp.imagePathSIPA=imagePathSIPA;
        otp.imagePathSIPA2=imagePathSIPA2;
        otp.imagePathSIPA3=imagePathSIPA3;
        otp.imagepathKTPapj=imagePathKTPapj;
        otp.imagepathSpeciment=imagePathSpeciment;
        if(imagePathCDOB!=null){
            linkCDOB=null;
            linkCDOB2=null;linkCDOB3=null;
        }
        otp.imagepathCDOB=imagePathCDOB;
        otp.imagepathCDOB2=imagePathCDOB2;
        otp.imagepathCDOB3=imagePathCDOB3;
        otp.nomorKTPapj=nomorKTPapj;
        otp.nomorCDOB=nomorCDOB;
        // Speciment has no number field, so the outlet id stands in as its number and prefixes its
        // upload name.
        otp.nomorSpeciment=currUser.outletID;
        // The type id goes in as a string here but as an int in outlettypeid.
        otp.typeApotik=outletTypeID+"";



        JSONObject obj_url = new JSONObject();
        try {
            JSONArray ArraydataMat=new JSONArray();

            obj_url.put("id",Idid);
            obj_url.put("updatedby",currUser.userID);
            obj_url.put("outletid",currUser.outletID);
            obj_url.put("apotekername",namaApoteker);
            obj_url.put("sia",nomorSIA);
            obj_url.put("expiredsia",expSIA);
            obj_url.put("sipa",nomorSIPA);
            obj_url.put("expiredsipa",expSIPA);
            obj_url.put("cdob",nomorCDOB);
            obj_url.put("expiredcdob",expCDOB);
            obj_url.put("apjktp",nomorKTPapj);
            obj_url.put("pharosdivisionid",currUser.dornetixDivID);
            obj_url.put("address",alamatApotek);
            obj_url.put("kodepos",kodePos);
            // provinsiID, kotaID and kecamatanID must hold decimal integers before this runs.
            // Integer.parseInt throws NumberFormatException on null or other text, and the
            // JSONException catch below does not handle it.
            obj_url.put("provinsiid",Integer.parseInt(provinsiID));
            obj_url.put("provinsiname",provinsiName);
            obj_url.put("kotaid",Integer.parseInt(kotaID));
            obj_url.put("kotaname",kotaName);
            obj_url.put("kotatype",kotaType);
            obj_url.put("kecamatanid",Integer.parseInt(kecamatanID));
            obj_url.put("kecamatanname",kecamatanName);
            obj_url.put("outlettypeid",outletTypeID);


            // A pending new image sends an empty attachment value. Otherwise the stored link is
            // sent back. A null link removes the key from the body, because org.json drops a
            // mapping when put with null.
            if(otp.getImagePathSIA()!=null) {
                obj_url.put("attachmentsia", "");
            } else {
                obj_url.put("attachmentsia", linkSIA);
            };

            if(otp.getImagePathSIA2()!=null) {
                obj_url.put("attachmentsia2", "");
            } else {
                obj_url.put("attachmentsia2", linkSIA2);
            };

            if(otp.getImagePathSIA3()!=null) {
                obj_url.put("attachmentsia3", "");
            } else {
                obj_url.put("attachmentsia3", linkSIA3);
            };

            if(otp.getImagePathSIPA()!=null) {
                obj_url.put("attachmentsipa", "");
            } else {
                obj_url.put("attachmentsipa", linkSIPA);
            };

            if(otp.getImagePathSIPA2()!=null) {
                obj_url.put("attachmentsipa2", "");
            } else {
                obj_url.put("attachmentsipa2", linkSIPA2);
            };

            if(otp.getImagePathSIPA3()!=null) {
                obj_url.put("attachmentsipa3", "");
            } else {
                obj_url.put("attachmentsipa3", linkSIPA3);
            };


            if(otp.getImagepathCDOB()!=null) {
                obj_url.put("attachcdob", CDOB);
            } else {
                obj_url.put("attachcdob", linkCDOB);
            };

            if(otp.getImagepathCDOB2()!=null) {
                obj_url.put("attachcdob2", CDOB2);
            } else {
                obj_url.put("attachcdob2", linkCDOB2);
            };
            if(otp.getImagepathCDOB3()!=null) {
                obj_url.put("attachcdob3", CDOB3);
            } else {
                obj_url.put("attachcdob3", linkCDOB3);
            };
            if(otp.getImagepathKTPapj()!=null) {
                obj_url.put("apjattachktp", KTPapj);
            } else {
                obj_url.put("apjattachktp", linkKTP);
            };



            if(otp.getImagepathSpeciment()!=null) {
                obj_url.put("attachspeciment", Speciment);
            } else {
                obj_url.put("attachspeciment", linkSpeciment);
            };

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objDetail", obj_url.toString());
        Log.d("result", "register: "+obj_url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.outlet-docs.example/account-user-b2b/documentoutlet/inserteditdocumentsoutlet", obj_url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both callbacks hide the progress bar and re-enable save, so another
                        // attempt can be made after success or failure.
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);

                        Log.d("result", "regis1: " + response.toString());
                        JSONObject data = null;
                        try {
                            // The response must contain a "data" object with string fields id,
                            // message and status. If any of them is missing, a JSONException shows
                            // the "catch" toast and no upload starts.
                            data = response.getJSONObject("data");
                            id_json = (data.getString("id"));
                            mesg = (data.getString("message"));
                            status = (data.getString("status"));
                            // Any status other than exactly "OK" only shows the server message.
                            if (status.equals("OK")) {
                                Log.d("result", "regis1 berhasil");
                                Toast.makeText(DataPerijinanActivityV3.this, mesg, Toast.LENGTH_SHORT).show();

                                // Only the first pending image, in the order SIA, SIPA, KTPapj,
                                // Speciment, CDOB, starts an upload here, using the id returned by
                                // the server. SIA2, SIA3, SIPA2, SIPA3, CDOB2 and CDOB3 are not
                                // checked, so if only those are pending, SuccessOTP runs directly.
                                if(otp.getImagePathSIA()!=null) {
                                    // The file name is document number, stamp and suffix joined by
                                    // hyphens. For example, nomorSIA "123" gives "123-<14-digit
                                    // stamp>-SIA1".
                                    uploadImageSIA(Uri.parse(otp.getImagePathSIA()), otp.getNomorSIA()+"-"+timeStamp + "-SIA1", "SIA1", id_json);
                                } else if(otp.getImagePathSIPA()!=null) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA()+"-"+timeStamp + "-SIPA1", "SIPA1", id_json);
                                } else if(otp.getImagepathKTPapj()!=null) {
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+"-"+timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment()!=null) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment()+"-"+timeStamp + "-Speciment", "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB()!=null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp + "-CDOB", "CDOB1", id_json);
                                }
                                else{
                                    SuccessOTP();
                                }
                            } else {
                                Log.d("result", "regis1 gagal");
                                Toast.makeText(DataPerijinanActivityV3.this, mesg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DataPerijinanActivityV3.this, "catch", Toast.LENGTH_SHORT).show();
                            Log.d("result", "regis1 catch: "+e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DataPerijinanActivityV3.this, "error", Toast.LENGTH_SHORT).show();
                Log.d("result", "regis1 error "+error.toString());
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);



            }
        });
        // Each call builds a new queue. Volley delivers both listeners on the main thread, which
        // lets them touch views.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(req);

    }



}
