/*
 * Shows a custom toast with optional title and body text and a Glide-loaded image, placed by a
 * position code. It stays visible for a requested duration because it is shown again every second.
 * The static field holds the latest toast, and each countdown shows it again.
 */
package com.braradex.braradex.webtv.web;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;

public class MyToast {
     /**
      * Replaced on every call; a countdown still running from an earlier call reads this field, so
      * it shows the newest toast.
      */
     static Toast toast;


    public static void show(Context context, String title, String body, String url,String duration,String position,String enable){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);



        TextView textTitle = (TextView)layout.findViewById(R.id.txt_title);
        TextView textBody = (TextView)layout.findViewById(R.id.txt_body);
        ImageView imageView = (ImageView)layout.findViewById(R.id.img);
        LinearLayout linearLayout_title_body=(LinearLayout)layout.findViewById(R.id.linearlayout_body_title);


         // Title and body appear only when both are non-empty; otherwise the container keeps the
         // visibility set in the layout.
         if(title.equalsIgnoreCase("")==false && body.equalsIgnoreCase("")==false){
             linearLayout_title_body.setVisibility(View.VISIBLE);
             textTitle.setText(title);
             textBody.setText(body);
        }



        // Loads asynchronously, so the image may appear after the toast is already showing.
        Glide.with(context)
                .load(url)
                .into(imageView);


        toast = new Toast(context);

        // Both strings must be integers or a NumberFormatException is thrown. Position 0 is top, 1
        // is centre and 2 is bottom, but only when enable is 1; any other combination centres the
        // toast.
        int position_int = Integer.parseInt(position);
        int enable_int = Integer.parseInt(enable);
            if(position_int== 0 && enable_int==1) {
                toast.setGravity(Gravity.TOP |  Gravity.CENTER,  0, 0);
            }
            else if(position_int== 1 && enable_int==1) {
                toast.setGravity(Gravity.CENTER,  0, 0);
            }
            else if(position_int== 2 && enable_int==1) {
                toast.setGravity(Gravity.BOTTOM |  Gravity.CENTER,  0, 0);
            }
            else{ toast.setGravity(Gravity.CENTER,  0, 0);}
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

        // The duration is in milliseconds: "5000" shows the toast again about once per second and
        // once more when the countdown ends.
        long i = Long.parseLong(duration);

        // keep re-showing the toast every second for the requested duration
         CountDownTimer countDownTimer = new CountDownTimer(i, 1000) {
            public void onTick(long millisUntilFinished) {
                toast.show();
            }


            @Override
            public void onFinish() {
                toast.show();
            }
        }.start();




    }


}
