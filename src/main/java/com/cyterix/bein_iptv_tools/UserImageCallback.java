package com.cyterix.bein_iptv_tools;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserImageCallback implements b.b.c.a.u {
   final View view;

   UserImageCallback(View view) {
      this.view = view;
   }

   /**
    * String.valueOf turns a null value into the text "null" before it is passed as the image URL.
    */
   @Override
   public void a(b.b.c.a.c_2 p0) {
      com.squareup.picasso.D picasso = com.squareup.picasso.D.a();
      String imageUrl = String.valueOf(p0.e());
      com.squareup.picasso.K request = picasso.a(imageUrl);
      // The image is requested at 50 by 50 and placed in the imgUser view.
      request.a(50, 50);
      request.a();
      View myView = this.view;
      request.a((CircleImageView) myView.findViewById(R.id.imgUser));
   }

   /**
    * This outcome is ignored, and the image view keeps whatever it showed before.
    */
   @Override
   public void a(b.b.c.a.d_2 p0) {
   }
}
