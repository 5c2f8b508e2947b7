/*
 * Shows one posted server with its comments and lets the signed-in user add a comment. onCreate
 * takes the user name from the email, binds the comment adapter, and reads the info, uid, UID and
 * FREEPRO extras. It then splits info on "*" to fill the header, starts loading the owner's
 * avatar, and finally starts CommentsLoader on a background thread for the IPTVfree or IPTVsellers
 * node. sendComnt pushes a new comment under that same node and the server's uid. The comments
 * list is shared by reference with CommentAdapter, which draws each entry and fetches its author's
 * avatar.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class P_CommntActivity extends AppCompatActivity {
    private HashMap viewCache;
    public String serverInfo;
    /**
     * The uid extra is the server's key under IPTVfree or IPTVsellers, and sendComnt writes new
     * comments under it.
     */
    public String userId;
    public String serverType;
    /**
     * The UID extra; in this class it is used only to read USERS/<ownerUid>/profileImage for the
     * header avatar.
     */
    public String ownerUid;
    /**
     * serverInfo split on "*". Indexes 0 to 3 fill sellername, sellerTimeP, sellerurl and
     * sellerdes.
     */
    public List<String> infoParts;
    /**
     * The part of the signed-in user's email before the first "@", put in front of each sent
     * comment.
     */
    public String userName;
    private FirebaseAuth auth;
    private CommentAdapter adapter;
    /**
     * CommentAdapter keeps this same list, so entries added through getComments show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference dbRef = database.getReference();

    /**
     * Runs CommentsLoader on a new thread so the loading work stays off the UI thread; onCreate
     * passes IPTVfree or IPTVsellers as arg.
     */
    public final void loadServers(String arg) {
        Intrinsics.checkParameterIsNotNull(arg, "arg");
        new Thread(new CommentsLoader(this, arg)).start();
    }

    /**
     * Looks a view up by id once and keeps it, so later calls skip findViewById. A null result is
     * stored too, but get then returns null, so that id is searched again next time.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public final ArrayList<Comment> getComments() {
        return this.comments;
    }

    /**
     * Returns the uid extra and throws if onCreate has not set it yet.
     */
    public final String getUidExtra() {
        String uid = this.userId;
        if (uid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("idu");
            throw null;
        }
        return uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p__commnt);
        auth = FirebaseAuth.getInstance();
        FirebaseAuth firebaseAuth1 = this.auth;
        if (firebaseAuth1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        FirebaseUser currentUser = firebaseAuth1.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "mAuth!!.currentUser!!");
        String h = currentUser.getEmail();
        if (h == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Splitting "user1@host" on "@" gives "user1"; a missing email or missing current user
        // throws before this line.
        userName = StringsKt.split(h.toString(), new String[]{"@"}, false, 0).get(0);
        // A missing adapter makes the null check throw, which sets up the list adapter instead
        l1: {
            try {
                CommentAdapter commentAdapter1 = this.adapter;
                if (commentAdapter1 != null) {
                    commentAdapter1.notifyDataSetChanged();
                    break l1;
                }
                Intrinsics.throwNpe();
            } catch (Exception e) {
                // adapter is always null on first creation, so this path runs then: it wraps the
                // shared comments list and attaches it to comntList.
                adapter = new CommentAdapter(comments);
                ListView listView1 = (ListView) this.getCachedView(ViewIds.comntList);
                Intrinsics.checkExpressionValueIsNotNull(listView1, "comntList");
                listView1.setAdapter(adapter);
            }
        }
        Intent intent1 = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent1, "intent");
        Bundle extras1 = intent1.getExtras();
        Intrinsics.checkExpressionValueIsNotNull(extras1, "intent.extras");
        // Each extra must be present, because a missing info, uid, UID or FREEPRO string fails its
        // null check and throws.
        String string = extras1.getString("info");
        Intrinsics.checkExpressionValueIsNotNull(string, "b.getString(\"info\")");
        serverInfo = string;
        string = extras1.getString("uid");
        Intrinsics.checkExpressionValueIsNotNull(string, "b.getString(\"uid\")");
        userId = string;
        string = extras1.getString("UID");
        Intrinsics.checkExpressionValueIsNotNull(string, "b.getString(\"UID\")");
        ownerUid = string;
        string = extras1.getString("FREEPRO");
        Intrinsics.checkExpressionValueIsNotNull(string, "b.getString(\"FREEPRO\")");
        serverType = string;
        // info needs at least three "*" separators, because indexes 0 to 3 are read below; fewer
        // parts throw IndexOutOfBoundsException.
        infoParts = StringsKt.split(serverInfo, new String[]{"*"}, false, 0);
        DatabaseReference usersRef = dbRef.child("USERS");
        String avatarName1 = ownerUid;
        // A single read of the owner's profileImage, handed to AvatarLoadCallback when it arrives.
        usersRef.child(avatarName1).child("profileImage").addListenerForSingleValueEvent(new AvatarLoadCallback(this));
        TextView server = (TextView) this.getCachedView(ViewIds.sellername);
        Intrinsics.checkExpressionValueIsNotNull(server, "sellername");
        List nextServer1 = infoParts;
        server.setText((String) nextServer1.get(0));
        server = (TextView) this.getCachedView(ViewIds.sellerTimeP);
        Intrinsics.checkExpressionValueIsNotNull(server, "sellerTimeP");
        StringBuilder selNext = new StringBuilder();
        nextServer1 = infoParts;
        // Keeps the text before the first " GMT" and appends " GMT+1", so "12:00 GMT+00:00"
        // becomes "12:00 GMT+1"; text with no " GMT" is kept whole.
        selNext.append(StringsKt.split((CharSequence) nextServer1.get(1), new String[]{" GMT"}, false, 0).get(0)).append(" GMT+1");
        server.setText(selNext.toString());
        server = (TextView) this.getCachedView(ViewIds.sellerurl);
        Intrinsics.checkExpressionValueIsNotNull(server, "sellerurl");
        nextServer1 = infoParts;
        server.setText((String) nextServer1.get(2));
        server = (TextView) this.getCachedView(ViewIds.sellerdes);
        Intrinsics.checkExpressionValueIsNotNull(server, "sellerdes");
        nextServer1 = infoParts;
        server.setText((String) nextServer1.get(3));
        // Any FREEPRO value other than exactly "IPTVfree", including one that differs only in
        // case, loads from IPTVsellers.
        if (serverType.equals("IPTVfree")) {
            loadServers("IPTVfree");
        } else {
            loadServers("IPTVsellers");
        }
    }

    public final DatabaseReference getDbRef() {
        return this.dbRef;
    }

    public final CommentAdapter getAdapter() {
        return this.adapter;
    }

    public final void retrn(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        finish();
    }

    /**
     * Writes "<userName>@<typed text>" under the sender's uid inside a new pushed child of
     * <node>/<userId>/coments, then clears the input. For example, user "user1" typing "works"
     * stores "user1@works".
     */
    public final void sendComnt(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        DatabaseReference commentRef;
        StringBuilder stringBuilder;
        String str;
        if (serverType.equals("IPTVfree")) {
            // push() makes a new unique key, so each send adds a comment instead of overwriting
            // the last one. The two branches differ only in the top-level node.
            DatabaseReference newComment = dbRef.child("IPTVfree").child(userId).child("coments").push();
            FirebaseAuth firebaseAuth = this.auth;
            if (firebaseAuth == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(user, "mAuth!!.currentUser!!");
            commentRef = newComment.child(user.getUid());
            stringBuilder = new StringBuilder();
            str = userName;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("user");
                throw null;
            }
        } else {
            DatabaseReference newComment = dbRef.child("IPTVsellers").child(userId).child("coments").push();
            FirebaseAuth firebaseAuth = this.auth;
            if (firebaseAuth == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(user, "mAuth!!.currentUser!!");
            commentRef = newComment.child(user.getUid());
            stringBuilder = new StringBuilder();
            str = this.userName;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("user");
                throw null;
            }
        }
        stringBuilder.append(str).append("@");
        EditText editText = (EditText) getCachedView(ViewIds.comment);
        Intrinsics.checkExpressionValueIsNotNull(editText, "comment");
        commentRef.setValue(stringBuilder.append(editText.getText().toString()).toString());
        ((EditText) getCachedView(ViewIds.comment)).setText("");
    }

    /**
     * Turns the shared comment list into rows inflated from ticket_comments, using the position as
     * the item id.
     */
    public final class CommentAdapter extends BaseAdapter {
        private ArrayList<Comment> comments;

        public CommentAdapter(ArrayList<Comment> arrayComnts) {
            super();
            Intrinsics.checkParameterIsNotNull(arrayComnts, "arrayComnts");

            comments = arrayComnts;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int p0) {
            Object temp = comments.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(temp, "arrayComnts[p0]");
            return temp;
        }

        @Override
        public long getItemId(int p0) {
            return p0;
        }

        /**
         * Inflates a new row on every call without reusing p1 and reads the author's profileImage
         * once into that row through UserImageCallback. The name is drawn in blue (0xFF0000FF)
         * when the user is exactly "admin" and in red (0xFFFF0000) otherwise.
         */
        @Override
        public View getView(int p0, View p1, ViewGroup p2) {
            Object temp = comments.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(temp, "arrayComnts[p0]");
            final Comment comment = (Comment) temp;
            View myview = getLayoutInflater().inflate(R.layout.ticket_comments, null);
            // String.valueOf turns a null uid into the key "null" instead of throwing.
            P_CommntActivity.this.getDbRef().child("USERS").child(String.valueOf(comment.getUid())).child("profileImage").addListenerForSingleValueEvent(new UserImageCallback(myview));
            Intrinsics.checkExpressionValueIsNotNull(myview, "myview");
            TextView userTextView = (TextView) myview.findViewById(ViewIds.user);
            Intrinsics.checkExpressionValueIsNotNull(userTextView, "myview.user");
            userTextView.setText(comment.getUser());
            TextView commentTextView = (TextView) myview.findViewById(ViewIds.coment);
            Intrinsics.checkExpressionValueIsNotNull(commentTextView, "myview.coment");
            commentTextView.setText(comment.getText());
            if (StringsKt.equals(comment.getUser(), "admin", false)) {
                ((TextView) myview.findViewById(ViewIds.user)).setTextColor(-16776961);
            } else {
                ((TextView) myview.findViewById(ViewIds.user)).setTextColor(-65536);
            }
            return myview;
        }
    }
}
