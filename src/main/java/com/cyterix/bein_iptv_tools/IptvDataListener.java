/*
 * Builds the pro servers fragment's list of ChannelItem rows from the children of one database
 * node. QueryChildTask attaches it with addValueEventListener, so onDataChange runs again on every
 * change to that node. Each run clears the list, adds a blank first item, then appends one item
 * per child and refreshes the adapter after each append. After the last child, the progress
 * indicator is hidden on the UI thread. A cancelled read shows the database error message in a
 * long toast.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IptvDataListener implements ValueEventListener {
   final QueryChildTask owner;

   IptvDataListener(QueryChildTask owner) {
      this.owner = owner;
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      Intrinsics.checkParameterIsNotNull(snapshot, "p0");

      // Any exception ends the call silently. The list may then be only partly filled and the
      // progress indicator stays visible.
      try {
         this.owner.fragment.getServers().clear();
         // This placeholder has every field null and the free flag false. It sits at index 0 after
         // every rebuild.
         ChannelItem item = new ChannelItem(null, null, null, null, null, null, null, Boolean.valueOf(false), null);
         this.owner.fragment.getServers().add(item);
         Iterable children = snapshot.getChildren();
         Intrinsics.checkExpressionValueIsNotNull(children, "p0.children");
         Iterator childIterator = children.iterator();

         while(true) {
            if(!childIterator.hasNext()) {
               Activity activity = this.owner.fragment.getActivity();
               // A detached fragment has no activity, so the NullPointerException thrown here is
               // swallowed by the catch below, and progress is never hidden.
               if(activity == null) {
                  Intrinsics.throwNpe();
                  return;
               }

               activity.runOnUiThread(new HideProgressRunnable(this));
               break;
            }

            DataSnapshot child = (DataSnapshot)childIterator.next();
            // Flattens the child's direct fields into a string map, using String.valueOf on both
            // key and value.
            HashMap fields = new HashMap();
            Intrinsics.checkExpressionValueIsNotNull(child, "t");
            Iterator fieldIterator = child.getChildren().iterator();

            while(fieldIterator.hasNext()) {
               DataSnapshot field = (DataSnapshot)fieldIterator.next();
               Intrinsics.checkExpressionValueIsNotNull(field, "tt");
               // "coments" and "likes" are left out of the flat map. Their numbers are taken from
               // child(...).getChildrenCount() below instead.
               if(!StringsKt.equals(field.getKey(), "coments", false) && !StringsKt.equals(field.getKey(), "likes", false)) {
                  fields.put(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
               }
            }

            // The counts are the number of entries under each node. For example, three entries
            // under likes gives 3, and an absent node gives 0.
            DataSnapshot countNode = child.child("likes");
            Intrinsics.checkExpressionValueIsNotNull(countNode, "t.child(\"likes\")");
            long likeCount = countNode.getChildrenCount();
            countNode = child.child("coments");
            Intrinsics.checkExpressionValueIsNotNull(countNode, "t.child(\"coments\")");
            long commentCount = countNode.getChildrenCount();
            ArrayList servers = this.owner.fragment.getServers();
            Integer type = Integer.valueOf(1);
            Integer deleteIcon = Integer.valueOf(R.drawable.baseline_delete_black_18dp);
            // A missing key comes out as the text "null", because String.valueOf is applied to a
            // null map lookup.
            String url = String.valueOf(fields.get("UrlS"));
            String name = String.valueOf(fields.get("NameS"));
            StringBuilder details = new StringBuilder();
            Object description = fields.get("DesS");
            String separator = "***";
            // Packs four values with "***". For example, description "Fast", 3 likes, 1 comment
            // and UID "u1" give "Fast***3***1***u1". Any reader must split on the same separator.
            details.append(description).append(separator).append(likeCount).append(separator).append(commentCount).append(separator).append(fields.get("UID"));
            // The child's database key is stored as the item's last field, and every item carries
            // the isFree flag passed in by QueryChildTask.
            item = new ChannelItem(type, deleteIcon, url, name, details.toString(), String.valueOf(fields.get("TimeP")), Integer.valueOf(R.drawable.baseline_star_border_black_18dp), this.owner.isFree, String.valueOf(child.getKey()));
            servers.add(item);
            BaseAdapter adapter = this.owner.fragment.getServerAdapter();
            // A null adapter throws, and the outer catch ends the rebuild early.
            if(adapter == null) {
               Intrinsics.throwNpe();
            }

            adapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         return;
      }

   }

   @Override
   public void onCancelled(DatabaseError error) {
      Intrinsics.checkParameterIsNotNull(error, "p0");
      Toast.makeText(this.owner.fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
